/*
 * Robolectric tests for the 我的 (Mine) tab and the profile screens reached from it. They cover the
 * tab's entry buttons and its shake-to-match dialog, user search, and editing each profile field.
 * They also cover failed saves, length limits on text fields, and the avatar, real photo and album
 * uploads. Most tests sign in a new user, walk the screens with go, then wait with until or
 * untilToast for the server's User object or the shared preferences to change. SERVER.replies
 * overrides one endpoint's reply to force a failure path, and each override stays until it is
 * replaced or removed.
 */
package com.ralteren.chatwithme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import backend.User;

import com.example.city.CityPicker;

public class MineProfileTest extends AppTest {

	/** The 我的 tab, reached from the launcher's bottom bar. */
	private static Activity mine() {
		return go(open(ChatWithMe_01_HomepageActivity.class), R.id.rl_homepage_five);
	}

	@Test
	public void mineTabOpensEachEntryAndTheBottomBar() {
		signIn(newTel());
		// A pending push count of 1 in "mysp_push" must make the second bottom-bar dot visible, as
		// asserted next.
		RuntimeEnvironment.getApplication().getSharedPreferences("mysp_push", 0).edit().putInt("myjpush_count", 1).commit();
		Activity m = mine();
		assertEquals(View.VISIBLE, m.findViewById(R.id.iv_bottom_yuandian_two).getVisibility());
		Object[][] entries = { { R.id.ll_minepager_personal, ChatWithMe_05_PersonalDataActivity.class },
				{ R.id.ll_minepage_buygold, ChatWithMe_05_BuyGoldActivity.class },
				{ R.id.ll_minepage_membercenter, ChatWithMe_05_MemberCenterActivity.class },
				{ R.id.ll_minepage_manager, ChatWithMe_05_ZhanghaoManagerActivity.class },
				{ R.id.ll_minepager_search, ChatWithMe_05_SearchActivity.class },
				{ R.id.ll_minepager_setting, ChatWithMe_05_MineSettingActivity.class },
				{ R.id.ll_minpage_duihuan, ChatWithMe_05_ZanRmbActivity.class },
				{ R.id.ll_minepage_content, ChatWithMe_05_FriendsActivity.class },
				{ R.id.ll_minepage_gift, ChatWithMe_05_MyGiftActivity.class },
				{ R.id.ll_minepage_prop, ChatWithMe_05_MyPropActivity.class },
				{ R.id.rl_homepage_first, ChatWithMe_01_HomepageActivity.class },
				{ R.id.rl_homepage_second, ChatWithMe_02_NewsPageActivity.class },
				{ R.id.rl_homepage_third, ChatWithMe_2048Activity.class } };
		// Each pair is a view id and the activity its click must start, checked against the next
		// started intent.
		for (Object[] e : entries) {
			click(m, (Integer) e[0]);
			assertEquals(((Class<?>) e[1]).getName(), nextStarted(m).getComponent().getClassName());
		}
	}

