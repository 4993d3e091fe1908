/*
 * Shows a cluster screen whose engine, fuel, gear and zero-indicator images depend on the variant
 * saved in shared preferences. onCreate reads the "Variant" extra into cur_var, binds the views,
 * and sets the images through displayImg. It then wires the show button to the coolant gauge
 * screen, passing cur_var as "CUSVAR", and the call image to ContactActivity. onActivityResult
 * relays child results upward, and showPopup offers two menu items that replace this screen.
 */
package com.obnotec.tuv300.cluster;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.obnotec.tuv300.R;
import com.obnotec.tuv300.TUV300Options;
import com.obnotec.tuv300.TUV300RegistrationActivity;

public class ClusterMidActivity extends Activity{
	/**
	 * Every launch from this screen uses this same value 0, and onActivityResult never reads the
	 * request code, so results are not told apart by which screen sent them.
	 */
	private static int requestCode = 0;
	Button show;
	String cur_var;
	LinearLayout devider, bottom;
	ImageView call_one, call_two, call_three, gear_image,engine,fuel,yellow_zero;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_cluster_mid);
		
		Bundle extras = new Bundle();
		if (!getIntent().equals(null)) {
			// getStringExtra gives null when the starter sent no "Variant" extra, and that null is
			// then forwarded as "CUSVAR".
			cur_var = getIntent().getStringExtra("Variant");
			Log.i("Variant ","Ïsssss"+cur_var);
		}
		
		
		call_one=(ImageView)findViewById(R.id.call1);
		gear_image=(ImageView)findViewById(R.id.main_image);
		
		engine=(ImageView)findViewById(R.id.temp);
		fuel=(ImageView)findViewById(R.id.fuel);
		
		yellow_zero=(ImageView)findViewById(R.id.imageView1);
		

		show = (Button) findViewById(R.id.button1);
		
		
		SharedPreferences sp = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		
		
		// If "VariantSelectedItem" was never saved in the private "PREFERENCE" file, the default
		// "T4" applies and the first branch runs.
		String VariantSelecteditem=sp.getString("VariantSelectedItem", "T4");
		// Matching ignores case, so "t6+" takes the "T6+" branch. T4 through "T6+ AMT" all load
		// the same four drawables, while T8, "T8 AMT" and any unlisted value set nothing and keep
		// the layout's own images.
		if(VariantSelecteditem.equalsIgnoreCase("T4")){
			displayImg(R.drawable.yellow_hc_inv,R.drawable.yellow_fe_inv,R.drawable.cluster_mid_inv,R.drawable.yellow_zero_inv1);
		}
		else if(VariantSelecteditem.equalsIgnoreCase("T4+")){
			displayImg(R.drawable.yellow_hc_inv,R.drawable.yellow_fe_inv,R.drawable.cluster_mid_inv,R.drawable.yellow_zero_inv1);
			
		}
		else if(VariantSelecteditem.equalsIgnoreCase("T6")){
			
			displayImg(R.drawable.yellow_hc_inv,R.drawable.yellow_fe_inv,R.drawable.cluster_mid_inv,R.drawable.yellow_zero_inv1);
			
		}
		else if(VariantSelecteditem.equalsIgnoreCase("T6+")){
			displayImg(R.drawable.yellow_hc_inv,R.drawable.yellow_fe_inv,R.drawable.cluster_mid_inv,R.drawable.yellow_zero_inv1);
		}
		else if(VariantSelecteditem.equalsIgnoreCase("T6+ AMT")){
			displayImg(R.drawable.yellow_hc_inv,R.drawable.yellow_fe_inv,R.drawable.cluster_mid_inv,R.drawable.yellow_zero_inv1);
		}
		else if(VariantSelecteditem.equalsIgnoreCase("T8")){}
		else if(VariantSelecteditem.equalsIgnoreCase("T8 AMT")){}
		

		show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ClusterMidActivity.this, CoolantTempGuageShowActivity.class);
				Bundle b = new Bundle();
				b.putString("CUSVAR", cur_var);
				i.putExtras(b);
				// Started for a result so that a 2222 coming back from the gauge screen reaches
				// onActivityResult and closes this screen too.
				ClusterMidActivity.this.startActivityForResult(i, requestCode);
			}
		});
		call_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ClusterMidActivity.this, ContactActivity.class);
				ClusterMidActivity.this.startActivity(i);
			}
		});
	
		bottom=(LinearLayout)findViewById(R.id.bottom_lay);
		bottom.setVisibility(View.VISIBLE);
	}

	/**
	 * Must run after the four ImageViews are bound, or the fields are still null. The argument
	 * order is engine, fuel, gear, zero indicator.
	 */
	private void displayImg(int resId_engine,int resId_fuel,int resId_gear_image,int resId_yellow_zero) {
		engine.setImageResource(resId_engine);
		fuel.setImageResource(resId_fuel);
		gear_image.setImageResource(resId_gear_image);
		yellow_zero.setImageResource(resId_yellow_zero);
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		// The child's result code becomes this screen's own result. For example, a child returning
		// 2222 makes this screen finish with 2222, so its caller sees the same code.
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
					Intent registrationIntent = new Intent(ClusterMidActivity.this,TUV300RegistrationActivity.class);
					ClusterMidActivity.this.startActivityForResult(registrationIntent, requestCode);
					// Calling finish() right after the launch removes this screen from the back
					// stack, so Back from the new screen does not return here.
					finish();
					break;
						
				case R.id.item5:
					Intent homeIntent = new Intent(ClusterMidActivity.this,TUV300Options.class);
					ClusterMidActivity.this.startActivityForResult(homeIntent, requestCode);
					finish();
					break;
				}
				return true;
			}
		});
		popup.show();
	}
}
