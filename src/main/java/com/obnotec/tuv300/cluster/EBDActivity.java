/*
 * Runs a full-screen screen whose only wired control is a call image that opens ContactActivity.
 * The options menu and showPopup inflate the same menu resource and handle the same two items,
 * each starting the registration or options screen and then finishing this one. onActivityResult
 * passes a child's result code on as this screen's own and closes the screen when that code is
 * 2222.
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
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.obnotec.tuv300.R;
import com.obnotec.tuv300.TUV300Options;
import com.obnotec.tuv300.TUV300RegistrationActivity;

public class EBDActivity extends Activity{
	private static int requestCode = 0;
	private ImageView call = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_d_ebdmalfunction);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		call = (ImageView) findViewById(R.id.call);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EBDActivity.this, ContactActivity.class);
				// Launched for a result even though no data comes back, so a 2222 from the contact
				// screen still closes this one through onActivityResult.
				EBDActivity.this.startActivityForResult(i, requestCode);
				
			}
		});
	
	}
	
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflating the shared tuv300menu gives the options menu the same item3 and item5 entries
	    // that showPopup handles.
	    getMenuInflater().inflate(R.menu.tuv300menu, menu);
	    return true;
	  }
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    
	    case R.id.item3:
			Intent registrationIntent = new Intent(EBDActivity.this,TUV300RegistrationActivity.class);
			EBDActivity.this.startActivityForResult(registrationIntent, requestCode);
			// Finishing after the launch means Back from the registration screen does not return
			// here.
			finish();
				break;
	    case R.id.item5:
	    	Intent homeIntent = new Intent(EBDActivity.this,TUV300Options.class);
			EBDActivity.this.startActivityForResult(homeIntent, requestCode);
			finish();
				break;
	    }
	    return true;
	  }
	  @Override
		protected void onActivityResult(int reqCode, int resCode, Intent data) {
			// Relays the child's code as this screen's result. Any code other than 2222, including
			// RESULT_OK, leaves the screen open.
			super.setResult(resCode);
			if(resCode != RESULT_CANCELED) {
				if(resCode == 2222) {
					finish();
				}
			}
		}
		
		/**
		 * Takes the view the popup is anchored to, and builds a new PopupMenu on each call.
		 */
		public void showPopup(View v) {
			PopupMenu popup = new PopupMenu(this, v);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.tuv300menu, popup.getMenu());
			
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
				
					switch(item.getItemId()) {
				
					case R.id.item3:
						Intent registrationIntent = new Intent(EBDActivity.this,TUV300RegistrationActivity.class);
						EBDActivity.this.startActivityForResult(registrationIntent, requestCode);
						finish();
						break;
							
					case R.id.item5:
						Intent homeIntent = new Intent(EBDActivity.this,TUV300Options.class);
						EBDActivity.this.startActivityForResult(homeIntent, requestCode);
						finish();
						break;
					}
					return true;
				}
			});
			popup.show();
		}
}
