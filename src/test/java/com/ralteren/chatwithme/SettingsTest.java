/*
 * Robolectric tests of the screen reached from the home page's fifth tab and of the settings,
 * privacy, blacklist, search, help, feedback and logout screens beyond it. Each test drives
 * screens by clicking views, then checks the next started intent, toasts, dialogs, saved
 * preferences and the stored users in SERVER.store. SERVER.replies forces a canned reply for one
 * endpoint, and the tests remove that entry before expecting the normal reply again. Dialog text
 * and background drawables are read through the two private methods at the end of the class.
 */
package com.ralteren.chatwithme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import backend.User;
import cn.jpush.android.api.JPushInterface;

public class SettingsTest extends AppTest {

	/**
	 * Returns go applied to a fresh home screen and its rl_homepage_five view; eleven of the tests
	 * start from this result.
	 */
	private static Activity mine() {
		return go(open(ChatWithMe_01_HomepageActivity.class), R.id.rl_homepage_five);
	}

	/** Waits for the list to hold n rows; checks the first row's VIP badge is hidden for a non-VIP user and opens its space. */
	private static void rowOpensSpace(Activity a, int listId, int n, User u) {
		ListView lv = a.findViewById(listId);
		// The count check guards getView(0) below. It also requires exactly n rows, so an extra or
		// missing entry is not accepted.
		until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
		// Builds row 0 through the adapter with no recycled view, so nothing depends on the list
		// having been laid out.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_online_nearby_six).getVisibility());
		// Position 0 is passed to the list's item listener, as a tap on the first row would do.
		lv.performItemClick(row, 0, 0);
		Intent i = nextStarted(a);
		assertEquals(ChatWithMe_01_SpatialInformation.class.getName(), i.getComponent().getClassName());
		// The space screen receives the id as a string inside the users bundle, hence u.id + "".
		assertEquals(u.id + "", i.getBundleExtra("users").getString("u_id"));
	}

	@Test
	public void contactsListRecentContactsAndOpenTheirSpace() {
		User me = signIn(newTel());
		User other = SERVER.store.register(newTel(), "x");
		// The test relies on this send through the API to make other the single row of the friend
		// list below.
		other.zans = 5;
		api("users/sendZans", "u_from_id", other.id, "u_to_id", me.id, "nums", 1);
		rowOpensSpace(go(mine(), R.id.ll_minepage_content), R.id.lv_mingpage_friendlistview, 1, other);
	}

	@Test
	public void blacklistFromPrivacyRemovesOnLongPressAndReloads() {
		User me = signIn(newTel());
		User other = SERVER.store.register(newTel(), "x");
		// Blacklisting on the server before the screens open gives the loaded blacklist exactly
		// one row.
		api("users/toblacklist", "fromuid", me.id, "touid", other.id);
		Activity privacy = go(go(mine(), R.id.ll_minepage_manager), R.id.tv_manager_personal);
		Activity a = go(privacy, R.id.rl_heimingdan);
		rowOpensSpace(a, R.id.lv_blacklist, 1, other);
		ListView lv = a.findViewById(R.id.lv_blacklist);
		// The long-click listener is called directly with a null view, and the confirm dialog it
		// shows is then accepted.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
		untilToast("取消拉黑成功");
		// Both the reloaded list and the stored user's blacklist must end empty, which shows the
		// removal reached the store.
		until(() -> lv.getAdapter().getCount() == 0);
		assertTrue(me.blacklist.isEmpty());
	}

