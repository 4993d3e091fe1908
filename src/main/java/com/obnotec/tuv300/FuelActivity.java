/*
 * Shows the fuel menu screen and connects its two buttons and the bottom icon strip to other
 * screens and phone actions. Fuel entry and efficiency each open their own activity. The
 * service-advisor icon reads the stored advisor number from the database and either dials it or
 * shows an alert. The other icons open SMS, a mail chooser, direct calls, registration or the
 * options screen. Every launch uses the same request code, and onActivityResult passes each
 * child's result code up, closing this screen when that code is 2222.
 */
package com.obnotec.tuv300;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import java.io.IOException;

public class FuelActivity extends Activity {

	private Button fuleEntry = null;
	private Button efficiency = null;
	/**
	 * Shared by every launch from this screen; it stays 0 and onActivityResult ignores it, so
	 * results from all children are handled alike.
	 */
	private static int requestCode = 0;
	/**
	 * Only the service-advisor click creates a helper; the fuel-entry click calls close() on
	 * whatever instance is left in this field, if any.
	 */
	private DataBaseHelper myDbHelper = null;
	private Intent intent = null;
	private Cursor cursor;
	private ImageView bottomSMS;
	private ImageView bottomMail;
	private ImageView withYou;
	private ImageView rsaCalling;
	private ImageView tvContact;
	private ImageView setting;
	private ImageView home;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuelscreen);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);// FULLSCREEN

		setTitle(R.string.fuel_record); // set title for this activity

		fuleEntry = (Button) findViewById(R.id.button1);
		efficiency = (Button) findViewById(R.id.button2);
		bottomSMS = (ImageView) findViewById(R.id.bottom_strip_sms);
		bottomMail = (ImageView) findViewById(R.id.bottom_strip_mail);
		withYou = (ImageView) findViewById(R.id.bottom_strip_with_you);
		rsaCalling = (ImageView) findViewById(R.id.bottom_strip_rsa);
		tvContact = (ImageView) findViewById(R.id.bottom_strip_call);
		setting = (ImageView) findViewById(R.id.bottom_strip_setting);
		home = (ImageView) findViewById(R.id.bottom_strip_home);

		// When Fuel Entry Button is clicked
		fuleEntry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				try {

					intent = new Intent(FuelActivity.this,
							FuelEntryActivity.class);

				} catch (Exception e) {

				} finally {
					if (myDbHelper != null) {
						myDbHelper.close();
					}
				}
				startActivityForResult(intent, requestCode);

			}
		});

		// when Efficiency Button is clicked
		efficiency.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent(FuelActivity.this,
						FuelEfficiencyActivity.class);
				startActivityForResult(intent, requestCode);

			}
		});

		// When Service Advisor is clicked
		tvContact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				try {

					// A fresh helper is built on each click, and the finally below closes it after
					// the cursor.
					myDbHelper = new DataBaseHelper(FuelActivity.this);

					try {
						// Create and open failures are swallowed here; if a later step then
						// throws, the outer catch ends the click with nothing shown.
						myDbHelper.createDataBase();
					} catch (IOException ioe) {
					}

					try {

						myDbHelper.openDataBase("OPEN_READWRITE");

					} catch (SQLException sqle) {

					}

					String Qry = "select ServiceAdvisorNo from tblCustomerRegistration";

					// Only the first row returned is read; any further rows are ignored.
					cursor = myDbHelper.select(Qry);

					if (cursor != null)
						if (cursor.moveToNext() != false) {

							String serviceAdvisorNo = cursor.getString(0);
							Log.i("Temp", "isssssssss :" + serviceAdvisorNo);
							// An empty string or the text "0" counts as no registered number; a
							// null column value would throw in length() and the outer catch would
							// end the click with no dialog.
							if (serviceAdvisorNo.length() == 0 || serviceAdvisorNo.equalsIgnoreCase("0")) {
								AlertDialog.Builder alert = new AlertDialog.Builder(
										FuelActivity.this,
										AlertDialog.THEME_HOLO_DARK);
								alert.setMessage("Service Advisor No. is not registered");
								alert.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});
								alert.create();
								alert.show();

							} else {

								// ACTION_CALL places the call directly rather than opening the
								// dialer, using the stored digits after a tel: prefix.
								Intent intent = new Intent(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:"
										+ cursor.getString(0)));
								startActivityForResult(intent, requestCode);
							}

						} else {
							// A table with no rows gets the same alert as an unregistered number.
							AlertDialog.Builder alert = new AlertDialog.Builder(
									FuelActivity.this,
									AlertDialog.THEME_HOLO_DARK);
							alert.setMessage("Service Advisor No. is not registered");
							alert.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
							alert.create();
							alert.show();

						}

				} catch (Exception e) {

				} finally {

					// The cursor is closed whichever branch ran, before the helper that produced
					// it.
					if (cursor != null)
						cursor.close();
					myDbHelper.close();

				}

			}
		});

		// bottom stripsms
		bottomSMS.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// A bare sms: URI opens a messaging app with no recipient filled in.
				intent.setData(Uri.parse("sms:"));
				startActivityForResult(intent, requestCode);

			}
		});

		// bottom strip mail
		bottomMail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "customercare@vehicle-support.example" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "TUV300");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n\n\n\nSent from TUV300 App...");
				// The chooser lets the user pick a mail app, with the recipient, subject and
				// trailing body text already filled in.
				startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), requestCode);

			}
		});

		// calling toll freee number when clicking bottom icon.(i.e. with you)
		withYou.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Dials a fixed number directly, with no confirmation step.
				Intent intent = new Intent(android.content.Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:18005550100"));
				startActivityForResult(intent, requestCode);

			}
		});

		// when rsa icon clicked
		rsaCalling.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(android.content.Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:18005550101"));
				startActivityForResult(intent, requestCode);

			}
		});

		// when setting icon is clicked
		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent registrationIntent = new Intent(
						com.obnotec.tuv300.FuelActivity.this,
						TUV300RegistrationActivity.class);
				// Started without finish, so pressing back returns to this screen.
				startActivity(registrationIntent);

			}
		});

		// when home button is clicked
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent homeIntent = new Intent(
						com.obnotec.tuv300.FuelActivity.this, TUV300Options.class);
				startActivity(homeIntent);
				// Finishing here removes this screen, so back from the options screen does not
				// return to it.
				finish();

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The child's result code becomes this activity's own result before any finish, so a 2222
		// from a child also reaches this screen's caller.
		setResult(resultCode);
		if (resultCode != 0) {
			if (resultCode == 2222) {
				finish();

			}
		}
	}

}
