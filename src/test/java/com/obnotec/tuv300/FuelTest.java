/*
 * Robolectric tests that drive the fuel screens the way a user would. They open the screens from
 * the home menu and type fill-ups into the entry screen. They then check the efficiency table, the
 * service-date prediction with its alarm and notification, and the database rows behind them. Each
 * step follows the intent the previous screen started, taken with HomeMenuTest.next, and asserts
 * its target before building it, so a screen that opens something else fails at once. Fill-ups are
 * saved through the date picker and edit fields, never inserted directly, so the save path itself
 * is what gets tested.
 */
package com.obnotec.tuv300;

import static com.obnotec.tuv300.HomeMenuTest.clickDialogButton;
import static com.obnotec.tuv300.HomeMenuTest.db;
import static com.obnotec.tuv300.HomeMenuTest.launchHome;
import static com.obnotec.tuv300.HomeMenuTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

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
public class FuelTest {

	/**
	 * Checks that the started intent targets the expected class, then builds that activity from
	 * the same intent and runs Robolectric's setup through to resumed, so extras arrive as a real
	 * start would pass them.
	 */
	private static <T extends Activity> T open(Intent intent, Class<T> expected) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The fuel screen, opened from the home menu after Later stored the registration row. */
	private static FuelActivity openFuel() {
		TUV300Options home = launchHome();
		// The first-run register prompt is answered Later, which stores the placeholder
		// registration row before the fuel screen opens.
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		home.findViewById(R.id.fuel).performClick();
		return open(next(home), FuelActivity.class);
	}

	/** Adds a fill-up through the fuel screen's Fuel Entry button; returns what the save opened. */
	private static Intent addFillUp(FuelActivity fuel, int year, int month, int day, String price, String km, String qty,
			boolean partial) {
		fuel.findViewById(R.id.button1).performClick();
		// Fuel Entry is button1; tapping editText1 on the entry screen opens a date picker.
		FuelEntryActivity entry = open(next(fuel), FuelEntryActivity.class);
		entry.findViewById(R.id.editText1).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month is zero-based as in Calendar, so month 0 is January.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work posted by the picker's button has run before the other
		// fields are filled and saved.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) entry.findViewById(R.id.editText2)).setText(price);
		((EditText) entry.findViewById(R.id.editText3)).setText(km);
		((EditText) entry.findViewById(R.id.editText4)).setText(qty);
		((CheckBox) entry.findViewById(R.id.checkBox1)).setChecked(partial);
		// button2 saves; a refused save leaves the entry screen open, so the isFinishing check
		// catches a silent validation failure.
		entry.findViewById(R.id.button2).performClick();
		assertTrue(entry.isFinishing());
		// Returns whatever the save started: the efficiency table for the very first fill-up,
		// otherwise an intent carrying the prediction extras.
		return next(entry);
	}

	private static FuelActivity fuelWithThreeFillUps() {
		FuelActivity fuel = openFuel();
		// The first fill-up's save opens the efficiency table directly.
		assertEquals(FuelEfficiencyActivity.class.getName(),
				addFillUp(fuel, 2026, 0, 1, "100", "1000", "40", false).getComponent().getClassName());
		// The second fill-up is partial; its save still hands on LASTDATE as yyyyMMdd, built from
		// the date just picked.
		Intent prediction = addFillUp(fuel, 2026, 0, 11, "100", "1300", "20", true);
		assertEquals("20260111", prediction.getStringExtra("LASTDATE"));
		// The third fill-up is full and closes the stretch from the first: 500 km, on the 20 plus
		// 30 of fuel put in after the first.
		addFillUp(fuel, 2026, 0, 21, "110", "1500", "30", false);
		return fuel;
	}

	private static FuelEfficiencyActivity efficiency(FuelActivity fuel) {
		// button2 on the fuel screen opens the efficiency table.
		fuel.findViewById(R.id.button2).performClick();
		return open(next(fuel), FuelEfficiencyActivity.class);
	}

