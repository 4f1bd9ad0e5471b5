/*
 * Holds one recent lookup as six strings. IsTheSame decides whether two entries describe the same
 * lookup, and copyData overwrites every field from another entry.
 */
package com.zenvetia.record;

/**
 * One entry of the main screen's recent lookups.
 */
public class HistoryDataStruct {
    public String mRecogString;
    public String mTranslateString;
    public String mSrcLangString;
    public String mTargetLangString;
    public String mRecogEngine;
    public String mDictDB;

    /** The same lookup: word, languages, engine and dictionary (the translation may differ). */
    public boolean IsTheSame(HistoryDataStruct aData) {
        // The translation is left out, so the same word with a newer translation still matches; a
        // null argument never matches.
        return aData != null && same(mRecogString, aData.mRecogString) && same(mSrcLangString, aData.mSrcLangString)
                && same(mTargetLangString, aData.mTargetLangString) && same(mRecogEngine, aData.mRecogEngine)
                && same(mDictDB, aData.mDictDB);
    }

    private static boolean same(String a, String b) {
        // Null-safe: two null fields count as equal.
        return a == null ? b == null : a.equals(b);
    }

    public void copyData(HistoryDataStruct aData) {
        mRecogString = aData.mRecogString;
        mTranslateString = aData.mTranslateString;
        mSrcLangString = aData.mSrcLangString;
        mTargetLangString = aData.mTargetLangString;
        mRecogEngine = aData.mRecogEngine;
        mDictDB = aData.mDictDB;
    }
}
