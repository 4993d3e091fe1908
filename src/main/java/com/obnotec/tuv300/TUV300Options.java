/*
 * Main menu that wires image buttons to feature screens, to calls, SMS and mail, and to the
 * registration screen. In onCreate it creates tblCustomerRegistration if needed and reads the
 * customer variant, which the cluster button forwards. When opened from the splash on a first run,
 * it asks whether to register; "Later" inserts a placeholder row through registerVehicle. The
 * cursor and myDbHelper fields are shared by onCreate and the contact button, and each closes them
 * in a finally block. Result codes from started activities are passed up, and 2222 closes the
 * menu.
 */
package com.obnotec.tuv300;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.obnotec.tuv300.cluster.ClusterMainActivity;

import java.io.IOException;

public class TUV300Options extends Activity 
{
	/**
	 * Every startActivityForResult uses this same code 0, so onActivityResult tells callers apart
	 * only by result code.
	 */
	private static int    		requestCode = 0;
	private ImageView  			ivCluster = null,tvFuel = null,youtubeList = null,tvContact = null,tvReminders = null,bottomSMS,bottomMail;	     	 
    private ImageView 			withYou, rsaCalling;
	private ImageView     		setting;
	private PowerManager.WakeLock wl = null;
	private DataBaseHelper 		myDbHelper = null;
	/**
	 * Both insurance and PUC flags go into the "Later" placeholder row as false.
	 */
	boolean 					chkPUC = false;
	boolean 					chkInsurance = false;
	SQLiteDatabase 				myDataBase;
	/**
	 * Path of TUV300.db in the app's databases directory. registerVehicle opens it directly with
	 * SQLiteDatabase rather than through DataBaseHelper.
	 */
	String 						myPath;
	/**
	 * Shared by the variant query in onCreate and the contact button's query.
	 */
	Cursor 						cursor;
	String 						strCustomerVariant;
	View 						viewHorizontalLine1, viewHorizontalLine2;
	/**
	 * Holds the result of the "Later" insert.
	 */
	boolean 					statusFlag;
	boolean 					splashFlag;
	