	/**
	 * Joins one table row's cell texts with single spaces, giving date, price, km, qty and
	 * efficiency as one string.
	 */
	private static String row(TableLayout table, int index) {
		TableRow row = (TableRow) table.getChildAt(index);
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			cells.append(((TextView) row.getChildAt(i)).getText()).append(i + 1 < row.getChildCount() ? " " : "");
		}
		return cells.toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void tableShowsEfficiencyAndTotalsNewestFirst() {
		FuelEfficiencyActivity table = efficiency(fuelWithThreeFillUps());
		TableLayout layout = (TableLayout) table.findViewById(R.id.tableLayout);
		// Child 0 is not a fill-up row, so three fill-ups give four children, and fill-ups start
		// at index 1, newest first.
		assertEquals(4, layout.getChildCount());
		// Efficiency shows only on a full fill-up that closes a stretch: (1500 - 1000) / (20 + 30)
		// = 10.00, with the partial fill-up's quantity carried into it. The other two rows show 0.
		assertEquals("21/01/2026 110 1500 30 10.00", row(layout, 1));
		assertEquals("11/01/2026 100 1300 20 0", row(layout, 2));
		assertEquals("01/01/2026 100 1000 40 0", row(layout, 3));
		// Total cost is price times quantity, summed: 100*40 + 100*20 + 110*30 = 9300.
		assertEquals("9300.00", text(table, R.id.totalCostTxt));
		assertEquals("10.00", text(table, R.id.cumEffTxt));
		// Cost per km is the money spent after the first fill-up over the distance: (2000 + 3300)
		// / 500 = 10.60.
		assertEquals("10.60", text(table, R.id.costKMTxt));
	}

	/**
	 * Long-presses a table row and picks an item from the dialog that opens; the test below uses 0
	 * for edit, 1 for delete and 2 for delete all.
	 */
	private static void longPress(FuelEfficiencyActivity table, int rowIndex, int item) {
		((TableLayout) table.findViewById(R.id.tableLayout)).getChildAt(rowIndex).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void longPressEditsDeletesAndDeletesAll() {
		FuelActivity fuel = fuelWithThreeFillUps();
		FuelEfficiencyActivity table = efficiency(fuel);
		// Editing the newest fill-up reopens the entry screen filled from its row.
		longPress(table, 1, 0);
		FuelEntryActivity entry = open(next(table), FuelEntryActivity.class);
		assertEquals("21/01/2026", text(entry, R.id.editText1));
		assertEquals("30", text(entry, R.id.editText4));
		((EditText) entry.findViewById(R.id.editText4)).setText("25");
		entry.findViewById(R.id.button2).performClick();
		// Lowering its quantity from 30 to 25 gives 500 / (20 + 25) = 11.11.
		assertEquals("11.11", text(efficiency(fuel), R.id.cumEffTxt));
		// The count stays 3 and the quantities sum to 40 + 20 + 25 = 85, so the edit updated the
		// row in place instead of adding one.
		Cursor edited = db().rawQuery("select count(*), sum(qty) from TMFuelEntry", null);
		edited.moveToFirst();
		assertEquals(3, edited.getInt(0));
		assertEquals(85, edited.getInt(1));

		table = efficiency(fuel);
		// Deleting the oldest fill-up, at index 3, finishes the table and starts the service logic
		// screen; the next table shows two rows.
		longPress(table, 3, 1);
		assertTrue(table.isFinishing());
		assertEquals(ServiceLogicActivity.class.getName(), next(table).getComponent().getClassName());
		assertEquals(3, ((TableLayout) efficiency(fuel).findViewById(R.id.tableLayout)).getChildCount());

		table = efficiency(fuel);
		// Delete all, chosen from row 1, reopens the table with only its non-fill-up child left.
		longPress(table, 1, 2);
		assertEquals(1, ((TableLayout) open(next(table), FuelEfficiencyActivity.class).findViewById(R.id.tableLayout)).getChildCount());
	}

	@Test
	public void passedServiceDateIsStoredAndShownOnTheReminderScreen() {
		FuelActivity fuel = openFuel();
		addFillUp(fuel, 2026, 0, 1, "100", "1000", "40", false);
		// The second full fill-up hands its stretch to the service logic screen, which reports the
		// service date as already passed.
		ServiceLogicActivity logic = open(addFillUp(fuel, 2026, 0, 21, "100", "1500", "30", false), ServiceLogicActivity.class);
		// 500 km in 20 days is 25 km a day: 3500 km to the 5000 km service is 140 days after 21 Jan.
		assertEquals("Service Due Date (Tentive) Passed on 10/6/2026.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Confirming that dialog moves on to the efficiency table.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		open(next(logic), FuelEfficiencyActivity.class);
		// The reminder screen is opened the way the home menu opens it. It shows the predicted
		// date, unpadded, and the 5000 km milestone, so the prediction outlives the screens that
		// made it.
		Intent reminders = new Intent(fuel, ReminderActivity.class).putExtra("Receiver", "TUV300Options");
		ReminderActivity screen = open(reminders, ReminderActivity.class);
		assertEquals("Date: 10/6/2026", text(screen, R.id.etNextServiceDate));
		assertEquals("Km: 5000", text(screen, R.id.etNextServiceKm));
	}

	/**
	 * Starts the service logic screen directly with a stretch that began daysBefore days ago and
	 * ends today, both as yyyyMMdd, and returns what it started. Today is the real clock's date,
	 * so expected dates must be worked out the same way.
	 */
	private static Intent predict(int startKm, int lastKm, int daysBefore) {
		SimpleDateFormat stored = new SimpleDateFormat("yyyyMMdd");
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, -daysBefore);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceLogicActivity.class);
		intent.putExtra("STARTDATE", stored.format(start.getTime()));
		intent.putExtra("LASTDATE", stored.format(Calendar.getInstance().getTime()));
		intent.putExtra("STARTKM", startKm);
		intent.putExtra("LASTKM", lastKm);
		return next(open(intent, ServiceLogicActivity.class));
	}

