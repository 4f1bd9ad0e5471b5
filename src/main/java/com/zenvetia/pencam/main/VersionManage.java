/*
 * Builds a plain-text diagnostic report about the device, the app's settings, the camera, the
 * network and the pen-camera calibration, and sends it as feedback mail. showEmailError shows a
 * progress dialog and runs a LogCollector in the background. It then builds the subject, the body
 * from getLogMessage and a log file path. If the collector cannot send, it falls back to an
 * ACTION_SEND_MULTIPLE intent with FileProvider attachments. Package-name checks map the install
 * to a distribution code, a mail local part and an app title, while the static mLogCollector and
 * mProgressDialog are shared by every call.
 */
package com.zenvetia.pencam.main;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenvetia.dictionaryaar.Const;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.WebDict;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.pencam.Setting.LogCollector;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.utility.Utility;
import com.zenvetia.ppbasicsupport.PermissionHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class VersionManage {

    private static final String TAG = "VersionManage";

    protected Activity mActivity = null;

    /**
     * Defaults only; the first constructor call replaces both with values from Utility.
     */
    public static String BULID_YEAR = "2018";
    public static String BULID_TIME = "20180102";

    /**
     * Set by the first constructor call, so later instances in the same process skip the
     * build-time lookup.
     */
    public static boolean mBoolInitialized;

    /**
     * Passed to PermissionHelper when getLogMessage finds the camera permission missing, so the
     * host's permission-result callback receives this code.
     */
    public static final int REQUEST_CODE_FOR_CAMERA_ACCESS = 11111;

    // For Google Play Lite
    public static final int WDICT_GOOGLE_PLAY_LITE = 0;
    public static final int WDICT_GOOGLE_PLAY_RELEASE = 1;
    // For Hami Release
    public static final int WDICT_HAMI_RELEASE = 2;
    // For KDDI Release
    public static final int WDICT_KDDI_RELEASE = 3;
    // For Tstore Label
    public static final int WDICT_TSTORE_RELEASE = 4;

    public static final int WDICT_SOFTBANK_RELEASE = 5;

    public static final int WDICT_CHINA_LITE = 6;

    /**
     * Both are static and replaced in onPreExecute on each showEmailError call; a second call
     * overwrites the first call's collector and dialog.
     */
    private static LogCollector mLogCollector = null;
    private static ProgressDialog mProgressDialog = null;

    /**
     * With both flags false, the full package always maps to WDICT_GOOGLE_PLAY_RELEASE.
     */
    private static boolean FOR_HAMI = false;
    private static boolean FOR_KDDI = false;

    /**
     * Times three blocking translation lookups and averages them in seconds; for example 4500 ms
     * in total gives 4500 / 3 / 1000 = 1.5. It must run off the UI thread, as it does from
     * doInBackground.
     */
    private static String getInternetSpeedMessage() {
        int testTimes = 3;
        long startTime = System.currentTimeMillis();
        for (int i = 0; i < testTimes; ++i) {
            WebDict.searchGoogleTran("en", "zh-tw", "test", null);
        }
        double averageTime = ((double) (System.currentTimeMillis() - startTime)) / ((double) testTimes) / 1000.0d;
        return "average translate speed:" + averageTime + "秒\n";
    }

    /**
     * activity may be null; the build time and year are still loaded once.
     */
    public VersionManage(Activity activity) {
        this.mActivity = activity;
        if (!mBoolInitialized) {
            if (activity != null) {
                Intent intent = activity.getIntent();
                intent.getStringExtra("checkProtect");
                intent.getStringExtra("siName");
            }
            BULID_TIME = Utility.getBuildTime();
            BULID_YEAR = Utility.getBuildYear();
            mBoolInitialized = true;
        }
    }

    /**
     * Locks the given activity to portrait orientation.
     */
    public static void requestDisableRotation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Package names are compared case-insensitively. The lite package splits on whether the store
     * package is installed, and any unmatched package falls back to WDICT_GOOGLE_PLAY_LITE (0).
     */
    public static int getApplicationVersion(Context context) {
        String packageName = context.getPackageName();

        if ("com.zenvetia.worldictionaryLite".equalsIgnoreCase(packageName)) {

            // Check if the phone has google play
            if (!com.zenvetia.dictionaryaar.Utility.isPackageExists(context, "com.android.vending")) {
                return WDICT_CHINA_LITE;
            } else {
                return WDICT_GOOGLE_PLAY_LITE;
            }

        } else if ("com.zenvetia.worldictionary".equalsIgnoreCase(packageName)) {

            if (FOR_HAMI) {
                return WDICT_HAMI_RELEASE;
            } else if (FOR_KDDI) {
                return WDICT_KDDI_RELEASE;
            } else {
                return WDICT_GOOGLE_PLAY_RELEASE;
            }

        } else if ("com.zenvetia.worldictionaryTstore".equalsIgnoreCase(packageName)) {
            return WDICT_TSTORE_RELEASE;
        } else if ("com.mobiroo.n.wadecom.worldictionary".equalsIgnoreCase(packageName)) {
            return WDICT_SOFTBANK_RELEASE;
        }

        return WDICT_GOOGLE_PLAY_LITE;
    }

    /**
     * True only for WDICT_CHINA_LITE.
     */
    public static boolean isBaiDuOnLineDefaultVersion(int version) {
        if (version == WDICT_CHINA_LITE) {
            return true;
        }
        return false;
    }


    /**
     * Appends sections in a fixed order. It returns an empty string after requesting the camera
     * permission, and a partial report if opening or reading the camera throws. It also opens the
     * camera, so the camera must not be held elsewhere during the call.
     */
    public static <T extends Context & ActivityCompat.OnRequestPermissionsResultCallback>
    String getLogMessage(Activity aActivity, boolean aIsInterntSpeed, Integer aX, Integer aY) {
        String message = "";
        int engineMode = 0;
        RuntimeException ex = null;
        Camera mCamera = null;
        boolean isCameraGranted = false;

        // The dictionary object is created here only to reach its PreferenceInfoManager for the
        // engine mode.
        DictionaryMain dict = new DictionaryMain(aActivity, null, 0, 0);
        dict.setVersion(true);
        PreferenceInfoManager infoMgr = dict.getPreferenceInfoManager();

        message = aActivity.getResources().getString(R.string.Com_ids_email_context) + "=================================\n";
        message += "MANUFACTURER = " + Build.MANUFACTURER + "\n";
        message += "MODEL = " + Build.MODEL + "\n";
        message += "VERSION.SDK = " + Build.VERSION.SDK + "\n";
        message += "VERSION.RELEASE = " + Build.VERSION.RELEASE + "\n";

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(aActivity);
        // getInstance and releaseInstance bracket the reads, so the Settings instance is held only
        // while the language settings are read.
        Settings.getInstance(aActivity, sp);
        engineMode = infoMgr.getEngineMode();
        LanguageSetting.setVersion(7);
        String recogLangKey[] = LangManager.getRecogLangSettings(engineMode, aActivity);
        String transLangKey[] = LangManager.getTransLangSettings(engineMode, aActivity);
        Settings.releaseInstance();
        message += "Engine = " + engineMode + "\n";
        // Only the first entry of each language list is reported.
        message += "RecogLang = " + recogLangKey[0] + "\n";
        message += "TransLang = " + transLangKey[0] + "\n";
        message += "getOffset = " + TimeZone.getTimeZone("GMT").getOffset(System.currentTimeMillis()) + "\n";
        WindowManager windowManager = (WindowManager) aActivity.getSystemService(Context.WINDOW_SERVICE);
        // The whole display section is skipped when no WindowManager is returned.
        if (windowManager != null) {
            message += "SCREEN WIDTH = " + windowManager.getDefaultDisplay().getWidth() + "\n";
            message += "SCREEN HEIGHT = " + windowManager.getDefaultDisplay().getHeight() + "\n";

            final DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);

            message += "SCREEN X DPI = " + metrics.xdpi + "\n";
            message += "SCREEN Y DPI = " + metrics.ydpi + "\n";
        }


        // On API 23 and later without the CAMERA grant, the request is fired and the empty result
        // makes showEmailError skip the speed text. The caller has to retry after the user
        // answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(aActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                isCameraGranted = true;
            }
            if (!isCameraGranted) {
                PermissionHelper.requestPermissions(aActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_FOR_CAMERA_ACCESS,
                        null,
                    null,
                        0, new String[]{String.format(aActivity.getString(R.string.promptWithoutCameraPermission), aActivity.getString(R.string.app_name))});
                return "";
            }
        }

        // Camera.open and getParameters throw RuntimeException when the camera is busy or
        // unavailable; the catch keeps the report built so far.
        try {
            message += "getNumberOfCameras = " + Camera.getNumberOfCameras() + "\n";
            if (Build.VERSION.SDK_INT > 8) {
                mCamera = Camera.open(0);
            } else {
                mCamera = Camera.open(0);
            }
            if (mCamera != null) {
                Camera.Parameters p = mCamera.getParameters();
                // Each supported size adds a width and a height line indexed from 0, so two
                // preview sizes give CAMERA[0] and CAMERA[1] entries.
                if (p.getSupportedPreviewSizes() != null && p.getSupportedPreviewSizes().size() > 0) {
                    for(int i = 0; i < p.getSupportedPreviewSizes().size(); ++i) {
                        message = message + "CAMERA[" + i + "].WIDTH = " + p.getSupportedPreviewSizes().get(i).width + "\n";
                        message = message + "CAMERA[" + i + "].HEIGHT = " + p.getSupportedPreviewSizes().get(i).height + "\n";
                    }
                }

                if (p.getSupportedPictureSizes() != null && p.getSupportedPictureSizes().size() > 0) {
                    for(int i = 0 ; i < p.getSupportedPictureSizes().size(); ++i) {
                        message = message + "JPG[" + i + "].WIDTH = " + p.getSupportedPictureSizes().get(i).width + "\n";
                        message = message + "JPG[" + i + "].HEIGHT = " + p.getSupportedPictureSizes().get(i).height + "\n";
                    }
                }
                // Released straight after reading the parameters so the camera is free again for
                // the preview.
                mCamera.release();
            }
        } catch(RuntimeException e) {
            ex = e;
        }
        if(ex != null) {
            // On a camera failure only the information collected so far is returned
            ex.printStackTrace();
            if(mCamera != null) {
                mCamera.release();
            }
            return message;
        }


        String mPackageName = aActivity.getPackageName();
        int mVersion = getApplicationVersion(aActivity);


        message += Const.OCR_Kernel + "\n";

        boolean enableAccessibilityService = Utility.isServiceActivated(aActivity);
        message += "Enable Accessibility Service = " + enableAccessibilityService + "\n";

        sp = PreferenceManager.getDefaultSharedPreferences(aActivity);
        Settings.getInstance(aActivity, sp);
        int mRecognizeHKCharacter = Settings.getRecogHKPref(aActivity);
        // Reported as true only when the stored preference equals 1.
        message += "Recognize Traditional Chinese Include HKSCS = " + (mRecognizeHKCharacter == 1) + "\n";
        Settings.releaseInstance();

        // Mobile is checked before Wi-Fi, so a device connected through both is reported as
        // mobile. Each lookup has its own try, so a failure in one still lets the other be read.
        ConnectivityManager conManager = (ConnectivityManager) aActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            NetworkInfo myphoneInfo = null;
            NetworkInfo.State mMobile = null, mWifi = null;
            try {
                myphoneInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (myphoneInfo != null) {
                    mMobile = myphoneInfo.getState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                myphoneInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (myphoneInfo != null) {
                    mWifi = myphoneInfo.getState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mMobile == NetworkInfo.State.CONNECTED || mMobile == NetworkInfo.State.CONNECTING) {
                message += "internet from:mobile 3G\n";
            } else if (mWifi == NetworkInfo.State.CONNECTED || mWifi == NetworkInfo.State.CONNECTING) {
                message += "internet from:wifi\n";
            } else {
                message += "internet from =other\n";
            }

        } else {
            message += "internet state no connect\n";
        }

        // The calibration values, error count and firmware version come from stored Settings, and
        // coordinate must hold at least two entries.
        int coordinate[] = Settings.getPenCameraCalibrateXY(aActivity);
        int errorCount = Settings.getPenCameraCalibrateFailCount(aActivity);
        message += "[Firmware Version] : " + Settings.getPenCameraFirmwareVersion(aActivity) + "\n";
        message += "[Coordinate]: X = " + coordinate[0] + ", Y = " + coordinate[1] + "\n";
        message += "[Error Count]: " + errorCount + "\n";
        message += "From : PenCamera" + "\n";

        // The line is added only when both values are non-null. It has no trailing newline, so any
        // text appended next continues on the same line.
        if (null != aX && null != aY) {
            message += "[Recent Calibrate]: X = " + aX + ", Y = " + aY;
        }

        // Same three-lookup timing as getInternetSpeedMessage, but run on the caller's thread.
        if (aIsInterntSpeed) {
            double averageTime = 0.0d;
            long startTime = System.currentTimeMillis();
            int testTimes = 3;
            for (int i = 0; i < testTimes; ++i) {
                WebDict.searchGoogleTran("en", "zh-tw", "test", null);
            }
            averageTime = ((double) (System.currentTimeMillis() - startTime)) / ((double) testTimes) / 1000.0d;
            message += "average translate speed:" + averageTime + "秒\n";
        }

        return message;
    }


    /**
     * Collects logs and optionally measures translation speed in the background, then mails the
     * report. It must be called on the UI thread, because the dialog and the AsyncTask callbacks
     * run there.
     */
    public static void showEmailError(final Activity aActivity, final boolean aIsInterntSpeed,
            final String aBitmapPath, final Integer aX, final Integer aY) {
        // Collect log data
        new AsyncTask<Void, Void, Boolean>() {
            // Copied from the arguments in onPreExecute and read back in onPostExecute.
            Activity mActivity = null;
            String mBitmapPath = null;
            Integer mX = null;
            Integer mY = null;
            String mSpeedMessage = "";

            @Override
            protected Boolean doInBackground(Void... params) {
                   // Runs on a worker thread, so the speed test's network calls stay off the UI
                   // thread.
                   boolean collected = mLogCollector.collect();
                   if (aIsInterntSpeed) {
                       mSpeedMessage = getInternetSpeedMessage();
                   }
                   return collected;
            }

            @Override
            protected void onPreExecute() {
                // The dialog is shown before the background work starts and dismissed at the end
                // of onPostExecute on both send paths.
                mProgressDialog = new ProgressDialog(aActivity);
                mProgressDialog.setTitle(R.string.app_name);
                mProgressDialog.setMessage(aActivity.getResources().getString(R.string.Com_collect_log_wait));
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.show();

                mActivity = aActivity;
                mBitmapPath = aBitmapPath;
                mX = aX;
                mY = aY;

                // Created here, before doInBackground runs, so the collector is non-null when
                // collect is called.
                mLogCollector = new LogCollector(aActivity);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Boolean installedGMAIL = com.zenvetia.dictionaryaar.Utility.isPackageExists(aActivity, "com.google.android.gm");
                Boolean hasGoogleMarket = com.zenvetia.dictionaryaar.Utility.isPackageExists(aActivity, "com.android.vending");
                // Only when both the mail app and the store package are installed is the intent
                // started directly; otherwise a chooser is shown.
                Boolean hasMailApps = (installedGMAIL && hasGoogleMarket) ? true : false;

                String emailAddr = VersionName_emailaddr(aActivity) + "@vendor.example";
                String recipient = VersionName_emailaddr(aActivity) + "@vendor.example";
                String appname = VersionName_inconsist(aActivity);
                String subject = appname + " " + VersionManage.getVersionString(aActivity);

                // Passes false for the speed test because the speed was already measured in the
                // background and is appended below. An empty result means the permission request
                // path was taken.
                String message = getLogMessage(aActivity, false, mX, mY);
                if (!message.isEmpty()) {
                    message += mSpeedMessage;
                }
                subject += " " + getTimeData();
                String dataformat=getNowDateInfo();
                // The stamp pattern yyyy-MM-dd HH:mm:ss becomes yyyyMMdd_HHmmss.txt once the space
                // is turned into an underscore and colons and dashes are removed.
                String  LogFile=dataformat.replace(" ","_");
                LogFile=LogFile.replace(":","") ;
                LogFile=LogFile.replace("-","") ;
                LogFile += ".txt";
                // The log file path sits in the root of external storage.
                String logFilePath = Environment.getExternalStorageDirectory().toString() + File.separator + LogFile;

                ArrayList<String> attachmentList = null;
                if (mBitmapPath != null) {
                    attachmentList = new ArrayList<>();
                    attachmentList.add(mBitmapPath);
                }

                // The manual intent below is built only when sendLogFile reports failure.
                if (!mLogCollector.sendLogFile(
                        emailAddr,
                        subject,
                        message,
                        "Preface\nPreface line 2",
                        logFilePath,
                        attachmentList)) {
                    final String[] myEmailAddress = {recipient};
                    final Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, myEmailAddress);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, message);

                    File file = new File(logFilePath);
                    ArrayList<Uri> uris = new ArrayList<Uri>();

                    // Attachments go through FileProvider with the app's authority. The bitmap is
                    // attached only when the log file also exists.
                    if (file.exists()) {
                        Uri uri = FileProvider.getUriForFile(mActivity, com.zenvetia.pencam.model.Const.ContentProvider, file);
                        uris.add(uri);

                        if (mBitmapPath != null && !mBitmapPath.isEmpty()) {
                            file = new File(mBitmapPath);
                            if (file.exists()) {
                                uri = FileProvider.getUriForFile(mActivity, com.zenvetia.pencam.model.Const.ContentProvider, file);
                                uris.add(uri);
                            }
                        }
                    }

                    // EXTRA_STREAM is omitted when no file exists, so the mail carries only text.
                    if (uris.size() > 0) {
                        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    }

                    if (!hasMailApps) {
                        aActivity.startActivity(Intent.createChooser(emailIntent, null));
                    } else {
                        aActivity.startActivity(emailIntent);
                    }
                }

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }

        }.execute();
    }

    /**
     * 24-hour pattern in the default locale and time zone.
     */
    public static String getNowDateInfo() {
        Date curDate = new Date(System.currentTimeMillis()); //取時間
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(curDate.getTime());
    }

    /**
     * Joins name, build time and code; version name 1.2 with code 15 gives v1.2.<build time>.15.
     */
    public static String getVersionString(Context c) {
        return "v" + getVersionName(c) + "." + Utility.getBuildTime() + "." + getVersionCode(c);
    }

    /**
     * Returns an empty string if the package manager cannot find this package.
     */
    public static String getVersionName(Context c) {
        try {
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The integer version code as text, or an empty string if the package is not found.
     */
    public static String getVersionCode(Context c) {
        try {
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return Integer.toString(packageInfo.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Hours, minutes and seconds are not zero-padded, so 9:05:03 appears as 9:5:3, after the date
     * in the locale's default format.
     */
    public static String getTimeData() {
        Date nowDate = new Date();
        int hour = nowDate.getHours();
        int min = nowDate.getMinutes();
        int sec = nowDate.getSeconds();
        String date = DateFormat.getDateInstance().format(nowDate);
        String time = hour + ":" + min + ":" + sec;
        return date + " " +time;
    }

    // Picks the local part of the feedback e-mail address from the package name
    public static String VersionName_emailaddr(Context c) {
        // Unmatched packages show a short toast and still get the default local part.
        String versionName = "android";

        if (c.getPackageName().equals("com.zenvetia.worldictionary")) {
            versionName = "android";
        } else if (c.getPackageName().equals("com.zenvetia.worldictionaryLite")) {
            versionName = "android";
        } else if (c.getPackageName().equals("com.zenvetia.worldictionaryTstore")) {
            versionName = "tstore";
        } else if (c.getPackageName().equals("com.mobiroo.n.wadecom.worldictionary")) {
            versionName = "android";
        } else if (c.getPackageName().equals("com.zenvetia.worldictionaryOzstore")) {
            versionName = "ozstore";
        } else {
            Toast.makeText(c, "package name error", Toast.LENGTH_SHORT).show();
        }

        return versionName;
    }

    /**
     * The lite package gets the Free title and every other package gets the plain title.
     */
    public static String VersionName_inconsist(Context c) {
        String versionName = "";

        if (c.getPackageName().equals("com.zenvetia.worldictionaryLite")) {
            versionName = "Worldictionary Free";
        } else {
            versionName = "Worldictionary";
        }

        return versionName;
    }
}
