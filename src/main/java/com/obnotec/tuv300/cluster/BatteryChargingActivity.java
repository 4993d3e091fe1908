/*
 * Shows the battery charging warning layout by passing it to IndicatorActivity.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Battery Charging Warning.
 */
public class BatteryChargingActivity extends IndicatorActivity {

	public BatteryChargingActivity() {
		super(R.layout.cluster_d_batterycharging);
	}
}
