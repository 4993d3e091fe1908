/*
 * Shows an instrument-cluster screen whose artwork and tappable warning indicators depend on a
 * variant string read from the "PREFERENCE" shared preferences, and opens a detail screen for each
 * indicator tapped. onCreate sets the title and calls setClusterClick to choose drawables and
 * decide which variant-dependent indicators (airbag, ABS, ECU, front fog, start-stop) get the
 * shared clickListener. It then calls makeClickListener to wire the indicators every variant uses
 * and the bottom strip. clickListener maps the tapped view id to a target activity and forwards
 * the cus_var value from the launching intent to some targets. The bottom strip opens SMS, mail,
 * phone calls, registration and home, and its contact button first reads a number from the local
 * database.
 */
package com.obnotec.tuv300.cluster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotec.tuv300.DataBaseHelper;
import com.obnotec.tuv300.R;
import com.obnotec.tuv300.TUV300Options;
import com.obnotec.tuv300.TUV300RegistrationActivity;

import java.io.IOException;

public class ClusterMainActivity extends Activity {

	Context			context					= this;
	private ImageView	bottomMail;
	private ImageView	bottomSMS;
	/**
	 * Shared by every startActivityForResult call in this class and never changed, so each screen
	 * starts with request code 0; the class has no onActivityResult override, so returned results
	 * are not read here.
	 */
	private static int	requestCode				= 0;
	private ImageView	withYou;

	private ImageView	rsaCalling;

	private ImageView	tvContact;

	/**
	 * Holds the service advisor query result between the select in the contact handler and that
	 * handler's finally block, which closes it.
	 */
	Cursor			cursor;
	private ImageView	setting;
	private ImageView	home;
	/**
	 * Set from the launching intent's "CUSVAR" extra and null when that extra is absent; it is
	 * forwarded unchanged as the "Variant" extra and is separate from the variant read from
	 * preferences.
	 */
	private String		cus_var					= "";

