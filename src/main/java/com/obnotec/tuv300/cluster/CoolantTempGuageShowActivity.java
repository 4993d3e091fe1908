/*
 * Shows a full-screen coolant gauge image, and tapping it opens a dialog with a second coolant
 * image titled "Checking Coolant Level". The options menu and showPopup offer the same two items,
 * each starting the registration or options screen and then finishing this one. onActivityResult
 * passes a child's result code on as this screen's own result and closes the screen when that code
 * is 2222.
 */
package com.obnotec.tuv300.cluster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class CoolantTempGuageShowActivity extends Activity {
  private static int requestCode = 0;
  String cur_var;
  private ImageView imageView = null;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cluster_show_coolanttempguage);
    // Hides the status bar for this window.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
    imageView = (ImageView)findViewById(R.id.img1);
    imageView.setImageResource(R.drawable.engine_temp1);
    // The listener is an inner class so it can use this activity as the context for the dialog it
    // builds.
    imageView.setOnClickListener(new ImageTestListener("degassingtank"));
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
		Intent registrationIntent = new Intent(CoolantTempGuageShowActivity.this,TUV300RegistrationActivity.class);
		CoolantTempGuageShowActivity.this.startActivityForResult(registrationIntent, requestCode);
		// Finishing after the launch takes this screen off the back stack, so Back from the
		// registration screen skips it.
		finish();
			break;
    case R.id.item5:
    	Intent homeIntent = new Intent(CoolantTempGuageShowActivity.this,TUV300Options.class);
		CoolantTempGuageShowActivity.this.startActivityForResult(homeIntent, requestCode);
		finish();
			break;
    }
    // Returns true for every item, including ids the switch does not match, which marks the
    // selection as handled.
    return true;
  }
  @Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		// The child's code becomes this screen's result, and 2222 closes the screen so the code
		// travels on to the caller.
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
					Intent registrationIntent = new Intent(CoolantTempGuageShowActivity.this,TUV300RegistrationActivity.class);
					CoolantTempGuageShowActivity.this.startActivityForResult(registrationIntent, requestCode);
					finish();
					break;
						
				case R.id.item5:
					Intent homeIntent = new Intent(CoolantTempGuageShowActivity.this,TUV300Options.class);
					CoolantTempGuageShowActivity.this.startActivityForResult(homeIntent, requestCode);
					finish();
					break;
				}
				return true;
			}
		});
		popup.show();
	}
class ImageTestListener implements View.OnClickListener { 
  String name = null; 
  ImageTestListener(String name) {
    this.name = name;
  }
  public void onClick(View v) { 
    // A new ImageView is built on each tap, so every dialog gets its own view instead of reusing
    // one that is already attached.
    ImageView view = new ImageView(CoolantTempGuageShowActivity.this); 
    view.setImageResource(R.drawable.engine_temp2); 
    AlertDialog.Builder alert = new AlertDialog.Builder(CoolantTempGuageShowActivity.this); 
    alert.setTitle("Checking Coolant Level"); 
    // The OK handler is empty; pressing an AlertDialog button dismisses the dialog by itself.
    alert.setPositiveButton("OK",new DialogInterface.OnClickListener() { 
      public void onClick(DialogInterface dialog, int which) { 
      } 
    }); 
    alert.setView(view); 
    alert.create(); 
    alert.show(); 
  } 
}
}
