/*
 * Records a fuel fill-up. The form starts with today's date or, in edit mode, with the stored
 * entry's values. save writes the row to TMFuelEntry through a direct read-write connection, then
 * reads all entries ordered by date. With at least two entries it starts ServiceLogicActivity with
 * the first and last odometer readings and dates; with one or none it starts
 * FuelEfficiencyActivity. Dates are kept as YYYYMMDD in the table and shown as DD/MM/YYYY.
 */
package com.obnotec.tuv300;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adds a fuel fill-up to TMFuelEntry, or, opened with the extras id, edit="1" and edit2 (its date),
 * saves over that entry. Then hands on to the next-service prediction as
 * FuelEfficiencyActivity.getServiceParameters does.
 */
public class FuelEntryActivity extends Activity {

	private EditText etDate, etPrice, etKm, etQty;
	private CheckBox chkPartial;
	/**
	 * Set only in edit mode; save uses it to choose update over insert.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuelentry);
		setTitle(R.string.fuel_record);
		etDate = (EditText) findViewById(R.id.editText1);
		etPrice = (EditText) findViewById(R.id.editText2);
		etKm = (EditText) findViewById(R.id.editText3);
		etQty = (EditText) findViewById(R.id.editText4);
		chkPartial = (CheckBox) findViewById(R.id.checkBox1);

		// Today's date in the stored form, replaced by edit2 when editing.
		String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
		if ("1".equals(getIntent().getStringExtra("edit"))) {
			id = getIntent().getStringExtra("id");
			// edit2 is expected in YYYYMMDD form; text that does not parse is shown as it is.
			date = getIntent().getStringExtra("edit2");
			SQLiteDatabase db = open();
			Cursor cursor = db.query("TMFuelEntry", new String[] { "price", "km", "qty", "partial" }, "id=?",
					new String[] { id }, null, null, null);
			if (cursor.moveToFirst()) {
				etPrice.setText(cursor.getString(0));
				etKm.setText(cursor.getString(1));
				etQty.setText(cursor.getString(2));
				// partial is stored as "yes" or "no", and any other value leaves the box unticked.
				chkPartial.setChecked("yes".equalsIgnoreCase(cursor.getString(3)));
			}
			cursor.close();
			db.close();
		}
		etDate.setText(DateValidator.ChangeDateFormat(date, "YYYYMMDD", "DD/MM/YYYY"));
		DateValidator.pickDateInto(etDate);
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private SQLiteDatabase open() {
		// Opens the database file by path read-write; each caller closes it.
		return SQLiteDatabase.openDatabase(getDatabasePath("TUV300.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	private void save() {
		String price = etPrice.getText().toString().trim();
		String km = etKm.getText().toString().trim();
		String qty = etQty.getText().toString().trim();
		// The date always holds a value from the default or the picker, so only the three typed
		// fields are checked.
		if (price.length() == 0 || km.length() == 0 || qty.length() == 0) {
			Toast.makeText(this, "Please fill in all the fields", Toast.LENGTH_SHORT).show();
			return;
		}
		ContentValues values = new ContentValues();
		// Stored as year, month, day so that text order is date order, which the order by date
		// query below relies on.
		values.put("date", DateValidator.ChangeDateFormat(etDate.getText().toString(), "DD/MM/YYYY", "YYYYMMDD"));
		values.put("price", price);
		values.put("km", km);
		values.put("qty", qty);
		// "no" marks a full tank, which closes an efficiency interval.
		values.put("partial", chkPartial.isChecked() ? "yes" : "no");
		// Target used when fewer than two entries exist.
		Intent intent = new Intent(this, FuelEfficiencyActivity.class);
		SQLiteDatabase db = open();
		try {
			if (id != null) {
				db.update("TMFuelEntry", values, "id=?", new String[] { id });
			} else {
				db.insert("TMFuelEntry", null, values);
			}
			// Entries that share a date have no defined order among themselves.
			Cursor cursor = db.rawQuery("select km, date from tmfuelentry order by date", null);
			// The earliest and latest entries by date give the prediction its start and end.
			if (cursor.getCount() > 1) {
				intent = new Intent(this, ServiceLogicActivity.class);
				cursor.moveToFirst();
				intent.putExtra("STARTKM", cursor.getInt(0));
				intent.putExtra("STARTDATE", cursor.getString(1));
				cursor.moveToLast();
				intent.putExtra("LASTKM", cursor.getInt(0));
				intent.putExtra("LASTDATE", cursor.getString(1));
			}
			cursor.close();
		} finally {
			db.close();
		}
		startActivity(intent);
		// finish drops the form, so Back from the next screen does not return to it.
		finish();
	}
}