	/**
	 * Created anew on every contact tap and closed in that handler's finally block, so no database
	 * connection is held between taps.
	 */
	private DataBaseHelper	myDbHelper				= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_main_activity_1);

		// "T4" is used only when the key is missing; a stored empty string stays empty, so the
		// title keeps its layout text and setClusterClick matches no branch, leaving only its
		// common disabling steps applied.
		String variant = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getString("VariantSelectedItem", "T4");
		// A non-empty variant is appended to the app name in bold white, e.g. "T6+" gives the app
		// name followed by " - T6+".
		if (!variant.equalsIgnoreCase("")) {

			((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.app_name) + " - " + variant);
			((TextView) findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.white));
			((TextView) findViewById(R.id.title)).setTypeface(null, Typeface.BOLD);
		}

		// Must follow setContentView because every step looks views up in the inflated layout;
		// clickListener is a field initialised at construction, so it already exists when this
		// runs.
		setClusterClick(variant);
		cus_var = getIntent().getStringExtra("CUSVAR");

		// Wires the indicators that respond in every variant; the variant-specific ones were
		// handled by the call above.
		makeClickListener();
	}

	// Sets the cluster artwork and enables only the indicators available for the given variant
	private void setClusterClick(String variant) {
		// c_, c_hwd, c_lwd, c_rearfog, c_tpms and c_cruise are made non-clickable and
		// non-focusable for every variant, and no branch below gives them a listener.
		findViewById(R.id.c_).setClickable(false);
		findViewById(R.id.c_).setFocusable(false);
		// Only the cruise indicator is dimmed, to half opacity; this method changes no other
		// view's alpha.
		findViewById(R.id.c_cruise).setAlpha((float) 0.50);

		findViewById(R.id.c_hwd).setClickable(false);
		findViewById(R.id.c_hwd).setFocusable(false);

		findViewById(R.id.c_lwd).setClickable(false);
		findViewById(R.id.c_lwd).setFocusable(false);

		findViewById(R.id.c_rearfog).setClickable(false);
		findViewById(R.id.c_rearfog).setFocusable(false);

		findViewById(R.id.c_tpms).setClickable(false);
		findViewById(R.id.c_tpms).setFocusable(false);
		
		findViewById(R.id.c_cruise).setClickable(false);
		findViewById(R.id.c_cruise).setFocusable(false);

		// Names are compared ignoring case, so "t8 amt" selects the same branch as "T8 AMT", and
		// any other value matches no branch. setOnClickListener also makes a view clickable, which
		// is how a branch enables an indicator; views that are only disabled stay inert.
		if (variant.equalsIgnoreCase("T4")) {
			findViewById(R.id.cluster_top_lyt).setBackgroundDrawable(getResources().getDrawable(R.drawable.t4));
			findViewById(R.id.meter_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.t4_rpm));
			
			// In T4 none of airbag, ABS, ECU or front fog gets a listener, so all four stay inert.
			findViewById(R.id.c_airbag).setClickable(false);
			findViewById(R.id.c_abs).setClickable(false);
			findViewById(R.id.c_ecu).setClickable(false);
			findViewById(R.id.c_frontfog).setClickable(false);
			
			findViewById(R.id.c_airbag).setFocusable(false);
			findViewById(R.id.c_abs).setFocusable(false);
			findViewById(R.id.c_ecu).setFocusable(false);
			findViewById(R.id.c_frontfog).setFocusable(false);
			
			// The five branches from T4 to T6+ AMT give panel4 this background; T8 and T8 AMT
			// leave whatever the layout sets.
			findViewById(R.id.panel4).setBackgroundDrawable(getResources().getDrawable(R.drawable.cluster_mid_inv));

		} else if (variant.equalsIgnoreCase("T4+")) {
			findViewById(R.id.cluster_top_lyt).setBackgroundDrawable(getResources().getDrawable(R.drawable.t4_plus));
			findViewById(R.id.meter_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.t6_rpm));
			// T4+ enables ECU, ABS and airbag, while front fog stays non-clickable.
			findViewById(R.id.c_ecu).setOnClickListener(clickListener);
			findViewById(R.id.c_abs).setOnClickListener(clickListener);
			findViewById(R.id.c_frontfog).setClickable(false);
			findViewById(R.id.c_ecu).setFocusable(true);
			findViewById(R.id.c_frontfog).setFocusable(false);
			findViewById(R.id.c_airbag).setOnClickListener(clickListener);
			findViewById(R.id.panel4).setBackgroundDrawable(getResources().getDrawable(R.drawable.cluster_mid_inv));

		} else if (variant.equalsIgnoreCase("T6")) {
			findViewById(R.id.cluster_top_lyt).setBackgroundDrawable(getResources().getDrawable(R.drawable.t4));
			findViewById(R.id.meter_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.t6_rpm));
			// T6 enables only ABS among the variant-dependent indicators.
			findViewById(R.id.c_abs).setOnClickListener(clickListener);
			findViewById(R.id.c_ecu).setClickable(false);
			findViewById(R.id.c_frontfog).setClickable(false);
			findViewById(R.id.c_airbag).setClickable(false);
			
			findViewById(R.id.c_ecu).setFocusable(false);
			findViewById(R.id.c_frontfog).setFocusable(false);
			findViewById(R.id.c_airbag).setFocusable(false);
			findViewById(R.id.panel4).setBackgroundDrawable(getResources().getDrawable(R.drawable.cluster_mid_inv));

		} else if (variant.equalsIgnoreCase("T6+")) {
			findViewById(R.id.cluster_top_lyt).setBackgroundDrawable(getResources().getDrawable(R.drawable.t4_plus));
			findViewById(R.id.meter_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.t6_rpm));
			// T6+ enables ABS and airbag; ECU and front fog stay non-clickable.
			findViewById(R.id.c_ecu).setClickable(false);
			findViewById(R.id.c_frontfog).setClickable(false);

			findViewById(R.id.c_frontfog).setFocusable(false);
			findViewById(R.id.c_airbag).setFocusable(false);
			findViewById(R.id.c_abs).setOnClickListener(clickListener);
			findViewById(R.id.c_airbag).setOnClickListener(clickListener);
			findViewById(R.id.panel4).setBackgroundDrawable(getResources().getDrawable(R.drawable.cluster_mid_inv));
			
		} else if (variant.equalsIgnoreCase("T6+ AMT")) {
			findViewById(R.id.cluster_top_lyt).setBackgroundDrawable(getResources().getDrawable(R.drawable.t4_plus));
			findViewById(R.id.meter_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.t6_plus_amt_rpm));
			// T6+ AMT enables the same three indicators as T4+ but uses its own tachometer
			// drawable.
			findViewById(R.id.c_ecu).setOnClickListener(clickListener);
			findViewById(R.id.c_abs).setOnClickListener(clickListener);
			findViewById(R.id.c_airbag).setOnClickListener(clickListener);
			
			findViewById(R.id.c_frontfog).setClickable(false);
			findViewById(R.id.c_frontfog).setFocusable(false);
			findViewById(R.id.panel4).setBackgroundDrawable(getResources().getDrawable(R.drawable.cluster_mid_inv));

		} else if (variant.equalsIgnoreCase("T8")) {
			findViewById(R.id.cluster_top_lyt).setBackgroundDrawable(getResources().getDrawable(R.drawable.t8));
			findViewById(R.id.meter_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.t6_rpm));
			// T8 is the only branch that wires c_startstop; it and T8 AMT are the only ones that
			// enable front fog.
			findViewById(R.id.c_abs).setOnClickListener(clickListener);
			findViewById(R.id.c_frontfog).setOnClickListener(clickListener);
			findViewById(R.id.c_startstop).setOnClickListener(clickListener);
			findViewById(R.id.c_airbag).setOnClickListener(clickListener);
			
			findViewById(R.id.c_ecu).setClickable(false);
			findViewById(R.id.c_ecu).setFocusable(false);

		} else if (variant.equalsIgnoreCase("T8 AMT")) {
			findViewById(R.id.cluster_top_lyt).setBackgroundDrawable(getResources().getDrawable(R.drawable.t8_amt));
			findViewById(R.id.meter_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.t6_plus_amt_rpm));
			// T8 AMT enables ECU, airbag, ABS and front fog, and gives c_startstop no listener.
			findViewById(R.id.c_ecu).setOnClickListener(clickListener);
			findViewById(R.id.c_airbag).setOnClickListener(clickListener);
			findViewById(R.id.c_abs).setOnClickListener(clickListener);
			findViewById(R.id.c_frontfog).setOnClickListener(clickListener);

		}
	}

	/**
	 * Shared by the cluster indicators and panel4: it picks the target screen by view id and
	 * passes cus_var as the "Variant" extra to the oil, water-in-fuel, parking brake, coolant
	 * temperature, mid-panel and low fuel screens.
	 */
	View.OnClickListener	clickListener			= new View.OnClickListener() {

												@Override
												public void onClick(View view) {
													Intent intent = null;

													// Each case only builds the intent; the single
													// launch after the switch starts whichever screen
													// was chosen.
													switch (view.getId()) {

														case R.id.c_airbag: {
															intent = new Intent(ClusterMainActivity.this, AirBagActivity.class);
															break;
														}
														case R.id.c_abs: {
															intent = new Intent(ClusterMainActivity.this, ABSActivity.class);
															break;
														}
														case R.id.c_ecu: {
															intent = new Intent(ClusterMainActivity.this, ECUActivity.class);
															break;
														}
														case R.id.c_frontfog: {
															intent = new Intent(ClusterMainActivity.this, FrontFogActivity.class);
															break;
														}
														case R.id.c_left: {
															intent = new Intent(ClusterMainActivity.this, LeftTurnActivity.class);
															break;
														}
														case R.id.c_low_engine_oil: {
															intent = new Intent(ClusterMainActivity.this, LowEngineOilActivity.class);
															intent.putExtra("Variant", cus_var);
															break;
														}
														case R.id.c_highbeam: {
															intent = new Intent(ClusterMainActivity.this, HighBeamActivity.class);
															break;
														}

														case R.id.c_batterycharger: {
															intent = new Intent(ClusterMainActivity.this, BatteryChargingActivity.class);
															break;
														}
														case R.id.c_right: {
															intent = new Intent(ClusterMainActivity.this, RightTurnActivity.class);
															break;
														}
														case R.id.c_driver_seat_belt: {
															intent = new Intent(ClusterMainActivity.this, DriverSeatBeltActivity.class);
															break;
														}
														case R.id.c_water_in_fuel: {
															intent = new Intent(ClusterMainActivity.this, WaterInFuelActivity.class);
															intent.putExtra("Variant", cus_var);
															break;
														}
														case R.id.c_parking: {
															intent = new Intent(ClusterMainActivity.this, ParkingBrakeActivity.class);
															intent.putExtra("Variant", cus_var);
															break;
														}
														case R.id.c_odb: {
															intent = new Intent(ClusterMainActivity.this, OBDActivity.class);
															break;
														}
														case R.id.c_startstop: {
															intent = new Intent(ClusterMainActivity.this, StopStartActivity.class);
															break;
														}
														case R.id.c_enginelamp: {
															intent = new Intent(ClusterMainActivity.this, CheckEngineActivity.class);
															break;
														}
														case R.id.c_engine_temp: {
															intent = new Intent(ClusterMainActivity.this, EngineCoolantTempActivity.class);
															intent.putExtra("Variant", cus_var);
															break;
														}

														case R.id.c_tpms: {
															intent = new Intent(ClusterMainActivity.this, TPMSActivity.class);
															break;
														}
														case R.id.c_dooropen: {
															intent = new Intent(ClusterMainActivity.this, DoorOpenActivity.class);
															break;
														}
														case R.id.c_cruise: {
															intent = new Intent(ClusterMainActivity.this, CruiseControlActivity.class);
															break;
														}
														case R.id.panel4: {
															intent = new Intent(ClusterMainActivity.this, ClusterMidActivity.class);
															intent.putExtra("Variant", cus_var);
															break;
														}
														case R.id.c_low_fuel: {
															intent = new Intent(ClusterMainActivity.this, LowFuelActivity.class);
															intent.putExtra("Variant", cus_var);
															break;
														}
														case R.id.c_rearfog: {
															intent = new Intent(ClusterMainActivity.this, RearFogLampActivity.class);
															break;
														}
														case R.id.c_engine_pre_heater: {
															intent = new Intent(ClusterMainActivity.this, EnginePreHeaterActivity.class);
															break;
														}
														case R.id.c_esp: {
															intent = new Intent(ClusterMainActivity.this, ElectronicStabilityProgramActivity.class);
															break;
														}
														case R.id.c_parking_lamp: {
															intent = new Intent(ClusterMainActivity.this, ParkingLampActivity.class);
															break;
														}
														case R.id.c_lwd: {
															intent = new Intent(ClusterMainActivity.this, LWDActivity.class);
															break;
														}
														case R.id.c_hdc: {
															intent = new Intent(ClusterMainActivity.this, HillDescentControlActivity.class);
															break;
														}
														case R.id.c_hwd: {
															intent = new Intent(ClusterMainActivity.this, HWDActivity.class);
															break;
														}
														case R.id.c_engineimmobilizer: {
															intent = new Intent(ClusterMainActivity.this, EngineImmActivity.class);
															break;
														}
														case R.id.c_hhc: {
															intent = new Intent(ClusterMainActivity.this, HillHoldControlActivity.class);
															break;
														}
													}
													// startActivityForResult leaves this screen on the
													// back stack, so pressing back on a detail screen
													// returns to the cluster.
													startActivityForResult(intent, requestCode);
												}
											};

	/**
	 * Wires the indicators that respond in every variant, then looks up the bottom-strip buttons
	 * and gives each its own handler; it must run after setContentView, because it reads views
	 * from that layout.
	 */
	public void makeClickListener() {

		findViewById(R.id.c_left).setOnClickListener(clickListener);
		findViewById(R.id.c_low_engine_oil).setOnClickListener(clickListener);
		findViewById(R.id.c_highbeam).setOnClickListener(clickListener);
		findViewById(R.id.c_batterycharger).setOnClickListener(clickListener);
		findViewById(R.id.c_right).setOnClickListener(clickListener);
		findViewById(R.id.c_driver_seat_belt).setOnClickListener(clickListener);
		findViewById(R.id.c_water_in_fuel).setOnClickListener(clickListener);
		findViewById(R.id.c_parking).setOnClickListener(clickListener);
		findViewById(R.id.c_odb).setOnClickListener(clickListener);
		findViewById(R.id.c_enginelamp).setOnClickListener(clickListener);
		findViewById(R.id.c_engine_temp).setOnClickListener(clickListener);
		findViewById(R.id.c_dooropen).setOnClickListener(clickListener);
		findViewById(R.id.panel4).setOnClickListener(clickListener);
		findViewById(R.id.c_low_fuel).setOnClickListener(clickListener);
		findViewById(R.id.c_engine_pre_heater).setOnClickListener(clickListener);
		findViewById(R.id.c_parking_lamp).setOnClickListener(clickListener);
		findViewById(R.id.c_engineimmobilizer).setOnClickListener(clickListener);
		// The bottom-strip fields are assigned only here, so they stay null until
		// makeClickListener has run.
		bottomSMS = (ImageView) findViewById(R.id.bottom_strip_sms);
		bottomMail = (ImageView) findViewById(R.id.bottom_strip_mail);
		withYou = (ImageView) findViewById(R.id.bottom_strip_with_you);
		rsaCalling = (ImageView) findViewById(R.id.bottom_strip_rsa);
		tvContact = (ImageView) findViewById(R.id.bottom_strip_call);
		setting = (ImageView) findViewById(R.id.bottom_strip_setting);
		home = (ImageView) findViewById(R.id.bottom_strip_home);

		tvContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An exception anywhere in the lookup or the call is swallowed by the outer catch,
				// so the user sees nothing; the finally block still closes the cursor and the
				// helper.
				try {
					myDbHelper = new DataBaseHelper(ClusterMainActivity.this);
					// A failure to create the database is ignored and the code goes on to open and
					// query it; any error that follows ends in the outer catch.
					try {
						myDbHelper.createDataBase();
					} catch (IOException ioe) {

					}
					// An open failure is ignored as well; if the select then throws, control
					// passes to the outer catch.
					try {
						myDbHelper.openDataBase("OPEN_READWRITE");
					} catch (SQLException sqle) {
					}

					String qry = "select ServiceAdvisorNo from tblCustomerRegistration";
					// Assigned to the shared cursor field on each tap so that the finally block
					// closes this query's cursor.
					cursor = myDbHelper.select(qry);
					// On a new cursor, moveToNext lands on the first row, so only the first
					// registration row is used; a null cursor or an empty table shows the same
					// "not registered" dialog as an empty number.
					if (cursor != null && cursor.moveToNext()) {
						String serviceAdvisorNo = cursor.getString(0);
						Log.i("Temp", "isssssssss :" + serviceAdvisorNo);
						// Empty or "0" counts as not registered. A NULL column makes serviceAdvisorNo
						// null; the exception from length() is caught below and no dialog appears.
						if (serviceAdvisorNo.length() == 0 || serviceAdvisorNo.equalsIgnoreCase("0")) {

							// The OK handler does nothing, so tapping it only dismisses the
							// dialog.
							AlertDialog.Builder alert = new AlertDialog.Builder(ClusterMainActivity.this, AlertDialog.THEME_HOLO_DARK);
							alert.setMessage("Service Advisor No. is not registered");
							alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							alert.create();
							alert.show();

						} else {

							// ACTION_CALL places the call at once instead of opening the dialer,
							// which needs the CALL_PHONE permission; column 0 is read again and
							// gives the same value as serviceAdvisorNo.
							Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:" + cursor.getString(0)));
							startActivityForResult(intent, requestCode);
						}
					} else {
						AlertDialog.Builder alert = new AlertDialog.Builder(ClusterMainActivity.this, AlertDialog.THEME_HOLO_DARK);
						alert.setMessage("Service Advisor No. is not registered");
						alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						alert.create();
						alert.show();
					}
				} catch (Exception e) {

				} finally {
					// Runs on every path, including after a caught exception, so the cursor from
					// this tap is released.
					if (cursor != null) {
						cursor.close();
					}
					// Closes the helper after its cursor, releasing the database opened for this
					// tap.
					myDbHelper.close();
				}

			}
		});

		bottomSMS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The bare "sms:" URI opens a messaging app with no recipient filled in.
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.setData(Uri.parse("sms:"));
				startActivityForResult(sendIntent, requestCode);
			}
		});

		bottomMail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The chooser lets the user pick a mail app; EXTRA_EMAIL takes a String array of
				// recipients, and the body starts with blank lines so the user can type above the
				// closing line.
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@carmaker.example" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "TUV300");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n\n" + "\n\n" + "Sent from TUV300 App...");
				startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), requestCode);

			}
		});
		
		withYou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls a fixed number at once with ACTION_CALL, which needs the CALL_PHONE
				// permission; no database lookup is involved.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + "18000000001"));
				startActivityForResult(intent, requestCode);

			}
		});

		rsaCalling.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works like the button above but with its own fixed number.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + "18000000002"));
				startActivityForResult(intent, requestCode);

			}
		});

		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts registration without finish, so pressing back there returns to this
				// screen.
				Intent registrationIntent = new Intent(ClusterMainActivity.this, TUV300RegistrationActivity.class);
				startActivity(registrationIntent);
			}
		});

		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish removes this screen after starting the options screen, so pressing back
				// there does not return to the cluster.
				Intent homeIntent = new Intent(ClusterMainActivity.this, TUV300Options.class);
				startActivity(homeIntent);
				finish();
			}
		});

	}
}
