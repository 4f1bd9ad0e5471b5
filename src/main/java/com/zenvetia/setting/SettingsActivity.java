/*
 * Shows the settings fragment as the whole content of the screen.
 */
package com.zenvetia.setting;

import android.app.Activity;
import android.os.Bundle;

/**
 * The settings screen: hosts SettingsFragment, which shows res/xml/settings.xml.
 */
public class SettingsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, new SettingsFragment()).commit();
		}
	}
}
