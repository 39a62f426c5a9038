/*
 * Runs the gold, membership, zan cash-out and gift screens end to end against the loopback backend
 * set up in AppTest. Each test signs in a fresh user and sets balances directly on the backend's
 * User object. It drives the screens with clicks, then checks both that backend record and the
 * copies the app keeps in its "userinfo" preferences. fromMine enters a screen from the mine page,
 * and inDialog and cashOut fill and confirm whatever dialog is on top. pay catches the payment
 * screen started for result and returns either what WXPayEntryActivity itself sets or a chosen
 * pay_result. Failed calls are simulated by putting empty replies into SERVER.replies, which
 * AppTest clears after each test.
 */
package com.ralteren.chatwithme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralteren.chatwithme.wxapi.WXPayEntryActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import backend.User;

public class GoldGiftTest extends AppTest {

	@Test
	public void buyingGoldOpensPaymentAndAddsNoGoldUnpaid() {
		User u = signIn(newTel());
		// The balance is set straight on the backend record, so the 7 must come back through the
		// screen's own load, not through the app's preferences.
		u.golds = 7;
		ChatWithMe_05_BuyGoldActivity a = fromMine(R.id.ll_minepage_buygold, ChatWithMe_05_BuyGoldActivity.class);
		// Polls rather than asserting at once, because the prices and the balance are filled
		// asynchronously. Waiting for the fourth price is what ensures the whole price list is on
		// screen before the second price is read.
		until(() -> "￥100.0".equals(text(a, R.id.tv_buygold_price_four)) && "7".equals(text(a, R.id.tv_buygold_number)));
		assertEquals("￥50.0", text(a, R.id.tv_buygold_price_two));
		click(a, R.id.rl_buygold_two);
		inDialog(R.id.tv_buygold_dialog_two, null, null);
		// 5000 is the ￥50.0 shown for the second option multiplied by 100, so the charge carries
		// the amount the row displays.
		assertTrue(pay(a, null).contains("\"amount\":5000"));
		// With no pay_result forced, the app shows the result that WXPayEntryActivity returned,
		// here a cancellation.
		assertEquals("cancel\n取消支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// An unpaid charge must leave the backend balance untouched.
		assertEquals(7, u.golds);
	}

	@Test
	public void goldBuysZansUntilItRunsShort() {
		User u = signIn(newTel());
		// Worked numbers: the fourth option costs 50 golds and adds 500 zans, so 120 golds and 3
		// zans become 70 and 503. The fifth option then costs more than the 70 left.
		u.golds = 120;
		u.zans = 3;
		ChatWithMe_05_BuyGoldActivity a = fromMine(R.id.ll_minepage_buygold, ChatWithMe_05_BuyGoldActivity.class);
		until(() -> "120".equals(text(a, R.id.tv_buygold_number)) && "3".equals(text(a, R.id.tv_buygold_zannumber)));
		// The zan options open on the same activity, since later clicks still target a.
		click(a, R.id.ll_buygold_myzan);
		click(a, R.id.rl_myzan_four);
		inDialog(R.id.tv_dialog_sure, null, null);
		untilToast("兑换成功");
		assertEquals(70, u.golds);
		assertEquals(503, u.zans);
		// Besides the backend, the app mirrors both balances into the u_golds and u_zans
		// preferences, and both copies are checked.
		assertEquals("70", prefs().getString("u_golds", ""));
		assertEquals("503", prefs().getString("u_zans", ""));
		assertEquals("503", text(a, R.id.tv_buygold_zannumber));

		click(a, R.id.rl_myzan_five);
		inDialog(R.id.tv_dialog_sure, null, null);
		// A refused exchange must change neither balance, as the next two asserts check.
		untilToast("账户金币不足");
		assertEquals(70, u.golds);
		assertEquals(503, u.zans);
	}

	@Test
	public void memberCentreMakesMeVipOnlyWhenPaid() {
		User u = signIn(newTel());
		ChatWithMe_05_MemberCenterActivity a = fromMine(R.id.ll_minepage_membercenter, ChatWithMe_05_MemberCenterActivity.class);
		until(() -> "￥288".equals(text(a, R.id.tv_four)));
		assertEquals(List.of("￥30", "￥60", "￥150"), List.of(text(a, R.id.tv_first), text(a, R.id.tv_second), text(a, R.id.tv_three)));
		click(a, R.id.tv_membercenter_quanli);
		// The rights page is opened from the intent the click started, and is recognised by its
		// title text.
		assertEquals("会员权利", text(open(ChatWithMe_05_MemberRightActivity.class, nextStarted(a)), R.id.tv_login_middle));

		click(a, R.id.rl_member_one);
		inDialog(R.id.tv_buygold_dialog_two, null, null);
		// The first tier is left unpaid, so the backend must not mark the user as a member.
		pay(a, null);
		assertFalse(u.isVip());

		click(a, R.id.rl_member_four);
		inDialog(R.id.tv_buygold_dialog_two, null, null);
		// Only a forced "success" result makes the backend grant membership. The wait is needed
		// because that grant arrives through a worker thread.
		pay(a, "success");
		until(u::isVip);
		// The fourth tier is the yearly one, so isYear reports 1.
		assertEquals(1, u.isYear());

		// Registered directly on the backend and never paid, so this user is not a member while u
		// now is.
		User other = SERVER.store.register(newTel(), "1");
		ChatWithMe_01_ZhenXinHuaActivity z = open(ChatWithMe_01_ZhenXinHuaActivity.class,
				new Intent().putExtra("userId", other.tel).putExtra("u_to_id", other.id + "").putExtra("u_from_id", u.id + ""));
		// Both membership flags are fetched asynchronously and read by reflection. The click is
		// only made once both are set, so the refusal reflects real data.
		until(() -> getField(z, "isMeVip") != null && getField(z, "isOtherVip") != null);
		click(z, R.id.ll_zhenxinhua_first);
		// Since u is a member, the refusal must name the other party's missing membership.
		assertEquals("对方不是会员,无法参加游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zansCashOutTakesZansAndRefusesWhenShort() {
		User u = signIn(newTel());
		// Worked numbers: the first grid option needs 1000, so 1500 drops to 500, and a second try
		// with only 500 is refused.
		u.zans = 1500;
		ChatWithMe_05_ZanRmbActivity a = fromMine(R.id.ll_minpage_duihuan, ChatWithMe_05_ZanRmbActivity.class);
		GridView g = a.findViewById(R.id.gv_zan_rmb);
		until(() -> "1500".equals(text(a, R.id.tv_duihuan_zanzhi)) && g.getAdapter() != null);
		assertEquals(6, g.getAdapter().getCount());
		assertEquals("1000", ((Map<?, ?>) g.getAdapter().getItem(0)).get("zantext"));
		// A null view is enough, because the listener only needs the position.
		g.performItemClick(null, 0, 0);
		// cashOut does not run the looper, so untilToast below is what lets the request and its
		// reply run.
		cashOut();
		untilToast("兑换成功");
		assertEquals(500, u.zans);
		assertEquals("500", prefs().getString("u_zans", ""));
		assertEquals("500", text(a, R.id.tv_duihuan_zanzhi));

		g.performItemClick(null, 0, 0);
		cashOut();
		// The expected text includes the app's trailing space and must match it exactly.
		untilToast("赞值不够，兑换失败 ");
		assertEquals(500, u.zans);
	}

	@Test
	public void zansCashOutEndsOnFailedReplies() {
		String tel = newTel();
		User u = SERVER.store.register(tel, "123456");
		// The zans are set before logging in, unlike the tests that use signIn, so the login
		// already sees 1500.
		u.zans = 1500;
		logIn(tel);
		// as the launcher's home screen does before this screen can be reached
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		String noNet = RuntimeEnvironment.getApplication().getString(R.string.network_unavailable);
		// Empty bodies make both loads fail. The screen must show the no-network toast and must
		// not leave its progress dialog up.
		SERVER.replies.put("systembuy/zansScale", "");
		SERVER.replies.put("systembuy/getZans", "");
		open(ChatWithMe_05_ZanRmbActivity.class);
		untilToast(noNet);
		assertFalse(waiting());
		// Only the scale call is restored, so the grid gets its adapter while the balance call
		// still fails with a toast.
		SERVER.replies.remove("systembuy/zansScale");
		ChatWithMe_05_ZanRmbActivity a = open(ChatWithMe_05_ZanRmbActivity.class);
		GridView g = a.findViewById(R.id.gv_zan_rmb);
		until(() -> g.getAdapter() != null && noNet.equals(ShadowToast.getTextOfLatestToast()));
		SERVER.replies.put("systembuy/zansToRMB", "");
		// The toast from the failed load would otherwise satisfy the wait below before the
		// cash-out itself fails.
		ShadowToast.reset();
		g.performItemClick(null, 0, 0);
		cashOut();
		untilToast(noNet);
		assertFalse(waiting());
		// With every override gone, the same option succeeds, and 1500 − 1000 leaves 500.
		SERVER.replies.remove("systembuy/zansToRMB");
		g.performItemClick(null, 0, 0);
		cashOut();
		untilToast("兑换成功");
		assertEquals(500, u.zans);
		assertEquals("500", text(a, R.id.tv_duihuan_zanzhi));
	}

	@Test
	public void buyAndGiveGifts() {
		User b = signIn(newTel());
		// Logging in as a second user makes a the app's current user, while b stays registered for
		// receiving gifts.
		User a = signIn(newTel());
		// Worked numbers: the ninth gift costs 10, so buying 3 takes 30 of the 1000 golds and
		// leaves 970.
		a.golds = 1000;
		ChatWithMe_05_MyGiftActivity mine = fromMine(R.id.ll_minepage_gift, ChatWithMe_05_MyGiftActivity.class);
		click(mine, R.id.tv_login_right_one);
		ChatWithMe_05_BuyGiftActivity buy = open(ChatWithMe_05_BuyGiftActivity.class, nextStarted(mine));
		until(() -> "我的金币1000".equals(text(buy, R.id.tv_myprop_jinbi)) && "10".equals(text(buy, R.id.tv_bijini_money)));
		click(buy, R.id.ll_buygift_click_nine);
		// The quantity goes into et_dialog_beizhu before confirming.
		inDialog(R.id.tv_dialog_buygift_sure, R.id.et_dialog_beizhu, "3");
		untilToast("购买成功");
		assertEquals(970, a.golds);
		// stock[9] is the backend slot the ninth option fills.
		assertEquals(3, a.stock[9]);
		assertEquals("970", prefs().getString("u_golds", ""));
		assertEquals("我的金币970", text(buy, R.id.tv_myprop_jinbi));
		click(mine, R.id.ll_mygift_sendgift);
		// The send tab's first slot shows the 3 gifts just bought.
		until(() -> "3".equals(text(mine, R.id.tv_mygift_bottom_first)));

		// Gifts can also be given from another user's space, through its title-bar popup, where
		// item 1 opens the giving screen.
		Activity space = openSpace(b);
		click(space, R.id.tv_login_right);
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
		ChatWithMe_05_MyGiftFromSBActivity sb = open(ChatWithMe_05_MyGiftFromSBActivity.class, nextStarted(space));
		until(() -> "3".equals(text(sb, R.id.tv_mygift_bottom_first)));
		click(sb, R.id.iv_mygift_bottom_first);
		// Giving 1 leaves a with 3 − 1 = 2 and gives b 1.
		inDialog(R.id.tv_dialog_buygift_sure, R.id.et_dialog_beizhu, "1");
		untilToast("礼物赠送成功");
		assertEquals(2, a.stock[9]);
		assertEquals(1, b.received[9]);

		click(mine, R.id.iv_mygift_bottom_first);
		// Choosing 2 here opens the friend picker that sends them.
		inDialog(R.id.bt_showgift_know, R.id.et_dialog_num, "2");
		ChatWithMe_05_FirendGifts f = open(ChatWithMe_05_FirendGifts.class, nextStarted(mine));
		ListView friends = f.findViewById(R.id.lv_mingpage_friendlistview);
		until(() -> friends.getAdapter() != null);
		// Exactly one friend row is expected for a here.
		assertEquals(1, friends.getAdapter().getCount());
		View row = friends.getAdapter().getView(0, null, friends);
		// This list hides the sex label on its rows.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_online_nearby_six).getVisibility());
		friends.performItemClick(null, 0, 0);
		inDialog(R.id.sendgifttrue, null, null);
		untilToast("礼物'比基尼'已送出");
		assertEquals(0, a.stock[9]);
		// The 2 remaining gifts leave a with 0 and bring b's received total to 1 + 2 = 3.
		assertEquals(3, b.received[9]);
		friends.performItemClick(null, 0, 0);
		inDialog(R.id.sendgifttrue, null, null);
		// With no stock left, sending again is refused and b's total stays at 3.
		untilToast("礼物'比基尼'数量不足，请先购买");
		assertEquals(3, b.received[9]);

		// Logs in as b to check that the received tab shows all 3 gifts from that side.
		logIn(b.tel);
		ChatWithMe_05_MyGiftActivity theirs = fromMine(R.id.ll_minepage_gift, ChatWithMe_05_MyGiftActivity.class);
		click(theirs, R.id.ll_mygift_getgift);
		until(() -> "3".equals(text(theirs, R.id.tv_mygift_bottom_first)));
	}

	/** Taps a row of the mine page and opens the screen it starts. */
	private static <T extends Activity> T fromMine(int row, Class<T> c) {
		ChatWithMe_05_MinepageActivity mine = open(ChatWithMe_05_MinepageActivity.class);
		click(mine, row);
		Intent i = nextStarted(mine);
		// The started class is asserted before opening, so a wrong row fails here with a clear
		// message rather than at a cast.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return open(c, i);
	}

	/** In the dialog on top: optionally types into a field, then taps a view. */
	private static void inDialog(int id, Integer field, String s) {
		// The dialog must already be shown by the previous click; the latest dialog is taken to be
		// the one on top.
		Dialog d = ShadowDialog.getLatestDialog();
		if (field != null)
			((TextView) d.findViewById(field)).setText(s);
		d.findViewById(id).performClick();
		// Running the looper lets the main-thread work queued by the tap happen before the caller
		// continues.
		idle();
	}

	private static void cashOut() {
		// The card number goes into both card fields with the same value. The confirm tap is not
		// followed by idle, so callers wait with untilToast.
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_dialog_blak)).setText("工商银行");
		((TextView) d.findViewById(R.id.et_dialog_carenum)).setText("6222020200001234");
		((TextView) d.findViewById(R.id.et_dialog_carenum2)).setText("6222020200001234");
		d.findViewById(R.id.bt_showzanzhidh_ok).performClick();
	}

