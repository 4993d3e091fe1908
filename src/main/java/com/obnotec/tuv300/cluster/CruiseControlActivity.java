/*
 * Hands layout cluster_n_cruisecontrol to IndicatorActivity, which shows it fullscreen with shared
 * menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Cruise Control.
 */
public class CruiseControlActivity extends IndicatorActivity {

	public CruiseControlActivity() {
		super(R.layout.cluster_n_cruisecontrol);
	}
}
