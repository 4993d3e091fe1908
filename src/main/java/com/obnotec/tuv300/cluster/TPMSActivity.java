/*
 * Passes layout cluster_c_tpms to IndicatorActivity for fullscreen display with shared menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Tyre Pressure Monitoring.
 */
public class TPMSActivity extends IndicatorActivity {

	public TPMSActivity() {
		super(R.layout.cluster_c_tpms);
	}
}
