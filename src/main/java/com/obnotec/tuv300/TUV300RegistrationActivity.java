package com.obnotec.tuv300;

import android.app.Activity;

public class TUV300RegistrationActivity extends Activity {
}
