/*
 * Passes layout cluster_c_obd to IndicatorActivity for fullscreen display with shared menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: OBD Malfunction Indicator.
 */
public class OBDActivity extends IndicatorActivity {

	public OBDActivity() {
		super(R.layout.cluster_c_obd);
	}
}
