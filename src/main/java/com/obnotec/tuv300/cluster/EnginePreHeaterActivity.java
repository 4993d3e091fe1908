/*
 * Passes layout cluster_w_enginepreheater to IndicatorActivity, shown fullscreen with shared
 * menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Engine Pre-heater.
 */
public class EnginePreHeaterActivity extends IndicatorActivity {

	public EnginePreHeaterActivity() {
		super(R.layout.cluster_w_enginepreheater);
	}
}
