/*
 * Builds a fuel log table with running totals from the stored fuel entries, and lets the user edit
 * or delete an entry by long-pressing its row. onCreate opens the database through DataBaseHelper
 * and applies any next-service values passed as extras. It then walks the fuel-efficiency cursor
 * once to compute each fill's efficiency, the total cost, the cumulative efficiency and the cost
 * per km. Last, it adds the table rows in reverse cursor order. The totals are instance fields
 * that the loop accumulates, so the loop must see rows in order from first fill to last. Deleting
 * one entry calls getServiceParameters, which passes the first and last odometer readings to the
 * service screen; deleting all entries restarts this screen.
 */
package com.obnotec.tuv300;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obnotec.tuv300.structure.FuelRecord;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FuelEfficiencyActivity extends Activity {

	/**
	 * Always 0 and shared by every launch; onActivityResult does not look at it.
	 */
	private static int requestCode = 0;
	private SQLiteDatabase myDataBase;
	TableRow tablerowDataRow;
	private TextView totalCostTxt;
	private TextView cumEFFTxt;
	private TextView costKMTxt;

	private String date = null;
	private String price = null;
	private String km = null;
	private String qty = null;
	private Cursor cursor = null;
	private TextView date1 = null;
	private int id = 0;
	/**
	 * Sum of price times quantity over every row, including the first.
	 */
	private double fuelCost = 0;
	/**
	 * Sum of quantities over every row except the first; it is the divisor of cumEff.
	 */
	private double qtys = 0;
	private double firstKm = 0;
	private double lastKm = 0;
	private double cumEff = 0;
	/**
	 * Odometer reading where the current efficiency interval began; the distance for the next
	 * interval is measured from it.
	 */
	private double prevKm = 0;
	/**
	 * Quantity carried across rows whose flag is not "no"; it is added into the divisor of the
	 * next "no" row and then reset.
	 */
	private double totalQty = 0;
	private double fuelEff = 0;
	/**
	 * Set on a long press from the pressed row's view id, then read by the Edit and Delete
	 * choices.
	 */
	private int mainId = 0;
	private String[] idArgs = null;
	private DataBaseHelper myDbHelper = null;
	private boolean nextServiceFlag = false;
	private String nextSDate;
	private int nextSKM;

	/**
	 * costKM is spending per km after the first fill; firstCost is that first fill's price times
	 * quantity, which costKM leaves out.
	 */
	private double costKM, firstCost;

	/**
	 * Filled by getServiceParameters from the earliest and latest rows by date, then sent to the
	 * service screen.
	 */
	String StartDate = "";
	String LastDate = "";
	Integer LastKM = 0;
	Integer StartKM = 0;
	/**
	 * Dialog id handled by onCreateDialog.
	 */
	private static final int SPINNER_DIALOG_ID = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuelefficency);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);// FULLSCREEN

		setTitle(R.string.fuel_record); // set title for this activity

		// Any extras at all set nextServiceFlag. A missing "NEXTSD" gives null and a missing
		// "NEXTSKM" gives 0.
		if (getIntent().getExtras() != null) {
			Bundle b = getIntent().getExtras();
			nextSDate = b.getString("NEXTSD");
			Log.i("Date getIntent", "Issss" + nextSDate);
			nextSKM = b.getInt("NEXTSKM");
			Log.i("KM getIntent", "Issss" + nextSKM);
			nextServiceFlag = true;

			Log.i("Flag", "Is... " + nextServiceFlag);
		}
	
		// The body is one try with an empty catch, so any exception, such as Double.parseDouble on
		// a non-numeric km, price or qty, skips the remaining rows and totals; the finally still
		// closes the cursor and helper.
		try {
			myDbHelper = new DataBaseHelper(this);

			try {
				myDbHelper.createDataBase();
			} catch (IOException ioe) {
				ioe.printStackTrace();

			}

			try {

				myDbHelper.openDataBase("OPEN_READWRITE");

			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
			
			// Uses the helper opened just above and runs before the query below, so anything it
			// changes shows in this screen's data.
			if(nextServiceFlag){
				
				myDbHelper.nextService(nextSDate, nextSKM);
			}

		
			// Columns read below: 0 date, 1 price, 2 km, 3 quantity, 4 a flag tested against "no",
			// 5 the record id.
			cursor = myDbHelper.getFuelEfficiency(null);
			TableLayout layout = (TableLayout) findViewById(R.id.tableLayout);

			// ROUND 0.00
			DecimalFormat df1 = new DecimalFormat("#0.00");

			ArrayList<FuelRecord> arl = new ArrayList<FuelRecord>();

			// A null cursor leaves the table empty and every total at 0.
			if (cursor != null) {
				while (cursor.moveToNext() != false) {
					date = cursor.getString(0); // store date to string
					price = cursor.getString(1); // store rate or price/lt
					km = cursor.getString(2); // store km to string
					qty = cursor.getString(3);
					id = cursor.getInt(5);
					// The first row only sets the starting odometer reading, and fuelEff still
					// holds its initial 0, so this row shows "0".
					if (cursor.isFirst()) {

						prevKm = Double.parseDouble(km);

					} else {

						// A row flagged "no" closes an interval: the distance since prevKm divided
						// by all fuel added in that interval. Other rows show 0 and carry their
						// quantity forward. Example: km 1000 (first row), then 1300 with another
						// flag and qty 10, then 1600 flagged "no" with qty 20 gives 0 for the
						// middle row and (1600-1000)/30 = 20.00 for the last.
						if (cursor.getString(4).equalsIgnoreCase("no")) {

							totalQty += Double.parseDouble(qty);

							fuelEff = (Double.parseDouble(km) - prevKm)
									/ totalQty;

							prevKm = Double.parseDouble(km);

							totalQty = 0;

						} else {

							fuelEff = 0;

							totalQty += Double.parseDouble(qty);
						}

					}

					FuelRecord fuel = new FuelRecord();
					fuel.setDate(date);
					fuel.setPrice(price);
					fuel.setKm(km);
					fuel.setQty(qty);
					fuel.setId(id);

					// A zero efficiency shows as plain "0" rather than "0.00".
					if (fuelEff == 0)
						fuel.setFuelEff("0");
					else
						fuel.setFuelEff(df1.format(fuelEff));

					fuelCost += Double.parseDouble(price)
							* Double.parseDouble(qty);

					// The first fill's quantity is left out of qtys because distance is counted
					// from its reading onward.
					if (!cursor.isFirst()) {

						qtys += Double.parseDouble(qty);
					}

					if (cursor.isFirst()) {

						// firstCost is subtracted from fuelCost when costKM is computed, matching
						// the quantity left out of qtys.
						firstKm = Double.parseDouble(km);
						firstCost = Double.parseDouble(price)
								* Double.parseDouble(qty);
					}

					if (cursor.isLast()) {

						lastKm = Double.parseDouble(km);
					}

					// lastKm is set only on the last row, so these values are computed once, at
					// the end. This needs at least two rows, neither end reading 0 and later
					// quantities that do not sum to 0; otherwise both stay 0. Example: first row
					// 1000 km, price 100, qty 30; last row 1500 km, price 100, qty 25: cumEff =
					// 500/25 = 20.00, fuelCost = 5500, costKM = (5500-3000)/500 = 5.00.
					if (firstKm != 0 && lastKm != 0 && qtys != 0) {

						cumEff = (lastKm - firstKm) / qtys;
						costKM = (fuelCost - firstCost) / (lastKm - firstKm);

					}

					arl.add(fuel); // Add the current row to ArrayList

				}
			}

			int size = arl.size(); // get ArrayList Size

			// Reverse for loop for displaying data in content of tablerow

			for (int i = size - 1; i >= 0; i--) {

				FuelRecord f = arl.get(i);

				TableRow row1 = new TableRow(this);
				row1.setGravity(Gravity.CENTER);
				row1.setBackgroundResource(R.drawable.cellshape);
				row1.setMinimumHeight(70);

				date1 = new TextView(this);

				// Converts each stored date from YYYYMMDD to DD/MM/YYYY for display.
				date1.setText(DateValidator.ChangeDateFormat(f.getDate(),
						"YYYYMMDD",
						"DD/MM/YYYY"));

				date1.setGravity(Gravity.CENTER);
				date1.setTextColor(Color.BLACK);
				row1.addView(date1);

				// Rate of fuel per liters

				TextView price1 = new TextView(this);
				price1.setText(f.getPrice());
				price1.setGravity(Gravity.CENTER);
				price1.setTextColor(Color.BLACK);
				row1.addView(price1);

				// KM read

				final TextView km1 = new TextView(this);
				km1.setText(f.getKm());
				km1.setGravity(Gravity.CENTER);
				km1.setTextColor(Color.BLACK);
				row1.addView(km1);

				// QTY of fuel is in liters

				TextView qty1 = new TextView(this);
				qty1.setText(f.getQty());
				qty1.setGravity(Gravity.CENTER);
				qty1.setTextColor(Color.BLACK);
				row1.addView(qty1);

				// Fuel mileage

				TextView fuel1 = new TextView(this);
				fuel1.setText(f.getFuelEff());
				fuel1.setGravity(Gravity.CENTER);
				fuel1.setTextColor(Color.BLACK);
				row1.addView(fuel1);

				// The row keeps the record id as its view id and the shown date as its content
				// description; the long-click listener reads both back from the view it receives.
				row1.setId(f.getId());
				row1.setContentDescription(date1.getText());
				row1.setLongClickable(true);

				row1.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View view) {

						// mainId and idArgs are fields, so the dialog choices below act on the row
						// pressed most recently.
						mainId = view.getId();
						idArgs = new String[] { Integer.toString(mainId) };

						String str = view.getContentDescription().toString();

						final CharSequence[] items = { "Edit", "Delete",
								"Delete all records" };

						AlertDialog.Builder builder = new AlertDialog.Builder(
								FuelEfficiencyActivity.this,
								AlertDialog.THEME_HOLO_DARK);
						builder.setTitle(str);
						builder.setItems(items,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int item) {

										// Edit passes the id, an edit marker of "1" and the
										// stored, unconverted date, then finishes this screen.
										if (item == 0) {

											Intent intent = new Intent(
													com.obnotec.tuv300.FuelEfficiencyActivity.this,
													FuelEntryActivity.class);
											intent.putExtra("id",
													Integer.toString(mainId));
											intent.putExtra("edit",
													Integer.toString(1));
											intent.putExtra("edit2", f.getDate());
											startActivityForResult(intent,
													requestCode);
											finish();

										} else if (item == 1) {

											try {

												// A new helper is built because onCreate's finally
												// already called close() on the previous one.
												myDbHelper = new DataBaseHelper(
														FuelEfficiencyActivity.this);

												try {
													myDbHelper.createDataBase();
												} catch (IOException ioe) {

												}

												try {

													myDbHelper
															.openDataBase("OPEN_READWRITE");
												} catch (SQLException sqle) {

												}

												// Deletes only the pressed row, matched by id.
												// getServiceParameters then chooses the next screen
												// and finishes this one.
												myDbHelper.delete(
														"TMFuelEntry", "id=?",
														idArgs);

												getServiceParameters();

											} catch (Exception e) {

											} finally {
												// To prevent memory leaks if we
												// have some exception
												if (myDbHelper != null)

													myDbHelper.close();
											}
										} else if (item == 2) {

											try {
												myDbHelper = new DataBaseHelper(
														FuelEfficiencyActivity.this);

												try {
													myDbHelper.createDataBase();
												} catch (IOException ioe) {

												}

												try {

													myDbHelper
															.openDataBase("OPEN_READWRITE");
												} catch (SQLException sqle) {

												}

												// No where clause or arguments are passed, and the
												// "Delete all records" choice relies on this to
												// clear TMFuelEntry; the screen then restarts
												// itself.
												myDbHelper.delete(
														"TMFuelEntry", null,
														null);

												Intent intent = new Intent(
														com.obnotec.tuv300.FuelEfficiencyActivity.this,
														FuelEfficiencyActivity.class);
												startActivityForResult(intent,
														requestCode);
												finish();

											} catch (Exception e) {

											} finally {

												myDbHelper.close();
												// To prevent memory leaks if we
												// have some exception
												if (myDbHelper != null)
													myDbHelper.close();

											}

										}

									}
								});

						// Returning true consumes the long press.
						builder.show();
						return true;

					}

				});

				layout.addView(row1);

			}

			String strFuelCost = df1.format(fuelCost);
			// Each total is formatted to two decimals; totals that were never computed show as
			// 0.00.
			String strCumEff = df1.format(cumEff);
			String strcostKM = df1.format(costKM);

			// To display TotalCost

			totalCostTxt = (TextView) findViewById(R.id.totalCostTxt);
			totalCostTxt.setText(strFuelCost);
			totalCostTxt.setGravity(Gravity.CENTER);
			totalCostTxt.setTextColor(Color.WHITE);

			// To display cumEFF

			cumEFFTxt = (TextView) findViewById(R.id.cumEffTxt);
			cumEFFTxt.setText(strCumEff);
			cumEFFTxt.setGravity(Gravity.CENTER);
			cumEFFTxt.setTextColor(Color.WHITE);

			// To display costkm

			costKMTxt = (TextView) findViewById(R.id.costKMTxt);
			costKMTxt.setText(strcostKM);
			costKMTxt.setGravity(Gravity.CENTER);
			costKMTxt.setTextColor(Color.WHITE);

		} catch (Exception e) {

		} finally {

			if (cursor != null) {
				cursor.close();
			}

			if (myDbHelper != null)
				myDbHelper.close();
		}

	}

	/**
	 * Only SPINNER_DIALOG_ID builds a dialog, which lists the two delete choices in a ListView.
	 * Any other id returns null, which tells the framework no such dialog exists.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case SPINNER_DIALOG_ID:
			dialog = new Dialog(FuelEfficiencyActivity.this);
			dialog.setContentView(R.layout.spinner);
			ListView spinner2 = (ListView) dialog.findViewById(R.id.spinner);

			final List<String> list = new ArrayList<String>();
			list.add("Delete this records");
			list.add("Delete all records");

			// Creating adapter for spinner
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, list);

			// Drop down layout style - list view with radio button
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// attaching data adapter to spinner
			spinner2.setAdapter(dataAdapter);
			break;

		default:
			dialog = null;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// item3 opens registration and item5 opens the options screen; both finish this screen.
		// Every item, handled or not, returns true.
		switch (item.getItemId()) {

		case R.id.item3:

			Intent registrationIntent = new Intent(this, TUV300RegistrationActivity.class);
			startActivityForResult(registrationIntent, requestCode);
			finish();
			break;

		case R.id.item5:

			Intent homeIntent = new Intent(this, TUV300Options.class);
			startActivityForResult(homeIntent, requestCode);
			finish();
			break;

		default:
			break;

		}

		return true;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the child's result up as this screen's own result and finishes on 2222, as the
		// fuel menu screen does.
		setResult(resultCode);
		if (resultCode != 0) {
			if (resultCode == 2222) {
				finish();

			}
		}
	}
	
	/**
	 * Expects myDbHelper to be set, since it reopens that helper rather than making a new one; it
	 * is called right after a single-row delete.
	 */
	public void getServiceParameters() {

		Cursor cursor = null;

		try {

			myDbHelper.openDataBase("OPEN_READWRITE");

			String qry = "select km, date from tmfuelentry";

			// Sorting by the date text gives time order when dates are stored as YYYYMMDD, as the
			// display conversion assumes.
			qry += " order by date";

			cursor = myDbHelper.select(qry);
			// A start and end pair needs at least two entries. The earliest and latest rows by
			// date supply the km and date range sent to the service screen.
			if (cursor != null && cursor.getCount() > 1) {
				cursor.moveToFirst();
				StartKM = cursor.getInt(cursor.getColumnIndex("km"));

				StartDate = cursor.getString(cursor.getColumnIndex("date"));

				cursor.moveToLast();
				LastKM = cursor.getInt(cursor.getColumnIndex("km"));

				LastDate = cursor.getString(cursor.getColumnIndex("date"));

				Intent intent = new Intent(
						com.obnotec.tuv300.FuelEfficiencyActivity.this,
						ServiceLogicActivity.class);

				Bundle b = new Bundle();
				b.putString("STARTDATE", StartDate);
				b.putString("LASTDATE", LastDate);

				b.putInt("STARTKM", StartKM);
				b.putInt("LASTKM", LastKM);
				intent.putExtras(b);
				startActivityForResult(intent, requestCode);

			} else {
				
				// With zero or one entry left, the screen simply restarts to show what remains.
				Intent intent = new Intent(
						com.obnotec.tuv300.FuelEfficiencyActivity.this,
						FuelEfficiencyActivity.class);
				startActivityForResult(intent, requestCode);
				finish();

			}

		} catch (Exception e) {

		} finally {

			cursor.close();
			myDbHelper.close();
		}
		myDbHelper.close();
		// Reached after the finally; this ends the current screen once the next one has been
		// started.
		finish();

	}
	
	/**
	 * Shows the same menu as the options menu, as a popup anchored to the given view, with the
	 * same two actions.
	 */
	public void showPopup(View v) {
        
        PopupMenu popup = new PopupMenu(this, v);
        //inflating menu from xml resource
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.tuv300menu, popup.getMenu());
        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //handle menu item click 
            	
            	switch (item.getItemId()) {

        		case R.id.item3:

        			Intent registrationIntent = new Intent(FuelEfficiencyActivity.this, TUV300RegistrationActivity.class);
        			startActivityForResult(registrationIntent, requestCode);
        			finish();
        			break;

        		case R.id.item5:

        			Intent homeIntent = new Intent(FuelEfficiencyActivity.this, TUV300Options.class);
        			startActivityForResult(homeIntent, requestCode);
        			finish();
        			break;

        		default:
        			break;

        		}

        		return true;

            }
        });
        
        //displaying the popup
        popup.show();
 
        
    }

}
