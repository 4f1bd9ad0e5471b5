package com.zenvetia.record;

import android.content.Context;

import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.main.AppStart;


/** The offline dictionary the record screens look words up in. */
class RecordTestSupport {
    /** The built-in offline phrase data, as the start-up copies it, chosen as the engine (en to zh-TW). */
    static void useOfflineDictionary(Context aContext) throws Exception {
        AppStart.installOfflineData(aContext);
        PreferenceInfoManager lPreference = PreferenceInfoManager.getInstance(aContext);
        lPreference.setEngineMode(1);
        lPreference.setRecogAndTransLang("en", "zh-TW");
    }
}
