/*
 * Passes layout cluster_d_driverseatbelt to IndicatorActivity, shown fullscreen with the shared
 * menus.
 */
package com.obnotec.tuv300.cluster;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: Driver Seat Belt Reminder.
 */
public class DriverSeatBeltActivity extends IndicatorActivity {

	public DriverSeatBeltActivity() {
		super(R.layout.cluster_d_driverseatbelt);
	}
}
