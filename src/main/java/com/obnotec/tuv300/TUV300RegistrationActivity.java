/*
 * Edits the single registration record. onCreate fills the form from the first row of
 * tblCustomerRegistration, converting stored YYYYMMDD dates for display. submit validates the form
 * and writes the row back keyed by Model. It then stores the chosen variant and firstrun false in
 * the "PREFERENCE" preferences, and sets or cancels the two expiry alarms before closing.
 */
package com.obnotec.tuv300;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Vehicle registration: stores the single row of tblCustomerRegistration, the variant the cluster
 * shows, and an alarm before each checked expiry date.
 */
public class TUV300RegistrationActivity extends Activity {

	private Spinner spnVariant, spnCountry;
	private EditText etVIN, etCurrentkms, etRegistrationNo, etServiceAdvisorNo, etPUCExpiryDate, etInsuranceExpiryDate;
	private CheckBox chkPUCExpiryDate, chkInsuranceExpiryDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuv_300_registration);
		setTitle(R.string.vehicle_registration);

		spnVariant = (Spinner) findViewById(R.id.spnVariant);
		spnCountry = (Spinner) findViewById(R.id.spnCountry);
		etVIN = (EditText) findViewById(R.id.etVIN);
		etCurrentkms = (EditText) findViewById(R.id.etCurrentkms);
		etRegistrationNo = (EditText) findViewById(R.id.etRegistrationNo);
		etServiceAdvisorNo = (EditText) findViewById(R.id.etServiceAdvisorNo);
		etPUCExpiryDate = (EditText) findViewById(R.id.etPUCExpiryDate);
		etInsuranceExpiryDate = (EditText) findViewById(R.id.etInsuranceExpiryDate);
		chkPUCExpiryDate = (CheckBox) findViewById(R.id.chkPUCExpiryDate);
		chkInsuranceExpiryDate = (CheckBox) findViewById(R.id.chkInsuranceExpiryDate);
		DateValidator.pickDateInto(etPUCExpiryDate);
		DateValidator.pickDateInto(etInsuranceExpiryDate);

		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		try {
			myDbHelper.openDataBase("OPEN_READWRITE");
			Cursor cursor = myDbHelper.select("select Variant, VIN, Currentkms, RegNo, Country, ServiceAdvisorNo, "
					+ "PUCExpiry, InsuranceExpiry, chkPUC, chkInsurance from tblCustomerRegistration");
			// Only the first row is read, and with no row the form keeps its layout defaults.
			if (cursor.moveToFirst()) {
				select(spnVariant, cursor.getString(0));
				etVIN.setText(cursor.getString(1));
				etCurrentkms.setText(cursor.getString(2));
				etRegistrationNo.setText(cursor.getString(3));
				select(spnCountry, cursor.getString(4));
				etServiceAdvisorNo.setText(cursor.getString(5));
				etPUCExpiryDate.setText(shown(cursor.getString(6)));
				etInsuranceExpiryDate.setText(shown(cursor.getString(7)));
				// The check flags are read back as 1 for ticked.
				chkPUCExpiryDate.setChecked(cursor.getInt(8) == 1);
				chkInsuranceExpiryDate.setChecked(cursor.getInt(9) == 1);
			}
			cursor.close();
		} finally {
			myDbHelper.close();
		}

		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// An empty field stays empty; a filled one is converted from DD/MM/YYYY to YYYYMMDD.
		String puc = stored(etPUCExpiryDate);
		String insurance = stored(etInsuranceExpiryDate);
		// An expiry date is required only when its reminder is ticked.
		if (chkPUCExpiryDate.isChecked() && puc.length() == 0) {
			Toast.makeText(this, "Please set the PUC expiry date", Toast.LENGTH_SHORT).show();
			return;
		}
		if (chkInsuranceExpiryDate.isChecked() && insurance.length() == 0) {
			Toast.makeText(this, "Please set the insurance expiry date", Toast.LENGTH_SHORT).show();
			return;
		}
		// Needs the spinner to have a selected item, or toString throws.
		String variant = spnVariant.getSelectedItem().toString();
		ContentValues values = new ContentValues();
		values.put("Variant", variant);
		values.put("VIN", etVIN.getText().toString().trim());
		values.put("Currentkms", etCurrentkms.getText().toString().trim());
		values.put("RegNo", etRegistrationNo.getText().toString().trim());
		values.put("Country", spnCountry.getSelectedItem().toString());
		values.put("ServiceAdvisorNo", etServiceAdvisorNo.getText().toString().trim());
		values.put("PUCExpiry", puc);
		values.put("InsuranceExpiry", insurance);
		// The Boolean is stored as 1 or 0, which onCreate reads back with getInt.
		values.put("chkPUC", chkPUCExpiryDate.isChecked());
		values.put("chkInsurance", chkInsuranceExpiryDate.isChecked());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(getDatabasePath("TUV300.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		try {
			// The placeholder row that "Later" stored has the same Model, so it is updated in place
			// and keeps its next service.
			if (db.update("tblCustomerRegistration", values, "Model=?", new String[] { "TUV300" }) == 0) {
				// A new row gets the Model value that later updates match, and an empty next
				// service until DataBaseHelper.nextService writes one.
				values.put("Model", "TUV300");
				values.put("NextServiceDate", "");
				values.put("NextServiceKM", 0);
				db.insert("tblCustomerRegistration", null, values);
			}
		} finally {
			db.close();
		}
		// commit writes the preferences before returning, ahead of the alarm setup.
		getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putString("VariantSelectedItem", variant)
				.putBoolean("firstrun", false).commit();

		// Request codes 0 and 1 are the ones ReminderActivity's Remind uses for the same receivers.
		setExpiryAlarm(chkPUCExpiryDate.isChecked(), puc, NotificationReceiverPUC.class, 0);
		setExpiryAlarm(chkInsuranceExpiryDate.isChecked(), insurance, NotificationReceiverInsurance.class, 1);
		finish();
	}

	/**
	 * Alarms a week before the expiry date, at midnight; a time already past fires at once. An
	 * unchecked reminder has its alarm cancelled.
	 */
	private void setExpiryAlarm(boolean checked, String date, Class<?> receiver, int code) {
		// The same receiver and request code give a matching PendingIntent, so cancel finds the
		// alarm an earlier save set.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, code, new Intent(this, receiver),
				PendingIntent.FLAG_ONE_SHOT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		if (!checked) {
			alarmManager.cancel(pendingIntent);
			return;
		}
		Calendar c = Calendar.getInstance();
		// clear resets every field, so the time is midnight local time.
		c.clear();
		// Needs eight-digit YYYYMMDD text: a stored month 03, day 15 gives month index 2, day 15,
		// and the next line makes that day 8.
		c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
				Integer.parseInt(date.substring(6, 8)));
		// add rolls across month ends: day 3 becomes day 27 of a preceding month that has 31 days.
		c.add(Calendar.DAY_OF_MONTH, -7);
		alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
	}

	private static String shown(String date) {
		// Null and empty both show as an empty field.
		return date == null || date.length() == 0 ? "" : DateValidator.ChangeDateFormat(date, "YYYYMMDD", "DD/MM/YYYY");
	}

	private static String stored(EditText field) {
		String date = field.getText().toString();
		return date.length() == 0 ? "" : DateValidator.ChangeDateFormat(date, "DD/MM/YYYY", "YYYYMMDD");
	}

	private static void select(Spinner spinner, String value) {
		// The cast requires an ArrayAdapter. getPosition returns -1 for a value not in the list,
		// and then the spinner keeps its current item.
		int position = ((ArrayAdapter<CharSequence>) spinner.getAdapter()).getPosition(value);
		if (position >= 0) {
			spinner.setSelection(position);
		}
	}
}
