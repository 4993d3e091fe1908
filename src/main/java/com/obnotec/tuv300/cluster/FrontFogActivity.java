/*
 * Passes layout cluster_n_frontfoglamp to IndicatorActivity for fullscreen display with menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Front Fog Lamp.
 */
public class FrontFogActivity extends IndicatorActivity {

	public FrontFogActivity() {
		super(R.layout.cluster_n_frontfoglamp);
	}
}
