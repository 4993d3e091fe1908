/*
 * Shows the check engine lamp layout by passing it to IndicatorActivity.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Check Engine Lamp.
 */
public class CheckEngineActivity extends IndicatorActivity {

	public CheckEngineActivity() {
		super(R.layout.cluster_w_checkenginelamp);
	}
}
