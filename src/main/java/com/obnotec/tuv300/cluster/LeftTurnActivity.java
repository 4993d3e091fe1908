/*
 * Passes layout cluster_n_leftturnsignal to IndicatorActivity for fullscreen display with menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Left Turn Signal.
 */
public class LeftTurnActivity extends IndicatorActivity {

	public LeftTurnActivity() {
		super(R.layout.cluster_n_leftturnsignal);
	}
}
