/*
 * Full-screen promotion screen built around a WebView. onCreate wires two buttons that store a
 * REMIND_ME_LATER value in the default shared preferences and close the screen, optionally hides
 * them, and starts InitTask. InitTask runs a store check command off the UI thread. Whatever the
 * result, it then reveals the WebView and loads a page chosen from the device time zone through
 * convertIDToCode. The back key walks the page history before closing the screen. onDestroy
 * cancels the task, recycles bitmaps and tears the WebView down.
 */
package com.zenvetia.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.supermarket.SuperStoreUtility;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionary.R;

import java.util.Locale;
import java.util.TimeZone;

public class PromotionAdActivity extends Activity {
    public static final String FIRSET_OPEN_AD = "FirstOpenAd";
    public static final String SHOULD_PROMPT_NEW_AD = "ShouldPromptNewAD";
    /**
     * Preference key written by the two buttons: 5 from the remind button and -1 from the skip
     * button.
     */
    public static final String REMIND_ME_LATER = "RemindMeLater";
    private static final String TAG = "PromotionAdActivity";
    private LinearLayout mWebParentView;
    private LinearLayout mImageLayout;
    private WebView mWebView;
    /**
     * Kept so onDestroy can cancel the task before it reaches the destroyed WebView.
     */
    private InitTask mInitTask = null;
    private Bitmap mBitmap1 = null;
    private Bitmap mBitmap2 = null;
    private Bitmap mBitmap3 = null;
    private Bitmap mBitmap4 = null;

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        PPLog.releaseLog(TAG, "onCreate");

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView((R.layout.advertisement_layout));

        Intent intent = getIntent();
        // The buttons are shown unless the caller passes false. A missing extra counts as true.
        boolean isShowButton = intent.getBooleanExtra("isShowButton", true);

