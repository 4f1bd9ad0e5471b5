/*
 * Runs an LG U+ ARM license check when the activity is first created, then either continues into
 * the app or shows a blocking error dialog. onCreate starts TimerThread, whose run calls
 * runService to build an LGUArmManager, register this activity as its listener and execute ARM
 * with AID. The library reports back through onArmResult, which copies the manager's resCode into
 * a Message and sends it to myHandler. handleMessage runs on the main thread that created that
 * handler, turns code 1 into startMainActivity and passes every other code to showDialog as a
 * dialog id. onCreateDialog builds the matching non-cancelable dialog, and every way out of it
 * finishes the activity.
 */
package com.zenvetia.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.lgt.arm.LGUArmListener;
import com.lgt.arm.LGUArmManager;
import com.zenvetia.util.Utility;

public class ActiveLicenseChecker_OZStore extends Activity implements Handler.Callback, LGUArmListener {

    /**
     * Application id passed to ARM_Plugin_ExecuteARM in runService.
     */
    private String AID = "YOUR_ARM_APP_ID";
    
    /**
     * Created lazily by runService. Once it is non-null, later runService calls return false
     * without starting another check. onArmResult reads resCode and netState from it.
     */
    private LGUArmManager mLGUArmManager = null;
    
    /**
     * Dialog ids for showDialog and onCreateDialog, numbered 0 to 12. They are separate from the
     * raw ARM result codes, which handleMessage translates into these ids; LVL_ERROR_00 is the
     * fallback for any code handleMessage does not list.
     */
    private final int LVL_ERROR_00 = 0;
    private final int LVL_ERROR_04 = 1;
    private final int LVL_ERROR_08 = 2;
    private final int LVL_ERROR_0E = 3;
    private final int LVL_ERROR_09 = 4;
    private final int LVL_ERROR_0A = 5;
    private final int LVL_ERROR_0C = 6;
    private final int LVL_ERROR_0D = 7;
    private final int LVL_ERROR_11 = 8;
    private final int LVL_ERROR_12 = 9;
    private final int LVL_ERROR_13 = 10;
    private final int LVL_ERROR_14 = 11;
    private final int LVL_ERROR_MSG = 12;
    
    /**
     * Any progress dialog stored here is dismissed in onCreate and again in handleMessage, before
     * the result is acted on.
     */
    private ProgressDialog mMyDialog = null;
    
    /**
     * The thread starts the ARM check so onCreate returns without waiting. myHandler is the
     * Handler built over this activity, and it carries messages from other threads back onto the
     * main thread.
     */
    private TimerThread mRunThread = null;
    private Handler myHandler = null;
    
    /**
     * Starts the check off the main thread and only reports a failed start itself; after a
     * successful start, the reply comes through onArmResult.
     */
    private class TimerThread extends Thread {
        private Handler mHandler;
        
        public TimerThread(Handler h) {
            super();
            mHandler = h;
        }
        
        @Override
        public void run() {
            super.run();
            try {
                // runService returns false in two cases, when construction or execution throws and
                // when a manager already exists. Either case sends -9999.
                boolean start = runService();
                if(!start)
                {
                    Message msg = new Message(); 
                    // -9999 matches no case in handleMessage, so it reaches the default branch and
                    // shows the LVL_ERROR_00 dialog.
                    msg.what = -9999; 
                    if(mHandler != null)
                        mHandler.sendMessage(msg);
                }
            } catch(Exception e) {
                // Exceptions are only printed. If one is thrown after runService returned true,
                // nothing is sent from here and the result depends on onArmResult.
                e.printStackTrace();
            }
        }
        
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start runs the check. When the activity is recreated with saved state,
        // neither myHandler nor the thread is created.
        if (savedInstanceState == null) {
            if (mMyDialog != null)
                mMyDialog.dismiss();

            // Handler(Callback) binds to the current thread's looper, here the main thread, and
            // routes each message to handleMessage below.
            myHandler = new Handler(this);
            
            mRunThread = new TimerThread(myHandler);
            mRunThread.start();
        }
    }

