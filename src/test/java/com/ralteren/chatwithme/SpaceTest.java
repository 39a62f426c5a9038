/*
 * Robolectric tests of a user's space screen and what it leads to: the title-bar menu actions, the
 * friend request, the private chat, the album, profile details, declaring and buying props. A
 * space is usually opened by tapping the user's row, found by u_id, in a list, then waiting until
 * the level text fills in. menu taps the title bar's right view and picks a position from the
 * popup list. Balances such as golds and zans are set directly on the stored users and read back
 * after each action to check the amount charged.
 */
package com.ralteren.chatwithme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import backend.User;

import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.activity.ChatActivity;

public class SpaceTest extends AppTest {
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000, used to put a VIP expiry one day
	 * ahead.
	 */
	private static final long DAY = 86400000L;

	@Test
	public void openSpaceFromHomeList() {
		User other = signIn(newTel());
		// The first user edits their own nickname and et_habby_myhabby field through edit. Then a
		// second user signs in to view them.
		edit(ChatWithMe_05_ChangeNicknameActivity.class, R.id.et_personal_nickname, "小红");
		edit(ChatWithMe_05_MyhabbyActivity.class, R.id.et_habby_myhabby, "爱旅行");
		String tel = newTel();
		User me = signIn(tel);
		ChatWithMe_01_SpatialInformation s = space(other);
		assertEquals("小红", text(s, R.id.tv_spatialinfomation_nickname));
		// For a user without VIP, the level text is expected as shown, the badge is hidden and
		// both kongjianxinxi fields are empty.
		assertEquals("特级屌丝", text(s, R.id.tv_spatialinfomation_dengji));
		assertEquals("爱旅行", text(s, R.id.tv_spatialinformation_biaoqian));
		assertEquals(View.INVISIBLE, s.findViewById(R.id.tv_spatialinfomation_vip).getVisibility());
		assertEquals("", text(s, R.id.kongjianxinxi_zuijinshangxian));
		assertEquals("", text(s, R.id.kongjianxinxi_liwojiuli));

		// A VIP expiry a day ahead for both users and vipType 1 for other must show the badge and
		// fill both fields, with the distance reading 0m.
		other.vipExpiry = me.vipExpiry = System.currentTimeMillis() + DAY;
		other.vipType = 1;
		logIn(tel);
		s = space(other);
		assertEquals(View.VISIBLE, s.findViewById(R.id.tv_spatialinfomation_vip).getVisibility());
		assertEquals("VIP", text(s, R.id.tv_spatialinfomation_vip));
		assertFalse(text(s, R.id.kongjianxinxi_zuijinshangxian).isEmpty());
		assertEquals("0m", text(s, R.id.kongjianxinxi_liwojiuli));
	}

	@Test
	public void menuSubscribeRemarkBlacklistAddFriend() {
		User other = signIn(newTel());
		User me = signIn(newTel());
		ChatWithMe_01_SpatialInformation s = space(other);
		// Item 0 is refused while golds are 0. With 5 golds it succeeds and costs 2, leaving 3.
		menu(s, 0).findViewById(R.id.tv_dialog_sure).performClick();
		untilToast("金币账户余额不足");
		me.golds = 5;
		menu(s, 0).findViewById(R.id.tv_dialog_sure).performClick();
		untilToast("订阅成功");
		assertEquals(3, me.golds);

		s = space(open(ChatWithMe_05_FriendsActivity.class), R.id.lv_mingpage_friendlistview, other); // a contact: the friend menu
		Dialog d = menu(s, 1);
		((TextView) d.findViewById(R.id.et_dialog_beizhu)).setText("阿红");
		d.findViewById(R.id.tv_dialog_sure).performClick();
		// The remark must show at once and still show when the space is reopened from the home
		// list.
		assertEquals("阿红", text(s, R.id.tv_spatialinfomation_nickname));
		s = space(other);
		assertEquals("阿红", text(s, R.id.tv_spatialinfomation_nickname));

		// Item 4 blacklists other; the blacklist row is then looked up by u_id rather than by
		// position.
		menu(s, 4).findViewById(R.id.tv_dialog_sure).performClick();
		untilToast("拉黑成功");
		ChatWithMe_05_BlackListActivity b = open(ChatWithMe_05_BlackListActivity.class);
		ListView bl = b.findViewById(R.id.lv_blacklist);
		until(() -> rowOf(bl, "u_id", "" + other.id) >= 0);

		// The plus button's confirm sends a contact request, and the last one recorded must be
		// addressed to other's phone number.
		click(s, R.id.bt_spatialinfomation_plus);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
		untilToast("申请信息已发送");
		List<String[]> sent = EMContactManager.getInstance().getContactRequests();
		assertEquals(other.tel, sent.get(sent.size() - 1)[0]);
	}

