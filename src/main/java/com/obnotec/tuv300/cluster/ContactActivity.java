/*
 * Contact screen with five buttons that start calls, SMS and mail. The call button reads the
 * advisor number from tblCustomerRegistration and dials it, or shows a not-registered dialog. The
 * other two call buttons dial fixed numbers. Every start uses startActivityForResult with the same
 * code. The started screen's result is passed back with setResult, and a result of 2222 also
 * closes this screen.
 */
package com.obnotec.tuv300.cluster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.obnotec.tuv300.DataBaseHelper;
import com.obnotec.tuv300.R;

import java.io.IOException;

/**
 * Contact screen of the cluster screens: calls the stored service advisor, SMS, mail, with-you
 * and roadside assistance, as the cluster's bottom strip does.
 */
public class ContactActivity extends Activity {
	/**
	 * Shared by every start from this screen; the result handler never reads it back.
	 */
	private static int requestCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactscreen);
		setTitle(R.string.contactUs);

		findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = "";
				// The helper is made on each click and closed in finally, even when the lookup
				// throws.
				DataBaseHelper myDbHelper = new DataBaseHelper(ContactActivity.this);
				// An IOException is swallowed, which leaves number empty, so the not-registered
				// dialog is shown instead of a call.
				try {
					myDbHelper.createDataBase();
					myDbHelper.openDataBase("OPEN_READWRITE");
					Cursor cursor = myDbHelper.select("select ServiceAdvisorNo from tblCustomerRegistration");
					// Only the first row is read; no row or a null column also leaves number
					// empty.
					if (cursor.moveToNext() && cursor.getString(0) != null) {
						number = cursor.getString(0);
					}
					cursor.close();
				} catch (IOException e) {
				} finally {
					myDbHelper.close();
				}
				// An empty number or "0", the placeholder that "Later" stores, is not registered.
				if (number.length() == 0 || number.equals("0")) {
					new AlertDialog.Builder(ContactActivity.this, AlertDialog.THEME_HOLO_DARK)
							.setMessage("Service Advisor No. is not registered").setPositiveButton("OK", null).show();
				} else {
					dial(number);
				}
			}
		});
		findViewById(R.id.sms).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sms: URI has no recipient, so the messaging app opens with nothing filled
				// in.
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:")), requestCode);
			}
		});
		findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@carmaker.example" });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "TUV300");
				emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\nSent from TUV300 App...");
				// Wrapped in a chooser so the user picks the mail app; the extras prefill
				// recipient, subject and a body line.
				startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), requestCode);
			}
		});
		findViewById(R.id.with_you).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dial("18000000001");
			}
		});
		findViewById(R.id.rsa).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dial("18000000002");
			}
		});
	}

	private void dial(String number) {
		// ACTION_CALL places the call directly instead of opening the dialler, which Android
		// allows only with the CALL_PHONE permission.
		startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)), requestCode);
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		// The result of any screen started here becomes this screen's result too, so a code can
		// travel back through a chain of screens.
		super.setResult(resCode);
		if (resCode == 2222) {
			finish();
		}
	}
}
