/*
 * Drives the arena topic screen under Robolectric, as a user would. Each test opens the topic
 * through topic(), logged in as the user whose id is 4 or not, and waits for the post list to
 * fill. It then taps views, types text and answers activities, and checks two things: what the
 * screen shows and what the server store recorded. The helpers from ArenaAppTest (startApp, row,
 * click, type, waitFor, popup, server) carry the app and the store from step to step.
 */
package com.example.cloudvideo.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicPubActivity;
import com.example.cloudvideo.module.square.view.activity.PingLunAiteActivity;
import com.example.cloudvideo.poupwindow.TopicPubPopupWindow;
import com.example.cloudvideo.view.video.MyVideoView;
import com.google.gson.JsonObject;

import org.junit.Test;

import stubserver.Store;

public class TopicJobsTest extends ArenaAppTest {
	/** Logged in as 老周 or not, the topic screen as the topic row of the arena tab opens it, its posts loaded. */
	private static TopicActivity topic(boolean loggedIn) {
		// Each call starts a fresh app, so every test reaches the topic through the same arena-tab
		// path.
		MainActivity main = startApp();
		if (loggedIn) {
			// These credentials belong to the user whose id is 4, which the store checks below
			// expect as the author of new posts and praises.
			login(main, "13800000004", "111111");
		}
		// The topic row is found by its title text, and its image is what opens the topic, not the
		// row itself.
		row(ArenaJobsTest.arenas(main), "你怎么看短视频？").findViewById(R.id.image_topic).performClick();
		TopicActivity topic = next(main, TopicActivity.class);
		// The list holds more than two child views only after posts arrive, so the row lookups
		// that follow run against loaded posts.
		waitFor("posts", () -> posts(topic).getChildCount() > 2);
		return topic;
	}

	private static ViewGroup posts(TopicActivity topic) {
		// This is returned as a ViewGroup for child and row lookups; tapTheTopicThenAPost casts it
		// further to ListView to fire item clicks.
		return (ViewGroup) topic.findViewById(R.id.prListView);
	}

	private static JsonObject post(int id) {
		// Reads the raw store record, so a test can check fields the screen never shows, such as
		// the delete flag.
		return server.store.byId("topicPosts", id);
	}

	@Test
	public void readATopic() {
		TopicActivity topic = topic(false);
		View page = topic.getWindow().getDecorView();
		assertEquals("你怎么看短视频？", text(page, R.id.tvTopicTitle));
		// The read counter stored for arena 3 is checked once the screen has opened.
		assertEquals(89, Store.i(server.store.byId("arenas", 3), "readNum"));
		// the most praised post is the headline
		assertEquals("小言", text(page, R.id.tvUserName));
		assertEquals("短视频让普通人也能被看见", text(page, R.id.tvPinglunContent));
		// The headline shows 2 praises here; praiseAPost expects 3 after user 4 praises it.
		assertEquals("2", text(page, R.id.tvZanNum));
		assertEquals("观点(3条)", text(page, R.id.tvGuandianNum));
		View reply = row(posts(topic), "阿伟 回复：小言");
		assertEquals("说得对，我也这么觉得", text(reply, R.id.tvContent));
		// Only the video post shows the play icon over its row.
		assertEquals(View.VISIBLE, row(posts(topic), "拍一条给大家看看").findViewById(R.id.ivTopicPlay).getVisibility());
		click(topic, R.id.tvTopicRule);
		// The rule text opens in a popup window rather than a new activity, so it is read from
		// popup().
		assertEquals("头条规则", text(popup().getContentView(), R.id.scrb_textView_guize_title));
	}

	@Test
	public void publishAVideoPost() {
		TopicActivity topic = topic(true);
		click(topic, R.id.btnFuBu);
		assertTrue(popup() instanceof TopicPubPopupWindow);
		popup().getContentView().findViewById(R.id.textView_upload_video).performClick();
		// The upload option starts the recorder asynchronously, so the test waits for a started
		// activity before next() collects the publishing screen.
		waitFor("recorded", () -> shadowOf(topic).peekNextStartedActivity() != null);
		TopicPubActivity pub = next(topic, TopicPubActivity.class);
		type(pub, R.id.editext_focus, "我的视频观点");
		click(pub, R.id.textview_pub);
		// Handing the publishing screen's result back to the topic makes it reload, and the new
		// post lands at child index 1, just below the top row.
		returnResult(pub, topic);
		waitFor("published", () -> "我的视频观点".equals(text(posts(topic).getChildAt(1), R.id.tvContent)));
		assertEquals(View.VISIBLE, posts(topic).getChildAt(1).findViewById(R.id.ivTopicPlay).getVisibility());
		JsonObject p = server.store.first("topicPosts", o -> "我的视频观点".equals(Store.s(o, "content")));
		// Type 1 marks a video post; the text post below is stored as type 3 and the reply comment
		// as type 4.
		assertEquals(1, Store.i(p, "type"));
		assertEquals(4, Store.i(p, "userId"));
		// Both the video and its cover image must have been uploaded and recorded as file names.
		assertTrue(Store.s(p, "videoUrl").endsWith(".mp4") && Store.s(p, "videoImg").endsWith(".png"));
	}