        Button remindButton = (Button) findViewById(R.id.ad_remind_button);
        remindButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View aView) {
                PPLog.releaseLog(TAG, "remindButton.onClick");
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PromotionAdActivity.this);
                // Declared final so the worker thread below can capture it.
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(REMIND_ME_LATER, 5);

                // commit writes to disk synchronously, so it runs on a separate thread and the
                // screen closes without waiting for it.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        editor.commit();
                    }
                });
                thread.start();

                PromotionAdActivity.this.finish();
                PPLog.releaseLog(TAG, "remindButton.onClick Leave");
            }
        });

        Button buttonSkip = (Button) findViewById(R.id.ad_skip_button);
        buttonSkip.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View aView) {
                PPLog.releaseLog(TAG, "skipButton.onClick");
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PromotionAdActivity.this);
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(REMIND_ME_LATER, -1);

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        editor.commit();
                    }
                });
                thread.start();
                PromotionAdActivity.this.finish();
                PPLog.releaseLog(TAG, "skipButton.onClick Leave");
            }
        });

        if (!isShowButton) {
            LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.ad_button_linerlayout);
            buttonLayout.setVisibility(View.GONE);
        }

        mWebParentView = (LinearLayout) findViewById(R.id.webview_parent);

        mWebView = (WebView) findViewById(R.id.ad_webView);
        mImageLayout = (LinearLayout) findViewById(R.id.ad_viatalk_info_layout);

        mInitTask = new InitTask();
        mInitTask.execute();

        PPLog.releaseLog(TAG, "onCreate Leave");
    }

    /**
     * Taiwan and Hong Kong codes get the traditional Chinese page, and a China code gets the
     * simplified one. Every other result, including a raw zone ID left by convertIDToCode, gets
     * the English page.
     */
    private String GetUrlByTimeZone(PromotionAdActivity aPromotionAdActivity) {
        String countryCode = convertIDToCode(TimeZone.getDefault().getID());
        String returnURL = "http://mobile.vendor.example/en/promo-ap/WDUSB/en.asp";

        // 台湾、香港使用繁体版本，中国使用简体版本
        if ("TW".equalsIgnoreCase(countryCode) || "HK".equalsIgnoreCase(countryCode))
            returnURL = "http://mobile.vendor.example/cht/promo-ap/WDUSB/tw.asp";
        else if ("CN".equalsIgnoreCase(countryCode))
            returnURL = "http://mobile.vendor.example/chs/promo-ap/WDUSB/cn.asp";

        return returnURL;
    }

    /**
     * For aValue of 1 or more it returns floor(log2(aValue)) + 1. The loop stops at the first
     * power of two above aValue, with i one past that exponent, and the decrement takes one back.
     * Examples: 3 gives 2, 4 gives 3 and 1 gives 1. Below 1 the loop never runs, and -1 is
     * returned.
     */
    private int getMinPow(int aValue) {
        PPLog.releaseLog(TAG, "getMinPow, aValue = " + aValue);
        int i = 0;
        int j = (int) Math.pow(2, 0);

        while (aValue >= j) {
            j = (int) Math.pow(2, i);
            i++;
        }

        i--;

        PPLog.releaseLog(TAG, "getMinPow Leave, return = " + i);
        return i;
    }

    private Bitmap getScaledBitmap(int aResourceID) {
        PPLog.releaseLog(TAG, "getScaledBitmap, aResourceID = " + aResourceID);
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight; it allocates no pixels.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeResource(this.getResources(), aResourceID, options);
        final int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Integer ratio of screen width to image width. It is 0 when the image is wider than the
        // screen, and then the sample size stays 1. Example: a 1080 screen and a 400-pixel image
        // give j = 2, and getMinPow(2) makes the sample size 2.
        int j = screenWidth / options.outWidth;
        int i = 1;

        if (j > 0)
            i = getMinPow(j);

        options.inJustDecodeBounds = false;
        options.inSampleSize = i;

        bitmap = BitmapFactory.decodeResource(this.getResources(), aResourceID, options);
        Bitmap fitBmp = null;
        if (bitmap != null) {
            // Stretches to exactly the screen width and keeps the aspect ratio. For example, a
            // 200x300 decode on a 1080 screen gives a scale of 5.4 and a 1080x1620 result.
            float scale = (float) screenWidth / (float) bitmap.getWidth();
            fitBmp = Bitmap.createScaledBitmap(bitmap, screenWidth, (int) (bitmap.getHeight() * scale), false);
            bitmap.recycle();
            bitmap = null;
            PPLog.releaseLog(TAG, "getScaledBitmap Leave 1, fitBmp = " + fitBmp);
            return fitBmp;
        } else {
            PPLog.releaseLog(TAG, "getScaledBitmap Leave 2, bmp = " + bitmap);
            return bitmap;
        }
    }

    /**
     * True only when the zone maps to exactly TW, such as Asia/Taipei or a first segment
     * containing ROC.
     */
    private boolean isTaiwanRegional() {
        PPLog.releaseLog(TAG, "isTaiwanRegional");
        String regionalCode = convertIDToCode(TimeZone.getDefault().getID());
        PPLog.releaseLog(TAG, "isTaiwanRegional Leave");
        return regionalCode.equals("TW");
    }

    @Override
    public boolean onKeyDown(int aKeyCode, KeyEvent aKeyEvent) {
        PPLog.releaseLog(TAG, "onKeyDown, aKeyCode = " + aKeyCode);

        // Back is consumed in both branches: it steps back through page history and only closes
        // the screen when there is none. Other keys get the default handling.
        if (aKeyEvent.getAction() == KeyEvent.ACTION_DOWN && aKeyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                PPLog.releaseLog(TAG, "onKeyDown Leave 1");
                finish();
            }

            PPLog.releaseLog(TAG, "onKeyDown Leave 2");
            return true;
        }

        PPLog.releaseLog(TAG, "onKeyDown Leave 3");
        return super.onKeyDown(aKeyCode, aKeyEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PPLog.debugLog("測試背景切換次數", "PromotionAdActivity.onDestroy");
        PPLog.releaseLog(TAG, "onDestroy");

        if (mInitTask != null) {
            // cancel(false) lets a running doInBackground finish but stops onPostExecute from
            // running. The task therefore never touches the WebView after destroy.
            mInitTask.cancel(false);
            mInitTask = null;
        }

        if (mBitmap1 != null) {
            mBitmap1.recycle();
            mBitmap1 = null;
        }

        if (mBitmap2 != null) {
            mBitmap2.recycle();
            mBitmap2 = null;
        }

        if (mBitmap3 != null) {
            mBitmap3.recycle();
            mBitmap3 = null;
        }

        if (mBitmap4 != null) {
            mBitmap4.recycle();
            mBitmap4 = null;
        }
        // Drawable callbacks are cleared first. Then the cache (disk files too, because of true)
        // and the history are wiped, and the WebView is detached from its parent before destroy is
        // called.
        unbindDrawables(mWebView);

        mWebView.clearCache(true);
        mWebView.clearHistory();

        mWebParentView.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
        PPLog.releaseLog(TAG, "onDestroy Leave");
    }

    /**
     * Builds a query URL from OS type, OS version, a software version, a fixed product name, the
     * locale's country as lang-ver and the converted zone code. The software version joins
     * versionName, build time and versionCode with dots. For example, name 3.2, build time T and
     * code 41 give 3.2.T.41. Regional can be a raw ID such as Europe/Paris.
     */
    public String getAdUrl(Context aContext) {
        PPLog.releaseLog(TAG, "getAdUrl");
        String osVersion = Build.VERSION.RELEASE;
        String regionalCode = convertIDToCode(TimeZone.getDefault().getID());
        String language = Locale.getDefault().getCountry();
        PackageInfo lPInfo = null;

        try {
            lPInfo = aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String softwareVersion = "" + lPInfo.versionName + "." + Utility.getBuildTime(aContext) + "." + Integer.toString(lPInfo.versionCode);
        String returnURL = "http://mobile.vendor.example/index.asp?";
        returnURL += "OSType=" + "Android" + "&";
        returnURL += "OSV=" + osVersion + "&";
        returnURL += "SWV=" + softwareVersion + "&";
        returnURL += "Product=viatalk&";
        returnURL += "lang-ver=" + language + "&";
        returnURL += "Regional=" + regionalCode;
        PPLog.releaseLog(TAG, "getAdUrl Leave");
        return returnURL;
    }

    private void startPPMarket() {
        PPLog.releaseLog(TAG, "startPPMarket");
        // Explicit intent for PPMarketActivity. This screen is not finished, so it stays below the
        // new one.
        Intent intent = new Intent();
        intent.setClass(this, PPMarketActivity.class);
        startActivity(intent);
        PPLog.releaseLog(TAG, "startPPMarket Leave");
    }

    /**
     * Recursively detaches background drawables and empties every ViewGroup below aView, so
     * drawables hold no references into the view tree. AdapterView is skipped because it throws on
     * removeAllViews. Null input does nothing.
     */
    private void unbindDrawables(View aView) {
        PPLog.releaseLog(TAG, "unbindDrawables, aView = " + aView);

        if (aView != null) {
            if (aView.getBackground() != null)
                aView.getBackground().setCallback(null);

            if (aView instanceof ViewGroup && !(aView instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++)
                    unbindDrawables(((ViewGroup) aView).getChildAt(i));

                ((ViewGroup) aView).removeAllViews();
            }
        }
        PPLog.releaseLog(TAG, "unbindDrawables Leave");
    }

    /**
     * Splits the zone ID on slashes and matches with contains. Legacy IDs are matched on the first
     * segment, Asia IDs on the city, and any first segment containing America, US or Canada gives
     * US. Example: US/Pacific gives US. Unmatched IDs such as Asia/Tokyo are returned unchanged.
     */
    private String convertIDToCode(String aTimeZoneID) {
        PPLog.releaseLog(TAG, "convertIDToCode, aTimeZoneID = " + aTimeZoneID);
        String regionalCode = aTimeZoneID;
        String[] temp = aTimeZoneID.split("/");

        if (temp[0].contains("ROC")) {
            regionalCode = "TW";
            PPLog.releaseLog(TAG, "convertIDToCode Leave 1");
            return regionalCode;
        } else if (temp[0].contains("Hongkong")) {
            regionalCode = "HK";
            PPLog.releaseLog(TAG, "convertIDToCode Leave 2");
            return regionalCode;
        } else if (temp[0].contains("PRC")) {
            regionalCode = "CN";
            PPLog.releaseLog(TAG, "convertIDToCode Leave 3");
            return regionalCode;
        } else if (temp[0].contains("Singapore")) {
            regionalCode = "SG";
            PPLog.releaseLog(TAG, "convertIDToCode Leave 4");
            return regionalCode;
            //Asia
        } else if (temp[0].contains("Asia")) {
            if (temp[1].contains("Taipei")) {
                regionalCode = "TW";
                PPLog.releaseLog(TAG, "convertIDToCode Leave 5");
                return regionalCode;
            } else if (temp[1].contains("Hong_Kong")) {
                regionalCode = "HK";
                PPLog.releaseLog(TAG, "convertIDToCode Leave 6");
                return regionalCode;
            } else if (temp[1].contains("Macao")) {
                regionalCode = "HK";
                PPLog.releaseLog(TAG, "convertIDToCode Leave 7");
                return regionalCode;
            } else if (temp[1].contains("Macau")) {
                regionalCode = "HK";
                PPLog.releaseLog(TAG, "convertIDToCode Leave 8");
                return regionalCode;
            } else if (temp[1].contains("Choibalsan")) {
                regionalCode = "CN";
                PPLog.releaseLog(TAG, "convertIDToCode Leave 9");
                return regionalCode;
            } else if (temp[1].contains("Chongqing")) {
                regionalCode = "CN";
                PPLog.releaseLog(TAG, "convertIDToCode Leave 10");
                return regionalCode;
            } else if (temp[1].contains("Harbin")) {
                regionalCode = "CN";
                PPLog.releaseLog(TAG, "convertIDToCode Leave 11");
                return regionalCode;
            } else if (temp[1].contains("Shanghai")) {
                regionalCode = "CN";
                PPLog.releaseLog(TAG, "convertIDToCode Leave 12");
                return regionalCode;
            } else if (temp[1].contains("Singapore")) {
                regionalCode = "SG";
                PPLog.releaseLog(TAG, "convertIDToCode Leave 13");
                return regionalCode;
            } else if (temp[1].contains("Kuala_Lumpur")) {
                regionalCode = "SG";
                PPLog.releaseLog(TAG, "convertIDToCode Leave 14");
                return regionalCode;
            }
            //another
        } else if (temp[0].contains("America") || temp[0].contains("US") || temp[0].contains("Canada")) {
            regionalCode = "US";
            PPLog.releaseLog(TAG, "convertIDToCode Leave 15");
            return regionalCode;
        }

        PPLog.releaseLog(TAG, "convertIDToCode Leave 16");
        return regionalCode;
    }

    /**
     * Runs the store check on a worker thread, then swaps the image layout for the WebView.
     */
    private class InitTask extends AsyncTask<Void, Void, Boolean> {

        protected Boolean doInBackground(Void... param) {
            PPLog.releaseLog(TAG, "InitTask.doInBackground");
            // The result is only logged and passed on; onPostExecute shows the page whatever the
            // result.
            boolean lBoolValue = SuperStoreUtility.executeCommand(SuperStoreUtility.Command_Check, null);
            PPLog.releaseLog(TAG, "InitTask.doInBackground Leave, lBoolValue = " + lBoolValue);
            return lBoolValue;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // This happens on the UI thread.
            PPLog.releaseLog(TAG, "InitTask.onPostExecute, aBoolean = " + aBoolean);

            {
                mImageLayout.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to another app.
                mWebView.setWebViewClient(new WebViewClient());
                WebSettings webSettings = mWebView.getSettings();
                if(webSettings != null ){
                    // Overview mode with a wide viewport fits the page width to the screen.
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setJavaScriptEnabled(true);
                }
                String url = GetUrlByTimeZone(PromotionAdActivity.this);
                mWebView.loadUrl(url);
            }
        }

    }
}
