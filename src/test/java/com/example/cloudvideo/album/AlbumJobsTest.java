/*
 * Drives the album screens against the stub server: from the home feed's album row to the album
 * list, then to one album's videos. The static helpers chain in that order (albumList, albums,
 * album), and each waits for its screen's data before returning. The tests reuse them to check
 * album names and banners, the video sort toggle, and collecting an album, which first sends a
 * logged-out user to login. The tall-screen qualifier keeps every row laid out, so getChildAt can
 * reach the rows the tests read.
 */
package com.example.cloudvideo.album;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.cloudvideo.AppTest;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.album.view.activity.AlbumListActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.square.view.SquareFragment;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.view.FlashView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Lists are laid out whole on a tall screen. */
@Config(qualifiers = "h2000dp")
public class AlbumJobsTest extends AppTest {
	/** The album row of the home feed opens the album list. */
	static AlbumListActivity albumList(MainActivity main) {
		ListView feed = (ListView) fragment(main, SquareFragment.class).getView().findViewById(R.id.prListView_square);
		// Scanning before the feed holds more than two items could miss the album row and end in
		// the AssertionError below.
		waitFor("home feed", () -> feed.getAdapter().getCount() > 2);
		ListAdapter a = feed.getAdapter();
		// The feed mixes row kinds. The first item that is an album bean with an album background
		// is taken as the album row.
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) instanceof AlbumSquareBean.AlbumResultBean.RecommendVideoListBean
					&& ((AlbumSquareBean.AlbumResultBean.RecommendVideoListBean) a.getItem(i)).getAlbumBg() != null) {
				// A null view still reaches the ListView's item click listener with position and
				// id i.
				feed.performItemClick(null, i, i);
				return next(main, AlbumListActivity.class);
			}
		}
		throw new AssertionError("no album row");
	}

	static ListView albums(AlbumListActivity list) {
		ListView albums = (ListView) list.findViewById(R.id.listviewAlbum);
		// At least three laid-out children are needed because album() clicks child 2 and the
		// banner test reads children 1 and 2.
		waitFor("albums", () -> albums.getAdapter() != null && albums.getChildCount() >= 3);
		return albums;
	}

	/** Album 每日好声音 (id 1), opened from the album list. */
	static AlbumDetailListActivity album(MainActivity main) {
		AlbumListActivity list = albumList(main);
		ListView albums = albums(list);
		// Child 2 is the 每日好声音 row, as albumListWithBanners asserts.
		albums.performItemClick(albums.getChildAt(2), 2, 2);
		AlbumDetailListActivity detail = next(list, AlbumDetailListActivity.class);
		// A non-empty owner name shows the album's details have been bound.
		waitFor("album", () -> text(detail.getWindow().getDecorView(), R.id.tvUserName).length() > 0);
		return detail;
	}

	static String name(ListView list, int i) {
		return text(list.getChildAt(i), R.id.tvName);
	}

	@Test
	public void albumListWithBanners() {
		MainActivity main = startApp();
		AlbumListActivity list = albumList(main);
		ListView albums = albums(list);
		View first = albums.getChildAt(1);
		assertEquals("舞林大会", text(first, R.id.tvAlbumName));
		assertEquals("1 街舞Battle", text(first, R.id.tvFirst));
		assertEquals("2 搞笑舞步教学", text(first, R.id.tvSecond));
		assertEquals("每日好声音", text(albums.getChildAt(2), R.id.tvAlbumName));
		FlashView flash = (FlashView) first.findViewById(R.id.flashViewAlbum);
		assertEquals(View.VISIBLE, flash.getVisibility());
		// The FlashView's first child is used as the banner pager; two children mean both banners
		// are bound.
		ViewGroup pager = (ViewGroup) flash.getChildAt(0);
		waitFor("banners", () -> pager.getChildCount() == 2);
		// The first banner opens the audition screen with bannerId 2. The second opens the web
		// screen with the stub server's event page and its title.
		pager.getChildAt(0).performClick();
		SpeakerAuditionActivity audition = next(list, SpeakerAuditionActivity.class);
		assertEquals(2, audition.getIntent().getIntExtra("bannerId", 0));
		pager.getChildAt(1).performClick();
		HuoDongWebActivity web = next(list, HuoDongWebActivity.class);
		assertEquals(server.baseUrl() + "/files/event.html", web.getIntent().getStringExtra("uri"));
		assertEquals("专辑之夜", web.getIntent().getStringExtra("title"));

		albums.performItemClick(first, 1, 1);
		// The 舞林大会 row must pass albumId 2 to the detail screen.
		assertEquals(2, next(list, AlbumDetailListActivity.class).getIntent().getIntExtra("albumId", 0));
	}

	@Test
	public void albumVideosNewestOrHottest() {
		AlbumDetailListActivity detail = album(startApp());
		View root = detail.getWindow().getDecorView();
		assertEquals("每日好声音", text(root, R.id.textView_title));
		assertEquals("小言", text(root, R.id.tvUserName));
		assertEquals("专辑简介：每天一首歌", text(root, R.id.tvAlbumDescript));
		ListView videos = (ListView) detail.findViewById(R.id.listviewAlbum);
		// The default list is newest first and holds two videos, led by 清晨练声 with 356 hits.
		waitFor("newest", () -> videos.getChildCount() == 2);
		assertEquals("清晨练声", name(videos, 0));
		assertEquals("356", text(videos.getChildAt(0), R.id.tvHits));
		// rb_zuire puts 夜空中最亮的星 first and rb_zuixin restores the first order. Each switch waits on
		// the row text because the rows change only after the list is refilled.
		click(detail, R.id.rb_zuire);
		waitFor("hottest", () -> "夜空中最亮的星".equals(name(videos, 0)));
		assertEquals("清晨练声", name(videos, 1));
		click(detail, R.id.rb_zuixin);
		waitFor("newest again", () -> "清晨练声".equals(name(videos, 0)));
		// Back in newest order, row 1 opens video 1 in SquareDetailActivity.
		videos.performItemClick(videos.getChildAt(1), 1, 1);
		assertEquals(1, next(detail, SquareDetailActivity.class).getIntent().getIntExtra("videoId", 0));
	}

	@Test
	public void collectAndUncollectAlbum() {
		MainActivity main = startApp();
		AlbumDetailListActivity detail = album(main);
		// A logged-out tap on collect only starts LoginActivity. After login, the same detail
		// screen is used again.
		click(detail, R.id.ibShoucang);
		started(detail, LoginActivity.class);
		login(main, "13800000002", "654321");
		click(detail, R.id.ibShoucang);
		// Success shows as a toast plus a selected ibShoucang2. The store row for user 2 and album
		// 1 confirms the server side.
		waitFor("collected", () -> "收藏成功".equals(toast()) && detail.findViewById(R.id.ibShoucang2).isSelected());
		assertEquals(1, server.store.where("albumCollects", c -> c.get("userId").getAsInt() == 2 && c.get("albumId").getAsInt() == 1).size());
		// Uncollecting goes through ibShoucang2, not ibShoucang, and must remove the store row
		// again.
		click(detail, R.id.ibShoucang2);
		waitFor("uncollected", () -> "取消成功".equals(toast()) && !detail.findViewById(R.id.ibShoucang2).isSelected());
		assertEquals(0, server.store.where("albumCollects", c -> c.get("userId").getAsInt() == 2 && c.get("albumId").getAsInt() == 1).size());
	}
}
