/*
 * Test helpers that drive the app's Activities under Robolectric from the test thread. Work posted
 * to the main looper runs only when a helper idles that looper. So nextStarted and waitFor idle it
 * and then poll every 20 ms until a start or condition shows up or the time runs out. expect, open
 * and scan are built on nextStarted and Robolectric's activity controller. texts walks the decor
 * view's tree. The shared state is Robolectric's record of started activities and toasts, plus the
 * scan.card property, which is set only during one scan.
 */
package com.talvarex.creditloan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvarex.creditloan.camera.ScanCamera;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Runs the app's screens under Robolectric: starts an Activity, waits for the next one it starts, reads its texts. */
public class Screens {

	/** Idles the main looper until an Activity is started (or the time runs out); returns its intent or null. */
	public static Intent nextStarted(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			// Idling before each check lets posted work run first, such as a handler that starts
			// the next screen. getNextStartedActivity removes the intent it returns, so each start
			// is seen only once.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			sleep(20);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** Idles the main looper until the condition holds (answers from the stand-in server come back on it). */
	public static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(20);
		}
		return false;
	}

	/** Idles until the next Activity is started and checks which one it is. */
	public static Intent expect(Class<? extends Activity> cls) {
		Intent next;
		do {
			next = nextStarted(8000);
		} while (next != null && !cls.getName().equals(next.getComponent().getClassName()));
		org.junit.Assert.assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
		return next;
	}

	/** A scan of the card held before the camera: the ScanCamera that the button starts, its answer handed back. */
	public static void scan(Activity screen, int button, String card) {
		// The card goes through a JVM system property, not the intent. The finally block clears it
		// even when an assertion fails, so no later test sees it.
		System.setProperty("scan.card", card);
		try {
			screen.findViewById(button).performClick();
			Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
			org.junit.Assert.assertEquals(ScanCamera.class.getName(), started.getComponent().getClassName());
			Activity camera = Robolectric.buildActivity(ScanCamera.class, started).setup().get();
			// The camera's result code and data, set while it was being set up, are delivered to
			// the calling screen as if the camera had finished. This runs the screen's
			// onActivityResult.
			shadowOf(screen).receiveResult(started, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		} finally {
			System.clearProperty("scan.card");
		}
	}

	/** The next toast shown (waits for it). */
	public static String waitToast() {
		ShadowToast.reset();
		// reset drops earlier toasts, so only a toast shown after this call counts. If none
		// appears within 5 s, the result is null.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		return ShadowToast.getTextOfLatestToast();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The screen made again as the system makes it after the app's process died: from the state it saved, with the
	 * static fields of this class (which die with the process) cleared.
	 */
	public static Activity afterProcessDeath(Activity screen, Class<?> cls) throws IllegalAccessException {
		Bundle state = new Bundle();
		// Saving through Instrumentation lets the Activity's own onSaveInstanceState fill the
		// bundle, as the system would before the process is killed.
		new android.app.Instrumentation().callActivityOnSaveInstanceState(screen, state);
		for (Field field : cls.getDeclaredFields()) {
			// Only static, non-final, reference-typed fields are cleared. Finals cannot be set
			// this way and primitives cannot hold null, so those keep their values.
			if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()) {
				field.setAccessible(true);
				field.set(null, null);
			}
		}
		// setup(state) hands the bundle to a new instance of the same class, built with the same
		// intent, through onCreate and onRestoreInstanceState.
		return Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup(state).get();
	}

	/** The texts the screen shows, in view order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden view is skipped along with its whole subtree, and empty texts are left out, so
		// the list holds only what a user would see.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
