/*
 * Hands layout cluster_hilldescentcontrol to IndicatorActivity, which shows it fullscreen with
 * shared menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Hill Descent Control.
 */
public class HillDescentControlActivity extends IndicatorActivity {

	public HillDescentControlActivity() {
		super(R.layout.cluster_hilldescentcontrol);
	}
}
