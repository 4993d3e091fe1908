package com.obnotec.tuv300.cluster;

import android.app.Activity;

public class TPMSActivity extends Activity {
}
