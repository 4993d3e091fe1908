/*
 * Passes layout cluster_w_stopstartindicator to IndicatorActivity, shown fullscreen with shared
 * menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Micro Hybrid Stop-Start.
 */
public class StopStartActivity extends IndicatorActivity {

	public StopStartActivity() {
		super(R.layout.cluster_w_stopstartindicator);
	}
}
