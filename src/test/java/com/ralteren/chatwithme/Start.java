/*
 * Launches the app once under Robolectric, printing the backend address and the visible text of
 * the launch screen, then of the screen it starts, if any.
 */
package com.ralteren.chatwithme;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The start command (README), not a test: launches the manifest's LAUNCHER activity and prints the screen it lands on. */
public class Start extends AppTest {
	@Test
	public void start() throws Exception {
		System.out.println("Backend replacement at " + SERVER.baseUrl());
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity a = show(launch);
		Intent next = nextStarted(a);
		// Only one hop is followed; any further screen is not printed.
		if (next != null) {
			show(next);
		}
	}

	private static Activity show(Intent i) throws Exception {
		// setup() creates, starts and resumes the activity named by the intent's component, with
		// that intent as its own.
		Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
				.setup().get();
		idle();
		System.out.println("Screen: " + a.getClass().getSimpleName());
		print(a.getWindow().getDecorView());
		return a;
	}

	private static void print(View v) {
		// A hidden view is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// A TextView prints its text, or its hint in brackets when the text is empty, and
			// prints nothing when both are empty.
			String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "[" + t.getHint() + "]";
			if (!s.isEmpty()) {
				System.out.println("  " + s);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