	@Test
	public void aTextPostNeedsItsText() {
		TopicActivity topic = topic(true);
		click(topic, R.id.btnFuBu);
		popup().getContentView().findViewById(R.id.textView_pub_text).performClick();
		TopicPubActivity pub = next(topic, TopicPubActivity.class);
		// Two spaces count as empty, so the text is trimmed before the check.
		type(pub, R.id.editext_focus, "  ");
		click(pub, R.id.textview_pub);
		assertEquals("观点不能为空", toast());
		type(pub, R.id.editext_focus, "慢工出细活");
		click(pub, R.id.textview_pub);
		returnResult(pub, topic);
		waitFor("published", () -> "慢工出细活".equals(text(posts(topic).getChildAt(1), R.id.tvContent)));
		assertEquals(3, Store.i(server.store.first("topicPosts", o -> "慢工出细活".equals(Store.s(o, "content"))), "type"));
	}

	@Test
	public void commentOnAPost() {
		TopicActivity topic = topic(true);
		click(topic, R.id.layoutToutiaoBg);
		// Tapping the headline block makes it the reply target, and the input hint names its
		// author.
		assertEquals("回复：小言", ((TextView) topic.findViewById(R.id.edit_pinglun)).getHint().toString());
		click(topic, R.id.textview_pinglun_fasong);
		assertEquals("评论内容不能为空", toast());
		type(topic, R.id.edit_pinglun, "@");
		// Typing "@" alone starts the mention picker; getNextStartedActivity also consumes that
		// intent so it does not disturb later checks.
		assertEquals(PingLunAiteActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
		type(topic, R.id.edit_pinglun, "同意");
		click(topic, R.id.textview_pinglun_fasong);
		waitFor("comment", () -> "同意".equals(text(posts(topic).getChildAt(1), R.id.tvContent)));
		assertEquals("老周 回复：小言", text(posts(topic).getChildAt(1), R.id.tvUserName));
		JsonObject c = server.store.first("topicPosts", o -> "同意".equals(Store.s(o, "content")));
		assertEquals(4, Store.i(c, "type"));
		// replyCommentId 1 ties the new comment to the headline post.
		assertEquals(1, Store.i(c, "replyCommentId"));
	}

	/** Tapping the topic's own row above the posts opens nothing; tapping a post opens the reply to it. */
	@Test
	public void tapTheTopicThenAPost() {
		TopicActivity topic = topic(false);
		ListView list = (ListView) posts(topic);
		View header = row(list, "你怎么看短视频？");
		// An item click is fired through the ListView with the header's real position, as a finger
		// tap on the list would deliver it.
		list.performItemClick(header, list.getPositionForView(header), 0);
		// linear_bottom is the comment bar; it stays hidden because the topic row opens nothing.
		assertFalse(topic.findViewById(R.id.linear_bottom).isShown());
		View reply = row(list, "阿伟 回复：小言");
		list.performItemClick(reply, list.getPositionForView(reply), 0);
		assertTrue(topic.findViewById(R.id.linear_bottom).isShown());
		assertEquals("回复：阿伟", ((TextView) topic.findViewById(R.id.edit_pinglun)).getHint().toString());
	}

	@Test
	public void praiseAPost() {
		TopicActivity topic = topic(true);
		TextView headline = (TextView) topic.findViewById(R.id.tvZanNum);
		headline.performClick();
		// The praised state shows as the view being selected, and it is set only after the server
		// answers.
		waitFor("headline praised", headline::isSelected);
		assertEquals("3", headline.getText().toString());
		// The row is looked up again for each step because the list may redraw its rows after each
		// server answer.
		TextView zan = (TextView) row(posts(topic), "阿伟 回复：小言").findViewById(R.id.tvZan);
		zan.performClick();
		waitFor("praised", () -> "1".equals(((TextView) row(posts(topic), "阿伟 回复：小言").findViewById(R.id.tvZan)).getText().toString()));
		// Exactly one praise row exists for user 4 on comment 201, which is 阿伟's reply.
		assertEquals(1, server.store.where("topicPraises", r -> Store.i(r, "userId") == 4 && Store.i(r, "topicCommentId") == 201).size());
		row(posts(topic), "阿伟 回复：小言").findViewById(R.id.tvZan).performClick();
		// A second tap on the same row withdraws the praise, so its store row disappears.
		waitFor("unpraised", () -> server.store.where("topicPraises", "topicCommentId", 201).isEmpty());
	}

	@Test
	public void deleteMyPost() {
		TopicActivity topic = topic(true);
		View mine = row(posts(topic), "好内容还是要慢慢拍");
		// tvDel is GONE on someone else's post, so only the user's own posts offer deletion.
		assertEquals(View.GONE, row(posts(topic), "拍一条给大家看看").findViewById(R.id.tvDel).getVisibility());
		mine.findViewById(R.id.tvDel).performClick();
		// Deletion goes through a confirm dialog before any request is sent.
		confirm();
		waitFor("deleted", () -> find(posts(topic), "好内容还是要慢慢拍") == null);
		// The record stays in the store with isDel set to 1 after the row leaves the list.
		assertEquals(1, Store.i(post(2), "isDel"));
	}

	@Test
	public void watchATopicVideo() {
		TopicActivity topic = topic(false);
		row(posts(topic), "拍一条给大家看看").findViewById(R.id.ivTopicPic).performClick();
		TopicPlayActivity play = next(topic, TopicPlayActivity.class);
		// The player receives the video's full URL, which ends in the stored file name.
		assertTrue(play.getIntent().getStringExtra("videoUrl").endsWith("/files/v4.mp4"));
		assertTrue(((MyVideoView) play.findViewById(R.id.myVideoView)).isFullScreen());
	}
}
