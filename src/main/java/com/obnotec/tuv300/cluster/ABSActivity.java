/*
 * Shows the ABS warning layout through IndicatorActivity and adds a button that starts EBDActivity
 * for a result with request code 0.
 */
package com.obnotec.tuv300.cluster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obnotec.tuv300.R;

/**
 * Indicator screen: ABS warning. Its button opens the EBD malfunction screen.
 */
public class ABSActivity extends IndicatorActivity {

	public ABSActivity() {
		// The layout id goes to IndicatorActivity's constructor.
		super(R.layout.cluster_w_abs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ABSActivity.this, EBDActivity.class), 0);
			}
		});
	}
}
