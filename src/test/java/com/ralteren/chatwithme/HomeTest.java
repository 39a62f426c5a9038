/*
 * Exercises the home screen's tabs, rankings, help feed, loudspeaker, shake-to-match flow and
 * friend invitations against the shared loopback backend. home() signs in a fresh user and stores
 * a location in preferences. It then opens the home screen, waits for its first list and drains
 * any screens started on the way. user and api prepare other users and data the way another client
 * would. tap gets past the screen's click guard, load waits for each reply's new adapter, and col
 * reads one key from every row. started and nothingAfter move the main looper's clock forward so
 * that delayed posts fire. Failures are simulated by putting replies into SERVER.replies.
 */
package com.ralteren.chatwithme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import backend.User;

import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;

public class HomeTest extends AppTest {
	/**
	 * Holds the user the latest home() call signed in. Helpers and tests read it, for example to
	 * set membership or check the stored location.
	 */
	static User me;

	static ChatWithMe_01_HomepageActivity home() {
		me = signIn(newTel());
		// The home screen reads its location from these preferences. The nearby test expects
		// exactly 30 and 120 to reach the backend.
		prefs().edit().putString("Latitude", "30").putString("Longitude", "120").commit();
		ChatWithMe_01_HomepageActivity home = open(ChatWithMe_01_HomepageActivity.class);
		until(() -> ((ListView) home.findViewById(R.id.lv_homepage_homelistview)).getAdapter() != null);
		// Each call removes one started intent, so the loop empties the list. Later calls to
		// nextStarted then see only screens the test itself opened.
		while (nextStarted(home) != null)
			;
		return home;
	}

	/** A registered user with a name and sex, set through the backend as the app would. */
	static User user(String name, int sex) {
		User u = SERVER.store.register(newTel(), "123456");
		// Appending the tel keeps names unique within a run, and tests compare rows against u.name
		// after this call.
		api("users/changeUsers", "u_id", u.id, "u_name", name + u.tel, "u_sex", sex);
		return u;
	}

	/** Clicks a home view, past the screen's one-second double-tap guard. */
	static void tap(Activity a, int id) {
		// Zeroing the recorded time of the last click makes the one-second guard see this click as
		// a long time after it.
		ReflectionHelpers.setField(a, "fTime", 0L);
		click(a, id);
	}

	/** Runs the action and waits for the list's next adapter (each reply builds a new one). */
	static ListAdapter load(AdapterView<ListAdapter> v, Runnable action) {
		ListAdapter old = v.getAdapter();
		action.run();
		// The reference must differ from the old adapter, because a failed reply leaves the old
		// one in place and that should not count as loaded.
		until(() -> v.getAdapter() != null && v.getAdapter() != old);
		return v.getAdapter();
	}

	static List<String> col(AdapterView<ListAdapter> v, String key) {
		List<String> l = new ArrayList<>();
		// String.valueOf turns numeric ids into strings so they compare with id + "", and a
		// missing key reads as "null".
		for (int i = 0; i < v.getAdapter().getCount(); i++)
			l.add(String.valueOf(((Map<?, ?>) v.getAdapter().getItem(i)).get(key)));
		return l;
	}

	/** Picks an entry of the sex / ranking filter over bt_homepage_nannv. */
	static void pick(Activity home, int pos) {
		tap(home, R.id.bt_homepage_nannv);
		// The filter opens as a popup window whose content is the list of choices, and clicking a
		// position selects that entry.
		ListView l = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		l.performItemClick(null, pos, pos);
	}

	static String space(Intent i) {
		assertEquals(ChatWithMe_01_SpatialInformation.class.getName(), i.getComponent().getClassName());
		// The space screen takes the user id from the "users" bundle, the same shape openSpace
		// builds.
		return i.getBundleExtra("users").getString("u_id");
	}

	/** Lets the worker threads, the 3 s queue and the app's delayed posts run until the next screen starts. */
	static Intent started(Activity a) {
		Intent[] i = new Intent[1];
		until(() -> {
			// Each round moves simulated time 200 ms forward. This lets the 3 s queue and delayed
			// posts fire within about 15 rounds, well inside until's 10 s real-time limit.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return (i[0] = nextStarted(a)) != null;
		});
		return i[0];
	}

