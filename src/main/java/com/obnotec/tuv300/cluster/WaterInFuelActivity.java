/*
 * Passes layout cluster_w_waterinfuel to IndicatorActivity for fullscreen display with menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Water in Fuel.
 */
public class WaterInFuelActivity extends IndicatorActivity {

	public WaterInFuelActivity() {
		super(R.layout.cluster_w_waterinfuel);
	}
}
