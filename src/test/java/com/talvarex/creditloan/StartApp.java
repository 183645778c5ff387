/*
 * A runnable walkthrough rather than a check. It starts the launcher screen twice under
 * Robolectric and prints each screen's class and visible texts as it follows the chain of started
 * activities. walk stops at the home screen, after six screens, or when no next screen starts. A
 * screen that is still open and has started nothing is moved on by tapping its first shown button,
 * found depth first.
 */
package com.talvarex.creditloan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talvarex.creditloan.activity.HomeFragmentHost;
import com.talvarex.creditloan.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The start command (README): runs the launcher Activity under Robolectric, follows the screens it leads to and
 * prints each one (class and texts) up to the home screen; a screen that waits for the user is left by its first
 * button. Then it starts the app a second time, as a later run.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

	@Test
	public void run() {
		System.out.println("== first run ==");
		walk(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		System.out.println("== later run ==");
		walk(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
	}

	private static void walk(Activity activity) {
		// The six-step cap keeps a cycle of screens from running forever.
		for (int step = 0; activity != null && step < 6; step++) {
			print(activity);
			if (activity instanceof HomeFragmentHost) {
				return;
			}
			Intent next = Screens.nextStarted(3000);
			// Only a screen that is not finishing and has started nothing gets a tap. If it has no
			// shown button, the walk ends there.
			if (next == null && !activity.isFinishing()) {
				Button button = firstButton(activity.getWindow().getDecorView());
				if (button == null) {
					return;
				}
				System.out.println("  (tap \"" + button.getText() + "\")");
				button.performClick();
				next = Screens.nextStarted(3000);
			}
			activity = next == null ? null : Screens.open(next);
		}
	}

	private static void print(Activity activity) {
		System.out.println("screen: " + activity.getClass().getName());
		for (String text : Screens.texts(activity)) {
			System.out.println("  " + text.replace('\n', ' '));
		}
	}

	private static Button firstButton(View view) {
		if (view instanceof Button && view.isShown()) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = firstButton(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
