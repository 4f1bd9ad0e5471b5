package com.zenvetia.pencam.manager;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.zenvetia.ppbasicsupport.PPLog;

import java.util.Locale;

/**
 * Reads words aloud with Android's TextToSpeech. One engine is shared by the screens.
 */
public class TtsManager implements TextToSpeech.OnInitListener {
    private static final String TAG = "TtsManager";
    private static TtsManager sInstance = null;

    private TextToSpeech mTts;
    private boolean mReady = false;
    private String mPendingText = null;
    private String mPendingLang = null;

    private TtsManager(Context aContext) {
        mTts = new TextToSpeech(aContext.getApplicationContext(), this);
    }

    public static synchronized TtsManager getInstance(Context aContext) {
        if (sInstance == null) {
            sInstance = new TtsManager(aContext);
        }
        return sInstance;
    }

    @Override
    public void onInit(int aStatus) {
        mReady = (aStatus == TextToSpeech.SUCCESS);
        PPLog.debugLog(TAG, "onInit, status = " + aStatus);
        if (mReady && mPendingText != null) {
            speak(mPendingText, mPendingLang, true);
        }
        mPendingText = null;
        mPendingLang = null;
    }

    /**
     * Speaks aText in the language aLang ("en", "zh-TW", ...); aFlush drops what is still being
     * said. Text given before the engine is ready is spoken once it is.
     */
    public void doSpeak(String aText, String aLang, Context aContext, boolean aFlush) {
        if (aText == null || aText.isEmpty()) {
            return;
        }
        if (!mReady) {
            mPendingText = aText;
            mPendingLang = aLang;
            return;
        }
        speak(aText, aLang, aFlush);
    }

    private void speak(String aText, String aLang, boolean aFlush) {
        if (aLang != null && !aLang.isEmpty()) {
            mTts.setLanguage(Locale.forLanguageTag(aLang));
        }
        mTts.speak(aText, aFlush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, "TtsManager");
    }

    public boolean isSpeaking() {
        return mTts != null && mTts.isSpeaking();
    }

    public void stopSpeak() {
        if (mTts != null) {
            mTts.stop();
        }
    }

    /** Shuts the engine down; the next getInstance starts a new one. */
    public void close() {
        synchronized (TtsManager.class) {
            if (mTts != null) {
                mTts.shutdown();
                mTts = null;
            }
            mReady = false;
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
