/*
 * Runs the app from its splash activity under Robolectric. It advances the main looper's clock so
 * the splash can start its next screen, then builds that screen from the started intent and prints
 * its class and visible texts. System properties can seed the video settings in the "PREFERENCE"
 * preferences before launch, and can name a view to tap afterwards.
 */
package com.obnotec.tuv300;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Not a test: the README's start command. It starts the app in Robolectric from its launcher
 * activity, lets the splash delay pass and prints the screen on top and the texts it shows.
 * -Dyoutube.base and -Dyoutube.key set the video list's settings; -Dtap=ID taps the home menu's
 * view with that id (e.g. youtube) and prints the screen it opens, 5 s later.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws InterruptedException {
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", 0);
		// Only properties that are set are written, so an unset youtube.key leaves any stored
		// youtube_api_key as it is. commit writes synchronously, so the values are in place before
		// the splash screen is built.
		for (String name : new String[] { "base", "key" }) {
			if (System.getProperty("youtube." + name) != null) {
				settings.edit().putString("youtube_api_" + name, System.getProperty("youtube." + name)).commit();
			}
		}
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		System.out.println("Screen on top: " + splash.getClass().getSimpleName());
		// idleFor moves the paused main looper's clock forward by 2000 ms and runs the delayed
		// posts that fall due in that time. A splash delay longer than that would leave no started
		// activity to read here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity top = Robolectric.buildActivity(shadowOf(next).getIntentClass().asSubclass(Activity.class), next).setup().get();
		System.out.println("Screen on top: " + top.getClass().getSimpleName());
		print(top.getWindow().getDecorView());
		String tap = System.getProperty("tap");
		if (tap != null) {
			// The tap id is looked up by name with getIdentifier, so -Dtap=youtube resolves to
			// R.id.youtube in the app's package.
			top.findViewById(top.getResources().getIdentifier(tap, "id", top.getPackageName())).performClick();
			next = shadowOf(top).getNextStartedActivity();
			top = Robolectric.buildActivity(shadowOf(next).getIntentClass().asSubclass(Activity.class), next).setup().get();
			// Fifty rounds of a 100 ms sleep followed by a looper idle give work on other threads
			// about 5 seconds to post its results to the main thread before the texts are printed.
			for (int i = 0; i < 50; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("Screen on top: " + top.getClass().getSimpleName());
			print(top.getWindow().getDecorView());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getMessage());
		}
	}

	private static void print(View view) {
		// Only shown, non-empty TextViews are printed. ViewGroups are still walked, but isShown is
		// false for anything under a hidden parent, so hidden panels print nothing.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
