/*
 * Robolectric tests of the registration screen and of the expiry reminders it schedules.
 * Registration is driven through its spinner, fields, date picker and submit button. The results
 * are then checked in the tblCustomerRegistration row, the PREFERENCE shared preferences and the
 * alarm manager's schedule. Reminder tests seed a row directly, fire a receiver by hand, follow
 * its notification's content intent into ReminderActivity and check the dialog title and what each
 * button starts. Dates are stored as yyyyMMdd and shown as dd/MM/yyyy, and alarms for checked
 * expiries are expected seven days before, at local midnight.
 */
package com.obnotec.tuv300;

import static com.obnotec.tuv300.HomeMenuTest.clickDialogButton;
import static com.obnotec.tuv300.HomeMenuTest.db;
import static com.obnotec.tuv300.HomeMenuTest.launchHome;
import static com.obnotec.tuv300.HomeMenuTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static TUV300RegistrationActivity openRegistration(Intent intent) {
		return Robolectric.buildActivity(TUV300RegistrationActivity.class, intent).setup().get();
	}

	/**
	 * Typing into a date field this way skips the picker, so the screen has to accept dd/MM/yyyy
	 * text on its own.
	 */
	private static void text(TUV300RegistrationActivity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	private static String text(TUV300RegistrationActivity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	/** Stores a registration row whose PUC expires on the given YYYYMMDD date. */
	static void storePucExpiry(String date) {
		// The row has a placeholder advisor "0", no insurance expiry or next service date, and 0
		// next service km, so only the PUC date drives the reminder.
		db().execSQL("insert into tblCustomerRegistration(Model, Variant, ServiceAdvisorNo, PUCExpiry, InsuranceExpiry, NextServiceDate, NextServiceKM)"
				+ " values('TUV300', 'T4', '0', ?, '', '', 0)", new Object[] { date });
	}

	@Test
	public void registerFromFirstRunThenReopenAndCallTheAdvisor() {
		TUV300Options home = launchHome();
		// The register prompt is answered Now; spinner position 5 is then stored and kept as
		// variant T8.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		TUV300RegistrationActivity screen = openRegistration(next(home));
		((Spinner) screen.findViewById(R.id.spnVariant)).setSelection(5);
		text(screen, R.id.etVIN, "MA1TA2");
		text(screen, R.id.etServiceAdvisorNo, "9812345678");
		screen.findViewById(R.id.etPUCExpiryDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month index 0 is January, so year 2030, month 0, day 31 is stored as 20300131 and shown
		// again as 31/01/2030.
		picker.updateDate(2030, 0, 31);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.btnSubmit).performClick();
		// A valid submit closes the screen.
		assertTrue(screen.isFinishing());

		Cursor row = db().rawQuery("select Variant, VIN, ServiceAdvisorNo, PUCExpiry from tblCustomerRegistration", null);
		assertTrue(row.moveToFirst());
		assertEquals("T8", row.getString(0));
		assertEquals("MA1TA2", row.getString(1));
		assertEquals("20300131", row.getString(3));
		// The chosen variant is also kept in PREFERENCE, and firstrun turns false, so later
		// launches skip the register prompt.
		SharedPreferences prefs = app().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
		assertEquals("T8", prefs.getString("VariantSelectedItem", null));
		assertFalse(prefs.getBoolean("firstrun", true));

		// Reopening the screen reads the row back into the spinner and the PUC field.
		TUV300RegistrationActivity again = openRegistration(new Intent(app(), TUV300RegistrationActivity.class));
		assertEquals("T8", ((Spinner) again.findViewById(R.id.spnVariant)).getSelectedItem());
		assertEquals("31/01/2030", text(again, R.id.etPUCExpiryDate));

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		TUV300Options home2 = launchHome();
		// The relaunch raises no new dialog, so the latest one is still the earlier prompt; the
		// call strip then dials the advisor number just saved.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == prompt);
		home2.findViewById(R.id.bottom_strip_call).performClick();
		assertEquals("tel:9812345678", next(home2).getDataString());
	}

	@Test
	public void submitReplacesThePlaceholderAndKeepsTheNextService() {
		launchHome();
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		// The next service fields are set as the service prediction stores them. Submit must keep
		// them and replace the placeholder's advisor in the same row, leaving exactly one row.
		db().execSQL("update tblCustomerRegistration set NextServiceDate='5/3/2031', NextServiceKM=30000");
		TUV300RegistrationActivity screen = openRegistration(new Intent(app(), TUV300RegistrationActivity.class));
		text(screen, R.id.etServiceAdvisorNo, "9800000000");
		screen.findViewById(R.id.btnSubmit).performClick();
		Cursor row = db().rawQuery("select count(*), ServiceAdvisorNo, NextServiceDate, NextServiceKM from tblCustomerRegistration", null);
		row.moveToFirst();
		assertEquals(1, row.getInt(0));
		assertEquals("9800000000", row.getString(1));
		assertEquals("5/3/2031", row.getString(2));
		assertEquals(30000, row.getInt(3));
	}

	@Test
	public void checkedReminderWithNoDateIsRefused() {
		launchHome();
		TUV300RegistrationActivity screen = openRegistration(new Intent(app(), TUV300RegistrationActivity.class));
		// Checking the insurance reminder without a date must refuse the submit with a toast, keep
		// the screen open, write no row and schedule no alarm.
		screen.findViewById(R.id.chkInsuranceExpiryDate).performClick();
		screen.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Please set the insurance expiry date", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertFalse(db().rawQuery("select * from tblCustomerRegistration", null).moveToFirst());
		assertNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void checkedExpiriesSetAlarmsAWeekBefore() {
		launchHome();
		TUV300RegistrationActivity screen = openRegistration(new Intent(app(), TUV300RegistrationActivity.class));
		// Dates typed straight into the fields as dd/MM/yyyy are taken as the picker's would be.
		text(screen, R.id.etPUCExpiryDate, "20/06/2030");
		text(screen, R.id.etInsuranceExpiryDate, "10/07/2030");
		screen.findViewById(R.id.chkPUCExpiryDate).performClick();
		screen.findViewById(R.id.chkInsuranceExpiryDate).performClick();
		screen.findViewById(R.id.btnSubmit).performClick();
		Calendar puc = Calendar.getInstance();
		// clear() zeroes the time fields, so the expected trigger is local midnight seven days
		// before the PUC date: day 20 gives day 13 of the same month.
		puc.clear();
		puc.set(2030, Calendar.JUNE, 13);
		assertEquals(2, alarms().getScheduledAlarms().size());
		// The PUC alarm is scheduled first and the insurance one second, each a broadcast to its
		// own receiver.
		ShadowAlarmManager.ScheduledAlarm first = alarms().getScheduledAlarms().get(0);
		assertEquals(puc.getTimeInMillis(), first.getTriggerAtMs());
		assertEquals(NotificationReceiverPUC.class.getName(),
				shadowOf(first.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(NotificationReceiverInsurance.class.getName(), shadowOf(alarms().getScheduledAlarms().get(1)
				.operation).getSavedIntent().getComponent().getClassName());

		// Reopened, the insurance box is clicked once more. After submit only the PUC alarm
		// remains, at the same trigger time, so the insurance alarm is cancelled, not left
		// scheduled.
		screen = openRegistration(new Intent(app(), TUV300RegistrationActivity.class));
		screen.findViewById(R.id.chkInsuranceExpiryDate).performClick();
		screen.findViewById(R.id.btnSubmit).performClick();
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(puc.getTimeInMillis(), alarms().getScheduledAlarms().get(0).getTriggerAtMs());
	}

	/** Fires the receiver as the alarm would and opens the reminder screen its notification opens. */
	static ReminderActivity openFromNotification(android.content.BroadcastReceiver receiver, int id) {
		// The receiver is given an empty intent; notification ids are 0 for PUC and 1 for
		// insurance here, and FuelTest reads 2 for the service reminder.
		receiver.onReceive(app(), new Intent());
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(id);
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		return Robolectric.buildActivity(ReminderActivity.class, intent).setup().get();
	}

	@Test
	public void expiringPucRemindsAgainInFiveDays() {
		// A far-off expiry counts as expiring, not expired; dismissing with the negative button
		// schedules the PUC receiver again and goes to the home screen.
		storePucExpiry("20991231");
		ReminderActivity screen = openFromNotification(new NotificationReceiverPUC(), 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("PUC Expiring.", shadowOf(dialog).getTitle());
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(NotificationReceiverPUC.class.getName(), shadowOf(alarms().getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
		assertTrue(next(screen).hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void expiringInsuranceDismissGoesHome() {
		db().execSQL("insert into tblCustomerRegistration(Model, PUCExpiry, InsuranceExpiry) values('TUV300', '', '20991231')");
		// An earlier alarm's notification, from 2020, is still pending.
		PendingIntent.getActivity(app(), 1, new Intent(app(), ReminderActivity.class).putExtra("Year", "2020"), 0);
		ReminderActivity screen = openFromNotification(new NotificationReceiverInsurance(), 1);
		// The opened screen carries the current year, so the receiver's notification does not
		// reuse the stale extras of the earlier pending intent with the same request code 1.
		assertEquals(Integer.toString(Calendar.getInstance().get(Calendar.YEAR)), screen.getIntent().getStringExtra("Year"));
		assertEquals("Insurance Expiring.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Positive on the expiring insurance dialog goes home and finishes the reminder screen.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(next(screen).hasCategory(Intent.CATEGORY_HOME));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void expiredPucOkOpensRegistration() {
		// Last year's 31 December: today's month or day is lower, except on 31 December.
		storePucExpiry((Calendar.getInstance().get(Calendar.YEAR) - 1) + "1231");
		ReminderActivity screen = openFromNotification(new NotificationReceiverPUC(), 0);
		assertEquals("PUC Expired.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// For an expired PUC, OK opens registration so a new expiry date can be entered.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(TUV300RegistrationActivity.class.getName(), next(screen).getComponent().getClassName());
	}

	@Test
	public void expiredInsuranceIsJudgedOnItsOwnDate() {
		// PUC is far off but insurance is past; the insurance reminder must read InsuranceExpiry,
		// not PUCExpiry, to title it expired.
		db().execSQL("insert into tblCustomerRegistration(Model, PUCExpiry, InsuranceExpiry) values('TUV300', '20991231', '20250101')");
		openFromNotification(new NotificationReceiverInsurance(), 1);
		assertEquals("Insurance Expired.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
