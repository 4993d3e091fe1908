/*
 * Passes layout cluster_d_parkingbreak to IndicatorActivity, shown fullscreen with shared menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Parking Brake / Brake Fluid.
 */
public class ParkingBrakeActivity extends IndicatorActivity {

	public ParkingBrakeActivity() {
		super(R.layout.cluster_d_parkingbreak);
	}
}
