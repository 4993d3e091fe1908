/*
 * Hands layout cluster_esp to IndicatorActivity, which shows it fullscreen with the shared menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Electronic Stability Program.
 */
public class ElectronicStabilityProgramActivity extends IndicatorActivity {

	public ElectronicStabilityProgramActivity() {
		super(R.layout.cluster_esp);
	}
}