	/** Past the 3 s queue: no screen opens and no spinner is left waiting. */
	static void nothingAfter(Activity a, int ms) throws InterruptedException {
		// Each round of roughly 50 ms of real sleep advances the looper by 500 ms. A 4000 ms call
		// therefore simulates tens of seconds, far past the 3 s queue.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50))
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(nextStarted(a));
		// A spinner still showing would mean a request was left without an answer.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void onlineTabListsOnlineUsersAndFilters() {
		// Only w and m log in through the backend, so off stays offline and must not be listed.
		User w = user("在线女", 2), m = user("在线男", 1), off = user("离线女", 2);
		api("users/userLogin", "u_tel", w.tel, "u_psw", "123456");
		api("users/userLogin", "u_tel", m.tel, "u_psw", "123456");
		ChatWithMe_01_HomepageActivity home = home();
		AdapterView<ListAdapter> lv = home.findViewById(R.id.lv_homepage_homelistview);
		assertTrue(col(lv, "u_name").containsAll(List.of(w.name, m.name)));
		assertFalse(col(lv, "u_name").contains(off.name));

		// Entry 0 of the filter keeps only sex 2 and entry 1 only sex 1, and each choice triggers
		// a reload that load waits for.
		load(lv, () -> pick(home, 0));
		assertTrue(col(lv, "u_name").contains(w.name));
		assertEquals(List.of("2"), col(lv, "u_sex").stream().distinct().toList());
		// The online list hides the sex label on its rows.
		assertEquals(View.INVISIBLE, row(lv, "u_id", w.id).findViewById(R.id.tv_online_nearby_six).getVisibility());
		load(lv, () -> pick(home, 1));
		assertTrue(col(lv, "u_name").contains(m.name));
		assertEquals(List.of("1"), col(lv, "u_sex").stream().distinct().toList());
		// The row position is looked up by id, because other tests' online users also appear in
		// the list.
		lv.performItemClick(null, col(lv, "u_id").indexOf(m.id + ""), 0);
		assertEquals(m.id + "", space(nextStarted(home)));
	}

	@Test
	public void nearbyTabListsByDistanceAndFilters() {
		User near = user("近女", 2), mid = user("中男", 1), far = user("远女", 2);
		// Each call records that user's position. From 30,120, a latitude offset of 0.001° is
		// about 111 m, 0.01° about 1.1 km and 0.1° about 11 km.
		api("users/getUserByDis", "u_id", near.id, "u_lat", "30.001", "u_lng", "120");
		api("users/getUserByDis", "u_id", mid.id, "u_lat", "30.01", "u_lng", "120");
		api("users/getUserByDis", "u_id", far.id, "u_lat", "30.1", "u_lng", "120");
		ChatWithMe_01_HomepageActivity home = home();
		AdapterView<ListAdapter> lv = home.findViewById(R.id.lv_homepage_homelistview);
		// Going through the help tab first makes the nearby tap a real change of tab, and each
		// load waits for that tab's new adapter.
		load(lv, () -> tap(home, R.id.tv_homepage_help));
		load(lv, () -> tap(home, R.id.tv_homepage_nearby));
		assertEquals(View.VISIBLE, home.findViewById(R.id.bt_homepage_nannv).getVisibility());
		// Opening the nearby tab sent the location stored in preferences, which the backend saved
		// on me.
		assertEquals(30, me.lat, 0);
		assertEquals(120, me.lng, 0);
		List<String> ids = col(lv, "u_id");
		// Rows are ordered by distance, nearest first.
		assertTrue(ids.indexOf(near.id + "") < ids.indexOf(mid.id + "") && ids.indexOf(mid.id + "") < ids.indexOf(far.id + ""));
		View r = row(lv, "u_id", near.id);
		// 0.001° of latitude works out to 111 m, the distance shown for the nearest user.
		assertEquals("111m", ((TextView) r.findViewById(R.id.tv_online_nearby_kilomates)).getText().toString());
		assertEquals("♀", ((TextView) r.findViewById(R.id.tv_online_nearby_six)).getText().toString());

		load(lv, () -> pick(home, 0));
		assertTrue(col(lv, "u_id").containsAll(List.of(near.id + "", far.id + "")));
		assertEquals(List.of("2"), col(lv, "u_sex").stream().distinct().toList());
		load(lv, () -> pick(home, 1));
		assertEquals("♂", ((TextView) row(lv, "u_id", mid.id).findViewById(R.id.tv_online_nearby_six)).getText().toString());
		assertEquals(List.of("1"), col(lv, "u_sex").stream().distinct().toList());
		// Entry 2 removes the sex filter, so both sexes show again.
		load(lv, () -> pick(home, 2));
		assertTrue(col(lv, "u_sex").containsAll(List.of("1", "2")));
	}

