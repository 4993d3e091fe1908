/*
 * Runs a full-screen screen with a titled layout whose malfunction button opens
 * EngineMalfunctionActivity for a result. The options menu and showPopup share one menu resource,
 * and each starts the registration or options screen and then finishes this one. onActivityResult
 * copies a child's result code as this screen's own and closes the screen on 2222, so the code
 * continues to this screen's caller.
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
import android.widget.PopupMenu;

import com.obnotec.tuv300.R;
import com.obnotec.tuv300.TUV300Options;
import com.obnotec.tuv300.TUV300RegistrationActivity;

public class EngineImmActivity extends Activity{
	private static int requestCode = 0;
	private Button malfunction = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_d_engineimm);
    	// Sets the window title from a string resource before the fullscreen flags are applied.
    	setTitle(R.string.engine);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    			             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		malfunction = (Button) findViewById(R.id.malfunction_button);
		malfunction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EngineImmActivity.this, EngineMalfunctionActivity.class);
				// Started for a result so that a 2222 coming back from the malfunction screen
				// reaches onActivityResult and closes this screen as well.
				EngineImmActivity.this.startActivityForResult(i, requestCode);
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
			Intent registrationIntent = new Intent(EngineImmActivity.this,TUV300RegistrationActivity.class);
			EngineImmActivity.this.startActivityForResult(registrationIntent, requestCode);
			// Finishing after the launch drops this screen from the back stack.
			finish();
				break;
	    case R.id.item5:
	    	Intent homeIntent = new Intent(EngineImmActivity.this,TUV300Options.class);
			EngineImmActivity.this.startActivityForResult(homeIntent, requestCode);
			finish();
				break;
	    }
	    // Returns true for every id, so unmatched items are also reported as handled.
	    return true;
	  }
@Override
protected void onActivityResult(int reqCode, int resCode, Intent data) {
	// Any code other than 2222, including RESULT_OK, leaves this screen open after its result is
	// set.
	super.setResult(resCode);
	if(resCode != RESULT_CANCELED) {
		if(resCode == 2222) {
			finish();
		}
	}
}

/**
 * Anchors a new popup to the given view on each call, using the same items as the options menu.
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
				Intent registrationIntent = new Intent(EngineImmActivity.this,TUV300RegistrationActivity.class);
				EngineImmActivity.this.startActivityForResult(registrationIntent, requestCode);
				finish();
				break;
					
			case R.id.item5:
				Intent homeIntent = new Intent(EngineImmActivity.this,TUV300Options.class);
				EngineImmActivity.this.startActivityForResult(homeIntent, requestCode);
				finish();
				break;
			}
			return true;
		}
	});
	popup.show();
}
}
