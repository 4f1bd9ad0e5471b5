/*
 * Collects a 16-character product serial, typed into four 4-character boxes, plus an account, and
 * registers them with a license server on a background thread. onCreate picks one of two layouts
 * depending on whether the device has a Google account: an email field when it has none, an
 * account spinner when it has one. Submitting runs handleDialog, which validates the input on the
 * UI thread. A worker thread then calls PPLicenseChecker, saves activation data through Settings
 * and BillingModel on success, and posts the server code to mHandler. That handler either shows an
 * error text or finishes with RESULT_OK; discard and back finish with RESULT_CANCELED.
 */
package com.zenvetia.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.jni.PPLicenseChecker;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionary.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * View references are bound once in onCreate, and which ones are non-null depends on the layout
 * chosen there.
 */
public class License_register extends AppCompatActivity {

    /**
     * Settings object fetched in onCreate just before the shared instance is released.
     */
    private Settings mInfo = null;
    private TextView getHyperlinkTextView = null;

    private ActionBar mActionBar = null;
    private TextView mDiscardTV = null;
    private TextView mSubmitTV = null;
    private ImageView mPreviousBtn = null;

    private Handler mHandler = null;
    /**
     * Present only in license_layout, so it stays null when the device has no Google account.
     */
    private Spinner mGetAccount = null;//For google account
    /**
     * Filled by Utility.getGoogleAccounts; its first entry becomes the default account selection.
     */
    private ArrayList<String> mRegAccountNameList = new ArrayList<String>();
    /**
     * Each box is expected to hold exactly 4 characters; handleDialog joins the four boxes into
     * mProductSN.
     */
    private EditText mProduct_sn1 = null;
    private EditText mProduct_sn2 = null;
    private EditText mProduct_sn3 = null;
    private EditText mProduct_sn4 = null;
    /**
     * Bound only in the license_cn_layout branch and stays null otherwise.
     */
    private EditText mEmailAccount = null;
    private TextView mErrorMessage = null;
    private LinearLayout mErrorMessageLayout = null;
    /**
     * Holds the account chosen in the spinner or typed into the email field; the worker thread
     * sends it as the account and, when a Google account exists, also derives the device id from
     * it.
     */
    private String mSelectAccount = null;
    /**
     * Concatenation of the four boxes, e.g. "ABCD" + "1234" + "EFGH" + "5678" gives the
     * 16-character "ABCD1234EFGH5678".
     */
    private String mProductSN = "";
    /**
     * Shown when a request starts and dismissed by the worker thread when it ends.
     */
    private ProgressDialog mProgressDialog = null;
    int[] location = null;
    MotionEvent.PointerCoords pt = new MotionEvent.PointerCoords();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before anything else so that any uncaught exception on any thread goes to
        // MyExceptionHandler together with the startup page constant.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(License_register.this, Const.StartupPage));

        /*****Force show setting button*****/
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Reflection makes ViewConfiguration report no permanent menu key, so the overflow
            // button appears in the action bar; if the private field is absent, the exception is
            // only printed and startup continues.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        /*****Force show setting button*****/

        setHandler();

        Activity activity = this;
        //Get settings info.
        mInfo = Settings.getInstance(activity, PreferenceManager.getDefaultSharedPreferences(activity));
        // The same getInstance/releaseInstance pairing wraps every Settings write in the worker
        // thread as well.
        Settings.releaseInstance();

