/*
 * Passes layout cluster_w_rearfoglamp to IndicatorActivity for fullscreen display with menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Rear Fog Lamp.
 */
public class RearFogLampActivity extends IndicatorActivity {

	public RearFogLampActivity() {
		super(R.layout.cluster_w_rearfoglamp);
	}
}