    /**
     * Success path taken by handleMessage for code 1. It prepares the launch intent with extras
     * naming this checker as the source, then starts CopyDatabaseFile.
     */
    private void startMainActivity() {
        // getOpenInInfo builds the intent from this activity. The checkProtect and siName extras
        // tag it with the license source.
        Intent x = Utility.getOpenInInfo(this);
        x.putExtra("checkProtect", "true");
        x.putExtra("siName", "FromOZ");
        
        // The block runs only for ACTION_VIEW intents. It sets the intent's data, extras and
        // action from the intent's own values.
        if( android.content.Intent.ACTION_VIEW.equalsIgnoreCase( x.getAction() )) {
            x.setData( x.getData() );
            x.putExtras( x );
        
            x.setAction(x.getAction());
        }
        
        // CopyDatabaseFile gets this activity as its only argument. THREAD_POOL_EXECUTOR lets it
        // run alongside other AsyncTasks instead of queuing on the serial default executor.
        CopyDatabaseFile cdf = new CopyDatabaseFile(this);
        cdf.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    

    /**
     * Activity calls this the first time showDialog is used with an id and reuses the dialog for
     * later calls with that id. Each handled id gets a non-cancelable alert with the app icon, the
     * shared error title, the ids_tstore message matching its suffix, and a quit button that
     * finishes the activity. LVL_ERROR_00 sets no message, and any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == LVL_ERROR_04) {

            return new AlertDialog.Builder(this)
            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
            .setTitle(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_error_title)
            .setCancelable(false)
            .setMessage(com.zenvetia.worldictionary.R.string.ids_tstore_04)
            .setNegativeButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_quit_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActiveLicenseChecker_OZStore.this.finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    // setCancelable(false) keeps the back key from closing the dialog, so this
                    // listener dismisses it and finishes the activity itself. Returning false
                    // leaves the key event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        ActiveLicenseChecker_OZStore.this.finish();
                    }
                    return false;
                }
            }).create();
        }
        if (id == LVL_ERROR_08) {

            return new AlertDialog.Builder(this)
            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
            .setTitle(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_error_title)
            .setCancelable(false)
            .setMessage(com.zenvetia.worldictionary.R.string.ids_tstore_08)
            .setNegativeButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_quit_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActiveLicenseChecker_OZStore.this.finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        ActiveLicenseChecker_OZStore.this.finish();
                    }
                    return false;
                }
            }).create();
        }
        if (id == LVL_ERROR_09) {

            return new AlertDialog.Builder(this)
            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
            .setTitle(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_error_title)
            .setCancelable(false)
            .setMessage(com.zenvetia.worldictionary.R.string.ids_tstore_09)
            .setNegativeButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_quit_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActiveLicenseChecker_OZStore.this.finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        ActiveLicenseChecker_OZStore.this.finish();
                    }
                    return false;
                }
            }).create();
        }
        if (id == LVL_ERROR_0A) {

            return new AlertDialog.Builder(this)
            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
            .setTitle(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_error_title)
            .setCancelable(false)
            .setMessage(com.zenvetia.worldictionary.R.string.ids_tstore_0A)
            .setNegativeButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_quit_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActiveLicenseChecker_OZStore.this.finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        ActiveLicenseChecker_OZStore.this.finish();
                    }
                    return false;
                }
            }).create();
        }
        if (id == LVL_ERROR_0C) {

            return new AlertDialog.Builder(this)
            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
            .setTitle(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_error_title)
            .setCancelable(false)
            .setMessage(com.zenvetia.worldictionary.R.string.ids_tstore_0C)
            .setNegativeButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_quit_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActiveLicenseChecker_OZStore.this.finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        ActiveLicenseChecker_OZStore.this.finish();
                    }
                    return false;
                }
            }).create();
        }
        if (id == LVL_ERROR_0D) {

            return new AlertDialog.Builder(this)
            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
            .setTitle(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_error_title)
            .setCancelable(false)
            .setMessage(com.zenvetia.worldictionary.R.string.ids_tstore_0D)
            .setNegativeButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_quit_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActiveLicenseChecker_OZStore.this.finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        ActiveLicenseChecker_OZStore.this.finish();
                    }
                    return false;
                }
            }).create();
        }
        if (id == LVL_ERROR_0E) {

            return new AlertDialog.Builder(this)
            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
            .setTitle(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_error_title)
            .setCancelable(false)
            .setMessage(com.zenvetia.worldictionary.R.string.ids_tstore_0E)
            .setNegativeButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_quit_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActiveLicenseChecker_OZStore.this.finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        ActiveLicenseChecker_OZStore.this.finish();
                    }
                    return false;
                }
            }).create();
        }
        if (id == LVL_ERROR_11) {

            return new AlertDialog.Builder(this)
            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
            .setTitle(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_error_title)
            .setCancelable(false)
            .setMessage(com.zenvetia.worldictionary.R.string.ids_tstore_11)
            .setNegativeButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_quit_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActiveLicenseChecker_OZStore.this.finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        ActiveLicenseChecker_OZStore.this.finish();
                    }
                    return false;
                }
            }).create();
        }
        if (id == LVL_ERROR_12) {

            return new AlertDialog.Builder(this)
            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
            .setTitle(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_error_title)
            .setCancelable(false)
            .setMessage(com.zenvetia.worldictionary.R.string.ids_tstore_12)
            .setNegativeButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_quit_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActiveLicenseChecker_OZStore.this.finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        ActiveLicenseChecker_OZStore.this.finish();
                    }
                    return false;
                }
            }).create();
        }
        if (id == LVL_ERROR_13) {

            return new AlertDialog.Builder(this)
            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
            .setTitle(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_error_title)
            .setCancelable(false)
            .setMessage(com.zenvetia.worldictionary.R.string.ids_tstore_13)
            .setNegativeButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_quit_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActiveLicenseChecker_OZStore.this.finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        ActiveLicenseChecker_OZStore.this.finish();
                    }
                    return false;
                }
            }).create();
        }
        if (id == LVL_ERROR_14) {

            return new AlertDialog.Builder(this)
            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
            .setTitle(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_error_title)
            .setCancelable(false)
            .setMessage(com.zenvetia.worldictionary.R.string.ids_tstore_14)
            .setNegativeButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_quit_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActiveLicenseChecker_OZStore.this.finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        ActiveLicenseChecker_OZStore.this.finish();
                    }
                    return false;
                }
            }).create();
        }
        // Fallback dialog for codes without their own message, including the -9999 start failure.
        // It shows only the title and the quit button.
        if (id == LVL_ERROR_00) {

            return new AlertDialog.Builder(this)
            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
            .setTitle(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_error_title)
            .setCancelable(false)
            .setNegativeButton(com.zenvetia.worldictionary.R.string.Prot_ids_lvl_dialog_quit_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActiveLicenseChecker_OZStore.this.finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        ActiveLicenseChecker_OZStore.this.finish();
                    }
                    return false;
                }
            }).create();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread for every message sent to myHandler, whether from TimerThread or
     * from onArmResult. Returning false tells Handler the callback did not consume the message, so
     * Handler's own handleMessage also runs, and it does nothing by default.
     */
    public boolean handleMessage(Message msg) {
        if (mMyDialog != null) {
            mMyDialog.dismiss();
        }

        // Code 1 is the only success value, and each listed negative code selects its own error
        // dialog. A raw code of 12 equals LVL_ERROR_MSG and goes to showDialog unchanged. Anything
        // else, including 0 and -9999, falls through to LVL_ERROR_00.
        switch (msg.what) {
        case 1:
            startMainActivity();
            break;
        case LVL_ERROR_MSG:
            showDialog(LVL_ERROR_MSG);
            break;
        case -268435452:
            showDialog(LVL_ERROR_04);
            break;
        case -268435448:
            showDialog(LVL_ERROR_08);
            break;
        case -268435447:
            showDialog(LVL_ERROR_09);
            break;
        case -268435446:
            showDialog(LVL_ERROR_0A);
            break;
        case -268435444:
            showDialog(LVL_ERROR_0C);
            break;
        case -268435443:
            showDialog(LVL_ERROR_0D);
            break;
        case -268435442:
            showDialog(LVL_ERROR_0E);
            break;
        case -268435439:
            showDialog(LVL_ERROR_11);
            break;
        case -268435438:
            showDialog(LVL_ERROR_12);
            break;
        case -268435437:
            showDialog(LVL_ERROR_13);
            break;
        case -268435436:
            showDialog(LVL_ERROR_14);
            break;
        default:
            showDialog(LVL_ERROR_00);
            break;
        }

        return false;
    }

    /**
     * Creates the manager once, registers this activity so onArmResult gets called, and starts the
     * check. It returns true only when that first start completes without throwing.
     */
    private boolean runService()
    {
        try {		
            if(mLGUArmManager == null)
            {
                mLGUArmManager = new LGUArmManager(this);
                mLGUArmManager.setArmListener(this);
                // AID identifies the app to the check. The outcome arrives later through the
                // listener, not as a return value.
                mLGUArmManager.ARM_Plugin_ExecuteARM( AID );

                return true;
            }			
        } catch (Exception ex) {
            ex.printStackTrace();    	
            return false;
        } 	
        return false;
    }

    /**
     * Listener callback from the ARM library once the check ends. Sending the result to myHandler
     * moves the dialog and launch work in handleMessage onto the main thread, whichever thread
     * calls this.
     */
    public void onArmResult() 
    {		
        int lguMarketErrorLevel = 0;
        // resCode is read only now, after the check has reported, so the starting 0 is replaced at
        // once.
        lguMarketErrorLevel = mLGUArmManager.resCode;

        // Message를 생성한다.
        Message msg = new Message(); 
        msg.what = lguMarketErrorLevel; // 에러코드를 msg의 what값으로 넘긴다.
        if(mLGUArmManager.netState == 1 && lguMarketErrorLevel == 1)
        {
            msg.what = 1;
        }

        // Handler의 sendMessage를 이용해서 에러코드를 전해준다.
        if(myHandler != null)
            myHandler.sendMessage(msg);
    }

}
