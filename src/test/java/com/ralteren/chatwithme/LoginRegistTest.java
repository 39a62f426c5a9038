/*
 * Robolectric tests for the entry screens: the launcher, the welcome page, SMS registration,
 * password login and exiting with a double back press. Each test drives an activity through
 * helpers inherited from AppTest, such as open, type, click and nextStarted. It then checks
 * toasts, the intents started and the users held in SERVER.store. The registration and login tests
 * take a number from newTel and query the store by that number.
 */
package com.ralteren.chatwithme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.view.KeyEvent;
import backend.User;

public class LoginRegistTest extends AppTest {

	@Test
	public void launcherSendsNewUserToLogin() {
		ChatWithMe_01_HomepageActivity home = open(ChatWithMe_01_HomepageActivity.class);
		// A user with no saved login is sent to MainActivity, the login screen, and the home
		// activity finishes itself instead of staying under it.
		assertEquals(MainActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void welcomeOpensLoginAndRegistration() {
		ChatWithMe_00_LoginRegistActivity a = open(ChatWithMe_00_LoginRegistActivity.class);
		click(a, R.id.tv_start_login);
		assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		click(a, R.id.tv_start_regist);
		assertEquals(ChatWithMe_00_RegistActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void registerWithSmsCode() {
		String tel = newTel();
		ChatWithMe_00_RegistActivity a = open(ChatWithMe_00_RegistActivity.class);
		// Five digits is too short, so the code request is refused locally with the toast "please
		// check the phone number".
		type(a, R.id.et_login_zhanghao, "12345");
		click(a, R.id.tv_login_code);
		assertEquals("请检查手机号", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_login_zhanghao, tel);
		click(a, R.id.tv_login_code);
		// Waits until the server has stored a code for this number and the latest toast contains
		// that code.
		until(() -> SERVER.store.authCode(tel) != null && String.valueOf(ShadowToast.getTextOfLatestToast()).contains(SERVER.store.authCode(tel)));
		type(a, R.id.et_login_password, "abc123");
		type(a, R.id.et_login_passwordagain, "abc124");
		// Picks a code that cannot match the real one: "111111" if the real code is "000000",
		// otherwise "000000".
		type(a, R.id.et_login_yanzhengcode, SERVER.store.authCode(tel).equals("000000") ? "111111" : "000000");
		click(a, R.id.bt_login_login);
		// The password mismatch is caught first, so no request with the wrong code is sent yet.
		assertEquals("2次密码输入不一致", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_login_passwordagain, "abc123");
		click(a, R.id.bt_login_login);
		untilToast("验证码错误");
		// A wrong code must not create the account.
		assertNull(SERVER.store.userByTel(tel));

		type(a, R.id.et_login_yanzhengcode, SERVER.store.authCode(tel));
		click(a, R.id.bt_login_login);
		untilToast("注册成功");
		assertTrue(a.isFinishing());
		assertEquals("abc123", SERVER.store.userByTel(tel).psw);
	}

	@Test
	public void logInSavesTheUserAndOpensHome() {
		String tel = newTel();
		User u = SERVER.store.register(tel, "pw1");
		MainActivity a = open(MainActivity.class);
		click(a, R.id.bt_login_login);
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_login_zhanghao, tel);
		click(a, R.id.bt_login_login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_login_password, "wrong");
		click(a, R.id.bt_login_login);
		untilToast("密码错误");
		assertNull(nextStarted(a));
		// An empty reply for users/userLogin stands for a failed request and must give the
		// poor-network toast; the entry is removed so later clicks reach the real handler.
		SERVER.replies.put("users/userLogin", "");
		click(a, R.id.bt_login_login);
		untilToast("网络信号不佳");
		SERVER.replies.remove("users/userLogin");

		type(a, R.id.et_login_password, "pw1");
		click(a, R.id.bt_login_login);
		// Login is done once the "userlogin" preference reads "1"; the id and tel checks below
		// depend on that write.
		until(() -> "1".equals(prefs().getString("userlogin", "")));
		assertEquals(u.id + "", prefs().getString("u_id", ""));
		assertEquals(tel, prefs().getString("u_tel", ""));
		assertEquals(ChatWithMe_01_HomepageActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertTrue(u.online);
	}

	@Test
	public void backTwiceClosesTheApp() {
		ChatWithMe_00_LoginRegistActivity welcome = open(ChatWithMe_00_LoginRegistActivity.class);
		MainActivity a = go(welcome, R.id.tv_start_login);
		// The first back press only warns and keeps the activity open; the second within the
		// window finishes this screen and the welcome screen and stops a service.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertTrue(welcome.isFinishing());
		assertNotNull(shadowOf(a).getNextStoppedService());
	}
}