	@Test
	public void shakeOnTheMineTabFindsSomeoneElse() {
		// Gives every media source a 100 ms duration with no preparation delay, so the shadow
		// MediaPlayer can prepare any sound the shake screen plays.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// A second registered user gives the shake match someone other than the signed-in user to
		// find.
		SERVER.store.register(newTel(), "x");
		User me = signIn(newTel());
		// Sets VIP expiry one day ahead (86400000 ms = 24 h).
		me.vipExpiry = System.currentTimeMillis() + 86400000L;
		Activity m = mine();
		SensorManager sm = (SensorManager) m.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The shadow SensorManager starts with no accelerometer, so one is added before the shake
		// dialog registers its listener.
		shadowOf(sm).addSensor(sensor);
		click(m, R.id.rl_homepage_forth);
		// Waits until no progress dialog is showing, so the shake below is not sent while a
		// request is still pending.
		until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { 20, 0, 0 }).build());
		// Advances the main looper's clock by three seconds so delayed work posted after the shake
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_huiyuan_chadui).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The matched user's id travels in the "users" bundle extra; it must name a stored user
		// other than me.
		String id = untilStarted(m, ChatWithMe_01_SpatialInformation.class).getBundleExtra("users").getString("u_id");
		assertNotNull(SERVER.store.user(Integer.parseInt(id)));
		assertNotEquals(me.id + "", id);
	}

	@Test
	public void shakeDialogClosedStopsListeningAndLeavingUnregisters() {
		signIn(newTel());
		// Built with a controller instead of open so the test can later drive pause, stop and
		// destroy itself.
		ActivityController<ChatWithMe_05_MinepageActivity> c = Robolectric.buildActivity(ChatWithMe_05_MinepageActivity.class).setup();
		Activity m = c.get();
		SensorManager sm = (SensorManager) m.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Repeats for each of the two dialog buttons: either one must leave no sensor listener
		// registered.
		for (int b : new int[] { R.id.iv_yaoyiyao_shouqi, R.id.iv_yaoyiyao_nannv }) {
			click(m, R.id.rl_homepage_forth);
			Dialog d = ShadowDialog.getLatestDialog();
			until(() -> !waiting());
			d.findViewById(b).performClick();
			assertTrue(shadowOf(sm).getListeners().isEmpty());
		}
		// The ACTION_UPDATEUI receiver must exist while the activity lives and be gone after
		// destroy.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(ChatWithMe_05_MinepageActivity.ACTION_UPDATEUI)));
		c.pause().stop().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(ChatWithMe_05_MinepageActivity.ACTION_UPDATEUI)));
	}

	@Test
	public void searchListsAUserAndEndsOnAFailedReply() {
		User other = SERVER.store.register(newTel(), "x");
		signIn(newTel());
		ChatWithMe_05_SearchActivity s = open(ChatWithMe_05_SearchActivity.class);
		ListView l = s.findViewById(R.id.lv_searchhomepage_homelistview);
		type(s, R.id.et_search_zhanghao, other.tel);
		click(s, R.id.tv_login_right_five);
		// Waits until the result list holds a row whose "u_id" is the searched user's id.
		until(() -> rowOf(l, "u_id", other.id + "") >= 0);
		// An empty findUser reply must end the search with the failure toast and no wait left
		// pending.
		SERVER.replies.put("users/findUser", "");
		click(s, R.id.tv_login_right_five);
		untilToast("搜索失败");
		assertFalse(waiting());
	}

	@Test
	public void profileChangesAreSavedAndShownAgainAfterANewLogin() {
		String tel = newTel();
		User me = signIn(tel);
		Activity mine = mine();
		Activity data = go(mine, R.id.ll_minepager_personal);

		Activity a = go(data, R.id.ll_personal_data_nickname);
		type(a, R.id.et_personal_nickname, "小明");
		click(a, R.id.tv_login_right);
		untilToast("昵称修改成功");

		a = go(data, R.id.ll_pesonaldata_sex);
		click(a, R.id.tv_personal_sex);
		((RadioButton) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rb_sex_nv)).setChecked(true);
		click(a, R.id.tv_login_right);
		untilToast("性别修改成功");

		click(data, R.id.ll_personaldata_birthday);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) shadowOf(d).getView()).updateDate(1995, 4, 20);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> "1995年05月20日".equals(prefs().getString("u_birthday", "")));

		a = go(data, R.id.ll_live_city);
		CityPicker cp = a.findViewById(R.id.citypicker);
		NumberPicker province = (NumberPicker) cp.getChildAt(0);
		// Selecting province index 1 and firing onValueChange by hand must refill the city field
		// with 杭州.
		province.setValue(1);
		cp.onValueChange(province, 0, 1);
		assertEquals("杭州", text(a, R.id.et_privince_city));
		click(a, R.id.tv_login_right_four);
		untilToast("城市修改成功");

		a = go(data, R.id.ll_personal_qianming);
		type(a, R.id.et_habby_myhabby, "爱生活");
		click(a, R.id.tv_login_right);
		untilToast("个性签名修改成功");

		Activity more = go(data, R.id.tv_personaldata_more);
		a = go(more, R.id.rl_morepersonal_hobby);
		type(a, R.id.et_hobby_content, "篮球");
		click(a, R.id.tv_login_right_four);
		until(() -> "篮球".equals(prefs().getString("u_hobs", "")));
		ChatWithMe_05_MyEvaluationActivity ev = go(more, R.id.rl_morepersonal_pingjia);
		click(ev, R.id.bt_login_left_three);
		assertTrue(ev.isFinishing());
		// Each pick taps one row of the list dialog and waits until the preference holds that
		// row's text, e.g. row 6 of the xinzuo list gives 狮子座.
		pick(more, R.id.rl_morepersonal_xinzuo, 6, "u_xingzuo", "狮子座");
		pick(more, R.id.rl_morepersonal_hight, 1, "u_height", "155cm");
		pick(more, R.id.rl_morepersonal_blood, 3, "u_bloodtype", "A型");
		pick(more, R.id.rl_morepersonal_work, 0, "u_jobs", "计算机/互联网/通信");
		pick(more, R.id.rl_morepersonal_pet, 2, "u_pet", "藏獒");

		// The server-side User must hold every edit; sex is stored as 2, which assertShown expects
		// to be displayed as 女.
		assertEquals("小明|2|1995年05月20日|杭州|爱生活|篮球|狮子座|155cm|A型|计算机/互联网/通信|藏獒", String.join("|", me.name,
				me.sex + "", me.birthday, me.city, me.sign, me.hob, me.xingzuo, me.height, me.bloodtype, me.jobs, me.pet));
		assertShown(mine);
		// Clearing the preferences and logging in again makes the second assertShown check values
		// reloaded after login, not text cached from the edits.
		prefs().edit().clear().commit();
		logIn(tel);
		assertShown(mine);
	}

	private static void assertShown(Activity mine) {
		// Reopens personal data from the Mine tab and compares the shown text for each edited
		// field, joined with "|".
		Activity data = go(mine, R.id.ll_minepager_personal);
		assertEquals("小明|女|1995年05月20日|杭州|爱生活", String.join("|", text(data, R.id.tv_personaldata_nickname),
				text(data, R.id.tv_personaldata_sex), text(data, R.id.tv_personaldata_birthday),
				text(data, R.id.tv_personaldata_city), text(data, R.id.tv_personaldata_qianming)));
		Activity more = go(data, R.id.tv_personaldata_more);
		assertEquals("篮球|狮子座|155cm|A型|计算机/互联网/通信|藏獒", String.join("|", text(more, R.id.tv_personal_love),
				text(more, R.id.tv_personal_xingzuo), text(more, R.id.tv_personal_hight), text(more, R.id.tv_personal_xuexing),
				text(more, R.id.tv_personal_work), text(more, R.id.tv_personal_chongwu)));
	}

	@Test
	public void failedProfileSavesCloseTheDialogAndSaySo() {
		signIn(newTel());
		// Runs every save twice: once with a reply whose "res" is "false" and once with an empty
		// reply. Both must give the network toast and close the dialog.
		for (String reply : new String[] { "{\"res\":\"false\"}", "" }) {
			SERVER.replies.put("users/changeUsers", reply);
			saveFails(open(ChatWithMe_05_ChangeNicknameActivity.class), R.id.et_personal_nickname, R.id.tv_login_right);
			// The sex screen needs a "sex" extra to open, and it has no text field, so 0 skips
			// typing.
			saveFails(open(ChatWithMe_05_PersonalSexActivity.class, new Intent().putExtra("sex", "1")), 0, R.id.tv_login_right);
			saveFails(open(ChatWithMe_05_LiveCityActivity.class), 0, R.id.tv_login_right_four);
			saveFails(open(ChatWithMe_05_MyhabbyActivity.class), R.id.et_habby_myhabby, R.id.tv_login_right);
			saveFails(open(ChatWithMe_05_SignatureActivity.class), R.id.et_signature_myhabby, R.id.tv_login_right);
			saveFails(open(ChatWithMe_05_MyHobbiesActivity.class), R.id.et_hobby_content, R.id.tv_login_right_four);
			Activity more = open(ChatWithMe_05_MorePersonalActivity.class);
			click(more, R.id.rl_morepersonal_pet);
			ListView lv = ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.lv_morepersonal_list);
			// Item position 1 of the pet list; the save fails through the override set above.
			lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
			untilToast("当前网络不可用");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	/** Types into field (if any), taps save and waits for the failure toast with the progress dialog gone. */
	private static void saveFails(Activity a, int field, int save) {
		// A field id of 0 means the screen has nothing to type into.
		if (field != 0) {
			type(a, field, "x");
		}
		click(a, save);
		untilToast("当前网络不可用");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void textFieldsKeepFiftyCharactersAndWarnOfDelayOnlyForARequest() {
		signIn(newTel());
		// Ten characters repeated five times give 50 characters; substring(2) leaves 48.
		String fifty = "一二三四五六七八九十".repeat(5);
		Object[][] fields = { { ChatWithMe_05_MyHobbiesActivity.class, R.id.et_hobby_content },
				{ ChatWithMe_05_MyhabbyActivity.class, R.id.et_habby_myhabby },
				{ ChatWithMe_05_SignatureActivity.class, R.id.et_signature_myhabby } };
		for (Object[] f : fields) {
			EditText e = open((Class<? extends Activity>) f[0]).findViewById((Integer) f[1]);
			e.setText(fifty.substring(2));
			e.setSelection(48);
			// Inserting four characters at position 48 keeps only "AB", filling the field to 50
			// with the cursor at the end.
			e.getText().insert(48, "ABCD");
			assertEquals(fifty.substring(2) + "AB", e.getText().toString());
			assertEquals(50, e.getSelectionStart());
			// Appending to a full field is refused, so the text and the cursor stay unchanged.
			e.getText().append("C");
			assertEquals(fifty.substring(2) + "AB", e.getText().toString());
			assertEquals(50, e.getSelectionStart());
		}
		ShadowToast.reset();
		// Six seconds pass without any request, so the delay warning must not appear; it is tied
		// to a pending request only.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNotEquals("网络有延时，请移步到网络好的地方", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void albumLoadsThatFailOrHoldNoAlbumCloseTheDialog() {
		User me = signIn(newTel());
		Activity mine = mine();
		// An empty getXiangCe reply must give the network toast when personal data opens.
		SERVER.replies.put("users/getXiangCe", "");
		go(mine, R.id.ll_minepager_personal);
		untilToast("当前网络不可用");
		// A successful reply with a null album must still close the loading dialog, and the album
		// grid must still show one cell.
		SERVER.replies.put("users/getXiangCe", "{\"state\":true,\"res\":{\"u_xiangce\":null}}");
		go(mine, R.id.ll_minepager_personal);
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		GridView empty = open(ChatWithMe_05_Photo_AlbumActivity.class).findViewById(R.id.gv_photo_album);
		// The grid holds one cell more than there are photos: an empty album gives 1 and one photo
		// gives 2.
		until(() -> empty.getAdapter() != null && empty.getAdapter().getCount() == 1);

		SERVER.replies.remove("users/getXiangCe");
		me.xiangce.add(SERVER.baseUrl() + "users/upload/none.png");
		GridView grid = open(ChatWithMe_05_Photo_AlbumActivity.class).findViewById(R.id.gv_photo_album);
		until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// The override makes the delete fail, so after confirming the network toast appears and
		// both cells remain.
		SERVER.replies.put("users/getXiangCe", "");
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		untilToast("网络异常");
		assertEquals(2, grid.getAdapter().getCount());
	}

	/** Opens one of more info's pickers, taps row pos and waits until it is saved. */
	private static void pick(Activity more, int id, int pos, String key, String value) {
		click(more, id);
		// The picker dialogs share one list id, so the same lookup serves every row picker.
		ListView lv = ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.lv_morepersonal_list);
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		until(() -> value.equals(prefs().getString(key, "")));
	}

	@Test
	public void avatarIsCroppedUploadedAndShown() throws Exception {
		User me = signIn(newTel());
		Activity mine = mine();
		Activity data = go(mine, R.id.ll_minepager_personal);
		click(data, R.id.rl_setheadphoto);
		pickPhoto(data);
		// Done when the User's pic is non-empty and equals the "u_pic" preference.
		until(() -> !me.pic.isEmpty() && me.pic.equals(prefs().getString("u_pic", "")));
		assertTrue(me.pic.startsWith(SERVER.baseUrl()));
		// The uploaded avatar URL must be served back with HTTP 200.
		assertEquals(200, ((HttpURLConnection) new URL(me.pic).openConnection()).getResponseCode());
		ImageView avatar = go(mine, R.id.ll_minepager_personal).findViewById(R.id.riv_personaldata_roundimageview);
		until(() -> avatar.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void realPhotoIsUploadedAndShownFromTheServer() {
		String tel = newTel();
		User me = signIn(tel);
		Activity data = go(mine(), R.id.ll_minepager_personal);
		Activity a = go(data, R.id.rl_personaldata_avatar);
		// Waits until ll_dissmiss is GONE before tapping, so the tap reaches the loaded screen.
		until(() -> a.findViewById(R.id.ll_dissmiss).getVisibility() == View.GONE);
		click(a, R.id.rl_settrueheadphoto);
		pickPhoto(a);
		until(() -> !me.realPic.isEmpty() && me.realPic.equals(prefs().getString("UserTruePhoto", "")));
		// Clearing the preferences and logging in again means the photo shown below must come from
		// the server's realPic.
		prefs().edit().clear().commit();
		logIn(tel);
		ImageView photo = go(data, R.id.rl_personaldata_avatar).findViewById(R.id.iv_settrueheadphoto);
		until(() -> photo.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void albumAddsAndRemovesPhotosAndTheProfileThumbnailsFollow() {
		User me = signIn(newTel());
		Activity mine = mine();
		Activity album = go(go(mine, R.id.ll_minepager_personal), R.id.rl_photo_album);
		GridView grid = album.findViewById(R.id.gv_photo_album);
		until(() -> grid.getAdapter() != null);
		// Cell 0 is the add cell; tapping its image starts the photo pick.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_phonto_show).performClick();
		pickPhoto(album);
		until(() -> me.xiangce.size() == 1 && grid.getAdapter().getCount() == 2);
		ImageView thumb = go(mine, R.id.ll_minepager_personal).findViewById(R.id.riv_personaldata_roundimageview1);
		until(() -> thumb.getDrawable() instanceof BitmapDrawable);

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> me.xiangce.isEmpty() && grid.getAdapter().getCount() == 1);
		// Writing -1 to "bj" lets the wait below see the screen write 0 when it reloads with an
		// empty album.
		prefs().edit().putInt("bj", -1).commit();
		ImageView none = go(mine, R.id.ll_minepager_personal).findViewById(R.id.riv_personaldata_roundimageview1);
		until(() -> prefs().getInt("bj", -1) == 0);
		assertFalse(none.getDrawable() instanceof BitmapDrawable);
	}
}
