/*
 * Passes layout c_ecu to IndicatorActivity, which shows it fullscreen.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: AMT Indicator.
 */
public class ECUActivity extends IndicatorActivity {

	public ECUActivity() {
		super(R.layout.c_ecu);
	}
}