        // findViewById returns null for views missing from the chosen layout, which is why the
        // spinner, hyperlink and serial boxes are null-checked below.
        if (Utility.isExistGoogleAccount(this) == false) {
            setContentView(R.layout.license_cn_layout);
            mEmailAccount = (EditText) findViewById(R.id.product_account);
            mDiscardTV = (TextView) findViewById(R.id.textview_discard);
            mSubmitTV = (TextView) findViewById(R.id.textview_submit);
        } else {
            setContentView(R.layout.license_layout);
            mDiscardTV = (TextView) findViewById(R.id.textview_discard);
            mSubmitTV = (TextView) findViewById(R.id.textview_submit);
            // The list is cleared before it is refilled, so it holds only the accounts found on
            // this call.
            mRegAccountNameList.clear();
            Utility.getGoogleAccounts(activity, mRegAccountNameList);

            mGetAccount = (Spinner) findViewById(R.id.account_spinner);
            if (null != mGetAccount) {
                // Keeps the spinner from taking focus and leaves initial focus to the first serial
                // box requested below.
                mGetAccount.setFocusable(false);

                // With an empty account list the spinner gets no adapter and mSelectAccount stays
                // null.
                if (null != mGetAccount && mRegAccountNameList.size() > 0) {

                    // Matches the spinner's initial selection, so the field is set even if
                    // onItemSelected never fires.
                    mSelectAccount = mRegAccountNameList.get(0);

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_item,
                            mRegAccountNameList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mGetAccount.setAdapter(adapter);
                    mGetAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Replaces the default account whenever the user picks another entry.
                            mSelectAccount = parent.getSelectedItem().toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });
                }
            }
        }

        setActionbar();

        //Displays the hyperlink text.
        getHyperlinkTextView = (TextView) findViewById(R.id.get_activation_code);
        if (getHyperlinkTextView != null) {
            // Wraps the hint text in an anchor so Html.fromHtml renders it styled as a link; the
            // click itself is handled by the OnClickListener below, which opens the same URL
            // through ACTION_VIEW.
            String text1 = "<a href=\"" + Utility.getActiveCodeUrl(License_register.this) + "\">" + getResources().getString(R.string.Prot_setting_active_code_hint) + "</a>";
            getHyperlinkTextView.setText(Html.fromHtml(text1));
            getHyperlinkTextView.setClickable(true);
            // This listener only recolors the text, and it returns false so the click handling
            // still runs.
            getHyperlinkTextView.setOnTouchListener(touch_listener);

            getHyperlinkTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String getUrl = Utility.getActiveCodeUrl(License_register.this);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(getUrl));
                    startActivity(i);
                }
            });
        }

        // Error views exist in both layouts and are used by the handler and by handleDialog's
        // validation.
        mErrorMessageLayout = (LinearLayout) findViewById(R.id.active_code_error_layout);
        mErrorMessage = (TextView) findViewById(R.id.active_code_error_message);

        mProduct_sn1 = (EditText) findViewById(R.id.product_sn1);
        if (mProduct_sn1 != null) {
            // Typing starts in the first serial box.
            mProduct_sn1.requestFocus();
            // The visible-password variation shows the characters in the clear; all four boxes use
            // the same input type.
            mProduct_sn1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mProduct_sn1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Auto-advance: once a box holds 4 characters, focus jumps to the next box.
                    // mProduct_sn2 is read when the text changes, and by then the code below has
                    // already assigned it.
                    if (s.toString().length() == 4) {
                        mProduct_sn2.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        mProduct_sn2 = (EditText) findViewById(R.id.product_sn2);
        if (mProduct_sn2 != null) {
            mProduct_sn2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mProduct_sn2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().length() == 4) {
                        mProduct_sn3.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Auto-retreat: emptying a box moves focus back to the previous one, e.g.
                    // deleting all 4 characters of box 2 lands in box 1. Box 1 has no backward
                    // jump and box 4 has no forward jump.
                    if (s.toString().length() == 0) {
                        mProduct_sn1.requestFocus();
                    }
                }
            });
        }

        mProduct_sn3 = (EditText) findViewById(R.id.product_sn3);
        if (mProduct_sn3 != null) {
            mProduct_sn3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mProduct_sn3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().length() == 4) {
                        mProduct_sn4.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() == 0) {
                        mProduct_sn2.requestFocus();
                    }
                }
            });
        }

        mProduct_sn4 = (EditText) findViewById(R.id.product_sn4);
        if (mProduct_sn4 != null) {
            mProduct_sn4.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mProduct_sn4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() == 0) {
                        mProduct_sn3.requestFocus();
                    }
                }
            });
        }

        // Both layout branches bind mDiscardTV and mSubmitTV, so they are used without null
        // checks.
        mDiscardTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vw) {
                finishThisActivity();
            }
        });

        mSubmitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The returned boolean is ignored; the real outcome comes back later as a message
                // to mHandler.
                handleDialog(mHandler);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Adds nothing beyond the superclass behaviour.
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The pressed colour is applied for every touch event type on the hyperlink, including the up
     * event. Returning false leaves the event unconsumed, so the view's own click detection still
     * fires the OnClickListener.
     */
    View.OnTouchListener touch_listener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (getHyperlinkTextView != null) {
                if (location == null)
                    location = new int[2];
                if (v == getHyperlinkTextView) {
                    getHyperlinkTextView.setTextColor(getResources().getColor(R.color.link_text_pressed_color));
                } else {
                    getHyperlinkTextView.setTextColor(getResources().getColor(R.color.link_text_normal_color));

                    return false;
                }
            }

            return false;
        }
    };

    /**
     * Replaces the default title with an inflated custom view whose back arrow finishes with
     * RESULT_CANCELED.
     */
    private void setActionbar() {

        mActionBar = getSupportActionBar();
        // Inflated with a null root because setCustomView supplies the MATCH_PARENT layout params
        // below.
        RelativeLayout titleView = (RelativeLayout) LayoutInflater.from(License_register.this).inflate(R.layout.license_action_bar, null);
        mPreviousBtn = (ImageView) titleView.findViewById(R.id.imageView_previous);
        mPreviousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThisActivity();
            }
        });
        if (mActionBar != null) {
            mActionBar.setCustomView(titleView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            mActionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true);

            // Activity margin issue, we need to workaround it.
            Toolbar parent = (Toolbar) titleView.getParent();
            // The Toolbar parent exists only after setCustomView has attached titleView, so this
            // runs after that call. Zero insets remove the default start gap so the custom view
            // spans the full width.
            parent.setContentInsetsAbsolute(0, 0);
            parent.setContentInsetsRelative(0, 0);

            parent.setPadding(0, 0, 0, 0);//for tab otherwise give space in tab
        }
    }

    private void setHandler() {
        // The no-argument Handler binds to the looper of the creating thread, here the main
        // thread, so messages sent from the worker thread run handleMessage on the thread allowed
        // to touch views.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // The error area is made visible for every message, even success codes that then
                // close the activity, and even unlisted codes that leave the previous text
                // unchanged.
                mErrorMessageLayout.setVisibility(View.VISIBLE);
                // Result codes returned by the license server checker
                switch (msg.what) {
                    // For example, serCode -24 shows the server-not-found text, while 1 or 3
                    // finish with RESULT_OK.
                    case 1:
                    case 3:
                        finishThisActivity(true);
                        break;
                    case -5001:
                    case -5002:
                    case -5005:
                        mErrorMessage.setText("" + getResources().getString(R.string.Prot_setting_active_code_error_data_empty));
                        break;
                    case -24:
                        mErrorMessage.setText("" + getResources().getString(R.string.Net_setting_active_code_error_server));//Server Not Found
                        break;
                    case -25:
                        mErrorMessage.setText("" + getResources().getString(R.string.Prot_setting_active_code_error_device_not_found));//Device Not Found
                        break;
                    case -30:
                        mErrorMessage.setText("" + getResources().getString(R.string.Prot_setting_active_code_error_platform));//Platform Mismatch
                        break;
                    case -4:
                        mErrorMessage.setText("" + getResources().getString(R.string.Prot_setting_active_code_error_quota));//Quota Error
                        break;
                    case -3:
                        mErrorMessage.setText("" + getResources().getString(R.string.Prot_main_ac_code_warning));
                        break;
                    case -2:
                        mErrorMessage.setText("" + getResources().getString(R.string.Prot_main_ac_email_warning));
                        break;
                    case -21:
                        mErrorMessage.setText("" + getResources().getString(R.string.Prot_setting_active_code_error_sn));//Error Serial Number
                        break;
                    case -11:
                        mErrorMessage.setText("" + getResources().getString(R.string.Prot_setting_active_code_error_sn_not_found));//Serial Number Not Found
                        break;
                    case -5003:
                        mErrorMessage.setText("" + getResources().getString(R.string.Net_setting_active_code_error_connect_timeout));//Connect timeout
                        break;
                    case -5000:
                    case -1:
                        mErrorMessage.setText("" + getResources().getString(R.string.Net_setting_active_code_error_unknow));
                        break;
                    case -5004:
                        mErrorMessage.setText("" + getResources().getString(R.string.Net_setting_active_code_error_revicer_data_empty));//Empty Reply
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Checks run in order: network first, then the account (only when there is no Google account),
     * then the serial lengths. The first failing check shows its message and stops. The method
     * returns false on every path.
     */
    private boolean handleDialog(final Handler handler) {

        Context context = this;

        // Without a network connection only a short toast is shown and nothing else changes.
        if (Utility.isNetworkAvailable(License_register.this) == false) {
            Toast.makeText(context, getResources().getString(R.string.Net_network_failed_alert_dlg_message), Toast.LENGTH_SHORT).show();
            return false;
        }
        boolean bHasAccount = true;

        // With a Google account, mSelectAccount already comes from the spinner; without one, it is
        // re-read from the email field on each submit.
        if (Utility.isExistGoogleAccount(this) == false) {

            if (mEmailAccount != null) {
                mSelectAccount = mEmailAccount.getText().toString();
            }

            if (mSelectAccount == null || mSelectAccount.length() == 0) {
                mErrorMessageLayout.setVisibility(View.VISIBLE);
                mErrorMessage.setText(R.string.Net_main_no_google_account_warning);
                bHasAccount = false;
            }
        }

        if (bHasAccount == true) {
            if (mProduct_sn1 != null && mProduct_sn2 != null && mProduct_sn3 != null && mProduct_sn4 != null) {
                String sn1 = mProduct_sn1.getText().toString();
                String sn2 = mProduct_sn2.getText().toString();
                String sn3 = mProduct_sn3.getText().toString();
                String sn4 = mProduct_sn4.getText().toString();

                // All four boxes need exactly 4 characters. If every box is empty the "no serial"
                // text is shown; otherwise, e.g. "ABCD", "12", "", "", the generic serial error is
                // shown.
                if (sn1.length() != 4 || sn2.length() != 4 || sn3.length() != 4 || sn4.length() != 4) {
                    if (sn1.length() == 0 && sn2.length() == 0 && sn3.length() == 0 && sn4.length() == 0) {
                        mErrorMessageLayout.setVisibility(View.VISIBLE);
                        mErrorMessage.setText(R.string.Prot_setting_active_code_error_no_sn);
                    } else {
                        mErrorMessageLayout.setVisibility(View.VISIBLE);
                        mErrorMessage.setText(R.string.Prot_setting_active_code_error_sn);
                    }
                } else {
                    mProductSN = sn1 + sn2 + sn3 + sn4;

                    // Indeterminate dialog that blocks further input while the worker runs.
                    mProgressDialog = ProgressDialog.show(License_register.this, null, getString(R.string.Prot_main_ac_activating), true);
                    (new Thread() {
                        public void run() {
                            String strGetAccount = "";

                            // The app's data directory is passed to doServerChecker together with
                            // the request.
                            String path = getApplicationInfo().dataDir + "/";
                            String imei = "";

                            // Device id: without a Google account it is the uppercased Wi-Fi MAC,
                            // which stays empty if the checker returns null; with one it is the
                            // selected account name, uppercased.
                            if (Utility.isExistGoogleAccount(License_register.this) == false) {
                                String wifiMacAddress = PPLicenseChecker.getWifiMacAddress(License_register.this);
                                if (wifiMacAddress != null) {
                                    imei = wifiMacAddress.toUpperCase();
                                }
                            } else {
                                imei = mSelectAccount.toUpperCase();
                            }

                            strGetAccount = mSelectAccount;

                            // The account, serial and device id must all be non-empty, otherwise
                            // no request is sent and the else branch reports which one is missing.
                            if (strGetAccount.length() > 0 && mProductSN.length() > 0 && imei.length() > 0) {

                                // Builds the request payload from the "register" action, the
                                // serial, the device id, the fixed value 2 and the account.
                                String urlData = PPLicenseChecker.getUrlData("register", mProductSN, imei, 2, strGetAccount);

                                // Blocks this worker thread for the network round trip and returns
                                // the integer code that mHandler interprets.
                                int serCode = new PPLicenseChecker().doServerChecker("http://license.example/Register/Manage.dll?v=100&dt=YOUR_APP_TOKEN", urlData, imei, path);
                                // 1: activated, 3: upgraded
                                if (serCode == 1 || serCode == 3) {
                                    String sActivationdate = "";
                                    // On success the date, serial, device id and activation mode 1
                                    // are each saved inside their own getInstance/releaseInstance
                                    // pair.
                                    sActivationdate = Utility.getActivationDateInfo();
                                    Activity activity = License_register.this;
                                    Settings.getInstance(activity, PreferenceManager.getDefaultSharedPreferences(activity));
                                    Settings.setCurrentDate((Activity) activity, sActivationdate);
                                    Settings.releaseInstance();

                                    if (mProductSN != null && mProductSN.isEmpty() != true) {
                                        Settings.getInstance(activity, PreferenceManager.getDefaultSharedPreferences(activity));
                                        Settings.setActivationCode(activity, mProductSN);
                                        Settings.releaseInstance();
                                    }
                                    if (imei != null && imei.isEmpty() != true) {
                                        Settings.getInstance(activity, PreferenceManager.getDefaultSharedPreferences(activity));
                                        Settings.setActivationAccount(activity, imei);
                                        Settings.releaseInstance();
                                    }

                                    Settings.getInstance(activity, PreferenceManager.getDefaultSharedPreferences(activity));
                                    Settings.setActivationMode(activity, 1);
                                    Settings.releaseInstance();

                                    // Reset the translation count
                                    BillingModel tmp = BillingModel.getInstance(License_register.this);

                                    // After the count is reset, the static license version is set
                                    // to FULL here, and finishThisActivity(true) sets it again on
                                    // the UI thread.
                                    tmp.setTranslationCount(0);

                                    BillingModel.releaseInstance();

                                    BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
                                }

                                // Every server code, success or failure, is forwarded so the
                                // handler can update the UI.
                                Message msg = new Message();
                                msg.what = serCode;
                                if (handler != null) {
                                    handler.sendMessage(msg);
                                }
                            } else {
                                // The flags are copied into final locals because the anonymous
                                // Runnable can capture only final variables. The device check
                                // wins, e.g. an empty MAC shows the serial error even if the
                                // account is also empty.
                                final boolean bNoDevice = imei == null || imei.length() == 0;
                                final boolean bNoAccount = strGetAccount == null || strGetAccount.length() == 0;
                                // Views may only be touched on the UI thread
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bNoDevice) {
                                            mErrorMessageLayout.setVisibility(View.VISIBLE);
                                            mErrorMessage.setText(R.string.Prot_setting_active_code_error_sn);
                                        } else if (bNoAccount) {
                                            mErrorMessageLayout.setVisibility(View.VISIBLE);
                                            mErrorMessage.setText(R.string.Prot_main_ac_email_warning);//Gmail is needed
                                        }
                                    }
                                });
                            }
                            // Dismissed on both branches, after either the request or the failed
                            // precondition.
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                        }
                    }).start();
                }
            }
        }

        return false;
    }

    /**
     * Used by the discard button and the back arrow.
     */
    private void finishThisActivity() {
        finishThisActivity(false);
    }

    /**
     * With bOK true the result is RESULT_OK and the license is marked FULL; otherwise
     * RESULT_CANCELED. A caller that started this activity for a result receives that code once
     * finish() runs.
     */
    private void finishThisActivity(boolean bOK) {
        if (bOK == true) {
            setResult(RESULT_OK, null);

            BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
        } else {
            setResult(RESULT_CANCELED, null);
        }
        finish();
    }

}