	@Test
	public void futureServiceIsAlarmedAtTheNextMilestone() {
		// Launching home first creates the app's database before the service logic screen runs.
		launchHome();
		Intent handedOn = predict(1000, 2000, 10);
		// 1000 km in 10 days is 100 km a day; the next milestone above 2000 is 5000, which is 3000
		// km or 30 days away.
		assertEquals(5000, handedOn.getIntExtra("NEXTSKM", 0));
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DAY_OF_MONTH, 30);
		// NEXTSD is day/month/year without zero padding, with the month made one-based.
		assertEquals(due.get(Calendar.DAY_OF_MONTH) + "/" + (due.get(Calendar.MONTH) + 1) + "/" + due.get(Calendar.YEAR),
				handedOn.getStringExtra("NEXTSD"));
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The scheduled alarm targets NotificationReceiverService; firing it by hand posts
		// notification id 2.
		Intent alarm = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(NotificationReceiverService.class.getName(), alarm.getComponent().getClassName());
		new NotificationReceiverService().onReceive(app, alarm);
		Intent opens = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(2).contentIntent).getSavedIntent();
		assertEquals(ReminderActivity.class.getName(), opens.getComponent().getClassName());
		// Opened from the notification, the reminder screen gets no Receiver extra, unlike when
		// the home menu opens it.
		assertEquals(null, opens.getStringExtra("Receiver"));

		// The milestone is always the next one above the last km, even when the last km sits
		// exactly on one: 5000 leads to 10000, 23500 to 30000 and 99000 to 100000.
		assertEquals(10000, predict(1000, 5000, 10).getIntExtra("NEXTSKM", 0));
		assertEquals(30000, predict(20000, 23500, 10).getIntExtra("NEXTSKM", 0));
		assertEquals(100000, predict(95000, 99000, 10).getIntExtra("NEXTSKM", 0));
		// From 100000 km on there is no milestone: the table opens, and no service date is shown.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog captured before this call must still be the latest one after it; that is how
		// the test detects that no dialog appeared.
		assertEquals(FuelEfficiencyActivity.class.getName(), predict(98000, 100100, 40).getComponent().getClassName());
		assertTrue(shown == ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void emptyFieldIsRefused() {
		// Only the price is filled and the date stays empty. The save must show the toast, keep
		// the entry open and write no row to TMFuelEntry.
		FuelActivity fuel = openFuel();
		fuel.findViewById(R.id.button1).performClick();
		FuelEntryActivity entry = open(next(fuel), FuelEntryActivity.class);
		((EditText) entry.findViewById(R.id.editText2)).setText("100");
		entry.findViewById(R.id.button2).performClick();
		assertEquals("Please fill in all the fields", ShadowToast.getTextOfLatestToast());
		assertTrue(!entry.isFinishing());
		assertTrue(!db().rawQuery("select * from TMFuelEntry", null).moveToFirst());
	}

	@Test
	public void stripHomeMenuAndPopup() {
		// Later was answered in openFuel, so the stored advisor number is the placeholder and the
		// strip's call shows the not-registered dialog.
		FuelActivity fuel = openFuel();
		fuel.findViewById(R.id.bottom_strip_call).performClick();
		assertEquals("Service Advisor No. is not registered", HomeMenuTest.latestDialogMessage());
		fuel.findViewById(R.id.bottom_strip_rsa).performClick();
		// The roadside button on the fuel screen's strip dials directly, with its number in a tel:
		// URI.
		assertEquals("tel:18005550101", next(fuel).getDataString());
		FuelEfficiencyActivity table = efficiency(fuel);
		// Options item3 opens registration and popup item5 the home menu; the popup listener is
		// called through its shadow because no real touch reaches it.
		table.onOptionsItemSelected(new RoboMenuItem(R.id.item3));
		open(next(table), TUV300RegistrationActivity.class);
		table.showPopup(table.findViewById(R.id.tableLayout));
		shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(new RoboMenuItem(R.id.item5));
		open(next(table), TUV300Options.class);
		// The strip's home button starts the home menu and finishes the fuel screen.
		fuel.findViewById(R.id.bottom_strip_home).performClick();
		open(next(fuel), TUV300Options.class);
		assertTrue(fuel.isFinishing());
	}
}
