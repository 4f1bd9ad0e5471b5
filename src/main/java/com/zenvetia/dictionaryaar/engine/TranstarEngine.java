package com.zenvetia.dictionaryaar.engine;

import android.content.Context;

import java.io.File;

/**
 * The bought Transtar dictionaries: database number n is the file getDbFileName(n) in the app's data folder
 * (fetched by engine.DownLoadEngine from the Transtar folder of the dictionary site).
 */
public class TranstarEngine {

    public static String getDbFileName(int aDbId) {
        return "Transtar_" + aDbId + ".db";
    }

    public static boolean isDbExist(Context aContext, int aDbId) {
        return new File(aContext.getApplicationInfo().dataDir, getDbFileName(aDbId)).exists();
    }
}
