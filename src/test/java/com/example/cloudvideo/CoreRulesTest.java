/*
 * Checks the Utils rules the app's screens rely on: phone and email checks, turning a deep-link
 * query into a parameter map, and the relative-time texts for feed and album dates. The time tests
 * build their inputs from the current clock in seconds, so the expected texts hold on whatever day
 * the test runs.
 */
package com.example.cloudvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.cloudvideo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the jobs rest on: input checks, deep-link parameters, time texts. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	/**
	 * One day in seconds (86400), the unit both time methods take; it is not milliseconds.
	 */
	private static final long DAY = 24 * 60 * 60;

	@Test
	public void phoneAndEmailChecks() {
		assertTrue(Utils.isPhoneNumberValid("13812345678"));
		// The accepted number has eleven digits. Each reject differs from it in one way: a second
		// digit of 2, ten digits, or a trailing letter.
		assertFalse(Utils.isPhoneNumberValid("12812345678"));
		assertFalse(Utils.isPhoneNumberValid("1381234567"));
		assertFalse(Utils.isPhoneNumberValid("1381234567a"));

		assertTrue(Utils.isEmail("user.name@example.com"));
		// The rejects are: no dot after the @, no @ at all, and a space in the local part.
		assertFalse(Utils.isEmail("user@example"));
		assertFalse(Utils.isEmail("user.example.com"));
		assertFalse(Utils.isEmail("us er@example.com"));
	}

	@Test
	public void deepLinkParameters() {
		// The routers split at "type=" and pass what follows.
		String url = "yanzhi://yanzhi.cn?type=live&bannerId=3&roomId=AB12&zoneId=5";
		// Splitting at "type=" leaves "live&bannerId=3&roomId=AB12&zoneId=5". The leading "live"
		// has no '=', so the size of 3 shows it is left out of the map.
		Map<String, String> live = Utils.parseRequestBody(url.split("type=")[1]);
		assertEquals("3", live.get("bannerId"));
		assertEquals("AB12", live.get("roomId"));
		assertEquals("5", live.get("zoneId"));
		assertEquals(3, live.size());

		// The live room passes the whole query, type included; values arrive URL-decoded.
		Map<String, String> share = Utils.parseRequestBody("type=share&title=%E6%B4%BB%E5%8A%A8&url=http%3A%2F%2Fa.example%2Fp%3Fx%3D1");
		assertEquals("share", share.get("type"));
		assertEquals("活动", share.get("title"));
		assertEquals("http://a.example/p?x=1", share.get("url"));

		// A body with no key=value pair gives an empty map, not null.
		assertTrue(Utils.parseRequestBody("view").isEmpty());
	}

	@Test
	public void relativeTimeTexts() {
		// Current Unix time in seconds; every expected text below is measured back from this
		// moment.
		long now = System.currentTimeMillis() / 1000;
		assertEquals("刚刚", Utils.dateAndNowDateChanBie(now - 20));
		assertEquals("5分钟前", Utils.dateAndNowDateChanBie(now - 5 * 60));
		assertEquals("3小时前", Utils.dateAndNowDateChanBie(now - 3 * 60 * 60));
		assertEquals("2天前", Utils.dateAndNowDateChanBie(now - 2 * DAY));
		// Forty days back is past the relative texts, so the plain yyyy-MM-dd date is expected,
		// built by date() for the same instant.
		assertEquals(date(now - 40 * DAY), Utils.dateAndNowDateChanBie(now - 40 * DAY));

		assertEquals("今天", Utils.albumDateAndNowDateChaBie(now));
		assertEquals("昨天", Utils.albumDateAndNowDateChaBie(now - DAY));
		assertEquals("3天前", Utils.albumDateAndNowDateChaBie(now - 3 * DAY));
		// For albums, ten days back already gives the full date, while three days back still gives
		// 3天前.
		assertEquals(date(now - 10 * DAY), Utils.albumDateAndNowDateChaBie(now - 10 * DAY));
	}

	private static String date(long seconds) {
		// Seconds are multiplied by 1000 because Date takes milliseconds; the day is formatted in
		// the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
	}
}
