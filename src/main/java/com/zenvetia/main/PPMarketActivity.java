package com.zenvetia.main;

import android.app.Activity;

/**
 * The vendor's app market page. No job opens it in this build.
 */
public class PPMarketActivity extends Activity {
}
