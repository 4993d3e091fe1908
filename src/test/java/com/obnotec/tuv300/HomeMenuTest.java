/*
 * Robolectric tests of the launch path and the home menu, plus helpers that the other test classes
 * import statically. launchHome runs the splash screen, lets two seconds of main-looper time pass
 * and builds the home menu from the intent the splash started; every test reaches the app this
 * way. Started screens are read with next, which takes the intent off the activity's queue, so a
 * second call returns the following start or null. db opens the app's own database file directly,
 * so tests can seed rows and inspect what the screens wrote.
 */
package com.obnotec.tuv300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;

import com.obnotec.tuv300.cluster.ClusterMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	/** Starts the launcher and opens what it hands on to, as the app does. */
	public static TUV300Options launchHome() {
		// setup runs create through resume; the splash hands on only after a delay, which the 2000
		// ms of idled looper time covers.
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TUV300Options.class.getName(), next.getComponent().getClassName());
		// The hand-off must carry the Splash extra set to true, or the test fails here.
		assertTrue(next.getBooleanExtra("Splash", false));
		return Robolectric.buildActivity(TUV300Options.class, next).setup().get();
	}

	public static Intent next(Activity activity) {
		// Robolectric's getNextStartedActivity removes the intent it returns, so each start is
		// seen once and null means nothing new was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The app's database, made by the app's own helper when no start has made it yet. */
	public static SQLiteDatabase db() {
		// The app's own helper runs createDataBase first, so the file exists even in tests that
		// never launched home; an IOException fails the test.
		try {
			new DataBaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		// Opens TUV300.db read-write and returns the handle open; storeAdvisor closes its own,
		// while the other callers here leave theirs open.
		return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("TUV300.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
	}

	public static void storeAdvisor(String number) {
		SQLiteDatabase db = db();
		// Inserts a row with only Model and the advisor number set, leaving every other column at
		// its default.
		db.execSQL("insert into tblCustomerRegistration(Model, ServiceAdvisorNo) values('TUV300', ?)", new Object[] { number });
		db.close();
	}

	public static void clickDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Idling afterwards lets work posted by the button run before the test looks at its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no AlertDialog has been shown yet.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void startCreatesTheDatabaseAndOpensTheHomeMenu() {
		launchHome();
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("TUV300.db").exists());
		// tblMaintenance_mHawk already has rows right after the first launch, so the database
		// arrives prefilled instead of being built empty.
		Cursor c = db().rawQuery("select count(*) from tblMaintenance_mHawk", null);
		c.moveToFirst();
		assertTrue(c.getInt(0) > 0);
	}

	@Test
	public void firstRunLaterStoresThePlaceholderRow() {
		launchHome();
		// On the first run the home menu asks about registering; Later stores a row with Model
		// TUV300, advisor "0" and Country India.
		assertEquals("Do you want to register", latestDialogMessage());
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		Cursor c = db().rawQuery("select Model, ServiceAdvisorNo, Country from tblCustomerRegistration", null);
		assertTrue(c.moveToFirst());
		assertEquals("TUV300", c.getString(0));
		assertEquals("0", c.getString(1));
		assertEquals("India", c.getString(2));
	}

	@Test
	public void firstRunNowOpensRegistration() {
		TUV300Options home = launchHome();
		// Answering Now goes to the registration screen instead of storing a row.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(TUV300RegistrationActivity.class.getName(), next(home).getComponent().getClassName());
	}

	@Test
	public void homeButtonsStartTheirScreens() {
		TUV300Options home = launchHome();
		home.findViewById(R.id.cluster).performClick();
		Intent cluster = next(home);
		assertEquals(ClusterMainActivity.class.getName(), cluster.getComponent().getClassName());
		// The cluster intent must carry a CUSVAR extra whatever its value; the reminder intent
		// carries Receiver set to TUV300Options.
		assertTrue(cluster.getExtras().containsKey("CUSVAR"));
		home.findViewById(R.id.fuel).performClick();
		assertEquals(FuelActivity.class.getName(), next(home).getComponent().getClassName());
		home.findViewById(R.id.youtube).performClick();
		assertEquals(YouTubeActivity.class.getName(), next(home).getComponent().getClassName());
		home.findViewById(R.id.reminder).performClick();
		Intent reminder = next(home);
		assertEquals(ReminderActivity.class.getName(), reminder.getComponent().getClassName());
		assertEquals("TUV300Options", reminder.getStringExtra("Receiver"));
		home.findViewById(R.id.bottom_strip_setting).performClick();
		assertEquals(TUV300RegistrationActivity.class.getName(), next(home).getComponent().getClassName());
	}

	@Test
	public void contactWithNoRowSaysNotRegistered() {
		TUV300Options home = launchHome();
		// With no registration row at all, the home strip's call shows the not-registered dialog.
		home.findViewById(R.id.bottom_strip_call).performClick();
		assertEquals("Service Advisor No. is not registered", latestDialogMessage());
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		home.findViewById(R.id.fuel).performClick();
		Robolectric.buildActivity(FuelActivity.class, next(home)).setup().get().findViewById(R.id.bottom_strip_call)
				.performClick();
		// A new dialog instance proves the fuel screen's own strip raised its own dialog and did
		// not just leave the home menu's one showing.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != shown);
		assertEquals("Service Advisor No. is not registered", latestDialogMessage());
	}

	@Test
	public void contactWithPlaceholderNumberSaysNotRegistered() {
		TUV300Options home = launchHome();
		// A stored "0" counts as unregistered: the dialog appears and no call is started.
		storeAdvisor("0");
		home.findViewById(R.id.bottom_strip_call).performClick();
		assertEquals("Service Advisor No. is not registered", latestDialogMessage());
		assertEquals(null, next(home));
	}

	@Test
	public void contactWithNumberCallsIt() {
		TUV300Options home = launchHome();
		// A real number is dialled with ACTION_CALL and a tel: URI holding the stored digits
		// unchanged.
		storeAdvisor("9876543210");
		home.findViewById(R.id.bottom_strip_call).performClick();
		Intent call = next(home);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:9876543210", call.getDataString());
	}

	@Test
	public void stripShortcutsAndBack() {
		TUV300Options home = launchHome();
		// SMS opens sms: with no recipient, mail goes through a chooser, and the with-you and
		// roadside buttons dial their numbers directly.
		home.findViewById(R.id.bottom_strip_sms).performClick();
		assertEquals("sms:", next(home).getDataString());
		home.findViewById(R.id.bottom_strip_mail).performClick();
		assertEquals(Intent.ACTION_CHOOSER, next(home).getAction());
		home.findViewById(R.id.bottom_strip_with_you).performClick();
		assertEquals("tel:18005550100", next(home).getDataString());
		home.findViewById(R.id.bottom_strip_rsa).performClick();
		assertEquals("tel:18005550101", next(home).getDataString());
		// Back on the home menu starts a home-category intent, which leaves for the device
		// launcher, and finishes the menu.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(next(home).hasCategory(Intent.CATEGORY_HOME));
		assertTrue(home.isFinishing());
	}
}
