/*
 * Base screen for the cluster indicators. A subclass passes in a layout id, which is shown
 * fullscreen, and gets tuv300menu both as its options menu and as a popup. Both menus go through
 * open: item3 starts registration and item5 the home menu. Results from started screens are passed
 * on with setResult, and 2222 also closes this screen.
 */
package com.obnotec.tuv300.cluster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;

import com.obnotec.tuv300.R;
import com.obnotec.tuv300.TUV300Options;
import com.obnotec.tuv300.TUV300RegistrationActivity;

/**
 * A cluster indicator's screen: shows its layout, with the same menu and popup (item3
 * registration, item5 home) and result handling as the other cluster screens.
 */
public class IndicatorActivity extends Activity {
	private static int requestCode = 0;
	private final int layout;

	/**
	 * Protected and with no no-arg form, so Android can only instantiate the subclasses, each of
	 * which supplies its layout.
	 */
	protected IndicatorActivity(int layout) {
		this.layout = layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tuv300menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return open(item);
	}

	/**
	 * item3 starts registration and item5 the home menu, each finishing this screen.
	 */
	private boolean open(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item3:
			startActivityForResult(new Intent(this, TUV300RegistrationActivity.class), requestCode);
			// Finishing right after the start takes this screen off the back stack, so Back does
			// not return to it.
			finish();
			break;
		case R.id.item5:
			startActivityForResult(new Intent(this, TUV300Options.class), requestCode);
			finish();
			break;
		}
		// Any other id does nothing but is still reported as handled.
		return true;
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.setResult(resCode);
		if (resCode == 2222) {
			finish();
		}
	}

	public void showPopup(View v) {
		// The popup is anchored to the view passed in, and its listener shares open with the
		// options menu, so both act the same.
		PopupMenu popup = new PopupMenu(this, v);
		popup.getMenuInflater().inflate(R.menu.tuv300menu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return open(item);
			}
		});
		popup.show();
	}
}
