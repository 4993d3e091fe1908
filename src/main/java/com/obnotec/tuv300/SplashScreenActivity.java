/*
 * Shows the splash layout and runs createDataBase on the main thread, closing the helper whatever
 * the outcome. A runnable posted with a 2000 ms delay opens TUV300Options with Splash set to true,
 * and that screen uses the flag to decide whether to ask about registration. onDestroy removes the
 * pending runnable, so a splash closed early does not open the menu.
 */
package com.obnotec.tuv300;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;

public class SplashScreenActivity extends Activity
{
	boolean 		bFlag = false;
	boolean 		bInstalled = false;
	private Handler mHandler;
	private ImageView mImageView;
	private final int DELAY = 2000;
	private DataBaseHelper myDbHelper = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen_xml);
		
		mImageView = (ImageView) findViewById(R.id.img_car);
		
		mHandler = new Handler();       
		// Leaves the splash after 2000 ms, regardless of whether database creation has finished
		// its work on this thread, unless the splash is closed first.
		mHandler.postDelayed(imageRunnable, DELAY);
		
		myDbHelper = new DataBaseHelper(SplashScreenActivity.this);
    	try
    	{ 
    		myDbHelper.createDataBase();
    	} 
		catch (IOException ioe){
			// A failed copy is only logged; the splash still moves on to the menu.
			ioe.printStackTrace();
		}
    	finally
    	{
    		myDbHelper.close();
    	}
		
	}
	
	@Override
	protected void onDestroy() {
		// Without this, the delayed runnable would still start TUV300Options after the splash is
		// gone.
		mHandler.removeCallbacks(imageRunnable);
		super.onDestroy();
	}
	
	Runnable imageRunnable1 = new Runnable() {
        public void run() {
        	mImageView.setBackgroundResource(R.drawable.splash);
        }};
        
    Runnable imageRunnable = new Runnable() {
        public void run() {
        	Intent intent = new Intent(SplashScreenActivity.this,TUV300Options.class);
			Bundle b = new Bundle();
			// TUV300Options reads this flag, together with its firstrun preference, to decide
			// whether to show the registration prompt.
			b.putBoolean("Splash", true);
			intent.putExtras(b);
			startActivity(intent);
			finish();
        	
        }};
}
