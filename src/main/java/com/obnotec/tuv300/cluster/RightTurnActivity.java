/*
 * Passes layout cluster_n_rightturnsignal to IndicatorActivity, shown fullscreen with shared
 * menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Right Turn Signal.
 */
public class RightTurnActivity extends IndicatorActivity {

	public RightTurnActivity() {
		super(R.layout.cluster_n_rightturnsignal);
	}
}
