/*
 * Passes layout cluster_d_dooropenining to IndicatorActivity for fullscreen display with menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Door Open.
 */
public class DoorOpenActivity extends IndicatorActivity {

	public DoorOpenActivity() {
		super(R.layout.cluster_d_dooropenining);
	}
}