	/**
	 * Waits for the payment screen a started and hands its answer back: the stand-in's (unpaid), or, as only a
	 * test may, the given pay_result. Returns the charge.
	 */
	private static String pay(Activity a, String result) {
		IntentForResult[] r = { null };
		until(() -> {
			// The started-for-result list can hold other screens, so entries are drained until the
			// one with request code 10111 is found.
			for (IntentForResult n; r[0] == null && (n = shadowOf(a).getNextStartedActivityForResult()) != null;)
				if (n.requestCode == 10111)
					r[0] = n;
			return r[0] != null;
		});
		assertEquals(WXPayEntryActivity.class.getName(), r[0].intent.getComponent().getClassName());
		Intent data = new Intent().putExtra("pay_result", result);
		int code = Activity.RESULT_OK;
		// With no forced result, WXPayEntryActivity is actually run on the same intent, and its
		// result code and data are what get sent back.
		if (result == null) {
			WXPayEntryActivity p = Robolectric.buildActivity(WXPayEntryActivity.class, r[0].intent).setup().get();
			code = shadowOf(p).getResultCode();
			data = shadowOf(p).getResultIntent();
		}
		// Delivers the result to a's onActivityResult, as if the payment screen had finished.
		shadowOf(a).receiveResult(r[0].intent, code, data);
		idle();
		// The charge is the string extra the app placed on the payment intent; tests inspect it,
		// for example for the amount.
		return r[0].intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
	}
}
