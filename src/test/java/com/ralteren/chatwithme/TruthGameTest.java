/*
 * Robolectric tests of the ZhenXinHua game: the three questions it shows, the VIP checks on both
 * players, the request stored for the other user, answering in the game chat, and user-submitted
 * questions joining the bank. The game helper opens the game from a space or from the profile
 * details and waits for the questions and both VIP lookups. reload clears the third question, then
 * requests a new set.
 */
package com.ralteren.chatwithme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatWithMe_03_ChatActivity;
import com.google.gson.JsonArray;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import backend.User;

public class TruthGameTest extends AppTest {
	/**
	 * 365 days in milliseconds: 365 × 86400000 = 31536000000. This exceeds the int range, hence
	 * the long literal.
	 */
	private static final long YEAR = 365L * 86400000;

	@Test
	public void startTheGameFromASpace() {
		User other = SERVER.store.register(newTel(), "1");
		User me = signIn(newTel());
		ChatWithMe_01_ZhenXinHuaActivity z = game(openSpace(other));
		List<String> first = questions(z);
		// The three questions must be distinct, and within 20 reloads a different set must appear.
		assertEquals(3, new HashSet<>(first).size());
		for (int n = 0; questions(z).equals(first); n++) {
			assertTrue(n < 20);
			reload(z);
		}
		// With neither user VIP, the first question gives the not-a-member toast. Making only me
		// VIP moves the refusal to the other side.
		click(z, R.id.ll_zhenxinhua_first);
		assertEquals("你不是会员，是否成为会员？", ShadowToast.getTextOfLatestToast());

		me.vipExpiry = System.currentTimeMillis() + YEAR;
		click(game(openSpace(other)), R.id.ll_zhenxinhua_first);
		assertEquals("对方不是会员,无法参加游戏", ShadowToast.getTextOfLatestToast());

		// With both users VIP, the game is reached through the profile details. The second
		// question opens the chat with other's phone and that question in the qustion extra, and
		// one request from me is stored for other.
		other.vipExpiry = me.vipExpiry;
		Activity space = openSpace(other);
		click(space, R.id.riv_spatialinfomation_roundimageview);
		ChatWithMe_01_ZhenXinHuaActivity z2 = game(open(ChatWithMe_01_PersonalXinxiActivity.class, nextStarted(space)));
		click(z2, R.id.ll_zhenxinhua_second);
		Intent chat = untilStarted(z2, ChatWithMe_03_ChatActivity.class);
		assertEquals(other.tel, chat.getStringExtra("userId"));
		assertEquals(questions(z2).get(1), chat.getStringExtra("qustion"));
		until(() -> requests(other).size() == 1);
		assertEquals(me.id, requests(other).get(0).getAsJsonObject().get("u_id").getAsInt());
	}

	@Test
	public void aPendingRequestBlocksASecond() {
		User a = signIn(newTel());
		User b = signIn(newTel());
		a.vipExpiry = b.vipExpiry = System.currentTimeMillis() + YEAR;
		ChatWithMe_01_ZhenXinHuaActivity z = game(openSpace(a));
		click(z, R.id.ll_zhenxinhua_first);
		untilStarted(z, ChatWithMe_03_ChatActivity.class);
		// b's game request to a is now pending.
		until(() -> requests(a).size() == 1);

		// As a, asking b for a game must be refused with a toast while that request is pending.
		logIn(a.tel);
		Activity space = openSpace(b);
		click(space, R.id.ll_spatialinformation_botton_one);
		untilToast("您当前已有对方游戏申请，请到消息查看");
		// Drains every started intent, so no game screen may have started at any position.
		for (Intent n; (n = nextStarted(space)) != null;)
			assertNotEquals(ChatWithMe_01_ZhenXinHuaActivity.class.getName(), n.getComponent().getClassName());
		assertEquals(1, requests(b).size());
	}

