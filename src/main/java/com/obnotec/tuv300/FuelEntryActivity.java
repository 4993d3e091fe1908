package com.obnotec.tuv300;

import android.app.Activity;

public class FuelEntryActivity extends Activity {
}
