/*
 * Passes layout cluster_d_enginemalfunction to IndicatorActivity, shown fullscreen with shared
 * menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Engine Malfunction.
 */
public class EngineMalfunctionActivity extends IndicatorActivity {

	public EngineMalfunctionActivity() {
		super(R.layout.cluster_d_enginemalfunction);
	}
}
