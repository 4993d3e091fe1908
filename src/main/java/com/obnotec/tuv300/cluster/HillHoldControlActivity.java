package com.obnotec.tuv300.cluster;

import android.app.Activity;

public class HillHoldControlActivity extends Activity {
}