	@Test
	public void answerAndPickAnotherQuestionInTheChat() {
		signIn(newTel());
		String peer = newTel();
		// The chat is built directly with the extras the game passes: chat type 1, the peer's
		// phone, the question and flag 1.
		ActivityController<ChatWithMe_03_ChatActivity> cc = Robolectric.buildActivity(ChatWithMe_03_ChatActivity.class,
				new Intent().putExtra("chatType", 1).putExtra("userId", peer).putExtra("qustion", "Q1").putExtra("flag", 1)).setup();
		ChatWithMe_03_ChatActivity c = cc.get();
		assertEquals(peer, text(c, R.id.tv_login_middle));
		assertEquals(peer, prefs().getString("toChatUsername", ""));
		send(c, "A1");
		send(c, "A2");
		// After A1 a second send is held back, so the list stays Q1, A1 and only A1 reaches the
		// peer.
		assertEquals(List.of("Q1", "A1"), rows(c));
		assertEquals(List.of("A1"), sentTo(peer));

		click(c, R.id.tv_login_right);
		// The title bar's right view starts ZhenXinHuaActivity_2. Picking its third question
		// finishes that screen.
		ChatWithMe_01_ZhenXinHuaActivity_2 z = open(ChatWithMe_01_ZhenXinHuaActivity_2.class, nextStarted(c));
		until(() -> !text(z, R.id.tv_zhenxinhua_countent_three).isEmpty());
		String q = text(z, R.id.tv_zhenxinhua_countent_three);
		click(z, R.id.ll_zhenxinhua_third);
		assertTrue(z.isFinishing());
		// Pausing and resuming the chat brings it back to the front, after which the picked
		// question must be in the list and A2 must go through.
		cc.pause().resume();
		send(c, "A2");
		assertEquals(List.of("Q1", "A1", q, "A2"), rows(c));
		assertEquals(List.of("A1", "A2"), sentTo(peer));
	}

	@Test
	public void submittedQuestionsJoinTheBank() {
		User other = SERVER.store.register(newTel(), "1");
		signIn(newTel());
		ChatWithMe_05_CollectQuestionActivity c = open(ChatWithMe_05_CollectQuestionActivity.class);
		// Both questions carry other's number so they are told apart from the rest of the bank.
		type(c, R.id.et_question_content, "学三声狗叫" + other.tel);
		click(c, R.id.tv_send_damaoxian);
		untilToast("提交成功");
		// Toasts are reset so the second wait needs a new toast.
		ShadowToast.reset();
		String q = "你最怕什么" + other.tel;
		type(c, R.id.et_question_content, q);
		click(c, R.id.tv_send_zhenxinhua);
		untilToast("提交成功");

		ChatWithMe_01_ZhenXinHuaActivity z = game(openSpace(other));
		// The submitted question must turn up within 50 reloads.
		for (int n = 0; !questions(z).contains(q); n++) {
			assertTrue(n < 50);
			reload(z);
		}
	}

	/** Taps 真心话 on a space (or the profile details) and opens the game screen it starts, loaded. */
	private static ChatWithMe_01_ZhenXinHuaActivity game(Activity from) {
		click(from, R.id.ll_spatialinformation_botton_one);
		ChatWithMe_01_ZhenXinHuaActivity z = open(ChatWithMe_01_ZhenXinHuaActivity.class,
				untilStarted(from, ChatWithMe_01_ZhenXinHuaActivity.class));
		// Also waits for isMeVip and isOtherVip to be set, read by reflection, so both VIP lookups
		// are done before the test taps a question.
		until(() -> !text(z, R.id.tv_zhenxinhua_countent_three).isEmpty() && getField(z, "isMeVip") != null
				&& getField(z, "isOtherVip") != null);
		return z;
	}

	private static void reload(Activity z) {
		// Clearing the third question first lets the wait below tell when the new set has arrived.
		type(z, R.id.tv_zhenxinhua_countent_three, "");
		click(z, R.id.tv_login_right);
		until(() -> !text(z, R.id.tv_zhenxinhua_countent_three).isEmpty());
	}

	private static List<String> questions(Activity z) {
		return List.of(text(z, R.id.tv_zhenxinhua_countent_one), text(z, R.id.tv_zhenxinhua_countent_two),
				text(z, R.id.tv_zhenxinhua_countent_three));
	}

	private static JsonArray requests(User u) {
		// Reads the res array of the request endpoint's reply for the user.
		return api("zhenxinhua/getallmessagezhenxinhua", "u_id", u.id).getAsJsonArray("res");
	}

	private static void send(Activity c, String s) {
		type(c, R.id.et_chat_content, s);
		click(c, R.id.bt_chat_send);
	}

	private static List<Object> rows(Activity c) {
		// Copies the chat adapter's items in order, so whole conversations can be compared with
		// List.of.
		ListAdapter a = ((ListView) c.findViewById(R.id.lv_chat_listview)).getAdapter();
		List<Object> l = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++)
			l.add(a.getItem(i));
		return l;
	}

	private static List<String> sentTo(String peer) {
		List<String> l = new ArrayList<>();
		// Each recorded sent message is a recipient and body pair; only the bodies sent to peer
		// are kept, in order.
		for (String[] m : EMChatManager.getInstance().getSentMessages())
			if (m[0].equals(peer))
				l.add(m[1]);
		return l;
	}
}
