/*
 * Runs a full-screen screen with a show button and a call image. The show button opens
 * CoolantTempGuageShowActivity and forwards the incoming "Variant" extra as "CUSVAR", and the call
 * image opens ContactActivity, both for a result. The options menu and showPopup offer
 * registration and options entries that finish this screen after the launch. onActivityResult
 * relays a child's code upward and closes the screen on 2222.
 */
package com.obnotec.tuv300.cluster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.obnotec.tuv300.R;
import com.obnotec.tuv300.TUV300Options;
import com.obnotec.tuv300.TUV300RegistrationActivity;

public class EngineCoolantTempActivity extends Activity {
	private static int requestCode = 0;
	String cus_var;
	private Button show = null;
	private ImageView call = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_d_enginecoolanttemp);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The null check on getExtras() guards an intent started with no extras at all. If extras
		// exist but lack "Variant", getString returns null and cus_var stays null.
		if (getIntent().getExtras() != null) {
			cus_var = getIntent().getExtras().getString("Variant");
		}

		show = (Button) findViewById(R.id.button1);
		show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EngineCoolantTempActivity.this,
						CoolantTempGuageShowActivity.class);
				Bundle b = new Bundle();
				// The key changes here from "Variant" to "CUSVAR", which is the name the gauge
				// screen is sent.
				b.putString("CUSVAR", cus_var);
				i.putExtras(b);
				// Started for a result so that a 2222 from the gauge screen closes this screen
				// too.
				EngineCoolantTempActivity.this.startActivityForResult(i,
						requestCode);
			}
		});

		call = (ImageView) findViewById(R.id.call);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EngineCoolantTempActivity.this,
						ContactActivity.class);
				// The contact screen is also started for a result, so a 2222 from it closes this
				// screen the same way.
				EngineCoolantTempActivity.this.startActivityForResult(i,
						requestCode);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tuv300menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.item3:
			Intent registrationIntent = new Intent(EngineCoolantTempActivity.this,
					TUV300RegistrationActivity.class);
			EngineCoolantTempActivity.this.startActivityForResult(registrationIntent,
					requestCode);
			// Finishing removes this screen from the back stack once the registration screen is
			// started.
			finish();
			break;
		case R.id.item5:
			Intent homeIntent = new Intent(EngineCoolantTempActivity.this,
					TUV300Options.class);
			EngineCoolantTempActivity.this.startActivityForResult(homeIntent,
					requestCode);
			finish();
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		// For example, a child returning 2222 makes this screen set result 2222 and finish, so its
		// caller receives 2222 in turn.
		super.setResult(resCode);
		if (resCode != RESULT_CANCELED) {
			if (resCode == 2222) {
				finish();
			}
		}
	}

	/**
	 * Builds a fresh popup anchored to the given view on each call; its item handling matches
	 * onOptionsItemSelected.
	 */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.tuv300menu, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				switch (item.getItemId()) {

				case R.id.item3:
					Intent registrationIntent = new Intent(EngineCoolantTempActivity.this,
							TUV300RegistrationActivity.class);
					EngineCoolantTempActivity.this.startActivityForResult(
							registrationIntent, requestCode);
					finish();
					break;

				case R.id.item5:
					Intent homeIntent = new Intent(EngineCoolantTempActivity.this,
							TUV300Options.class);
					EngineCoolantTempActivity.this.startActivityForResult(
							homeIntent, requestCode);
					finish();
					break;
				}
				return true;
			}
		});
		popup.show();
	}
}
