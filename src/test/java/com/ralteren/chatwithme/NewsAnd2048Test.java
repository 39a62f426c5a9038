/*
 * Robolectric tests for the messages tab and the 2048 game, both opened from the home screen's
 * bottom bar. The message test seeds server data through api calls: a visit, a help post and a
 * declaration. It then reads the news list under each tab, whose adapter changes per tab, so row
 * lookups first wait for the expected adapter class. The 2048 test sets the board array directly,
 * redraws it with show and swipes with synthetic touch events. It then reads the 16 tile texts and
 * the score.
 */
package com.ralteren.chatwithme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import backend.User;

import com.ralteren.chatwithme.adapter.Homepage_02_HelpNewsAdapter;
import com.ralteren.chatwithme.adapter.Homepage_02_StrangerNewsAdapter;
import com.ralteren.chatwithme.adapter.Homepage_02_SystemNewsAdapter;

public class NewsAnd2048Test extends AppTest {

	/** Opens the screen the home screen's bottom-bar slot starts. */
	static <T extends Activity> T fromHomeBar(Class<T> c, int slot) {
		// Clicks the bar slot, checks that the started intent targets class c, then opens that
		// activity with the same intent so its extras arrive as in the app.
		ChatWithMe_01_HomepageActivity home = open(ChatWithMe_01_HomepageActivity.class);
		click(home, slot);
		Intent i = nextStarted(home);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return open(c, i);
	}

	static View row(ListView lv, Class<?> adapter, String key, String value) {
		// The list swaps adapters when the tab changes, so a row lookup before the swap could
		// search the previous tab's rows.
		until(() -> adapter.isInstance(lv.getAdapter()));
		return row(lv, key, value);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void messagesTabListsVisitorsHelpPostsAndDeclarations() {
		User me = signIn(newTel()), other = SERVER.store.register(newTel(), "123456"), third = SERVER.store.register(newTel(), "123456");
		// Renames the visitor so the stranger row's name can be matched against other.name below.
		api("users/changeUsers", "u_id", other.id, "u_name", "来访" + other.tel);
		api("users/getSBspace", "u_from_id", other.id, "u_to_id", me.id);
		api("users/getSBspace", "u_from_id", third.id, "u_to_id", me.id);
		api("helpme/addHelp", "h_uid", other.id, "h_title", "求助", "h_desc", "帮帮我" + other.tel, "h_pic", "", "h_address", "");
		other.golds = 100;
		api("systembuy/biaobai", "b_u_id", other.id, "b_u_tel_get", me.tel, "b_desc", "表白" + other.tel);

		ChatWithMe_02_NewsPageActivity news = fromHomeBar(ChatWithMe_02_NewsPageActivity.class, R.id.rl_homepage_second);
		ListView lv = news.findViewById(R.id.lv_news_listview);
		View r = row(lv, Homepage_02_StrangerNewsAdapter.class, "u_id", other.id + "");
		assertEquals(other.name, text(r, R.id.tv_news_stranger_name));
		assertEquals("打个招呼", text(r, R.id.tv_news_stranger_six));
		r.findViewById(R.id.tv_news_stranger_six).performClick();
		// Greeting is confirmed by the visitor's id entering the server's greeted set.
		until(() -> me.greeted.contains(other.id));
		// Tapping the stranger tab again reloads the rows, so the visitor's button text becomes
		// 已打招呼 while the third user's row keeps 打个招呼.
		click(news, R.id.tv_news_stranger);
		assertEquals("已打招呼", text(row(lv, Homepage_02_StrangerNewsAdapter.class, "u_id", other.id + ""), R.id.tv_news_stranger_six));
		assertEquals("打个招呼", text(row(lv, "u_id", third.id), R.id.tv_news_stranger_six));

		click(news, R.id.tv_news_help);
		r = row(lv, Homepage_02_HelpNewsAdapter.class, "h_desc", "帮帮我" + other.tel);
		r.findViewById(R.id.ll_help_heart).performClick();
		untilToast("点赞成功");
		// The like count on this row goes from none to "1".
		assertEquals("1", text(r, R.id.tv_help_heart));

		click(news, R.id.tv_news_system);
		r = row(lv, Homepage_02_SystemNewsAdapter.class, "s_content", "表白" + other.tel);
		assertEquals("表白" + other.tel, text(r, R.id.tv_systemitem_content));
	}

	@Test
	public void failedHelpLikeClosesTheSpinner() {
		signIn(newTel());
		User other = SERVER.store.register(newTel(), "123456");
		api("helpme/addHelp", "h_uid", other.id, "h_title", "求助", "h_desc", "帮帮我" + other.tel, "h_pic", "", "h_address", "");
		ChatWithMe_02_NewsPageActivity news = open(ChatWithMe_02_NewsPageActivity.class);
		click(news, R.id.tv_news_help);
		View r = row(news.findViewById(R.id.lv_news_listview), Homepage_02_HelpNewsAdapter.class, "h_desc", "帮帮我" + other.tel);
		// A reply with state true but res "5" must still be treated as a failed like.
		SERVER.replies.put("helpme/addZans", "{\"state\":true,\"res\":\"5\"}");
		r.findViewById(R.id.ll_help_heart).performClick();
		untilToast("点赞失败");
		// An empty reply must at least close the progress dialog.
		SERVER.replies.put("helpme/addZans", "");
		r.findViewById(R.id.ll_help_heart).performClick();
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	static void fling(View v, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		// A down, a move halfway and an up over 20 ms starting at (200, 200); with dx of -150 the
		// x goes 200, 125, 50, which reads as a left swipe.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
	}

	/**
	 * Reads the 16 board cells in child order, row by row, and joins their text with commas; empty
	 * cells give empty strings.
	 */
	static String tiles(ChatWithMe_2048Activity g) {
		ViewGroup board = g.findViewById(R.id.gl_2048_board);
		String[] s = new String[16];
		for (int i = 0; i < 16; i++)
			s[i] = ((TextView) board.getChildAt(i)).getText().toString();
		return String.join(",", s);
	}

	@Test
	public void game2048MergesScoresAndRestarts() {
		signIn(newTel());
		ChatWithMe_2048Activity g = fromHomeBar(ChatWithMe_2048Activity.class, R.id.rl_homepage_third);
		View board = g.findViewById(R.id.gl_2048_board);
		// First row is 0,2,0,2; a left swipe must merge the two 2s into a 4 at index 0.
		g.board = new int[] { 0, 2, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		g.show();
		fling(board, -150, 0);
		assertTrue(tiles(g).startsWith("4,"));
		// Two non-zero cells remain: the merged 4 and one new tile added after the move.
		assertEquals(2, Arrays.stream(g.board).filter(v -> v != 0).count());
		// The score rises by the merged value, 4.
		assertEquals("分数：4", text(g.getWindow().getDecorView(), R.id.tv_2048_score));

		g.board = new int[16];
		// A lone 8 at index 4 is already at the left edge of row two, so the swipe must change
		// nothing.
		g.board[4] = 8;
		g.show();
		fling(board, -150, 0);
		// No tile is added after a move that changes nothing, and the score stays at 4.
		assertEquals(",,,,8,,,,,,,,,,,", tiles(g));
		assertEquals("分数：4", text(g.getWindow().getDecorView(), R.id.tv_2048_score));
		click(g, R.id.bt_2048_restart);
		assertEquals("分数：0", text(g.getWindow().getDecorView(), R.id.tv_2048_score));
		// Restart clears the score and deals a fresh board with two tiles.
		assertEquals(2, Arrays.stream(g.board).filter(v -> v != 0).count());
	}
}
