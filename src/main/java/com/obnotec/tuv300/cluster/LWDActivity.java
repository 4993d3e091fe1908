/*
 * Passes layout cluster_n_lwdindicator to IndicatorActivity for fullscreen display with menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Low Range 4WD.
 */
public class LWDActivity extends IndicatorActivity {

	public LWDActivity() {
		super(R.layout.cluster_n_lwdindicator);
	}
}