	@Test
	public void rankingsShowTopThreeGridAndSexListsAndOpenSpaces() {
		ChatWithMe_01_HomepageActivity home = home();
		// The users are created after home() so that me exists to receive their gifts.
		User[] r = { user("榜一", 1), user("榜二", 2), user("榜三", 1), user("榜四", 2) };
		for (int i = 0; i < 4; i++) {
			// n runs 100000, 99999, 99998, 99997, so r[0] gives the most. Counts this large put
			// these four above anything other tests left in the backend, and each buyer is given
			// 5·n golds before buying n.
			int n = 100000 - i;
			r[i].golds = 5 * n;
			api("gifts/buyGifts", "u_id", r[i].id, "g_id", 10, "nums", n);
			api("gifts/sendGifts", "u_id_send", r[i].id, "u_id_get", me.id, "g_gid", 10, "nums", n);
		}
		AdapterView<ListAdapter> grid = home.findViewById(R.id.mgv_homepage_chart_gridview);
		load(grid, () -> tap(home, R.id.tv_homepage_chart));
		// The top three appear in their own slots, first and third are checked here, and the grid
		// starts at fourth place with r[3].
		assertEquals(r[0].name, text(home, R.id.tv_homepage_chart_nickname_one));
		assertEquals(r[2].name, text(home, R.id.tv_homepage_chart_nickname_three));
		assertEquals(r[3].id + "", col(grid, "u_id").get(0));
		tap(home, R.id.rl_homepage_chart_onerel);
		assertEquals(r[0].id + "", space(nextStarted(home)));
		tap(home, R.id.rl_homepage_chart_three);
		assertEquals(r[2].id + "", space(nextStarted(home)));
		grid.performItemClick(null, 0, 0);
		assertEquals(r[3].id + "", space(nextStarted(home)));

		AdapterView<ListAdapter> lv = home.findViewById(R.id.lv_homepage_chart_homelistview);
		load(lv, () -> tap(home, R.id.tv_hompage_chart_nanbang));
		// The men's list holds only sex 1, so r[0] and r[2] lead it. The women's list is led by
		// r[1] and r[3].
		assertEquals(List.of(r[0].id + "", r[2].id + ""), col(lv, "u_id").subList(0, 2));
		lv.performItemClick(null, 1, 1);
		assertEquals(r[2].id + "", space(nextStarted(home)));
		load(lv, () -> tap(home, R.id.tv_hompage_chart_nvbang));
		assertEquals(List.of(r[1].id + "", r[3].id + ""), col(lv, "u_id").subList(0, 2));
		load(lv, () -> pick(home, 1));
		// Filter entry 1 on the ranking tab sets the screen's type to "2" and reloads, with r[1]
		// first.
		assertEquals("2", home.type);
		assertEquals(r[1].id + "", col(lv, "u_id").get(0));
	}

