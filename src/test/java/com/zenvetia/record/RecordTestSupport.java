package com.zenvetia.record;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.worldictionary.R;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

/** Runs the main looper until the screens' background work is done. */
class RecordTestSupport {
    /** Idles the main looper until aDone holds (at most 10 s). */
    static void await(Callable<Boolean> aDone) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (aDone.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The built-in offline phrase data, as the start-up copies it, chosen as the engine (en to zh-TW). */
    static void useOfflineDictionary(Context aContext) throws Exception {
        FileOutputStream lOut = new FileOutputStream(new File(aContext.getApplicationInfo().dataDir, "PPTranslateData.sqlite"));
        int[] lParts = {R.raw.jacky_phrase_offline1, R.raw.jacky_phrase_offline2, R.raw.jacky_phrase_offline3,
                R.raw.jacky_phrase_offline4, R.raw.jacky_phrase_offline5};
        byte[] lBuffer = new byte[4096];
        for (int lPart : lParts) {
            InputStream lIn = aContext.getResources().openRawResource(lPart);
            int lRead;
            while ((lRead = lIn.read(lBuffer)) != -1) {
                lOut.write(lBuffer, 0, lRead);
            }
            lIn.close();
        }
        lOut.close();
        PreferenceInfoManager lPreference = PreferenceInfoManager.getInstance(aContext);
        lPreference.setEngineMode(1);
        lPreference.setRecogAndTransLang("en", "zh-TW");
    }
}
