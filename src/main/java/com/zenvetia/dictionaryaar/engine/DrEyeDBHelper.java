package com.zenvetia.dictionaryaar.engine;

import android.content.Context;

import java.io.File;

/**
 * The bought DrEye dictionaries: database number n is the file getDbFileName(n) in the app's data folder
 * (fetched by engine.DownLoadEngine from the DrEye folder of the dictionary site).
 */
public class DrEyeDBHelper {

    public static String getDbFileName(int aDbId) {
        return "DrEye_" + aDbId + ".db";
    }

    public static boolean isDbExist(Context aContext, int aDbId) {
        return new File(aContext.getApplicationInfo().dataDir, getDbFileName(aDbId)).exists();
    }
}