    	@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.tuv_300_options);
	        
	        ivCluster = (ImageView)findViewById(R.id.cluster);
	        tvFuel = (ImageView)findViewById(R.id.fuel);
	        tvContact= (ImageView) findViewById(R.id.bottom_strip_call);
	        youtubeList = (ImageView)findViewById(R.id.youtube);
	        tvReminders = (ImageView)findViewById(R.id.reminder);
	        bottomSMS = (ImageView) findViewById(R.id.bottom_strip_sms);
	        bottomMail = (ImageView) findViewById(R.id.bottom_strip_mail);
	        withYou = (ImageView) findViewById(R.id.bottom_strip_with_you);
	        rsaCalling = (ImageView) findViewById(R.id.bottom_strip_rsa);
	        setting = (ImageView) findViewById(R.id.bottom_strip_setting);
	        
	        // getFilesDir's parent is the app data directory, which holds the databases folder.
	        myPath = getFilesDir().getParentFile().getPath() + "/databases/" + "TUV300.db";
	      	
	      // Reads true when the preference has never been written.
	      boolean firstrun = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("firstrun", true);
	      
	      Log.i("devlog", "firstrun : "+firstrun);
	      
	      if (getIntent().getExtras() != null)
	  		{
	  			// getBoolean returns false for a missing key, so launches without this extra never
	  			// show the prompt.
	  			splashFlag = getIntent().getExtras().getBoolean("Splash");
	    		Log.i("devlog", "splashFlag : "+splashFlag);
	  		}
	      
	      if(splashFlag){
	      if(firstrun){
	    	   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	    	 // set dialog message
	    		alertDialogBuilder.setMessage("Do you want to register");
	    	 		// setCancelable(false) means the dialog closes only through one of its two
	    	 		// buttons.
	    	 		alertDialogBuilder
	    			.setCancelable(false)
	    			.setPositiveButton("Now",new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog,int id) {
	    					// Opens registration on top of this menu without finishing it.
	    					Intent registrationIntent = new Intent(TUV300Options.this,TUV300RegistrationActivity.class);
	    					startActivity(registrationIntent);
	    				}
	    			  })
	    			.setNegativeButton("Later",new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog,int id) {
	    					// The variant is the one the onCreate lookup found. ServiceAdvisorNo
	    					// "0" is the value the contact button treats as not registered.
	    					statusFlag = registerVehicle("TUV300", strCustomerVariant, "", "",
									"", "India", "0", "", "", chkPUC, chkInsurance);
	    					dialog.dismiss();
	    				}
	    			});
	    			 		// create alert dialog
	    			AlertDialog alertDialog = alertDialogBuilder.create();
	    	 		// show it
	    			alertDialog.show();

	      }
	      }
    		
    		// The table is created with the same schema registerVehicle uses, so the select below
    		// works on a fresh database; the cursor returned by the create is closed at once.
    		myDbHelper = new DataBaseHelper(TUV300Options.this);
			try{
				myDbHelper.openDataBase("OPEN_READWRITE");
				myDbHelper.select("create table if not exists tblCustomerRegistration(Model Text,Variant Text,VIN Text,Currentkms Text,RegNo Text,Country Text,ServiceAdvisorNo Number,PUCExpiry Text,InsuranceExpiry Text,NextServiceDate Text,NextServiceKM Number,chkPUC Boolean,chkInsurance Boolean,PRIMARY KEY (Model))").close();
				String sql = "select Variant from tblCustomerRegistration";
				cursor = myDbHelper.select(sql);
				if(cursor!=null && cursor.getCount()>0){
					// If several rows exist, the last row's variant wins. "S10" is used when the
					// table is empty.
					while(cursor.moveToNext()){
						strCustomerVariant = cursor.getString(0);
					}
				}else{
					strCustomerVariant = "S10";
				}
				}catch(Exception e){
					Log.d("devlog", "e : "+e.getMessage());
					e.printStackTrace();
				}finally{
					// Runs on success and failure alike, so the helper is closed before any button
					// can reopen it.
					if(cursor!=null)
						cursor.close();
					myDbHelper.close();
				}
	      
	        // Forwards the variant so the cluster screen gets the registered variant, or S10 when
	        // none is stored.
	        ivCluster.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) 
	            {
	                    Intent intent = new Intent(TUV300Options.this,ClusterMainActivity.class);
	           	        Bundle b =new Bundle();
		                // CUSVAR is null only when the variant query failed.
		                b.putString("CUSVAR", strCustomerVariant);
		                intent.putExtras(b);
		                startActivityForResult(intent, requestCode);
	            }
	        });
	        
	        tvFuel.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) 
	            {
	                    Intent intent = new Intent(TUV300Options.this,FuelActivity.class);
	                    startActivityForResult(intent, requestCode);
    	        }
	        });
	        
	        youtubeList.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) 
	            {
	                    Intent intent = new Intent(TUV300Options.this,YouTubeActivity.class);
	                    startActivityForResult(intent, requestCode);
	            }
	        });
	        
	        tvReminders.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) 
	            {
	                    Intent intent = new Intent(TUV300Options.this,ReminderActivity.class);
	                    intent.putExtra("Receiver", "TUV300Options");
	                    startActivityForResult(intent, requestCode);
	            }
	        });
	        
	       // Reads the first row's ServiceAdvisorNo. An empty value or "0" (the "Later"
	       // placeholder), no rows, or a null cursor all show the same "not registered" message.
	       // Otherwise it places the call.
	       tvContact.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) 
	            {
	            	try{
		            	myDbHelper = new DataBaseHelper(TUV300Options.this);
		            	// Failures to create or open are swallowed, so the query still runs, and
		            	// any exception it throws lands in the silent outer catch.
		            	try{ myDbHelper.createDataBase(); } catch (IOException ioe){ }
		            	try{ myDbHelper.openDataBase("OPEN_READWRITE"); }catch(SQLException sqle){ }
		            	
		            	String qry = "select ServiceAdvisorNo from tblCustomerRegistration";
		            	cursor = myDbHelper.select(qry);
		            	if(cursor!=null){
		            		if (cursor.moveToNext()) 
		            		{
		            			String serviceAdvisorNo = cursor.getString(0);
		            			Log.i("Temp","isssssssss :"+serviceAdvisorNo);
		            			if(serviceAdvisorNo.length() == 0 || serviceAdvisorNo.equalsIgnoreCase("0"))
		    					{
		            				AlertDialog.Builder alert = new AlertDialog.Builder(TUV300Options.this, AlertDialog.THEME_HOLO_DARK);
		   	                        alert.setMessage("Service Advisor No. is not registered");
		   	                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		   	                            public void onClick(DialogInterface dialog, int which) {
		   	                            	
		   	                            }
		   	                        });
		   	                        alert.create();
		   	                        alert.show();
		    					}else
		    					{
		    						// ACTION_CALL dials without user confirmation and needs the
		    						// CALL_PHONE permission.
		    						Intent intent = new Intent(Intent.ACTION_CALL); 
			                        // Reads column 0 of the same row again, the value just checked
			                        // above.
			                        intent.setData(Uri.parse("tel:"+cursor.getString(0)));
			                        startActivityForResult(intent, requestCode);
		    					}
		            		}
		            		else 
			                {
		            			AlertDialog.Builder alert = new AlertDialog.Builder(TUV300Options.this, AlertDialog.THEME_HOLO_DARK);
	   	                        alert.setMessage("Service Advisor No. is not registered");
	   	                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	   	                            public void onClick(DialogInterface dialog, int which) {
	   	                            	
	   	                            }
	   	                        });
	   	                        alert.create();
	   	                        alert.show();
			    	        }
		            		
		            	}else
		            	{
		        	        AlertDialog.Builder alert = new AlertDialog.Builder(TUV300Options.this, AlertDialog.THEME_HOLO_DARK);
		        	        alert.setMessage("Service Advisor No. is not registered");
		        	        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        	        	@Override
		        	            public void onClick(DialogInterface dialog, int which) {
		        	            	
		        	            }
		        	        });
		        	        alert.create();
		        	        alert.show();
		            	}
	            	}catch(Exception e)
	            	{
	            		
	            	}finally
	            	{
	            		// Closes this click's cursor and helper, so nothing stays open between
	            		// presses.
	            		if(cursor!=null)
	            			cursor.close();
	            		myDbHelper.close();
	            	}
	            	
	            }
	        });
	        

	         bottomSMS.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) 
	            {
	                    //SMS
	                    Intent intent = new Intent(Intent.ACTION_VIEW);
	               // An sms: URI without a number opens the messaging app with no recipient.
	               intent.setData(Uri.parse("sms:"));                     
	                startActivityForResult(intent, requestCode);
	            }
	        });
	        
	        bottomMail.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v)
	            {
	                  
	                //E-Mail
	                Intent emailIntent = new Intent(Intent.ACTION_SEND);
	                emailIntent.setType("text/plain");
	                // EXTRA_EMAIL takes an array of recipient addresses; the chooser lets the user
	                // pick the mail app.
	                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "customercare@vehicle-support.example" });
	                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "TUV300");
	                emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\nSent from TUV300 App...");
	                startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), requestCode);
	            }
	        });
	        
	        withYou.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//withYou
					Intent intent = new Intent(Intent.ACTION_CALL);
					// These fixed numbers are called directly via ACTION_CALL, like the service
					// advisor call.
					intent.setData(Uri.parse("tel:18005550100"));
					startActivityForResult(intent, requestCode);
				}
			});

	        rsaCalling.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//rsaCalling
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:18005550101"));
					startActivityForResult(intent, requestCode);
				}
			});
	        
	        setting.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 //setting
					Intent registrationIntent = new Intent(TUV300Options.this,TUV300RegistrationActivity.class);
   					// Settings opens the same registration screen as the "Now" button.
   					startActivity(registrationIntent);
				}
			});
         
    }
    
    /**
     * Inserts one registration row with an empty next service date and 0 km. Returns false when
     * the insert reports -1, for example when a row with this Model already exists, or fails. Every
     * String argument except Model and ServiceAdvisorNo is trimmed, so it must be non-null.
     */
    protected boolean registerVehicle (String Model, String Variant, String VIN, String Currentkms, String RegNo, String Country,
			String ServiceAdvisorNo, String PUCExpiry, String InsuranceExpiry,Boolean chkPUC, Boolean chkInsurance) {

		long status = -1;
		ContentValues values = new ContentValues();
		values.put("Model", Model);
		values.put("Variant", Variant.trim());
		values.put("VIN", VIN.trim());
		values.put("Currentkms", Currentkms.trim());
		values.put("RegNo", RegNo.trim());
		values.put("Country", Country.trim());
		values.put("ServiceAdvisorNo", ServiceAdvisorNo);
		values.put("PUCExpiry", PUCExpiry.trim());
		values.put("InsuranceExpiry", InsuranceExpiry.trim());
		values.put("chkPUC", chkPUC);
		values.put("chkInsurance", chkInsurance);
		values.put("NextServiceDate", "");
		values.put("NextServiceKM", 0);
		
  try {
			// The table is created again here so the insert works even if the onCreate setup
			// failed.
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.OPEN_READWRITE);
			String strRegQry = "create table if not exists tblCustomerRegistration(Model Text,Variant Text,VIN Text,Currentkms Text,RegNo Text,Country Text,ServiceAdvisorNo Number,PUCExpiry Text,InsuranceExpiry Text,NextServiceDate Text," +
				"NextServiceKM Number,chkPUC Boolean,chkInsurance Boolean,PRIMARY KEY (Model))";
				myDataBase.execSQL(strRegQry);
				status = myDataBase.insert("tblCustomerRegistration", null, values);	
		
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					myDataBase.close();
				}

				// Any non-negative row id counts as success.
				return !(status == -1);
			}
    
	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		
	// The child's result code is passed on to whoever started this menu, so a 2222 from a child
	// also closes this menu's caller chain one level up.
	setResult(resCode);
		
		switch(resCode)
		{
		case 2222:
			finish();
			break;
		}

	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		// Back sends the user to the launcher and finishes this menu instead of returning to the
		// previous screen. Other keys get default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			
		} 
		return super.onKeyDown(keyCode, event);
}
}
