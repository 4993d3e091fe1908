/*
 * Runs the reminder screen: on creation it reads the PUC and insurance expiry dates and the
 * next-service date and km from tblCustomerRegistration, and shows them. When a notification
 * receiver opened the screen, it shows an "expiring" dialog whose Remind button sets a one-shot
 * alarm, or an "expired" dialog that leads to registration. Submit takes the current km reading,
 * picks the first tblMaintenance_mHawk Kms value at or above it, loads that service row from the
 * mHawk or LCCR table (chosen by the registered Variant), and displayTable renders it. The
 * bottom-strip icons and the menus open messaging, mail, calls, registration or TUV300Options.
 */
package com.obnotec.tuv300;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class ReminderActivity extends Activity {
	
	/**
	 * Shared by every startActivityForResult call here; onActivityResult ignores the request code
	 * and looks only at the result code.
	 */
	private static int requestCode = 0;

	/**
	 * Year and month come from the "Year" and "Month" intent extras and are parsed only when
	 * Remind is pressed. The month is passed as is to Calendar.MONTH, which counts from 0, so "5"
	 * selects June.
	 */
	private String PUCExpiryYear;
	private String PUCExpiryMonth;
	/**
	 * Holds the "Receiver" extra and can become null if that extra is absent. Dialogs appear only
	 * when it is non-null and not "TUV300Options". "NotificationReceiverPUC" selects the PUC case;
	 * any other value selects the insurance case.
	 */
	private String callingReceiver = "";

	// Variable used to notify user about PUC & Insurance
	private int mYear = 2011;
	/**
	 * The starting values are overwritten in onCreate with today's date, with the month counted
	 * from 1.
	 */
	private int mMonth = 8;
	private int mDay = 20;

	/**
	 * Expected as eight digits year, month, day, since onCreate slices it at 0-4, 4-6 and 6-8; an
	 * empty string means no date is stored.
	 */
	private String strPUCExpiryDate = "";
	private String strInsuranceExpiryDate = "";
	private Button btnSubmit;
	private EditText etPUCExpiry;
	private EditText etInsuranceExpiry;
	private EditText etCurrentKms;
	/**
	 * True while llReminderList is shown; the two toggle buttons clear each other's flag so at
	 * most one panel is open.
	 */
	boolean visibilityFlag;

	private AlertDialog alertDialog;
	private AlertDialog alertDialogforKm;
	private AlertDialog alertDialog2;
	private LinearLayout llNextServiceMsg;
	private Calendar objCalendar;
	private Intent intent;
	private PendingIntent pendingIntent;
	private AlarmManager am;
	private Button btnReminderList;
	private LinearLayout llReminderList;
	/**
	 * True while scrollView1 is visible; set and cleared only by the two toggle buttons.
	 */
	private boolean nextServiceFlag = false;

	// Main layout of reminder screen
	private LinearLayout llBaseLayout;

	// Attributes for creating dynamic table to show next service due
	private TableLayout tableLayout;
	/**
	 * Parallel arrays of 18 entries where the index is the table row; displayTable recreates their
	 * contents on each call.
	 */
	private TableRow[] tr;
	private TextView[] txtTitles; // Used for Parts/KMS column in dynamic table
	private TextView[] txtParts; // Used to store na insert content into table
	private TextView txtBottomMsg;
	/**
	 * Layout row tableRow2; Submit hides it for a rejected reading and shows it again after every
	 * click.
	 */
	private TableRow tableRow; // Empty table row for printing space in table

	/**
	 * First Kms value returned at or above the current reading. It is a field, so if the lookup
	 * fails it keeps its previous value, which is 0 before any successful submit.
	 */
	private int nxtDueKM;
	private String strCustomerVariant;
	private TextView txtNextServiceMsg;
	private ScrollView scrollView1;
	private Cursor cursor;
	private int nextSKM;
	private Button btnNextServiceDue;
	private String nextServiceDate;
	private Button btnPersonalReminder;
	/**
	 * Stays 0 until the first Submit click; displayTable prints the C/R legend only once it is 1.
	 */
	private int submitFlag = 0;
	EditText etNextServiceDate;
	EditText etNextServiceKm;
	private ArrayList<String> selectKMSArray; // Used to get all the kms value
												// that's greater tha current
												// kms

	private DataBaseHelper myDbHelper; // Database attributes

	/**
	 * Filled from the selected maintenance row. Columns that only the other table's query returns
	 * keep whatever they held before; displayTable reads only the fields that match the current
	 * mhawkFlag.
	 */
	private String EngineOil, EngineOilFilter, FuelFilter, AirFilter, BrakeFluid, Kms, AutoTensionerPower, Coolant,
			TappetClearance, AccessoryDriveBelt, DriveBeltAc, DriveBeltPower, ClutchFluid, ManualTransmission,
			DifferentialOilF, ParticleFilter, DifferentialOilR;
	/**
	 * Set to false when the Variant equals "S2" (ignoring case), which switches both the query and
	 * the table layout. No shown code sets it back to true.
	 */
	private boolean mhawkFlag = true;

	// Variables used for displaying last updated Date and Month

	private int pucMonthFromDate = 0;
	/**
	 * These stay 0 when no PUC date is stored; the dialogs are shown only when the date string is
	 * non-empty.
	 */
	private int pucYearFromDate = 0;
	private int pucDateFromDate = 0;

	private int insuranceMonthFromDate = 0;
	private int insuranceYearFromDate = 0;
	private int insuranceDateFromDate = 0;
	private TextView helpText = null;

	private ImageView bottomSMS;
	private ImageView bottomMail;
	private ImageView withYou;
	private ImageView rsaCalling;
	private ImageView tvContact;
	private ImageView setting;
	private ImageView home;
	private ImageView ivLearnMore;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound first because the dialogs, the database reads and the listeners set up
		// below all use these fields.
		setContentView(R.layout.reminderscreen);
		String path = "fonts/Eurostile-Med.ttf";
		Typeface font1 = Typeface.createFromAsset(getAssets(), path);
		// Created once and reused by every rejected Submit, which resets its title, message and
		// button each time.
		alertDialogforKm = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).create();
		bottomSMS = (ImageView) findViewById(R.id.bottom_strip_sms);
		bottomMail = (ImageView) findViewById(R.id.bottom_strip_mail);
		withYou = (ImageView) findViewById(R.id.bottom_strip_with_you);
		rsaCalling = (ImageView) findViewById(R.id.bottom_strip_rsa);
		tvContact = (ImageView) findViewById(R.id.bottom_strip_call);
		setting = (ImageView) findViewById(R.id.bottom_strip_setting);
		home = (ImageView) findViewById(R.id.bottom_strip_home);

		// One helper is shared by the blocks below; each one opens the database and closes it in
		// its own finally.
		myDbHelper = new DataBaseHelper(this);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnPersonalReminder = (Button) findViewById(R.id.btnPersonalReminder);
		etCurrentKms = (EditText) findViewById(R.id.etCurrentKms);
		selectKMSArray = new ArrayList<String>();
		txtNextServiceMsg = (TextView) findViewById(R.id.txtNextServiceMsg);
		txtNextServiceMsg.setTypeface(font1);
		llNextServiceMsg = (LinearLayout) findViewById(R.id.llNextServiceMsg);
		tableLayout = new TableLayout(this);
		txtParts = new TextView[18];
		txtTitles = new TextView[18];
		tr = new TableRow[18];
		txtBottomMsg = new TextView(this);
		txtBottomMsg.setSingleLine(false);
		tableRow = (TableRow) findViewById(R.id.tableRow2);

		llBaseLayout = (LinearLayout) findViewById(R.id.llBaseLayout);
		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		ivLearnMore = (ImageView) findViewById(R.id.ivLearnMore);

		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		// Starts hidden to match nextServiceFlag being false.
		scrollView1.setVisibility(View.INVISIBLE);
		btnReminderList = (Button) findViewById(R.id.btnReminderList);
		llReminderList = (LinearLayout) findViewById(R.id.llReminderList);

		etNextServiceDate = (EditText) findViewById(R.id.etNextServiceDate);
		etNextServiceKm = (EditText) findViewById(R.id.etNextServiceKm);
		btnNextServiceDue = (Button) findViewById(R.id.btnNextServiceDue);

		etPUCExpiry = (EditText) findViewById(R.id.etPUCExpiry);
		// Display only; these fields show dates read from the database and take no input.
		etPUCExpiry.setEnabled(false);
		etPUCExpiry.setFocusable(false);

		etInsuranceExpiry = (EditText) findViewById(R.id.etInsExpiry);
		etInsuranceExpiry.setEnabled(false);
		etInsuranceExpiry.setFocusable(false);

		btnPersonalReminder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Uses the shared request code, so a child returning 2222 also closes this screen
				// through onActivityResult.
				intent = new Intent(ReminderActivity.this, PersonalReminderList.class);
				startActivityForResult(intent, requestCode);
			}
		});

		// getStringExtra returns null for a missing extra, so each of these three fields can end
		// up null.
		if (!getIntent().equals(null)) {
			PUCExpiryYear = getIntent().getStringExtra("Year");
			Log.i("Year", "Isss" + PUCExpiryYear);
			PUCExpiryMonth = getIntent().getStringExtra("Month");
			Log.i("Month", "Isss" + PUCExpiryMonth);
			callingReceiver = getIntent().getStringExtra("Receiver");
		}

		// The "expiring" dialog. Dismiss sends the user to the device home screen and finishes;
		// Remind schedules a reminder alarm first.
		alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).create();
		alertDialog.setButton("Dismiss", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				alertDialog.dismiss();
				finish();
			}

		});

		alertDialog.setButton2("Remind", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The alarm fires at midnight on today's day of month plus 5, in the year and
				// month from the extras. A day past the month's end rolls forward because Calendar
				// is lenient: day 28 + 5 = 33 in a 30-day month becomes the 3rd of the next month.
				Calendar c = Calendar.getInstance();
				objCalendar = Calendar.getInstance();
				objCalendar.set(Calendar.YEAR, Integer.parseInt(PUCExpiryYear));
				objCalendar.set(Calendar.MONTH, Integer.parseInt(PUCExpiryMonth));
				objCalendar.set(Calendar.DAY_OF_MONTH, (c.get(Calendar.DAY_OF_MONTH) + 5));
				objCalendar.set(Calendar.HOUR_OF_DAY, 0);
				objCalendar.set(Calendar.MINUTE, 0);
				objCalendar.set(Calendar.SECOND, 0);
				objCalendar.set(Calendar.MILLISECOND, 0);
				objCalendar.set(Calendar.AM_PM, Calendar.AM);

				// Request codes 0 and 1 keep the PUC and insurance PendingIntents apart.
				// AlarmManager.set replaces an earlier alarm with the same PendingIntent, so only
				// the newest alarm of each kind stays pending.
				if (callingReceiver.equals("NotificationReceiverPUC")) {
					intent = new Intent(ReminderActivity.this, NotificationReceiverPUC.class);
					pendingIntent = PendingIntent.getBroadcast(ReminderActivity.this, 0, intent,
							PendingIntent.FLAG_ONE_SHOT);
					am.set(AlarmManager.RTC_WAKEUP, objCalendar.getTimeInMillis(), pendingIntent);
				} else {
					intent = new Intent(ReminderActivity.this, NotificationReceiverInsurance.class);
					pendingIntent = PendingIntent.getBroadcast(ReminderActivity.this, 1, intent,
							PendingIntent.FLAG_ONE_SHOT);
					am.set(AlarmManager.RTC_WAKEUP, objCalendar.getTimeInMillis(), pendingIntent);
				}

				// Unlike Dismiss, this path sends the user home without calling finish().
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				alertDialog.dismiss();
			}
		});

		// The "expired" dialog; Ok opens TUV300RegistrationActivity with the shared request code
		// and finishes this screen.
		alertDialog2 = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).create();
		alertDialog2.setMessage("Please update if already renewed using setting options.");

		alertDialog2.setButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(ReminderActivity.this, TUV300RegistrationActivity.class);
				startActivityForResult(intent, requestCode);
				alertDialog2.dismiss();
				finish();
			}
		});

		// Shows or hides the reminder list, and closes the next-service panel if it is open so
		// both are never visible together.
		btnReminderList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// visibility flag is false initially.this will
				// check
				// if reminder list is visible or not
				if (!visibilityFlag) {
					llReminderList.setVisibility(View.VISIBLE);
					visibilityFlag = true;

					if (nextServiceFlag) {
						scrollView1.setVisibility(View.INVISIBLE);
						nextServiceFlag = false;
					}
				} else {
					llReminderList.setVisibility(View.GONE);
					visibilityFlag = false;
				}
			}
		});

		// Mirrors the reminder-list toggle: opening this panel closes the reminder list.
		btnNextServiceDue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!nextServiceFlag) {
					scrollView1.setVisibility(View.VISIBLE);
					nextServiceFlag = true;

					if (visibilityFlag) {
						llReminderList.setVisibility(View.GONE);
						visibilityFlag = false;
					}
				} else {
					scrollView1.setVisibility(View.INVISIBLE);
					nextServiceFlag = false;
				}
			}
		});

		// The loop keeps the last row read, so one registration row is expected. With no row, or if
		// the query fails, both date fields stay empty.
		try {

			myDbHelper.openDataBase("OPEN_READWRITE");
			String sql = "select PUCExpiry, InsuranceExpiry from tblCustomerRegistration";
			cursor = myDbHelper.select(sql);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					strPUCExpiryDate = cursor.getString(0);
					strInsuranceExpiryDate = cursor.getString(1);
				}
				cursor.close();
			}

		} catch (Exception e) {

		} finally {
			myDbHelper.close();
		}

		// Both values must be present (a non-empty date and km above 0) before they are shown. If
		// no row exists, nextServiceDate stays null, the length check throws, and the empty catch
		// leaves both fields blank.
		try {

			myDbHelper.openDataBase("OPEN_READWRITE");
			String sql = "select NextServiceDate,NextServiceKM from tblCustomerRegistration";
			Cursor serviceCursor = myDbHelper.select(sql);
			if (serviceCursor != null) {
				while (serviceCursor.moveToNext()) {
					nextServiceDate = serviceCursor.getString(0);
					nextSKM = serviceCursor.getInt(1);
				}
				serviceCursor.close();
			}
			if (nextServiceDate.length() > 0 && nextSKM > 0) {
				etNextServiceDate.setText("Date: " + nextServiceDate);
				etNextServiceKm.setText("Km: " + nextSKM);
			}

		} catch (Exception e) {

		} finally {
			myDbHelper.close();
		}

		// Displaying last updated PUC Date and Month
		// in etPUCExpiry
		if (strPUCExpiryDate.length() == 0) {
			etPUCExpiry.setText("-");
		} else {
			// Integer.parseInt drops leading zeros, so a stored month "03" is shown as 3, giving a
			// day/month/year text without padding.
			pucMonthFromDate = Integer.parseInt(strPUCExpiryDate.substring(4, 6));
			pucYearFromDate = Integer.parseInt(strPUCExpiryDate.substring(0, 4));
			pucDateFromDate = Integer.parseInt(strPUCExpiryDate.substring(6, 8));
			etPUCExpiry.setText((pucDateFromDate + "/") + pucMonthFromDate + "/" + pucYearFromDate);
		}

		// Displaying last updated Insurance Date and Month
		// in etInsuranceExpiry
		if (strInsuranceExpiryDate.length() == 0) {
			etInsuranceExpiry.setText("-");
		} else {
			insuranceMonthFromDate = Integer.parseInt(strInsuranceExpiryDate.substring(4, 6));
			insuranceYearFromDate = Integer.parseInt(strInsuranceExpiryDate.substring(0, 4));
			insuranceDateFromDate = Integer.parseInt(strInsuranceExpiryDate.substring(6, 8));
			etInsuranceExpiry.setText((insuranceDateFromDate + "/" + insuranceMonthFromDate + "/")
					+ insuranceYearFromDate);
		}

		// The month is moved to count from 1 so it can be compared directly with the month parsed
		// from the stored string.
		Calendar c2 = Calendar.getInstance();
		mYear = c2.get(Calendar.YEAR);
		mMonth = c2.get(Calendar.MONTH) + 1;
		mDay = c2.get(Calendar.DAY_OF_MONTH);

		// Message for PUC and Insurance displayed

		if (callingReceiver != null && !callingReceiver.equals("TUV300Options")) {
			if (callingReceiver.equals("NotificationReceiverPUC")) {
				alertDialog2.setTitle("PUC Expired.");
				alertDialog.setTitle("PUC Expiring.");
				alertDialog.setMessage("Your PUC is going to Expire on " + pucDateFromDate + "/" + pucMonthFromDate
						+ "/" + pucYearFromDate + ".Kindly Update new date if already renewed.");
			} else {
				alertDialog2.setTitle("Insurance Expired.");
				alertDialog.setTitle("Insurance Expiring.");
				alertDialog.setMessage("Your Insurance is going to Expire on " + insuranceDateFromDate + "/"
						+ insuranceMonthFromDate + "/" + insuranceYearFromDate
						+ ".Kindly Update new date if already renewed.");
			}
		}

		// The date of the receiver that opened the screen is judged. From that date on the
		// "expired" dialog is shown; before it, the "expiring" dialog.
		if (callingReceiver != null && !callingReceiver.equals("TUV300Options")) {
			if (callingReceiver.equals("NotificationReceiverPUC") && strPUCExpiryDate.length() != 0) {
				// Each date is packed as year*10000 + month*100 + day, so integer order matches
				// date order; month*100 + day is at most 1231, so the year always dominates. In
				// the same year, month 7 day 5 gives 705, which is at least month 6 day 30 at 630,
				// so the expired dialog shows.
				if (mYear * 10000 + mMonth * 100 + mDay >= pucYearFromDate * 10000 + pucMonthFromDate * 100 + pucDateFromDate) {
					alertDialog2.show();
				} else {
					alertDialog.show();
				}

			} else if (!callingReceiver.equals("NotificationReceiverPUC") && strInsuranceExpiryDate.length() != 0) {
				if (mYear * 10000 + mMonth * 100 + mDay >= insuranceYearFromDate * 10000 + insuranceMonthFromDate * 100
						+ insuranceDateFromDate) {
					alertDialog2.show();
				} else {
					alertDialog.show();
				}
			}
		}

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before validation, so displayTable prints the legend even after a rejected
				// reading.
				submitFlag = 1;
				// An empty field or a reading above 120000 is rejected: the result views are
				// hidden and the km dialog appears.
				if ((etCurrentKms.getText().toString().equals(""))
						|| Integer.parseInt(etCurrentKms.getText().toString()) > 120000) {
					findViewById(R.id.llNextServiceMsg).setVisibility(View.GONE);
					findViewById(R.id.bottom_lyt).setVisibility(View.GONE);
					findViewById(R.id.tableRow2).setVisibility(View.GONE);
					txtNextServiceMsg.setText("");
					alertDialogforKm.setTitle("Incorrect Value");
					alertDialogforKm.setMessage("Please insert proper Current Kms.");
					alertDialogforKm.setButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();
						}
					});
					alertDialogforKm.show();
				} else {
					findViewById(R.id.llNextServiceMsg).setVisibility(View.VISIBLE);
					findViewById(R.id.bottom_lyt).setVisibility(View.VISIBLE);
					findViewById(R.id.tableRow2).setVisibility(View.VISIBLE);
					llNextServiceMsg.setVisibility(View.VISIBLE);
					// Clears the km list and message from the previous submit before the new
					// lookup.
					selectKMSArray.clear();
					txtNextServiceMsg.setText("");
					int currentKms;

					currentKms = Integer.parseInt(etCurrentKms.getText().toString());

					try {
						myDbHelper.openDataBase("OPEN_READWRITE");
						// The query has no ORDER BY, so "first" below means the first row the
						// database returns.
						String sql = "select Kms from tblMaintenance_mHawk where Kms>=" + currentKms;
						cursor = myDbHelper.select(sql);
						if (cursor != null) {

							while (cursor.moveToNext()) {

								selectKMSArray.add(cursor.getString(0));
							}
							cursor.close();
						}

						// If several registration rows exist, the loop keeps the last Variant
						// read.
						sql = "select Variant from tblCustomerRegistration";

						cursor = myDbHelper.select(sql);
						if (cursor != null) {

							while (cursor.moveToNext()) {

								strCustomerVariant = cursor.getString(0);
							}
							cursor.close();
						}
						if ("S2".equalsIgnoreCase(strCustomerVariant)) {
							mhawkFlag = false;
						}

						// With no qualifying Kms the list is empty, get(0) throws, and the empty
						// catch skips the detail query, leaving the part fields unchanged.
						String value = selectKMSArray.get(0);
						nxtDueKM = Integer.parseInt(value);

						// Variable nxtDueKM is used to fetch the data from
						// database
						if (mhawkFlag) {
							// Column order fixes the getString indexes below: 12 columns (0 to 11)
							// for mHawk and 15 (0 to 14) for LCCR. The LCCR table is looked up
							// with a Kms value taken from tblMaintenance_mHawk, so a row appears
							// only where both tables share that Kms.
							sql = "SELECT Kms, EnginOil, EngineOilFilter, AutoTensionerBeltPower,"
									+ " Coolat, AirFilter, FuelFilter, ClutchFluid, "
									+ "ManualTransmission, DifferentialOilFront, BrakeFluid, ParticleFilter"
									+ " from tblMaintenance_mHawk where Kms=" + nxtDueKM;

						} else {
							sql = "SELECT Kms, EnginOil, EngineOilFilter, TappetClearance, AccessoryDriveBelt,"
									+ " DriveBeltAc, DriveBeltPower  ,Coolant ,AirFilter ,FuelFilter,"
									+ " ClutchFluid, ManualTransmission, DifferentialOiRearl, BrakeFluid, ParticleFilter from tblMaintenance_LCCR "
									+ " where Kms=" + nxtDueKM;

						}
						cursor = myDbHelper.select(sql);

						// If more than one row matches, the last row's values remain.
						if (cursor != null) {
							while (cursor.moveToNext()) {
								Kms = cursor.getString(0);
								EngineOil = cursor.getString(1);
								EngineOilFilter = cursor.getString(2);

								if (mhawkFlag) {
									AutoTensionerPower = cursor.getString(3);
									Coolant = cursor.getString(4);
									AirFilter = cursor.getString(5);
									FuelFilter = cursor.getString(6);
									ClutchFluid = cursor.getString(7);
									ManualTransmission = cursor.getString(8);
									DifferentialOilF = cursor.getString(9);
									BrakeFluid = cursor.getString(10);
									ParticleFilter = cursor.getString(11);
								} else {
									TappetClearance = cursor.getString(3);
									AccessoryDriveBelt = cursor.getString(4);
									DriveBeltAc = cursor.getString(5);
									DriveBeltPower = cursor.getString(6);
									Coolant = cursor.getString(7);
									AirFilter = cursor.getString(8);
									FuelFilter = cursor.getString(9);
									ClutchFluid = cursor.getString(10);
									ManualTransmission = cursor.getString(11);
									DifferentialOilR = cursor.getString(12);
									BrakeFluid = cursor.getString(13);
									ParticleFilter = cursor.getString(14);
								}
							}
							cursor.close();
						}
					} catch (Exception e) {

					} finally {
						myDbHelper.close();
					}

					// Runs even when the database step failed, showing whatever nxtDueKM holds at
					// that point.
					txtNextServiceMsg.setText("Your next service is at " + Integer.toString(nxtDueKM) + " Kms.");
				}
				// Reached on both paths, so the table is rebuilt after every click, including
				// rejected ones.
				tableRow.setVisibility(View.VISIBLE);
				displayTable();
			}
		});

		ivLearnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Builds a scrolling text dialog from the learnmore string; its OK button only
				// closes the dialog.
				helpText = new TextView(ReminderActivity.this);
				helpText.setText(R.string.learnmore);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				helpText.setLayoutParams(params);
				helpText.setPadding(10, 10, 10, 10);
				ScrollView view = new ScrollView(ReminderActivity.this);
				view.setLayoutParams(params);
				view.addView(helpText);
				AlertDialog.Builder alert = new AlertDialog.Builder(ReminderActivity.this, AlertDialog.THEME_HOLO_DARK);
				alert.setView(view);
				alert.setTitle("Info");
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				alert.create();
				alert.show();

			}
		});

		tvContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Replaces the shared helper field with a new instance. Failures from
					// createDataBase and openDataBase are ignored, and the query below still runs.
					myDbHelper = new DataBaseHelper(ReminderActivity.this);
					try {
						myDbHelper.createDataBase();
					} catch (IOException ioe) {
					}

					// Opening Database connection
					try {
						myDbHelper.openDataBase("OPEN_READWRITE");
					} catch (SQLException sqle) {
					}
					String qry = "select ServiceAdvisorNo from tblCustomerRegistration";
					cursor = myDbHelper.select(qry);
					// Only the first registration row is read; an empty number or "0" counts as
					// not registered and shows the same notice as a missing row.
					if (cursor != null && cursor.moveToNext()) {
						String serviceAdvisorNo = cursor.getString(0);

						Log.i("Temp", "isssssssss :" + serviceAdvisorNo);
						if (serviceAdvisorNo.length() == 0 || serviceAdvisorNo.equalsIgnoreCase("0")) {
							AlertDialog.Builder alert = new AlertDialog.Builder(ReminderActivity.this, AlertDialog.THEME_HOLO_DARK);
							alert.setMessage("Service Advisor No. is not registered");
							alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								}
							});
							alert.create();
							alert.show();
						} else {
							// ACTION_CALL places the call directly rather than opening the dialer,
							// which Android allows only with the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:" + cursor.getString(0)));
							startActivityForResult(intent, requestCode);
						}
					} else {
						AlertDialog.Builder alert = new AlertDialog.Builder(ReminderActivity.this, AlertDialog.THEME_HOLO_DARK);
						alert.setMessage("Service Advisor No. is not registered");
						alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						});
						alert.create();
						alert.show();

					}

				} catch (Exception e) {
				} finally {
					// Closes the cursor and the helper whether the call, the notice or an
					// exception ended the try block.
					cursor.close();
					myDbHelper.close();
				}
			}
		});

		bottomSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// A bare "sms:" URI opens a messaging app with no recipient filled in.
				intent.setData(Uri.parse("sms:"));
				startActivityForResult(intent, requestCode);

			}
		});

		bottomMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "customercare@vehicle-maker.example" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "TUV300");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n\n\n\nSent from TUV300 App...");

				// The chooser lets the user pick a mail app; the result comes back through
				// onActivityResult like the other children.
				startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), requestCode);
			}
		});

		withYou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both call icons dial a fixed number directly with ACTION_CALL.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:18005550100"));

				startActivityForResult(intent, requestCode);
			}

		});
		rsaCalling.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:18005550101"));

				startActivityForResult(intent, requestCode);
			}

		});

		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent registrationIntent = new Intent(ReminderActivity.this, TUV300RegistrationActivity.class);
				// Opens registration without finishing, so back from there returns here; the home
				// icon below finishes this screen instead.
				startActivity(registrationIntent);

			}
		});

		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent homeIntent = new Intent(ReminderActivity.this, TUV300Options.class);
				startActivity(homeIntent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result;
		// Back does not simply close the screen: it opens TUV300Options, then finishes this
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(ReminderActivity.this, TUV300Options.class);
			startActivityForResult(intent, requestCode);
			finish();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * To set reminder
	 */
	public void setReminder(Calendar c) {

		// Uses the same receiver and request code 0 as the PUC branch of Remind, so an alarm set
		// here replaces a pending PUC alarm, and the reverse.
		intent = new Intent(ReminderActivity.this, NotificationReceiverPUC.class);
		pendingIntent = PendingIntent.getBroadcast(ReminderActivity.this, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);
		am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
	}

	/**
	 * Creating Menu for setting option
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The same menu resource is inflated again in showPopup, so both menus offer the same
		// items.
		getMenuInflater().inflate(R.menu.tuv300menu, menu);
		return true;
	}

	/**
	 * Defining actions when menu option is being selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// item3 opens registration and item5 opens TUV300Options; both finish this screen, and any
		// other item is still reported as handled.
		switch (item.getItemId()) {
		case R.id.item3:
			Intent registrationIntent = new Intent(ReminderActivity.this, TUV300RegistrationActivity.class);
			startActivityForResult(registrationIntent, requestCode);
			finish();
			break;
		case R.id.item5:
			Intent homeIntent = new Intent(ReminderActivity.this, TUV300Options.class);
			startActivityForResult(homeIntent, requestCode);
			finish();
			break;
		}
		return true;
	}

	/**
	 * This function is being used to finish this activity from all the child
	 * activity opened from this activity
	 */
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {

		// The child's result code is passed up first, so a caller that started this screen for
		// result receives the same code. 2222 then finishes this screen too, which lets a chain of
		// screens close one after another.
		setResult(resCode);

		if (resCode != RESULT_CANCELED) {

			switch (resCode) {
			case 2222:
				finish();
				break;
			}
		}
	}

	/**
	 * Creating a dynamic table
	 */
	void displayTable() {

		// Until the first submit, submitFlag is 0 and the legend stays empty.
		if (submitFlag == 1) {
			txtBottomMsg
					.setText("*C = Clean;  R = Replace.\n*These are the basic minimum parts to be replaced in this service.Actual replacement may vary according to condition of the vehicle at the time of service.");
			txtBottomMsg.setTextColor(getResources().getColor(R.color.white));
		} else {
			txtBottomMsg.setText("");
		}

		// Removing table if already exits
		tableLayout.removeAllViews();

		// Setting width and height of TableLayout
		tableLayout.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.FILL_PARENT));

		// Dynamically adding rows into table
		for (int i = 0; i < 18; i++) {
			txtParts[i] = new TextView(this); // KMS column part

			txtParts[i].setTextSize(15);
			tr[i] = new TableRow(this);
			txtTitles[i] = new TextView(this); // Parts column part

			txtTitles[i].setTextSize(15);
			txtTitles[i].setBackgroundResource(R.layout.serviceduetable);
			txtTitles[i].setPadding(0, 2, 0, 3);

			txtParts[i].setPadding(0, 2, 0, 0);

			txtParts[i].setTextColor(Color.WHITE);
			txtParts[i].setGravity(Gravity.CENTER);
			txtParts[i].setBackgroundResource(R.layout.serviceduetable);
		}

		// Titles sit at fixed indexes; 12 and 17 never get text, and index 16, titled AC Filter,
		// shows the ParticleFilter value.
		txtTitles[0].setText(" Parts/KMS ");
		txtTitles[1].setText(" Engine Oil- Maximile FEO ");
		txtTitles[2].setText(" Engine Oil Fliter ");
		txtTitles[7].setText(" Coolant- Maximile ULTRACOOL ");
		txtTitles[8].setText(" Air Filter Element ");
		txtTitles[9].setText(" Fuel Filter Element ");
		txtTitles[11].setText(" Transmission Oil- Maximile  SYNTEC F2 ");
		txtTitles[16].setText(" AC Filter ");

		// The mHawk layout titles rows 4, 10, 14 and 15; the other layout titles rows 3 to 6, 10,
		// 13 and 15, matching the columns each query returns.
		if (mhawkFlag) {
			txtTitles[4].setText(" Auto Tensioner & Drive Belts ");
			txtTitles[10].setText(" Clutch Fluid- DOT4 ");
			txtTitles[14].setText(" Differential Oil- Maximile ELITE ");
			txtTitles[15].setText(" Brake Fluid-DOT4 ");

		} else {
			txtTitles[3].setText(" Tappet Clearance ");
			txtTitles[4].setText(" Accessory Drive Belt And Roller pump - Alternator/water ");
			txtTitles[5].setText(" Drive Belt - Ac Compressor ");
			txtTitles[6].setText(" Drive Belt - Power Steering ");
			txtTitles[10].setText(" Clutch Fluid ");
			txtTitles[13].setText(" Differential Oil (Front) (*Only for 4WD)");
			txtTitles[15].setText(" Brake Fluid ");
		}

		txtParts[0].setText(Kms);
		txtParts[1].setText(EngineOil);
		txtParts[2].setText(EngineOilFilter);

		if (mhawkFlag) {
			txtParts[4].setText(AutoTensionerPower);
			txtParts[7].setText(Coolant);
			txtParts[8].setText(AirFilter);
			txtParts[9].setText(FuelFilter);
			txtParts[10].setText(ClutchFluid);
			txtParts[11].setText(ManualTransmission);
			txtParts[14].setText(DifferentialOilF);
			txtParts[15].setText(BrakeFluid);
			txtParts[16].setText(ParticleFilter);

		} else {
			txtParts[3].setText(TappetClearance);
			txtParts[4].setText(AccessoryDriveBelt);
			txtParts[5].setText(DriveBeltAc);
			txtParts[6].setText(DriveBeltPower);
			txtParts[7].setText(Coolant);
			txtParts[8].setText(AirFilter);
			txtParts[9].setText(FuelFilter);
			txtParts[10].setText(ClutchFluid);
			txtParts[11].setText(ManualTransmission);
			txtParts[13].setText(DifferentialOilR);
			txtParts[15].setText(BrakeFluid);
			txtParts[16].setText(ParticleFilter);
		}

		// Inserting rows in TableLayout

		for (int i = 0; i < 18; i++) {

			// A row is added only when its value text is non-empty; a null value becomes empty
			// text, so rows with no data and untitled indexes are left out.
			if (txtParts[i].getText().length() != 0) {
				tr[i].addView(txtTitles[i], new TableRow.LayoutParams(4));
				tr[i].addView(txtParts[i], new TableRow.LayoutParams(4));
				tableLayout.addView(tr[i]);
			}
		}

		try {
			// On the first call these views join the base layout. On later calls they already have
			// that parent, so addView throws IllegalStateException, which is caught; the same
			// objects were refilled above, so the screen still shows the new rows.
			llBaseLayout.addView(tableLayout);
			llBaseLayout.addView(txtBottomMsg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For showing popup menu after click option button
	 * 
	 * @param v
	 */
	public void showPopup(View v) {
		// Shows the options menu as a popup anchored to the given view; its items behave exactly
		// like onOptionsItemSelected.
		PopupMenu popup = new PopupMenu(this, v);

		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {

				case R.id.item3:

					Intent registrationIntent = new Intent(ReminderActivity.this, TUV300RegistrationActivity.class);
					startActivityForResult(registrationIntent, requestCode);
					finish();
					break;

				case R.id.item5:

					Intent homeIntent = new Intent(ReminderActivity.this, TUV300Options.class);
					startActivityForResult(homeIntent, requestCode);
					finish();
					break;
				}

				return true;
			}
		});

		popup.show();
	}

}
