/*
 * Shows the About screen: app icon and name, a message built from the version, build time, OCR
 * engine version, an optional pen-camera firmware line and a yearly notice, plus a link that some
 * activation modes hide. While the screen exists, MyExceptionHandler is the default uncaught
 * exception handler. The earlier handler is kept so onDestroy can restore it. The OCR engine
 * version is read through JNIOCRSDK once and cached in Const.OCR_Kernel for later openings.
 */
package com.zenvetia.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionary.R;

import java.io.File;

public class AboutActivity extends Activity {
    private Thread.UncaughtExceptionHandler mPreviousExceptionHandler;
    private Thread.UncaughtExceptionHandler mExceptionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The old default is saved before it is replaced so that onDestroy has something to put
        // back. Installing the handler before setContentView also covers crashes while the layout
        // inflates.
        mPreviousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        mExceptionHandler = new MyExceptionHandler(
                AboutActivity.this, Const.StartupPage);
        Thread.setDefaultUncaughtExceptionHandler(mExceptionHandler);

        setContentView(R.layout.activity_about);
        // Read the OCR engine version once if it is not known yet
        if (Const.OCR_Kernel == null || Const.OCR_Kernel.isEmpty()) {
            // The engine is initialized with the app's data directory, including the trailing
            // separator, passed as bytes in the platform default charset.
            String dataPath = getApplicationInfo().dataDir + File.separator;
            JNIOCRSDK.Init(dataPath.getBytes());
            char[] engineVersion = new char[128];
            JNIOCRSDK.GetEngineVersion(engineVersion);
            // The buffer starts zero-filled, so unused slots hold NUL characters. trim() drops
            // them, because it removes leading and trailing characters up to the space character.
            Const.OCR_Kernel = String.copyValueOf(engineVersion).trim();
        }

        // Back button
        ImageButton backButton = (ImageButton) findViewById(R.id.about_back_button);
        // The listener is attached only if the layout provides a back button.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Set dynamic version information
        ImageView aboutImageView = (ImageView) AboutActivity.this
                .findViewById(R.id.img_btn_logo);
        TextView aboutTextView = (TextView) AboutActivity.this
                .findViewById(R.id.tv_product_name);
        TextView aboutMessage = (TextView) AboutActivity.this
                .findViewById(R.id.tv_about_message);

        TextView hyperlink = (TextView) AboutActivity.this
                .findViewById(R.id.tv_hyperlink);

        if (this.getPackageName().contains("worldictionaryLite")) {
            aboutImageView.setImageResource(com.zenvetia.cloudstorage.R.drawable.app_icon);
        } else {
            aboutImageView.setImageResource(com.zenvetia.cloudstorage.R.drawable.app_icon);
        }

        aboutTextView.setText(getString(com.zenvetia.ppjni.R.string.app_name));

        String versionMessage, buildTimeMessage, abountDlgMessage;
        Intent activityResultIntent = AboutActivity.this.getIntent();
        boolean blnEntranceFromPenCameraActivity = false;
        if (activityResultIntent != null) {
            // The firmware line appears only when the caller sets the boolean extra FromPenCam to
            // true. Without the extra it defaults to false.
            blnEntranceFromPenCameraActivity = activityResultIntent.getBooleanExtra(
                    "FromPenCam", false);
        }
        // Example: version name 2.1 with code 35 gives "Version: 2.1(35).".
        versionMessage = "Version: " + VersionManage.getVersionName(AboutActivity.this)
                + "(" + VersionManage.getVersionCode(AboutActivity.this) + ").";
        buildTimeMessage = Utility.getBuildTime(AboutActivity.this);

        String engineVersionMessage = "\n"+Const.OCR_Kernel;
        String firmwareVersionMessage = "";
        if (blnEntranceFromPenCameraActivity) {
            firmwareVersionMessage = com.zenvetia.pencam.Setting.Settings
                    .getPenCameraFirmwareVersion(AboutActivity.this);
            // A missing or empty firmware version adds nothing rather than a bare label.
            if (firmwareVersionMessage != null && !firmwareVersionMessage.isEmpty()) {
                firmwareVersionMessage = "\n"
                        + getString(R.string.Com_PenCam_Firmware_Version) + "："
                        + firmwareVersionMessage;
            } else {
                firmwareVersionMessage = "";
            }
        }

        // The pieces are joined with no separator except the newlines that begin the engine and
        // firmware parts. The notice formatted with the build year comes last.
        abountDlgMessage = versionMessage + buildTimeMessage + engineVersionMessage + firmwareVersionMessage;
        abountDlgMessage += String.format(getResources().getString(R.string.Com_about_dlg_text),
                    Utility.getBuildYear(AboutActivity.this));

        aboutMessage.setText(abountDlgMessage);

        // The Settings singleton is obtained only to read the activation mode and is released
        // right afterwards.
        Settings.getInstance(AboutActivity.this,
                PreferenceManager.getDefaultSharedPreferences (AboutActivity.this));
        int Activation_mode = Settings.getActivationMode(AboutActivity.this);
        Settings.releaseInstance();

        // Activation modes 6, 7 and 8 hide the link entirely, and any other mode shows it.
        if (Activation_mode == 6 || Activation_mode == 7 || Activation_mode == 8) {
            hyperlink.setVisibility(View.GONE);
        } else {
            // LinkMovementMethod makes the anchor inside the text respond to taps. Without it the
            // link is shown but does nothing.
            hyperlink.setMovementMethod(LinkMovementMethod.getInstance());
            hyperlink.setText(Html.fromHtml("<b>&nbsp&nbsp&nbsp&nbsp </b>"
                    + "<a href=\""
                    + getResources().getString(R.string.about_dlg_hyperlink) + "\">"
                    + getResources().getString(com.zenvetia.pencam.main.R.string.about_dlg_hyperlink_reference_name)
                    + "</a>"));
        }
    }

    @Override
    protected void onDestroy() {
        // Put back the earlier default if ours is still installed.
        if (Thread.getDefaultUncaughtExceptionHandler() == mExceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler(mPreviousExceptionHandler);
        }
        // Both handler references are cleared once the default has been dealt with.
        mExceptionHandler = null;
        mPreviousExceptionHandler = null;
        super.onDestroy();
    }
}
