/*
 * Shows the airbag warning layout by passing it to IndicatorActivity.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Airbag Warning.
 */
public class AirBagActivity extends IndicatorActivity {

	public AirBagActivity() {
		super(R.layout.cluster_d_airbag);
	}
}
