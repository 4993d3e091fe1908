package com.obnotec.tuv300.cluster;

import android.app.Activity;

public class RearFogLampActivity extends Activity {
}
