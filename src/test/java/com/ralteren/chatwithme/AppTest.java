package com.ralteren.chatwithme;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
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

	/** Replies a test set for failed calls end with the test. */
	@After
	public void forgetReplies() {
		SERVER.replies.clear();
	}

	/** A new phone number, unique in this run. */
	static String newTel() {
		return "138" + String.format("%08d", next++);
	}

	/** Registers a user with the backend and logs in through the login screen, as a person would. */
	static User signIn(String tel) {
		User u = SERVER.store.register(tel, "123456");
		logIn(tel);
		return u;
	}

	/** Logs a user that signIn registered back in through the login screen. */
	static void logIn(String tel) {
		prefs().edit().remove("userlogin").commit();
		MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_login_zhanghao)).setText(tel);
		((TextView) login.findViewById(R.id.et_login_password)).setText("123456");
		click(login, R.id.bt_login_login);
		until(() -> "1".equals(prefs().getString("userlogin", "")));
	}

	/** Another client's call to the backend ("area/method", name, value, ...); returns its reply. */
	static com.google.gson.JsonObject api(String m, Object... kv) {
		java.util.Map<String, String> p = new java.util.HashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			p.put((String) kv[i], String.valueOf(kv[i + 1]));
		return SERVER.store.handle(m, p, SERVER.baseUrl(), null, null);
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

	/** Clicks a view of a; toasts shown before are forgotten, so untilToast waits for this click's own. */
	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		ShadowToast.reset();
		v.performClick();
		idle();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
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

	/** Whether a progress dialog (the app's 请稍候 box) is showing. */
	static boolean waiting() {
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
	}

	static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Clicks a view of a and opens the activity that click started, with its intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T go(Activity a, int id) {
		click(a, id);
		Intent i = nextStarted(a);
		try {
			return (T) open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until an activity of class c is started (the started list is app-wide, latest first: skips others). */
	static Intent untilStarted(Activity a, Class<?> c) {
		Intent[] i = { null };
		until(() -> {
			for (Intent n; i[0] == null && (n = nextStarted(a)) != null;)
				if (n.getComponent() != null && c.getName().equals(n.getComponent().getClassName()))
					i[0] = n;
			return i[0] != null;
		});
		return i[0];
	}

	/** Opens a user's space as the user lists do, and waits until it has loaded. */
	static ChatWithMe_01_SpatialInformation openSpace(User u) {
		android.os.Bundle b = new android.os.Bundle();
		b.putString("u_id", u.id + "");
		ChatWithMe_01_SpatialInformation s = open(ChatWithMe_01_SpatialInformation.class, new Intent().putExtra("users", b));
		until(() -> "特级屌丝".equals(text(s, R.id.tv_spatialinfomation_dengji)));
		return s;
	}

	/** Position of the first list row whose item has key = value, or -1. */
	static int rowOf(AdapterView<?> list, String key, String value) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (value.equals(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get(key)))) {
				return i;
			}
		}
		return -1;
	}

	/** The view of the list's row whose key holds value. */
	static View row(AdapterView<?> list, String key, Object value) {
		int i = rowOf(list, key, String.valueOf(value));
		assertTrue(value + " not listed", i >= 0);
		return list.getAdapter().getView(i, null, list);
	}

	/** With the crop stand-in's camera/album dialog up: picks from the album, then hands back the crop result. */
	static void pickPhoto(Activity a) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		idle();
	}
}
