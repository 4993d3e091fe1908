/*
 * Passes layout cluster_n_parkinglamp to IndicatorActivity for fullscreen display with menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Parking Lamp.
 */
public class ParkingLampActivity extends IndicatorActivity {

	public ParkingLampActivity() {
		super(R.layout.cluster_n_parkinglamp);
	}
}
