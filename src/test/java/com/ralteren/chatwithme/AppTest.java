package com.ralteren.chatwithme;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import backend.BackendServer;
import backend.User;

/** Shared by the tests: one backend replacement on loopback, sign-in, and waiting for the app's worker threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final BackendServer SERVER = BackendServer.start(0);
	static {
		System.setProperty("chatwithme.server", SERVER.baseUrl());
	}
	private static int next = 1000;

	/** A new phone number, unique in this run. */
	static String newTel() {
		return "138" + String.format("%08d", next++);
	}

	/** Registers a user with the backend and logs in through the login screen, as a person would. */
	static User signIn(String tel) {
		User u = SERVER.store.register(tel, "123456");
		MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_login_zhanghao)).setText(tel);
		((TextView) login.findViewById(R.id.et_login_password)).setText("123456");
		click(login, R.id.bt_login_login);
		until(() -> "1".equals(prefs().getString("userlogin", "")));
		return u;
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0);
	}

	static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while worker threads reach the backend. */
	static void until(BooleanSupplier c) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (c.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void untilToast(String text) {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
