package com.zenvetia.setting;

import android.app.Activity;
import android.os.Bundle;

import com.zenvetia.worldictionary.R;

/**
 * Shows the terms of service (Settings - Terms of service).
 */
public class TOSActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tos);
	}
}
