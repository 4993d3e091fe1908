/*
 * Passes layout cluster_n_hwdindicator to IndicatorActivity for fullscreen display with menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: High Range 4WD.
 */
public class HWDActivity extends IndicatorActivity {

	public HWDActivity() {
		super(R.layout.cluster_n_hwdindicator);
	}
}
