/*
 * Hands layout cluster_show_lowengineoill to IndicatorActivity, which shows it fullscreen with
 * shared menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Checking the Engine Oil Level.
 */
public class LowEnineOilShowActivity extends IndicatorActivity {

	public LowEnineOilShowActivity() {
		super(R.layout.cluster_show_lowengineoill);
	}
}
