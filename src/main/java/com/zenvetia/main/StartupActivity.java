package com.zenvetia.main;

import android.Manifest;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.zenvetia.license.CopyDatabaseFile;
import com.zenvetia.util.Utility;

/**
 * The launcher: asks for the runtime permissions that the main screen needs, then copies the engine data
 * (CopyDatabaseFile), which opens the main screen (or the import, or the pen camera).
 */
public class StartupActivity extends Activity {
    private static final int REQUEST_PERMISSIONS = 11111;

    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int aRequestCode, String[] aPermissions, int[] aGrantResults) {
        Utility.getOpenInInfo(this);
        CopyDatabaseFile cdf = new CopyDatabaseFile(this);
        cdf.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
