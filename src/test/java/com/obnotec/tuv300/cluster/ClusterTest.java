/*
 * Tests the instrument cluster screens, reached from the home menu with the variant stored under
 * VariantSelectedItem in the "PREFERENCE" preferences. tap clicks a view and builds whatever
 * activity that click started, or returns null, so chained taps can follow navigation from the
 * cluster to indicator, detail and contact screens. For each variant, assertVariant compares the
 * title, the artwork and the rpm meter by drawable resource id, and checks which variant-only
 * indicators open a screen and that a fixed set opens nothing. Other tests cover the bottom strip,
 * the menus, the advisor call and the variant chosen at registration.
 */
package com.obnotec.tuv300.cluster;

import static com.obnotec.tuv300.HomeMenuTest.launchHome;
import static com.obnotec.tuv300.HomeMenuTest.latestDialogMessage;
import static com.obnotec.tuv300.HomeMenuTest.next;
import static com.obnotec.tuv300.HomeMenuTest.storeAdvisor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnotec.tuv300.R;
import com.obnotec.tuv300.TUV300Options;
import com.obnotec.tuv300.TUV300RegistrationActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class ClusterTest {

	/** Opens the cluster from the home menu's button, as the app does. */
	private static ClusterMainActivity openCluster(String variant) {
		// With null the preference is left as it is; the null call comes first in its test, so the
		// cluster is expected to show its T4 default.
		if (variant != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
					.putString("VariantSelectedItem", variant).commit();
		}
		TUV300Options home = launchHome();
		home.findViewById(R.id.cluster).performClick();
		return Robolectric.buildActivity(ClusterMainActivity.class, next(home)).setup().get();
	}

	/** Taps a view and opens the screen it starts; null when it starts none. */
	private static Activity tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		Intent intent = next(screen);
		// The activity class is taken from the intent through getIntentClass, and the activity is
		// built with that same intent so it sees the extras set by the tap.
		return intent == null ? null : Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup().get();
	}

	private static int drawableRes(android.view.View view) {
		// getCreatedFromResId gives the resource id the background was loaded from, so the artwork
		// can be compared with R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * VARIANT_ONLY and VARIANT_SCREENS are parallel lists. The boolean at position i passed to
	 * assertVariant says whether VARIANT_ONLY[i] must open VARIANT_SCREENS.get(i). For example, T6
	 * passes true followed by four false values, so only c_abs opens ABSActivity.
	 */
	private static final int[] VARIANT_ONLY = { R.id.c_abs, R.id.c_airbag, R.id.c_ecu, R.id.c_frontfog, R.id.c_startstop };
	private static final List<Class<?>> VARIANT_SCREENS = Arrays.asList(ABSActivity.class, AirBagActivity.class,
			ECUActivity.class, FrontFogActivity.class, StopStartActivity.class);

	private static void assertVariant(String variant, String title, int artwork, int meter, boolean... opens) {
		ClusterMainActivity cluster = openCluster(variant);
		assertEquals("TUV300 - " + title, ((TextView) cluster.findViewById(R.id.title)).getText().toString());
		assertEquals(artwork, drawableRes(cluster.findViewById(R.id.cluster_top_lyt)));
		assertEquals(meter, drawableRes(cluster.findViewById(R.id.meter_left)));
		for (int i = 0; i < VARIANT_ONLY.length; i++) {
			Activity opened = tap(cluster, VARIANT_ONLY[i]);
			// The expected class is null when the flag is false, and the actual class is null when
			// tap returns null. A mismatch either way fails with the title and index as the
			// message.
			assertEquals(title + " #" + i, opens[i] ? VARIANT_SCREENS.get(i) : null, opened == null ? null : opened.getClass());
		}
		// These indicators must start nothing on any variant.
		for (int inert : new int[] { R.id.c_tpms, R.id.c_cruise, R.id.c_rearfog, R.id.c_lwd, R.id.c_hwd, R.id.c_ }) {
			assertNull(tap(cluster, inert));
		}
	}

	@Test
	public void eachVariantShowsItsArtworkAndOpensItsIndicators() {
		// Variants share artwork: T4 and T6 use t4, and T4+ and T6+ use t4_plus. For the rpm
		// meter, only T4 uses t4_rpm, and both AMT variants use t6_plus_amt_rpm.
		assertVariant(null, "T4", R.drawable.t4, R.drawable.t4_rpm, false, false, false, false, false);
		assertVariant("T4+", "T4+", R.drawable.t4_plus, R.drawable.t6_rpm, true, true, true, false, false);
		assertVariant("T6", "T6", R.drawable.t4, R.drawable.t6_rpm, true, false, false, false, false);
		assertVariant("T6+", "T6+", R.drawable.t4_plus, R.drawable.t6_rpm, true, true, false, false, false);
		assertVariant("T6+ AMT", "T6+ AMT", R.drawable.t4_plus, R.drawable.t6_plus_amt_rpm, true, true, true, false, false);
		assertVariant("T8", "T8", R.drawable.t8, R.drawable.t6_rpm, true, true, false, true, true);
		assertVariant("T8 AMT", "T8 AMT", R.drawable.t8_amt, R.drawable.t6_plus_amt_rpm, true, true, true, true, false);
	}

	@Test
	public void sharedIndicatorsOpenTheirScreens() {
		ClusterMainActivity cluster = openCluster("T4");
		// ids and screens are parallel arrays; each indicator is tapped on a T4 cluster and must
		// open its screen with a non-empty title.
		int[] ids = { R.id.c_left, R.id.c_right, R.id.c_highbeam, R.id.c_batterycharger, R.id.c_driver_seat_belt,
				R.id.c_water_in_fuel, R.id.c_parking, R.id.c_odb, R.id.c_enginelamp, R.id.c_dooropen, R.id.c_low_fuel,
				R.id.c_engine_pre_heater, R.id.c_parking_lamp };
		Class<?>[] screens = { LeftTurnActivity.class, RightTurnActivity.class, HighBeamActivity.class,
				BatteryChargingActivity.class, DriverSeatBeltActivity.class, WaterInFuelActivity.class,
				ParkingBrakeActivity.class, OBDActivity.class, CheckEngineActivity.class, DoorOpenActivity.class,
				LowFuelActivity.class, EnginePreHeaterActivity.class, ParkingLampActivity.class };
		for (int i = 0; i < ids.length; i++) {
			Activity screen = tap(cluster, ids[i]);
			assertEquals(screens[i], screen.getClass());
			assertTrue(((TextView) screen.findViewById(R.id.title)).getText().length() > 0);
		}
	}

	@Test
	public void midDisplayGaugeAndItsDialog() {
		ClusterMainActivity cluster = openCluster("T6");
		Activity mid = tap(cluster, R.id.panel4);
		assertEquals(ClusterMidActivity.class, mid.getClass());
		// The mid display on T6 is expected to show the yellow_hc_inv temperature image.
		assertEquals(R.drawable.yellow_hc_inv, shadowOf(((ImageView) mid.findViewById(R.id.temp)).getDrawable()).getCreatedFromResId());
		assertEquals(ContactActivity.class, tap(mid, R.id.call1).getClass());
		Activity gauge = tap(mid, R.id.button1);
		assertEquals(CoolantTempGuageShowActivity.class, gauge.getClass());
		// img1 on the gauge screen must raise the coolant level alert.
		gauge.findViewById(R.id.img1).performClick();
		assertEquals("Checking Coolant Level", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void warningScreensLeadOnToTheirDetails() {
		ClusterMainActivity cluster = openCluster("T8");
		Activity coolant = tap(cluster, R.id.c_engine_temp);
		assertEquals(CoolantTempGuageShowActivity.class, tap(coolant, R.id.button1).getClass());
		assertEquals(ContactActivity.class, tap(coolant, R.id.call).getClass());
		Activity oil = tap(cluster, R.id.c_low_engine_oil);
		assertEquals(LowEnineOilShowActivity.class, tap(oil, R.id.button1).getClass());
		assertEquals(ContactActivity.class, tap(oil, R.id.call).getClass());
		Activity immobilizer = tap(cluster, R.id.c_engineimmobilizer);
		assertEquals(EngineMalfunctionActivity.class, tap(immobilizer, R.id.malfunction_button).getClass());
		// The ABS screen is opened from a T8 cluster, where ABS is enabled, and its button1 then
		// leads on to EBD.
		Activity ebd = tap(tap(cluster, R.id.c_abs), R.id.button1);
		assertEquals(EBDActivity.class, ebd.getClass());
		assertEquals(ContactActivity.class, tap(ebd, R.id.call).getClass());
	}

	@Test
	public void bottomStripAndMenus() {
		ClusterMainActivity cluster = openCluster("T4");
		// With no advisor number stored, the call button shows a dialog instead of dialing. The
		// sms button starts a bare sms: intent, and mail goes through a chooser.
		cluster.findViewById(R.id.bottom_strip_call).performClick();
		assertEquals("Service Advisor No. is not registered", latestDialogMessage());
		cluster.findViewById(R.id.bottom_strip_sms).performClick();
		assertEquals("sms:", next(cluster).getDataString());
		cluster.findViewById(R.id.bottom_strip_mail).performClick();
		assertEquals(Intent.ACTION_CHOOSER, next(cluster).getAction());
		cluster.findViewById(R.id.bottom_strip_with_you).performClick();
		assertEquals("tel:18000000001", next(cluster).getDataString());
		cluster.findViewById(R.id.bottom_strip_rsa).performClick();
		assertEquals("tel:18000000002", next(cluster).getDataString());
		assertEquals(TUV300RegistrationActivity.class, tap(cluster, R.id.bottom_strip_setting).getClass());
		// Home must start the home screen and also finish the cluster.
		cluster.findViewById(R.id.bottom_strip_home).performClick();
		assertEquals(TUV300Options.class.getName(), next(cluster).getComponent().getClassName());
		assertTrue(cluster.isFinishing());

		// AirBagActivity and EBDActivity are built without an intent so their options menu and
		// popup can be checked on their own.
		Activity airbag = Robolectric.buildActivity(AirBagActivity.class).setup().get();
		airbag.onOptionsItemSelected(new RoboMenuItem(R.id.item3));
		assertEquals(TUV300RegistrationActivity.class.getName(), next(airbag).getComponent().getClassName());
		EBDActivity ebd = Robolectric.buildActivity(EBDActivity.class).setup().get();
		ebd.showPopup(ebd.findViewById(R.id.call));
		shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(new RoboMenuItem(R.id.item5));
		assertEquals(TUV300Options.class.getName(), next(ebd).getComponent().getClassName());
		assertTrue(ebd.isFinishing());
	}

	@Test
	public void contactScreenCallsARegisteredAdvisorOnly() {
		launchHome();
		ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
		contact.findViewById(R.id.call).performClick();
		assertEquals("Service Advisor No. is not registered", latestDialogMessage());
		// With no number stored, the call button starts nothing; once storeAdvisor saves a number,
		// the same button must start an intent with that number as tel: data.
		assertNull(next(contact));
		storeAdvisor("9811122233");
		contact.findViewById(R.id.call).performClick();
		assertEquals("tel:9811122233", next(contact).getDataString());
		contact.findViewById(R.id.rsa).performClick();
		// The rsa button is expected to place the call with ACTION_CALL.
		assertEquals(Intent.ACTION_CALL, next(contact).getAction());
	}

	@Test
	public void registeredVariantDrivesTheCluster() {
		TUV300Options home = launchHome();
		// Spinner position 6 is expected to register T8 AMT. Home is launched again after the
		// submit, and the new home screen is the one used to open the cluster.
		TUV300RegistrationActivity registration = Robolectric.buildActivity(TUV300RegistrationActivity.class).setup().get();
		((Spinner) registration.findViewById(R.id.spnVariant)).setSelection(6);
		registration.findViewById(R.id.btnSubmit).performClick();
		home = launchHome();
		home.findViewById(R.id.cluster).performClick();
		ClusterMainActivity cluster = Robolectric.buildActivity(ClusterMainActivity.class, next(home)).setup().get();
		assertEquals("TUV300 - T8 AMT", ((TextView) cluster.findViewById(R.id.title)).getText().toString());
		cluster.findViewById(R.id.c_low_engine_oil).performClick();
		// The cluster must pass the registered variant to the low engine oil screen as the
		// "Variant" extra.
		assertEquals("T8 AMT", next(cluster).getStringExtra("Variant"));
	}
}
