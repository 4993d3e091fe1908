/*
 * Passes layout cluster_hillholdcontrol to IndicatorActivity, shown fullscreen with shared menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Hill Hold Control.
 */
public class HillHoldControlActivity extends IndicatorActivity {

	public HillHoldControlActivity() {
		super(R.layout.cluster_hillholdcontrol);
	}
}
