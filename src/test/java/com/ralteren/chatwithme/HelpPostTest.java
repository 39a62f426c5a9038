/*
 * Publishes help posts from the home screen's help tab and follows their comments, all against the
 * shared backend. Every description carries a fresh newTel() number, so rowOf finds exactly the
 * row of this test's post even though posts from other tests remain in the backend. launch opens
 * the launch screen and fills it, photo picks an album image through pickPhoto and waits for the
 * upload dialog to close, and helpTab reloads the tab until the post is listed. The second test
 * then reaches the same post's comments both from the feed and from the messages page.
 */
package com.ralteren.chatwithme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class HelpPostTest extends AppTest {

	@Test
	public void publishWithPhotoListsItInHelpTab() throws Exception {
		String desc = "帮我搬家" + newTel();
		ChatWithMe_01_HomepageActivity home = HomeTest.home();
		ChatWithMe_01_LaunchHelpActivity a = launch(home, "求助", desc);
		// Without a photo, publishing must be refused even though the title and text are filled.
		click(a, R.id.tv_login_right);
		assertEquals("请完善相关信息", ShadowToast.getTextOfLatestToast());

		photo(a);
		// Here only the title is emptied, to show that a photo alone is not enough either.
		type(a, R.id.et_launchhelp_title, "");
		ShadowToast.reset();
		click(a, R.id.tv_login_right);
		assertEquals("请完善相关信息", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_launchhelp_title, "求助");
		click(a, R.id.tv_login_right);
		untilToast("帮帮忙发布成功");
		// A successful publish closes the launch screen.
		assertTrue(a.isFinishing());
		ListView lv = helpTab(home, desc);
		// The stored picture URL must point into the backend's upload path and be fetchable with
		// content, which proves the upload really reached the server.
		String pic = (String) ((Map<?, ?>) lv.getAdapter().getItem(rowOf(lv, "h_desc", desc))).get("h_pic");
		assertTrue(pic.startsWith(SERVER.baseUrl() + "users/upload/"));
		assertTrue(new URL(pic).openStream().readAllBytes().length > 0);
	}

	@Test
	public void commentsFromHelpFeedAndMessagesPage() throws Exception {
		String desc = "求助" + newTel();
		ChatWithMe_01_HomepageActivity home = HomeTest.home();
		ChatWithMe_01_LaunchHelpActivity a = launch(home, "求助", desc);
		photo(a);
		click(a, R.id.tv_login_right);
		untilToast("帮帮忙发布成功");
		ListView lv = helpTab(home, desc);
		View row = row(lv, "h_desc", desc);
		// A new post starts with 0 comments.
		assertEquals("0", ((TextView) row.findViewById(R.id.tv_help_pinglun)).getText().toString());

		row.findViewById(R.id.ll_help_comment).performClick();
		// The comment screen is started through home, whose list row holds the click, so the
		// intent is taken from home.
		ChatWithMe_01_HelpCommentActivity c = open(ChatWithMe_01_HelpCommentActivity.class, nextStarted(home));
		ListView comments = c.findViewById(R.id.lv_helpcomment_listview);
		until(() -> comments.getAdapter() != null);
		assertEquals(0, comments.getAdapter().getCount());
		type(c, R.id.et_helpcomment_content, "我来帮你");
		click(c, R.id.bt_helpcomment_send);
		// The count rises to 1 only after the send's reply reloads the list.
		until(() -> comments.getAdapter().getCount() == 1);
		assertEquals("我来帮你", ((TextView) comments.getAdapter().getView(0, null, comments)
				.findViewById(R.id.tv_help_comment_content)).getText().toString());

		// Reloads the tab so the comment count is read from the fresh adapter; lv is the same
		// ListView as before.
		helpTab(home, desc);
		assertEquals("1", ((TextView) row(lv, "h_desc", desc).findViewById(R.id.tv_help_pinglun)).getText().toString());

		ChatWithMe_02_NewsPageActivity news = open(ChatWithMe_02_NewsPageActivity.class);
		click(news, R.id.tv_news_help);
		ListView nl = news.findViewById(R.id.lv_news_listview);
		// The messages page loads its help list asynchronously, so this waits until the post
		// appears.
		until(() -> rowOf(nl, "h_desc", desc) >= 0);
		row(nl, "h_desc", desc).findViewById(R.id.ll_help_comment).performClick();
		ChatWithMe_01_HelpCommentActivity c2 = open(ChatWithMe_01_HelpCommentActivity.class, nextStarted(news));
		ListView comments2 = c2.findViewById(R.id.lv_helpcomment_listview);
		// Reached this way, the comment screen must show the same single comment.
		until(() -> comments2.getAdapter() != null && comments2.getAdapter().getCount() == 1);
	}

	/** 帮助 tab → 发布 opens the launch screen; fills title and content. */
	private static ChatWithMe_01_LaunchHelpActivity launch(ChatWithMe_01_HomepageActivity home, String title, String desc) {
		HomeTest.tap(home, R.id.tv_homepage_help);
		// Both taps go through HomeTest.tap, which defeats the home screen's double-tap guard
		// between two quick clicks.
		HomeTest.tap(home, R.id.tv_homepage_release);
		ChatWithMe_01_LaunchHelpActivity a = open(ChatWithMe_01_LaunchHelpActivity.class, nextStarted(home));
		type(a, R.id.et_launchhelp_title, title);
		type(a, R.id.et_lanuchhelp_content, desc);
		return a;
	}

	/** Picks a photo and waits for its upload. */
	private static void photo(Activity a) {
		click(a, R.id.rl_launchhelp_userinfo);
		pickPhoto(a);
		// The upload shows a dialog, and its closing marks the end of the upload.
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** (Re)opens the 帮助 tab and waits for its new list and the post in it. */
	private static ListView helpTab(ChatWithMe_01_HomepageActivity home, String desc) {
		ListView lv = home.findViewById(R.id.lv_homepage_homelistview);
		// load waits for a new adapter, not merely a non-null one, so a list left from an earlier
		// visit is never read.
		HomeTest.load(lv, () -> HomeTest.tap(home, R.id.tv_homepage_help));
		until(() -> rowOf(lv, "h_desc", desc) >= 0);
		return lv;
	}
}