	@Test
	public void helpFeedLikesOnceReportsCommentsAndLaunches() throws InterruptedException {
		User poster = user("求助", 2), fan = user("粉丝", 1);
		api("helpme/addHelp", "h_uid", poster.id, "h_title", "旧", "h_desc", "旧帖" + poster.tel, "h_pic", "", "h_address", "");
		String oldId = api("helpme/getHelpMePages").getAsJsonObject("res").getAsJsonArray("Listdates").get(0).getAsJsonObject()
				.get("h_id").getAsString();
		api("helpme/addZans", "zh_uid", fan.id, "zh_hid", oldId);
		api("helpme/addHelp", "h_uid", poster.id, "h_title", "新", "h_desc", "新帖" + poster.tel, "h_pic", "", "h_address", "");
		ChatWithMe_01_HomepageActivity.isHelp = true; // back from a space's help entry: opens on the help tab
		ChatWithMe_01_HomepageActivity home = home();
		AdapterView<ListAdapter> lv = home.findViewById(R.id.lv_homepage_homelistview);
		// n is the backend's current post count. The adapter must reach it, and then, after a
		// pause and one more idle, still equal it, which rules out rows being appended twice.
		int n = api("helpme/getHelpMePages").getAsJsonObject("res").getAsJsonArray("Listdates").size();
		until(() -> lv.getAdapter().getCount() >= n);
		Thread.sleep(300);
		idle();
		assertEquals(n, lv.getAdapter().getCount());
		// The sex/ranking filter button is hidden on the help tab.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.bt_homepage_nannv).getVisibility());
		assertEquals("新帖" + poster.tel, col(lv, "h_desc").get(0));

		// Row views are built once and kept, so the asserts below see counts the click handlers
		// update in place.
		View newer = lv.getAdapter().getView(0, null, lv), older = lv.getAdapter().getView(1, null, lv);
		older.findViewById(R.id.ll_help_comment).performClick();
		Intent c = nextStarted(home);
		assertEquals(ChatWithMe_01_HelpCommentActivity.class.getName(), c.getComponent().getClassName());
		// The comment screen receives the clicked post's h_id, here the older post's id.
		assertEquals(oldId, c.getStringExtra("h_id"));
		newer.findViewById(R.id.ll_help_heart).performClick();
		untilToast("点赞成功");
		assertEquals("1", ((TextView) newer.findViewById(R.id.tv_help_heart)).getText().toString());
		// The older post keeps the 1 like the fan gave it through the backend.
		assertEquals("1", ((TextView) older.findViewById(R.id.tv_help_heart)).getText().toString());
		newer.findViewById(R.id.ll_help_heart).performClick();
		untilToast("已点赞");
		assertEquals(1, api("helpme/getHelpMePages").getAsJsonObject("res").getAsJsonArray("Listdates").get(0).getAsJsonObject()
				.get("h_zans_sums").getAsInt());

		newer.findViewById(R.id.ll_help_item_jubao).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_helpoff_report).performClick();
		Intent report = nextStarted(home);
		assertEquals(ChatWithMe_01_ReportActivity.class.getName(), report.getComponent().getClassName());
		ChatWithMe_01_ReportActivity ra = open(ChatWithMe_01_ReportActivity.class, report);
		click(ra, R.id.tv_login_right_seven);
		// An empty report is refused before anything is sent.
		assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
		tap(home, R.id.tv_homepage_release);
		assertEquals(ChatWithMe_01_LaunchHelpActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	/** Polls, without running the main looper, until a worker thread's post makes c hold. */
	static void queued(java.util.function.BooleanSupplier c) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !c.getAsBoolean(); Thread.sleep(5))
			assertTrue("timed out", System.currentTimeMillis() < end);
	}

	static String ranked(User u) {
		// Builds one ranking entry in the reply's JSON shape, with an empty picture and a gift
		// count of 5.
		return "{\"u_id\":" + u.id + ",\"u_name\":\"" + u.name + "\",\"u_pic\":\"\",\"u_gift\":5}";
	}

	@Test
	public void shortRankingAndReloadsKeepTheListInStep() throws InterruptedException {
		ChatWithMe_01_HomepageActivity home = home();
		User a = user("榜甲", 1), b = user("榜乙", 2);
		AdapterView<ListAdapter> lv = home.findViewById(R.id.lv_homepage_chart_homelistview);
		android.os.Handler h = ReflectionHelpers.getField(home, "handler");
		// A canned reply with only two entries means the third podium slot must be hidden.
		SERVER.replies.put("users/getRankedByPages", "{\"state\":true,\"res\":{\"Listdates\":[" + ranked(a) + "," + ranked(b) + "]}}");
		tap(home, R.id.tv_homepage_chart);
		until(() -> b.name.equals(text(home, R.id.tv_homepage_chart_nickname_two)));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.rl_homepage_chart_three).getVisibility());
		load(lv, () -> tap(home, R.id.tv_hompage_chart_nanbang));
		SERVER.replies.put("users/getRankedByPages", "garbage");
		tap(home, R.id.tv_hompage_chart_nvbang);
		untilToast("当前网络信号不佳");
		// After an unparseable reply, the ListView's count must still equal its adapter's, so the
		// list and its data stay in step.
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
		SERVER.replies.remove("users/getRankedByPages");
		ReflectionHelpers.setField(home, "fTime", 0L);
		// The click is made without idling, so the reply's message 4 stays queued. The count check
		// then covers the moment before the handler applies the new data.
		home.findViewById(R.id.tv_hompage_chart_nvbang).performClick();
		queued(() -> h.hasMessages(4));
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
	}

	@Test
	public void failedHelpRepliesCloseTheSpinner() {
		User poster = user("求助", 2);
		api("helpme/addHelp", "h_uid", poster.id, "h_title", "求", "h_desc", "失败帖" + poster.tel, "h_pic", "", "h_address", "");
		ChatWithMe_01_HomepageActivity home = home();
		AdapterView<ListAdapter> lv = home.findViewById(R.id.lv_homepage_homelistview);
		SERVER.replies.put("users/getUsersOnline", "garbage");
		tap(home, R.id.tv_homepage_online);
		// An unparseable online reply ends with the poor-signal toast.
		untilToast("当前网络信号不佳");
		SERVER.replies.put("helpme/getHelpMePages", "");
		tap(home, R.id.tv_homepage_help);
		untilToast("当前网络信号不佳");
		// An empty help reply must also close the spinner.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		SERVER.replies.remove("helpme/getHelpMePages");
		tap(home, R.id.tv_homepage_help);
		until(() -> rowOf(lv, "h_desc", "失败帖" + poster.tel) >= 0);
		View heart = row(lv, "h_desc", "失败帖" + poster.tel).findViewById(R.id.ll_help_heart);
		// A state of true with res "5", an unparseable body and an empty body must each end in
		// "点赞失败" with no spinner left showing.
		for (String reply : new String[] { "{\"state\":true,\"res\":\"5\"}", "garbage", "" }) {
			SERVER.replies.put("helpme/addZans", reply);
			ShadowToast.reset();
			heart.performClick();
			untilToast("点赞失败");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void loudspeakerShowsLatestDeclaration() {
		User from = user("表白者", 1);
		from.golds = 100;
		String words = "喜欢你" + from.tel;
		api("systembuy/biaobai", "b_u_id", from.id, "b_u_tel_get", "13900000000", "b_desc", words);
		ChatWithMe_01_HomepageActivity home = home();
		// The loudspeaker text is filled asynchronously; the sender's name and the recipient's
		// phone are shown next to it.
		until(() -> words.equals(text(home, R.id.tv_homepage_xiaolaba_four)));
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_homepage_laba).getVisibility());
		assertEquals(from.name, text(home, R.id.tv_homepage_xiaolaba_one));
		assertEquals("13900000000", text(home, R.id.tv_homepage_xiaolaba_three));
	}

	static Dialog shake(ChatWithMe_01_HomepageActivity home) {
		SensorManager sm = (SensorManager) home.getSystemService(Activity.SENSOR_SERVICE);
		// A single accelerometer event with 20 on the x axis is delivered to the registered
		// listeners as the shake.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 20, 0, 0 }).build());
		// The shake plays the outgoing sound, which the media info provider set in shakeDialog
		// lets the player start.
		assertEquals(R.raw.outgoing, shadowOf(home.player).getSourceResId());
		assertTrue(home.player.isPlaying());
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// The queue dialog appears after delayed posts, so simulated time is advanced until it
			// is showing.
			return home.dialog01 != null && home.dialog01.isShowing();
		});
		return home.dialog01;
	}

	static ChatWithMe_01_HomepageActivity shakeDialog(boolean vip) {
		// Gives every data source a 100 ms length and no preparation delay, so the player can be
		// prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ChatWithMe_01_HomepageActivity home = home();
		// Without a registered accelerometer, getDefaultSensor would return nothing for shake to
		// send through.
		shadowOf((SensorManager) home.getSystemService(Activity.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Membership is granted by moving the expiry 86400000 ms, one day, past now.
		if (vip)
			me.vipExpiry = System.currentTimeMillis() + 86400000L;
		tap(home, R.id.bt_homepage_forth);
		// is_vip is filled asynchronously, so this waits until the membership check has answered
		// before the dialog is used.
		until(() -> !"".equals(ReflectionHelpers.getField(home, "is_vip")));
		return home;
	}

	@Test
	public void shakeQueuesThenOpensRandomSpace() {
		// At least one other user must exist for the shake to find.
		user("摇到", 2);
		ChatWithMe_01_HomepageActivity home = shakeDialog(false);
		Dialog queue = shake(home);
		queue.findViewById(R.id.tv_huiyuan_chadui).performClick();
		assertEquals("您不是会员，无法插队！", ShadowToast.getTextOfLatestToast());
		String id = space(started(home));
		// The space opened must belong to a real stored user other than me.
		assertTrue(!id.equals(me.id + "") && SERVER.store.user(Integer.parseInt(id)) != null);
	}

	@Test
	public void vipButtonsRefuseNonMember() throws InterruptedException {
		user("摇到", 2);
		ChatWithMe_01_HomepageActivity home = shakeDialog(false);
		// dialog is the shake screen the button opened, and dialog01 is the queue shown after the
		// shake.
		Dialog d = home.dialog, queue = shake(home);
		queue.findViewById(R.id.tv_chengwei_huiyuan).performClick();
		assertEquals(ChatWithMe_05_MemberCenterActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		d.findViewById(R.id.iv_yaoyiyao_shouqi).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您不是会员，是否成为会员？", ((TextView) ask.findViewById(R.id.tv_dialog_content)).getText().toString());
		// Declining only closes the question, and the next button asks the same thing again.
		ask.findViewById(R.id.tv_dialog_notsure).performClick();
		d.findViewById(R.id.iv_yaoyiyao_nannv).performClick();
		ask = ShadowDialog.getLatestDialog();
		assertEquals("您不是会员，是否成为会员？", ((TextView) ask.findViewById(R.id.tv_dialog_content)).getText().toString());
		ask.findViewById(R.id.tv_dialog_sure).performClick();
		assertEquals(ChatWithMe_05_MemberCenterActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		// After these refusals, the queue must not go on to open a space or leave a spinner
		// showing.
		nothingAfter(home, 4000);
	}

	@Test
	public void vipButtonsSendMemberOn() throws InterruptedException {
		user("男会员找", 1);
		ChatWithMe_01_HomepageActivity home = shakeDialog(true);
		Dialog queue = shake(home);
		queue.findViewById(R.id.tv_huiyuan_chadui).performClick();
		space(started(home));
		// Jumping the queue opens one space and nothing more follows it.
		nothingAfter(home, 4000);

		tap(home, R.id.bt_homepage_forth);
		home.dialog.findViewById(R.id.iv_yaoyiyao_nannv).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("请选择性别", ((TextView) ask.findViewById(R.id.tv_dialog_content)).getText().toString());
		ask.findViewById(R.id.tv_dialog_sure).performClick();
		// Confirming the sex choice finds a user of sex 1, and the user created above guarantees
		// one exists.
		assertEquals(1, SERVER.store.user(Integer.parseInt(space(started(home)))).sex);
		tap(home, R.id.bt_homepage_forth);
		home.dialog.findViewById(R.id.iv_yaoyiyao_shouqi).performClick();
		space(started(home));
	}

	@Test
	public void friendInvitationIsStoredWithInviterDescription() {
		User inviter = user("邀请人", 2);
		ChatWithMe_01_HomepageActivity home = home();
		// Calls the contact listener the app registered, as if an invitation had arrived from the
		// inviter's tel.
		EMContactManager.getInstance().getContactListener().onContactInvited(inviter.tel, "加个好友");
		// The stored invitation's sender is the inviter's name, not the tel the invitation came
		// from.
		until(() -> new InviteMessgeDao(home).getMessagesList().stream().map(InviteMessage::getFrom).anyMatch(inviter.name::equals));
	}
}
