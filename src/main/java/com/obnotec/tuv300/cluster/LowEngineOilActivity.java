/*
 * Runs a full-screen screen with a show button and a call image. It reads the "Variant" extra into
 * cur_var, then sends it as "CUSVAR" to LowEnineOilShowActivity when show is pressed, while the
 * call image opens ContactActivity; both are started for a result. The options menu and showPopup
 * replace this screen with the registration or options screen. onActivityResult relays child codes
 * and closes the screen on 2222.
 */
package com.obnotec.tuv300.cluster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class LowEngineOilActivity extends Activity {
	private static int requestCode = 0;
	String cur_var;
	private Button show = null;
	private ImageView call = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_d_lowengineoil);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (!getIntent().equals(null)) {
			// getStringExtra returns null when no "Variant" extra was sent, so cur_var can be
			// null.
			cur_var = getIntent().getStringExtra("Variant");
			Log.i("Variant ","Ïsssss"+cur_var);
		}
		
		// Both views are looked up before either listener is set, so a missing id fails here in
		// onCreate.
		show = (Button) findViewById(R.id.button1);
		call = (ImageView) findViewById(R.id.call);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LowEngineOilActivity.this, ContactActivity.class);
				// A 2222 result from the contact screen closes this screen through
				// onActivityResult.
				LowEngineOilActivity.this.startActivityForResult(i, requestCode);
				
			}
		});
		
		show.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(LowEngineOilActivity.this, LowEnineOilShowActivity.class);
					Bundle b = new Bundle();
					// Forwards the variant under the key "CUSVAR", the name the receiving screen
					// is sent, even when cur_var is null.
					b.putString("CUSVAR", cur_var);
					i.putExtras(b);
					LowEngineOilActivity.this.startActivityForResult(i, requestCode);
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
			Intent registrationIntent = new Intent(LowEngineOilActivity.this,TUV300RegistrationActivity.class);
			LowEngineOilActivity.this.startActivityForResult(registrationIntent, requestCode);
			// Finishing after the launch means Back from the registration screen does not return
			// here.
			finish();
				break;
	    case R.id.item5:
	    	Intent homeIntent = new Intent(LowEngineOilActivity.this,TUV300Options.class);
			LowEngineOilActivity.this.startActivityForResult(homeIntent, requestCode);
			finish();
				break;
	    }
	    return true;
	  }
	  @Override
		protected void onActivityResult(int reqCode, int resCode, Intent data) {
			// The child's code becomes this screen's result. For example, 2222 sets result 2222
			// and finishes, which hands that code to the caller.
			super.setResult(resCode);
			if(resCode != RESULT_CANCELED) {
				if(resCode == 2222) {
					finish();
				}
			}
		}
		
		public void showPopup(View v) {
			PopupMenu popup = new PopupMenu(this, v);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.tuv300menu, popup.getMenu());
			
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
				
					switch(item.getItemId()) {
				
					case R.id.item3:
						Intent registrationIntent = new Intent(LowEngineOilActivity.this,TUV300RegistrationActivity.class);
						LowEngineOilActivity.this.startActivityForResult(registrationIntent, requestCode);
						finish();
						break;
							
					case R.id.item5:
						Intent homeIntent = new Intent(LowEngineOilActivity.this,TUV300Options.class);
						LowEngineOilActivity.this.startActivityForResult(homeIntent, requestCode);
						finish();
						break;
					}
					return true;
				}
			});
			popup.show();
		}
}
