/*
 * Passes layout cluster_w_lowfuel to IndicatorActivity for fullscreen display with menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Low Fuel Warning.
 */
public class LowFuelActivity extends IndicatorActivity {

	public LowFuelActivity() {
		super(R.layout.cluster_w_lowfuel);
	}
}
