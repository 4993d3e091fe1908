/*
 * Robolectric tests for the reminder screen and the personal reminder list, reached the way a user
 * reaches them. Each test launches the home screen, writes a row to tblCustomerRegistration where
 * it needs one, taps the reminder button and builds the activity from the intent that tap started.
 * Helpers fill the kilometre field, read one view's text, or flatten a view tree into
 * pipe-separated texts so the service table can be checked with contains. The personal reminder
 * tests also check scheduled alarms and posted notifications through Robolectric shadows.
 */
package com.obnotec.tuv300;

import static com.obnotec.tuv300.HomeMenuTest.db;
import static com.obnotec.tuv300.HomeMenuTest.launchHome;
import static com.obnotec.tuv300.HomeMenuTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/** Opens the reminder screen from the home menu's button, with a stored registration row. */
	private static ReminderActivity openReminders(String puc, String insurance, String nextDate, int nextKm) {
		TUV300Options home = launchHome();
		// The row is inserted after launchHome and before the tap, so the reminder screen finds it
		// when it is created. The bind arguments are the PUC expiry, insurance expiry, next
		// service date and next service km, in that order.
		db().execSQL("insert into tblCustomerRegistration(Model, Variant, PUCExpiry, InsuranceExpiry, NextServiceDate, NextServiceKM)"
				+ " values('TUV300', 'T6', ?, ?, ?, ?)", new Object[] { puc, insurance, nextDate, nextKm });
		home.findViewById(R.id.reminder).performClick();
		// setup() takes the activity through create, start and resume, so its views already show
		// the stored values when the assertions run.
		return Robolectric.buildActivity(ReminderActivity.class, next(home)).setup().get();
	}

	private static String text(ReminderActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void submitKm(ReminderActivity screen, String km) {
		((EditText) screen.findViewById(R.id.etCurrentKms)).setText(km);
		screen.findViewById(R.id.btnSubmit).performClick();
	}

	/**
	 * Walks the tree depth first, appending each TextView's text followed by "|" and recursing
	 * into ViewGroups; other views add nothing. For example, a row with the texts " AC Filter "
	 * and "R" yields " AC Filter |R|".
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	@Test
	public void showsStoredExpiriesAndNextService() {
		// The PUC expiry is stored as "20270310" and is expected to show as "10/3/2027", and the
		// empty insurance expiry is expected to show as "-".
		ReminderActivity screen = openReminders("20270310", "", "5/3/2027", 30000);
		assertEquals("10/3/2027", text(screen, R.id.etPUCExpiry));
		assertEquals("-", text(screen, R.id.etInsExpiry));
		assertEquals("Date: 5/3/2027", text(screen, R.id.etNextServiceDate));
		assertEquals("Km: 30000", text(screen, R.id.etNextServiceKm));
	}

	@Test
	public void nextServiceDueShowsTheMilestonesParts() {
		ReminderActivity screen = openReminders("", "", "", 0);
		submitKm(screen, "20000");
		assertEquals("Your next service is at 20000 Kms.", text(screen, R.id.txtNextServiceMsg));
		String table = texts(screen.findViewById(R.id.llBaseLayout));
		assertTrue(table, table.contains(" Fuel Filter Element |R|"));
		assertTrue(table, table.contains(" AC Filter |R|"));
		assertTrue(table, table.contains("*C = Clean;  R = Replace."));
		// The 20000 km table is also checked for a row that must not appear, so a table listing
		// every part would fail.
		assertTrue(table, !table.contains("Coolant"));
		// One km past the 20000 milestone moves the next service on to 30000, while 120000 is
		// still accepted and shown as itself.
		submitKm(screen, "20001");
		assertEquals("Your next service is at 30000 Kms.", text(screen, R.id.txtNextServiceMsg));
		submitKm(screen, "120000");
		assertEquals("Your next service is at 120000 Kms.", text(screen, R.id.txtNextServiceMsg));
		// The Variant is changed between two submits, so the table must follow the stored
		// registration at the time of the submit. At 40000 the S2 variant is expected to list
		// clutch fluid and brake fluid replacement.
		db().execSQL("update tblCustomerRegistration set Variant = 'S2'");
		submitKm(screen, "40000");
		table = texts(screen.findViewById(R.id.llBaseLayout));
		assertTrue(table, table.contains(" Clutch Fluid |R|") && table.contains(" Brake Fluid |R|"));
	}

	@Test
	public void noRegistrationRowShowsNoDatesAndSaysNotRegistered() {
		// No row is inserted here, so both expiries must fall back to "-", and the call button
		// must report that no advisor number is registered instead of dialing.
		TUV300Options home = launchHome();
		home.findViewById(R.id.reminder).performClick();
		ReminderActivity screen = Robolectric.buildActivity(ReminderActivity.class, next(home)).setup().get();
		assertEquals("-", text(screen, R.id.etPUCExpiry));
		assertEquals("-", text(screen, R.id.etInsExpiry));
		screen.findViewById(R.id.bottom_strip_call).performClick();
		assertEquals("Service Advisor No. is not registered", HomeMenuTest.latestDialogMessage());
	}

	@Test
	public void emptyOrTooHighKmIsRefused() {
		ReminderActivity screen = openReminders("", "", "", 0);
		submitKm(screen, "");
		assertEquals("Incorrect Value", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The first dialog is dismissed so that the isShowing check below can only pass if 120001,
		// one past the highest accepted value, raises a new dialog.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		submitKm(screen, "120001");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("", text(screen, R.id.txtNextServiceMsg));
		assertEquals(View.GONE, screen.findViewById(R.id.llNextServiceMsg).getVisibility());
	}

	@Test
	public void panelsToggleAndLearnMore() {
		ReminderActivity screen = openReminders("", "", "", 0);
		View list = screen.findViewById(R.id.llReminderList);
		View service = screen.findViewById(R.id.scrollView1);
		// The list button shows the list and the next-service button hides it again; going back to
		// the list leaves the service panel INVISIBLE rather than GONE.
		screen.findViewById(R.id.btnReminderList).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		screen.findViewById(R.id.btnNextServiceDue).performClick();
		assertEquals(View.VISIBLE, service.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		screen.findViewById(R.id.btnReminderList).performClick();
		assertEquals(View.INVISIBLE, service.getVisibility());
		screen.findViewById(R.id.ivLearnMore).performClick();
		assertEquals("Info", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void stripMenuPopupAndBack() {
		ReminderActivity screen = openReminders("", "", "", 0);
		screen.findViewById(R.id.bottom_strip_home).performClick();
		assertEquals(TUV300Options.class.getName(), next(screen).getComponent().getClassName());
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.item3));
		assertEquals(TUV300RegistrationActivity.class.getName(), next(screen).getComponent().getClassName());
		// showPopup needs an anchor view, and the submit button serves only as that anchor; the
		// popup's listener is then fired directly with item5.
		screen.showPopup(screen.findViewById(R.id.btnSubmit));
		shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(new RoboMenuItem(R.id.item5));
		assertEquals(TUV300Options.class.getName(), next(screen).getComponent().getClassName());
		// Back is sent through onKeyDown directly and is expected to start the home screen.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(TUV300Options.class.getName(), next(screen).getComponent().getClassName());
	}

	private static void addReminder(PersonalReminderList list, String subject, String note) {
		// The list's submit button opens an entry dialog; the subject and note are typed into it,
		// and the dialog's own submit button saves the reminder.
		list.findViewById(R.id.btnSubmit).performClick();
		Dialog entry = ShadowDialog.getLatestDialog();
		((EditText) entry.findViewById(R.id.etSubject)).setText(subject);
		((EditText) entry.findViewById(R.id.etNote)).setText(note);
		entry.findViewById(R.id.btnSubmit).performClick();
	}

	@Test
	public void personalRemindersAreListedAndAlarmed() {
		ReminderActivity screen = openReminders("", "", "", 0);
		screen.findViewById(R.id.btnPersonalReminder).performClick();
		PersonalReminderList list = Robolectric.buildActivity(PersonalReminderList.class, next(screen)).setup().get();
		addReminder(list, "Tyre rotation", "Front to back");
		addReminder(list, "Wash", "Before the trip");
		ListView view = (ListView) list.findViewById(android.R.id.list);
		assertEquals(2, view.getAdapter().getCount());
		Context app = RuntimeEnvironment.getApplication();
		// Each saved reminder is expected to schedule one alarm, so two saves give two alarms, and
		// index 1 belongs to "Wash".
		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(2, alarms.size());
		// getSavedIntent gives the intent held by the alarm's PendingIntent. Handing it to a new
		// Receiver acts as the alarm going off, and the notification must carry the subject as its
		// content text.
		Intent fired = shadowOf(alarms.get(1).operation).getSavedIntent();
		new PersonalReminderList.Receiver().onReceive(app, fired);
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals("Wash", shadowOf(shown.get(0)).getContentText());
	}

	@Test
	public void personalReminderWithoutSubjectIsRefused() {
		db().close();
		// The list is built from an empty intent here, without going through the reminder screen.
		PersonalReminderList list = Robolectric.buildActivity(PersonalReminderList.class).setup().get();
		addReminder(list, "", "Note");
		// A blank subject must be refused with the plz_enter_subject toast, and nothing may be
		// added to the list.
		assertEquals(list.getString(R.string.plz_enter_subject), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) list.findViewById(android.R.id.list)).getAdapter().getCount());
	}
}
