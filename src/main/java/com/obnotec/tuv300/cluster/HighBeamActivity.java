/*
 * Passes layout cluster_n_highbeam to IndicatorActivity for fullscreen display with menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: High Beam.
 */
public class HighBeamActivity extends IndicatorActivity {

	public HighBeamActivity() {
		super(R.layout.cluster_n_highbeam);
	}
}