	@Test
	public void blacklistFailuresSaySoAndALongPressOpensNoSpace() {
		User me = signIn(newTel());
		User other = SERVER.store.register(newTel(), "x");
		api("users/toblacklist", "fromuid", me.id, "touid", other.id);
		// An empty body and text that is not JSON are two ways for the blacklist call to fail.
		// Each must give the same failure toast and leave no dialog showing.
		for (String reply : new String[] { "", "garbage" }) {
			SERVER.replies.put("users/getblacklist", reply);
			// Resetting toasts each round keeps a toast from the first round from satisfying the
			// second.
			ShadowToast.reset();
			open(ChatWithMe_05_BlackListActivity.class);
			untilToast("当前网络有问题");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// With the canned reply gone, the screen below loads the real one-row blacklist.
		SERVER.replies.remove("users/getblacklist");
		ListView lv = open(ChatWithMe_05_BlackListActivity.class).findViewById(R.id.lv_blacklist);
		until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		// A true return means the long press was consumed, so no item click, and therefore no
		// space screen, follows it.
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0));
		// With res false from the removal endpoint, confirming must fail: the toast shows, the
		// dialog closes and the stored blacklist keeps its one entry.
		SERVER.replies.put("users/removeblack", "{\"res\":\"false\"}");
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
		untilToast("当前网络有问题");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, me.blacklist.size());
	}

	@Test
	public void searchByNameListsMatchesAndRefusesEmptyText() {
		User other = SERVER.store.register(newTel(), "x");
		// The name embeds other's number, so the search below is expected to hit only other, as
		// the one-row check requires.
		api("users/changeUsers", "u_id", other.id, "u_name", "搜我" + other.tel);
		signIn(newTel());
		Activity a = go(mine(), R.id.ll_minepager_search);
		// A search with the box still empty must be refused with a toast.
		click(a, R.id.tv_login_right_five);
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_search_zhanghao, "搜我" + other.tel);
		click(a, R.id.tv_login_right_five);
		rowOpensSpace(a, R.id.lv_searchhomepage_homelistview, 1, other);
		View r = row((ListView) a.findViewById(R.id.lv_searchhomepage_homelistview), "u_id", other.id);
		assertEquals("0", ((TextView) r.findViewById(R.id.tv_online_nearby_kilomates)).getText().toString()); // u_vip_level, not u_level 1
	}

	@Test
	public void settingsOpenEachScreenShareAndCheckForUpdate() {
		signIn(newTel());
		Activity a = go(mine(), R.id.ll_minepager_setting);
		// Each pair is a settings entry and the activity class its click must start; the loop
		// checks them in order against the next started intent.
		Object[][] entries = { { R.id.tv_setting_voice, ChatWithMe_05_VoiceSettingActivity.class },
				{ R.id.tv_setting_tuisong, ChatWithMe_05_TuiSongActivity.class },
				{ R.id.tv_setting_othersetting, ChatWithMe_05_OtherSettingActivity.class },
				{ R.id.tv_setting_back, ChatWithMe_05_HelpFeedbackActivity.class },
				{ R.id.tv_setting_aboutus, ChatWithMe_05_AboutAsActivity.class } };
		for (Object[] e : entries) {
			click(a, (Integer) e[0]);
			assertEquals(((Class<?>) e[1]).getName(), nextStarted(a).getComponent().getClassName());
		}
		click(a, R.id.tv_setting_share);
		// The share entry must start a chooser that wraps an ACTION_SEND intent carrying the share
		// text.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rl_share_qq).performClick();
		Intent chooser = nextStarted(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("分享快乐 http://www.share-site.example", send.getStringExtra(Intent.EXTRA_TEXT));
		click(a, R.id.tv_setting_new);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// idleFor runs main-looper work due within the next second, after which the update dialog
		// must be gone and the toast shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherSettingsToggleTheMessageSoundAndOpenTheirScreens() {
		signIn(newTel());
		Activity set = go(mine(), R.id.ll_minepager_setting);
		Activity a = go(set, R.id.tv_setting_othersetting);
		View icon = a.findViewById(R.id.bt_personal_liebiao);
		// The sound switch starts from the off drawable; bg compares the resource each background
		// was created from.
		assertEquals(R.drawable.off, bg(icon));
		// Turning sound on must change four things: the icon, the dialog text, the push builder
		// defaults to DEFAULT_SOUND, and the stored xinxishengyin flag to 1.
		click(a, R.id.bt_xinxishengyinguanbi);
		assertEquals(R.drawable.on, bg(icon));
		assertEquals("消息提示音打开", dialogText());
		assertEquals(Notification.DEFAULT_SOUND, JPushInterface.getPushNotificationBuilder().notificationDefaults);
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("mysp_usersetting", 0).getInt("xinxishengyin", 0));
		// A fresh instance must read the stored flag back as on. Turning it off there switches the
		// builder defaults to DEFAULT_VIBRATE.
		Activity again = go(set, R.id.tv_setting_othersetting);
		assertEquals(R.drawable.on, bg(again.findViewById(R.id.bt_personal_liebiao)));
		click(again, R.id.bt_xinxishengyinguanbi);
		assertEquals(R.drawable.off, bg(again.findViewById(R.id.bt_personal_liebiao)));
		assertEquals("消息提示音关闭", dialogText());
		assertEquals(Notification.DEFAULT_VIBRATE, JPushInterface.getPushNotificationBuilder().notificationDefaults);

		// Back on the first instance, clearing the cache shows its dialog and each remaining row
		// starts its own activity.
		click(a, R.id.tv_other_clear);
		assertEquals("清除缓存成功", dialogText());
		Object[][] entries = { { R.id.tv_other_laba, ChatWithMe_05_DeclarePubliclyActivity.class },
				{ R.id.tv_other_addyouxi, ChatWithMe_05_AddGameHomeActivity.class },
				{ R.id.tv_other_chatbachground, ChatWithMe_05_ChatBackgroundActivity.class },
				{ R.id.tv_other_question, ChatWithMe_05_CollectQuestionActivity.class } };
		for (Object[] e : entries) {
			click(a, (Integer) e[0]);
			assertEquals(((Class<?>) e[1]).getName(), nextStarted(a).getComponent().getClassName());
		}
	}

	@Test
	public void pushAndSoundTogglesReactForASignedInUser() {
		signIn(newTel());
		Activity set = go(mine(), R.id.ll_minepager_setting);
		Activity push = go(set, R.id.tv_setting_tuisong);
		// Each of the nine push buttons must start off and show on after one click.
		for (int id : new int[] { R.id.bt_tuisong_first, R.id.bt_tuisong_second, R.id.bt_tuisong_three, R.id.bt_tuisong_four,
				R.id.bt_tuisong_five, R.id.bt_tuisong_six, R.id.bt_tuisong_seven, R.id.bt_tuisong_eight, R.id.bt_tuisong_nine }) {
			assertEquals(R.drawable.off, bg(push.findViewById(id)));
			click(push, id);
			assertEquals(R.drawable.on, bg(push.findViewById(id)));
		}
		Activity voice = go(set, R.id.tv_setting_voice);
		// Intents left from opening the screen are cleared, so the check below sees only what the
		// four voice taps start.
		shadowOf(voice).clearNextStartedActivities();
		for (int id : new int[] { R.id.bt_voice_first, R.id.bt_voice_second, R.id.bt_voice_three, R.id.bt_voice_four }) {
			click(voice, id);
		}
		// None of the voice toggles may start a screen or show the 请先登录 toast for this signed-in
		// user.
		assertNull(nextStarted(voice));
		assertNotEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void privacyTogglesShowTheirDialogAndAreSaved() {
		signIn(newTel());
		Activity a = go(go(mine(), R.id.ll_minepage_manager), R.id.tv_manager_personal);
		// ids, keys and on are parallel arrays: entry i is a switch, its preference key and the
		// dialog text shown when it is set.
		int[] ids = { R.id.bt_personal_miandarao, R.id.bt_personal_paihangbang, R.id.bt_personal_guangbo,
				R.id.bt_personal_liebiao, R.id.bt_personal_weizhi };
		String[] keys = { "miandarao", "paihangbang", "guangbo", "liebiao", "weizhi" };
		String[] on = { "已开启免打扰模式", "已进入排行榜", "已设置赠送贵重物品时进行广播", "公开我的好友列表成功", "公开我的地理位置成功" };
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			assertEquals(on[i], dialogText());
			assertEquals(R.drawable.off, bg(a.findViewById(ids[i])));
			assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("mysp_usersetting", 0).getInt(keys[i], 0));
		}
		// A second click on weizhi stores 0. The default of 1 passed to getInt makes a missing key
		// fail rather than pass.
		click(a, R.id.bt_personal_weizhi);
		assertEquals("关闭我的地理位置成功", dialogText());
		assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("mysp_usersetting", 0).getInt("weizhi", 1));
	}

	@Test
	public void feedbackIsSentWithTextAndPhone() {
		String tel = newTel();
		User me = signIn(tel);
		Activity a = go(go(go(mine(), R.id.ll_minepager_setting), R.id.tv_setting_back), R.id.tv_feedbck_feedback);
		// Submitting with both fields empty is refused.
		click(a, R.id.bt_feedback_sure);
		assertEquals("反馈不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_feedback_feedback, "希望多些游戏");
		type(a, R.id.et_feedback_question, tel);
		click(a, R.id.bt_feedback_sure);
		untilToast("反馈成功");
		// Stored suggestions are string arrays of user id, text and phone, matched field by field.
		assertTrue(SERVER.store.suggestions.stream()
				.anyMatch(s -> s[0].equals(me.id + "") && s[1].equals("希望多些游戏") && s[2].equals(tel)));
	}

	@Test
	public void helpScreensExpandCollapseOpenAndGoBack() {
		signIn(newTel());
		Activity mine = mine();
		Activity help = go(go(mine, R.id.ll_minepager_setting), R.id.tv_setting_back);
		Activity faq = go(help, R.id.tv_feedback_question);
		// Each pair is a plus icon and the section it toggles. Two clicks must change the
		// visibility and then restore it, whatever it started as.
		int[][] sections = { { R.id.iv_common_plus, R.id.rl_commonproblem_one }, { R.id.iv_common_plus_two, R.id.rl_commonproblem_two },
				{ R.id.iv_common_plus_three, R.id.rl_commonproblem_three } };
		for (int[] s : sections) {
			int before = faq.findViewById(s[1]).getVisibility();
			click(faq, s[0]);
			assertNotEquals(before, faq.findViewById(s[1]).getVisibility());
			click(faq, s[0]);
			assertEquals(before, faq.findViewById(s[1]).getVisibility());
		}
		// Each of these four screens, the FAQ screen included, must finish when its bt_login_left
		// view is clicked.
		Activity[] screens = { go(help, R.id.tv_feedback_jieshao), go(go(mine, R.id.ll_minepager_setting), R.id.tv_setting_aboutus),
				go(go(mine, R.id.ll_minepage_manager), R.id.tv_manager_mygrade), faq };
		for (Activity s : screens) {
			click(s, R.id.bt_login_left);
			assertTrue(s.isFinishing());
		}
	}

	@Test
	public void logOutClearsTheUserAndOpensLogin() {
		User me = signIn(newTel());
		Activity a = go(mine(), R.id.ll_minepage_manager);
		click(a, R.id.tv_manager_out);
		assertEquals("确定退出登录？", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
		untilToast("账号注销成功！");
		// The stored user must go offline while the screen finishes, and prefs() must be left
		// empty.
		until(() -> !me.online && a.isFinishing());
		assertTrue(prefs().getAll().isEmpty());
		// The search string ends with a comma so that an id which is a prefix of another, such as
		// 12 inside "u_id":123, does not match.
		assertFalse(api("users/getUsersOnline").toString().contains("\"u_id\":" + me.id + ","));
		untilStarted(a, MainActivity.class);
	}

	@Test
	public void freeGoldAndAddGameRoomShowBalancesAndOpenTheirScreens() {
		String tel = newTel();
		// Balances are set on the stored user before logIn, so the screens show 30 golds and 7
		// zans.
		User me = SERVER.store.register(tel, "123456");
		me.golds = 30;
		me.zans = 7;
		logIn(tel);
		Activity gold = open(ChatWithMe_05_FreeGoldActivity.class);
		until(() -> text(gold, R.id.tv_myprop_jinbi).equals("我的金币30") && text(gold, R.id.tv_prop_zanzhi).equals("我的赞值7"));
		// rl_freegold_01 is checked by the class of the activity go returns, and the 2048 row by
		// the next started intent.
		assertEquals(ChatWithMe_05_ScanPopularityActivity.class.getName(), go(gold, R.id.rl_freegold_01).getClass().getName());
		click(gold, R.id.rl_freegold_2048);
		assertEquals(ChatWithMe_2048Activity.class.getName(), nextStarted(gold).getComponent().getClassName());

		Activity room = go(go(go(mine(), R.id.ll_minepager_setting), R.id.tv_setting_othersetting), R.id.tv_other_addyouxi);
		assertEquals("我的金币30|我的赞值7", text(room, R.id.tv_addgame_gold) + "|" + text(room, R.id.tv_addgame_zanzhi));
		click(room, R.id.rl_addgame_buygold);
		// The two buy rows start intents that differ in the buywhat extra: 1 for
		// rl_addgame_buygold and 2 for rl_addgame_buyzan.
		assertEquals("1", nextStarted(room).getStringExtra("buywhat"));
		click(room, R.id.rl_addgame_buyzan);
		assertEquals("2", nextStarted(room).getStringExtra("buywhat"));
		click(room, R.id.rl_addgame_zhenxinhua);
		assertEquals(ChatWithMe_05_CollectQuestionActivity.class.getName(), nextStarted(room).getComponent().getClassName());
	}

	@Test
	public void screensNothingStartsAreDeclaredAndOpen() throws Exception {
		signIn(newTel());
		for (Class<? extends Activity> c : java.util.List.of(ChatWithMe_05_SignatureActivity.class, ChatWithMe_05_FindBackActivity.class,
				ChatWithMe_01_SiXinActivity.class, ChatWithMe_03_GameFirtstActivity.class,
				ChatWithMe_05_CityActivity.class, ChatWithMe_05_VideoImageActivity.class)) {
			// getActivityInfo throws NameNotFoundException for a class missing from the manifest,
			// which fails the test through the throws clause.
			RuntimeEnvironment.getApplication().getPackageManager()
					.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), c), 0);
			// Each screen must also open without finishing itself at once.
			assertFalse(open(c).isFinishing());
		}
	}

	/**
	 * Returns the drawable resource id the view's background was created from, read through
	 * Robolectric's drawable shadow, so it can be compared with R.drawable.on and off.
	 */
	private static int bg(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Reads tv_dialog_content from the most recently shown dialog. Callers use it right after a
	 * click that is expected to have shown that dialog.
	 */
	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString();
	}
}
