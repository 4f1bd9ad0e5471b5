/*
 * Shows a non-cancelable progress dialog and calls Utility.doDrmCheck each time the activity
 * resumes while that dialog is not showing. Utility receives this activity, mHandler and the
 * dialog; mHandler turns the message codes declared here into actions. Codes 3 and 4 both start
 * the app through startMainActivity, while codes 0, 1 and 2 show dialogs that either open the
 * store listing or finish the activity. onDestroy calls Utility.UnregisterReceiver before the
 * superclass teardown.
 */
package com.zenvetia.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.zenvetia.cloudstorage.R;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.util.Utility;

public class ActiveLicenseChecker_SoftBank extends Activity {
    /**
     * Values 0 to 2 serve both as message codes and as dialog ids, so the handler passes them to
     * showDialog unchanged. Values 3 and 4 are message codes only.
     */
    private final int DIALOG_ID_LVL_DISCARD = 0;
    private final int DIALOG_ID_LVL_ERROR   = 1;
    private final int DIALOG_ID_LVL_DISCONNECT = 2;
    
    private final int START_MAIN = 3;
    private final int APP_IS_VALID = 4;
    
    private ProgressDialog    mPw = null;
    
    /**
     * Created when the activity object is constructed, so it is bound to that thread's looper, and
     * showDialog is called from there. It is the handler given to Utility.doDrmCheck.
     */
    public Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
            case DIALOG_ID_LVL_DISCARD:
                showDialog(DIALOG_ID_LVL_DISCARD);
                break;
            case DIALOG_ID_LVL_ERROR:
                showDialog(DIALOG_ID_LVL_ERROR);
                break;
            case DIALOG_ID_LVL_DISCONNECT:
                showDialog(DIALOG_ID_LVL_DISCONNECT);
                break;
            case START_MAIN:
                // START_MAIN and APP_IS_VALID each log a release message and then take the same
                // success path. Codes outside 0 to 4 are ignored.
                PPLog.releaseLog("SoftBank 測試", "為什麼自己啟動?");
                startMainActivity();
                break;
            case APP_IS_VALID:
                PPLog.releaseLog("SoftBank 測試", "授權成功");
                startMainActivity();
                break;
            default:
            }
        }
    };
    
    /**
     * Tags the launch intent with the checkProtect and siName extras, then runs CopyDatabaseFile
     * on the thread-pool executor so it does not wait behind other AsyncTasks.
     */
    private void startMainActivity() {
        Intent x = Utility.getOpenInInfo(this);
        x.putExtra("checkProtect", "true");
        x.putExtra("siName", "FromSoftBank");
        
        CopyDatabaseFile cdf = new CopyDatabaseFile(this);
        cdf.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
    }
    
    @Override
    public void onResume() {
        
        // mPw is created in onCreate, which always runs before onResume, so it is non-null here. A
        // resume while the dialog is showing starts no second check; once the dialog is no longer
        // showing, the next resume starts a new one.
        if (!mPw.isShowing()) {
            if (!mPw.isShowing()) {
                mPw.show();
            }
            PPLog.releaseLog("SoftBank 測試", "開始進行授權");
            // doDrmCheck receives this activity, mHandler for the result code, and mPw.
            Utility.doDrmCheck( ActiveLicenseChecker_SoftBank.this, mHandler, mPw );
            
        }   
        super.onResume();
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The progress dialog is built once here and only shown from onResume. Cancel and
        // outside-touch are disabled so the user cannot close it while the check runs.
        mPw = new ProgressDialog(this);
        mPw.setCancelable(false);
        mPw.setCanceledOnTouchOutside(false);
        mPw.setIcon(R.drawable.app_icon);
        mPw.setTitle(null);
        mPw.setMessage(getString(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_checking_license_body));
        
    }
    
    /**
     * Activity calls this once per id and reuses the result. DISCARD and ERROR offer a get button
     * that opens the app's market details page by package name and then finishes, plus a quit
     * button; DISCONNECT has quit only. In all three, the back key dismisses the dialog and
     * finishes the activity, returning false so the event is not consumed.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DIALOG_ID_LVL_DISCARD:
            return new AlertDialog.Builder(ActiveLicenseChecker_SoftBank.this)
            .setIcon(R.drawable.app_icon)
            .setTitle(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_unlicensed_title)
            .setCancelable(false)
            .setMessage(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_unlicensed_body)
            .setPositiveButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_get_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent marketIntent;
                    marketIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://market.android.com/details?id="
                                    + getPackageName()));
                    startActivity(marketIntent);
                    finish();
                }
            })
            .setNegativeButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_quit_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        
                        dialog.dismiss();
                        finish();
                    }
                    return false;
                }
            }).create();
        case DIALOG_ID_LVL_ERROR:
            return new AlertDialog.Builder(ActiveLicenseChecker_SoftBank.this)
            .setIcon(R.drawable.app_icon)
            .setTitle(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_error_title)
            .setCancelable(false)
            .setMessage(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_unlicensed_error_body)
            .setPositiveButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_get_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent marketIntent;
                    marketIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://market.android.com/details?id="
                                    + getPackageName()));
                    startActivity(marketIntent);
                    finish();
                }
            })
            .setNegativeButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_quit_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        
                        dialog.dismiss();
                        finish();
                    }
                    return false;
                }
            }).create();
        case DIALOG_ID_LVL_DISCONNECT:
            return new AlertDialog.Builder(ActiveLicenseChecker_SoftBank.this)
            .setIcon(R.drawable.app_icon)
            .setTitle(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_error_title)
            .setCancelable(false)
            .setMessage(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_unlicensed_error_body)
            .setNegativeButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_quit_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        
                        dialog.dismiss();
                        finish();
                    }
                    return false;
                }
            }).create();
        default:
        }
        return null;
    }
    
    @Override
    protected void onDestroy() {
        // The call takes no arguments, so whatever it unregisters is held inside Utility. It runs
        // before super.onDestroy.
        Utility.UnregisterReceiver();
        super.onDestroy();
    }
}
