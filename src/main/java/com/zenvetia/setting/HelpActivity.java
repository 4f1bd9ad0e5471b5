/*
 * Shows the help manual in a WebView under a custom action bar whose arrow closes the screen.
 * onCreate builds the page address from a fixed root, an optional carrier folder chosen by
 * activation mode or package name, and a file name picked from the device locale. The screen never
 * outlives the foreground: pause, the back key and the arrow all finish it, and onDestroy releases
 * the WebView.
 */
package com.zenvetia.setting;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvetia.main.VersionManage;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionary.R;

public class HelpActivity extends AppCompatActivity {
    private WebView mWebView = null;
    /**
     * This is the base address that onCreate extends with an optional carrier folder and a
     * per-language file name.
     */
    private String mUrlRoot = "http://docs.example/manual/app/Worldict/";

    private void setActionbar() {
        ActionBar mActionbar = getSupportActionBar();
        LayoutInflater inflater = LayoutInflater.from(this);

        final RelativeLayout mCustombar = (RelativeLayout) inflater.inflate(
                R.layout.help_actionbar, null);
        ImageView previousImageView = (ImageView) mCustombar
                .findViewById(R.id.imageView_previous);
        previousImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (mActionbar != null) {
            mActionbar.setCustomView(mCustombar, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            mActionbar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            mActionbar.setDisplayShowTitleEnabled(false);
            mActionbar.setDisplayShowHomeEnabled(false);
            mActionbar.setDisplayShowCustomEnabled(true);

            // The cast expects the custom bar's parent to be the support Toolbar. Zeroing its
            // insets and padding lets the bar reach both edges.
            Toolbar parent = (Toolbar) mCustombar
                    .getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setContentInsetsRelative(0, 0);
            parent.setPadding(0, 0, 0, 0);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VersionManage.requestDisableRotation(HelpActivity.this);
		setContentView(R.layout.help);

        setActionbar();

		// Get the content
		mWebView = (WebView) this.findViewById(R.id.aid_help_web_helpinfo);

		String language = getResources().getConfiguration().locale.getLanguage();
		String country = getResources().getConfiguration().locale.getCountry();
		String filePath = mUrlRoot;
		String url = null;

		Settings.getInstance(HelpActivity.this,
				PreferenceManager.getDefaultSharedPreferences (HelpActivity.this));
		int Activation_mode = Settings.getActivationMode(HelpActivity.this);
		Settings.releaseInstance();
		// Activation mode 6 is checked first, so it wins even when a package name also matches. At
		// most one folder is ever appended.
		boolean blnForKDDI = (Activation_mode == 6)? true : false;
		boolean blnForTstore = (getPackageName().equalsIgnoreCase("com.zenvetia.worldictionaryTstore"))? true : false;
		boolean blnForSoftBank = (getPackageName().equalsIgnoreCase("com.mobiroo.n.wadecom.worldictionary"))? true : false;
		// Carrier specific manuals live in their own sub folder
		if (blnForKDDI || blnForTstore || blnForSoftBank)	{
			if (blnForKDDI)	{
				filePath = filePath + "KDDI/";
			}else	if (blnForTstore)	{
				filePath = filePath + "Tstore/";
			}else	if (blnForSoftBank)	{
				filePath = filePath + "SoftBank/";
			}
		}
		// Chinese is split by country, but Japanese and Korean are chosen by country alone. For
		// example, en_JP gets the JPN file, while zh_SG falls through to English.
		if (language.compareToIgnoreCase("zh")==0 && country.compareToIgnoreCase("CN")==0)	{	//CNS
			url = filePath+"WorldictionaryHelp_CHS.htm";
		}	else	if (language.compareToIgnoreCase("zh")==0 && (country.compareToIgnoreCase("TW")==0 || country.compareToIgnoreCase("HK")==0))	{	//CNT
			url = filePath+"WorldictionaryHelp_CHT.htm";
		}	else	if (country.compareToIgnoreCase("jp")==0)	{	//JPN
			url = filePath+"WorldictionaryHelp_JPN.htm";
		}	else	if (country.compareToIgnoreCase("kr")==0)	{	//KOR
			url = filePath+"WorldictionaryHelp_KOR.htm";
		}	else	{	//English
			url = filePath+"WorldictionaryHelp_EN.htm";
		}

		if (mWebView != null && url != null) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Because it finishes on pause, the help screen never resumes, and returning to the app
		// shows whatever lies beneath it.
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)	{
		super.onConfigurationChanged(newConfig);
	    // This runs only for configuration changes the activity handles itself, and it then asks
	    // for orientation to follow the device sensor.
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back finishes the activity, and the key is still passed on to the default handling.
			finish();
		}
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	protected void onDestroy()
	{
		// Drawables are unbound before super.onDestroy, while the views still exist. The WebView
		// is destroyed afterwards, and the field is cleared so the instance cannot be reused.
		Utility.unbindDrawables(findViewById(R.id.web_container));
		super.onDestroy();
		if (mWebView != null)
		{
			mWebView.destroy();
			mWebView = null;
		}
	}
}