	@Test
	public void refusedBlacklistShowsFailure() {
		User other = signIn(newTel());
		signIn(newTel());
		ChatWithMe_01_SpatialInformation s = openSpace(other);
		// A reply with state false makes the blacklist call fail, which must show the toast and
		// close the dialog.
		SERVER.replies.put("users/toblacklist", "{\"state\":false,\"res\":\"false\"}");
		menu(s, 4).findViewById(R.id.tv_dialog_sure).performClick();
		untilToast("网络不可用，请检查网络连接");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void albumFailsEmptyAndRefreshesInStep() throws InterruptedException {
		User u = signIn(newTel());
		Intent i = new Intent().putExtra("u_id", u.id + "");
		// Three replies are tried in turn: an empty body gives the error toast, a null album still
		// yields an adapter, and the normal reply loads the real album.
		SERVER.replies.put("users/getXiangCe", "");
		open(ChatWithMe_05_Photo_Activity.class, i);
		untilToast("网络异常");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		SERVER.replies.put("users/getXiangCe", "{\"state\":true,\"res\":{\"u_xiangce\":null}}");
		GridView empty = open(ChatWithMe_05_Photo_Activity.class, i).findViewById(R.id.gv_photo_album);
		until(() -> empty.getAdapter() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		SERVER.replies.remove("users/getXiangCe");
		// One photo is put in the stored album before the screen loads.
		u.xiangce.add(SERVER.baseUrl() + "users/upload/a.png");
		// the space screen that opens the album has set the image loader up
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		ChatWithMe_05_Photo_Activity p = open(ChatWithMe_05_Photo_Activity.class, i);
		GridView g = p.findViewById(R.id.gv_photo_album);
		until(() -> g.getAdapter() != null);
		// The activity's private handler is read by reflection so the test can send it messages
		// directly.
		android.os.Handler h = org.robolectric.util.ReflectionHelpers.getField(p, "handler");
		u.xiangce.add(SERVER.baseUrl() + "users/upload/b.png");
		h.dispatchMessage(h.obtainMessage(102)); // the refresh after an upload
		// Right after message 102, the grid's count must match its adapter's count, and still
		// match while message 100 is pending.
		assertEquals(g.getAdapter().getCount(), g.getCount());
		HomeTest.queued(() -> h.hasMessages(100));
		assertEquals(g.getAdapter().getCount(), g.getCount());
		// Once the queued work runs, the adapter must hold both photos.
		idle();
		assertEquals(2, g.getAdapter().getCount());
	}

	@Test
	public void giveLikes() {
		User other = signIn(newTel());
		User me = signIn(newTel());
		me.zans = 5;
		ChatWithMe_01_SpatialInformation s = space(other);
		// 5 zans minus 3 given leaves 2, and other receives 3. A second gift of 3 exceeds the 2
		// left and is refused, with the balance unchanged.
		like(s, "3");
		untilToast("赞值赠送成功");
		assertEquals(2, me.zans);
		assertEquals(3, other.zans);
		like(s, "3");
		untilToast("赞值不够，无法赠送，请先充值");
		assertEquals(2, me.zans);
	}

	@Test
	public void privateMessageOpensChat() {
		User other = signIn(newTel());
		signIn(newTel());
		ChatWithMe_01_SpatialInformation s = space(other);
		click(s, R.id.ll_spatialinformation_botton_two);
		Intent chat = nextStarted(s);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is addressed by the other user's phone number in the userId extra, not by the
		// numeric id.
		assertEquals(other.tel, chat.getStringExtra("userId"));
	}

	@Test
	public void moreInfoProfileAndAlbum() {
		User other = signIn(newTel());
		ChatWithMe_05_MorePersonalActivity m = open(ChatWithMe_05_MorePersonalActivity.class);
		click(m, R.id.rl_morepersonal_xinzuo);
		ListView cons = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_morepersonal_list);
		// Picking row 0 of the dialog's list must save a value that a reopened screen shows.
		cons.performItemClick(cons.getAdapter().getView(0, null, cons), 0, 0);
		untilToast("数据更新成功");
		assertEquals("摩羯座", text(open(ChatWithMe_05_MorePersonalActivity.class), R.id.tv_personal_xingzuo));
		ChatWithMe_05_Photo_AlbumActivity album = open(ChatWithMe_05_Photo_AlbumActivity.class);
		GridView mine = album.findViewById(R.id.gv_photo_album);
		until(() -> mine.getAdapter() != null);
		// Tapping the first cell's image and picking a photo must leave the album with two cells.
		mine.getAdapter().getView(0, null, mine).findViewById(R.id.iv_phonto_show).performClick();
		pickPhoto(album);
		until(() -> mine.getAdapter().getCount() == 2);
		click(album, R.id.bt_login_left);
		assertTrue(album.isFinishing());

		// A new user views other's space. The avatar leads to the profile details, and
		// bt_spatialinfomation_sixin leads to other's album, which holds the one photo.
		signIn(newTel());
		ChatWithMe_01_SpatialInformation s = space(other);
		click(s, R.id.riv_spatialinfomation_roundimageview);
		ChatWithMe_01_PersonalXinxiActivity x = open(ChatWithMe_01_PersonalXinxiActivity.class, nextStarted(s));
		assertEquals("摩羯座", text(x, R.id.tv_personal_xingzuo));
		assertEquals("1", text(x, R.id.tv_personal_rongyu_number));
		click(s, R.id.bt_spatialinfomation_sixin);
		ChatWithMe_05_Photo_Activity p = open(ChatWithMe_05_Photo_Activity.class, nextStarted(s));
		GridView g = p.findViewById(R.id.gv_photo_album);
		until(() -> g.getAdapter() != null);
		assertEquals(1, g.getAdapter().getCount());
		click(p, R.id.bt_login_left);
		assertTrue(p.isFinishing());
	}

	@Test
	public void buyProps() {
		User me = signIn(newTel());
		me.golds = 12;
		ChatWithMe_05_MinepageActivity mine = open(ChatWithMe_05_MinepageActivity.class);
		click(mine, R.id.ll_minepage_prop);
		ChatWithMe_05_MyPropActivity p = open(ChatWithMe_05_MyPropActivity.class, nextStarted(mine));
		// Waits for the first price and the balance before reading the other labels.
		until(() -> text(p, R.id.tv_myprop_yaoqingka).equals("5金币") && text(p, R.id.tv_myprop_jinbi).equals("我的金币12"));
		assertEquals("10金币", text(p, R.id.tv_myprop_miandaka));
		assertEquals("20金币", text(p, R.id.tv_myprop_fanzhuanka));
		assertEquals("0", text(p, R.id.tv_myprop_first));
		// The purchase costs 10, taking 12 golds to 2, and props[1] becomes 1.
		buy(p);
		untilToast("购买成功");
		assertEquals("1", text(p, R.id.tv_myprop_first));
		assertEquals("我的金币 2", text(p, R.id.tv_myprop_jinbi));
		assertEquals(2, me.golds);
		assertEquals(1, me.props[1]);
		// A second purchase needs 10 with only 2 left, so it is refused and the balance stays 2.
		buy(p);
		assertEquals("您的金币不够无法购买", ShadowToast.getTextOfLatestToast());
		assertEquals(2, me.golds);
	}

	@Test
	public void buyingPropsEndsOnFailedReplies() {
		User me = signIn(newTel());
		me.golds = 12;
		// An empty prop-list reply and a res false purchase reply: the screen must stop waiting
		// after each, and no golds may be taken.
		SERVER.replies.put("gifts/getDaoJu", "");
		SERVER.replies.put("systembuy/buyDaoJu", "{\"res\":\"false\"}");
		ChatWithMe_05_MyPropActivity p = open(ChatWithMe_05_MyPropActivity.class);
		until(() -> text(p, R.id.tv_myprop_jinbi).equals("我的金币12") && !waiting());
		buy(p);
		untilToast("错误");
		assertFalse(waiting());
		assertEquals(12, me.golds);
	}

	@Test
	public void declareFromSpaceAndFromSettings() {
		User other = signIn(newTel());
		User me = signIn(newTel());
		me.golds = 20;
		ChatWithMe_01_SpatialInformation s = space(other);
		// Menu item 3 starts the declare screen with other's phone number filled in and a price of
		// 10 golds per post.
		menu(s, 3);
		ChatWithMe_05_DeclarePubliclyActivity d = open(ChatWithMe_05_DeclarePubliclyActivity.class, nextStarted(s));
		until(() -> text(d, R.id.tv_xiaolaba_price).equals("每次需要花费10个金币"));
		assertEquals(other.tel, text(d, R.id.xiaolaba_cont_tel));
		// An empty post is refused. The words carry a new number so the home screen's field can be
		// matched to this post alone.
		click(d, R.id.tv_login_right_six);
		assertEquals("内容不能为空！请填写后重试", ShadowToast.getTextOfLatestToast());
		String words = "我喜欢你" + newTel();
		((TextView) d.findViewById(R.id.xiaolaba_cont)).setText(words);
		click(d, R.id.tv_login_right_six);
		untilToast("发表成功");
		// One post takes 20 golds to 10.
		assertEquals(10, me.golds);
		ChatWithMe_01_HomepageActivity home = open(ChatWithMe_01_HomepageActivity.class);
		until(() -> text(home, R.id.tv_homepage_xiaolaba_four).equals(words));

		// Opened from the settings screen, the phone field is filled in by the test. The second
		// post takes the last 10 golds.
		ChatWithMe_05_OtherSettingActivity o = open(ChatWithMe_05_OtherSettingActivity.class);
		click(o, R.id.tv_other_laba);
		ChatWithMe_05_DeclarePubliclyActivity d2 = open(ChatWithMe_05_DeclarePubliclyActivity.class, nextStarted(o));
		((TextView) d2.findViewById(R.id.xiaolaba_cont_tel)).setText(other.tel);
		((TextView) d2.findViewById(R.id.xiaolaba_cont)).setText("大家好");
		click(d2, R.id.tv_login_right_six);
		untilToast("发表成功");
		assertEquals(0, me.golds);
	}

	/** Opens the user's space from the home screen's online list and waits for it to load. */
	private static ChatWithMe_01_SpatialInformation space(User u) {
		return space(open(ChatWithMe_01_HomepageActivity.class), R.id.lv_homepage_homelistview, u);
	}

	/** Taps u's row in list listId of screen a and opens the space it starts. */
	private static ChatWithMe_01_SpatialInformation space(Activity a, int listId, User u) {
		ListView lv = a.findViewById(listId);
		// The row index is looked up again at click time instead of being kept from the wait.
		until(() -> rowOf(lv, "u_id", "" + u.id) >= 0);
		// A null view is passed, so the item listener gets only the position and the id 0.
		lv.performItemClick(null, rowOf(lv, "u_id", "" + u.id), 0);
		ChatWithMe_01_SpatialInformation s = open(ChatWithMe_01_SpatialInformation.class, nextStarted(a));
		// A non-empty level text is taken to mean the space has loaded.
		until(() -> !text(s, R.id.tv_spatialinfomation_dengji).isEmpty());
		return s;
	}

	/** Picks item pos of the space's title-bar menu; returns the dialog it shows, if any. */
	private static Dialog menu(Activity s, int pos) {
		click(s, R.id.tv_login_right);
		// The menu is a popup window whose content view is the ListView; Robolectric's application
		// shadow keeps the latest popup shown.
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		items.performItemClick(null, pos, pos);
		// Idling lets the work posted by the item click run before the latest dialog is read. For
		// items that show no dialog, the return is whatever dialog was shown last.
		idle();
		return ShadowDialog.getLatestDialog();
	}

	private static void like(Activity s, String n) {
		// Menu item 2 opens a dialog where the amount is typed into et_dialog_beizhu and confirmed
		// with its buygift button.
		Dialog d = menu(s, 2);
		((TextView) d.findViewById(R.id.et_dialog_beizhu)).setText(n);
		d.findViewById(R.id.tv_dialog_buygift_sure).performClick();
	}

	private static void buy(Activity p) {
		// Taps the first prop row, accepts the alert's positive button, then idles so the purchase
		// reply is handled.
		click(p, R.id.rl_myprop_first);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The signed-in user edits a profile field on its own screen. */
	private static void edit(Class<? extends Activity> c, int id, String value) {
		Activity a = open(c);
		((TextView) a.findViewById(id)).setText(value);
		click(a, R.id.tv_login_right);
		// The screen finishing is taken to mean the change was saved.
		until(a::isFinishing);
	}
}
