/*
 * Stores the app's preferences in SharedPreferences, one KEY_ constant per value. A single static
 * instance holds the preferences object: getInstance creates it or swaps its preferences, and
 * releaseInstance drops it. Most static accessors go through pref, which uses the instance's
 * preferences when one exists and the default preferences otherwise. getSaveAlbum, getFirstTip,
 * writeFirstTip and writeBack act only while an instance exists. Callers such as the category
 * screens therefore surround their reads with getInstance and releaseInstance.
 */
package com.zenvetia.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.Const;
import com.zenvetia.wddatabaseaar.PPSQLite;

import java.util.ArrayList;

/**
 * The app's preference values, one key each. getInstance chooses the preferences file that the
 * static getters and setters use until releaseInstance (the default preferences otherwise).
 */
public class Settings {
    /**
     * These strings are the keys stored on disk; renaming one loses the value saved under it.
     */
    static final String KEY_IMPORT = "ImportValue";
    static final String KEY_SAVE_ALBUM = "SaveAlbum";
    static final String KEY_FIRST_TIP = "FirstTip";
    static final String KEY_ACTIVATION_MODE = "ActivationMode";
    static final String KEY_ACTIVATION_DATE = "ActivationDate";
    static final String KEY_ACTIVATION_ACCOUNT = "ActivationAccount";
    static final String KEY_ACTIVATION_CODE = "ActivationCode";
    static final String KEY_BOOKMARK_SORT = "BookmarkSort";
    static final String KEY_WORD_BOOKMARK_SORT = "WordBookmarkSort";
    static final String KEY_SENTENCE_BOOKMARK_SORT = "SentenceBookmarkSort";
    static final String KEY_HISTORY_SORT = "HistorySort";
    /**
     * Used as a prefix with the index appended, so index 2 is stored under "HistorySortType2".
     */
    static final String KEY_HISTORY_SORT_TYPE = "HistorySortType";
    static final String KEY_DISPLAYED_CATEGORY = "DisplayedCategory";
    static final String KEY_RECOG_ENGINE = "RecogEngine";
    static final String KEY_SHOW_TRANS_LANG_INFO = "ShowTransLangInfo";
    static final String KEY_STAR_DICT_NAME = "SelectStarDictName";
    static final String KEY_LINGOES_DICT_NAME = "SelectLingoesDictName";
    static final String KEY_ENGINE_MODE = "EngineMode";
    static final String KEY_SENTENCE_ENGINE_MODE = "SentenceEngineMode";
    static final String KEY_RESTORE_TRANSTAR_ENGINE = "RestoreTranstarEngine";
    static final String KEY_RECOG_HK = "RecogHK";
    static final String KEY_SENTENCE_CAMERA_FLASH = "SentenceCameraFlash";
    static final String KEY_DROPBOX_NAME = "DropBoxDisplayName";
    static final String KEY_GOOGLE_DRIVE_NAME = "GoogleDriveDisplayName";

    /**
     * Null before the first getInstance and after releaseInstance.
     */
    private static Settings sInstance;
    /**
     * Replaced on every getInstance call.
     */
    private SharedPreferences mPref;

    private Settings(SharedPreferences aPref) {
        mPref = aPref;
    }

    /** For pencam.Setting.Settings, which only adds static members. */
    protected Settings() {
    }

    public static synchronized Settings getInstance(Context aContext, SharedPreferences aPref) {
        // The first call creates the instance; later calls keep it but switch it to aPref, so the
        // latest caller's preferences apply to every static accessor.
        if (sInstance == null) {
            sInstance = new Settings(aPref);
        }
        sInstance.mPref = aPref;
        return sInstance;
    }

    public static synchronized void releaseInstance() {
        // After this, pref falls back to the default preferences, getSaveAlbum answers false and
        // getFirstTip answers true.
        sInstance = null;
    }

    private static SharedPreferences pref(Context aContext) {
        // Read once into a local, so the null check and the use see the same object even if
        // releaseInstance runs in between.
        Settings settings = sInstance;
        return settings != null ? settings.mPref : PreferenceManager.getDefaultSharedPreferences(aContext);
    }

    private static void put(Context aContext, String aKey, Object aValue) {
        SharedPreferences.Editor editor = pref(aContext).edit();
        // Each caller in this class passes a Boolean, an Integer or a String.
        if (aValue instanceof Boolean) {
            editor.putBoolean(aKey, (Boolean) aValue);
        } else if (aValue instanceof Integer) {
            editor.putInt(aKey, (Integer) aValue);
        } else {
            editor.putString(aKey, (String) aValue);
        }
        // apply updates memory at once and writes to disk later; writeBack is the synchronous
        // counterpart.
        editor.apply();
    }

    /** Makes sure what was set is on disk. */
    public static void writeBack() {
        Settings settings = sInstance;
        if (settings != null) {
            // commit runs synchronously; without an instance this does nothing.
            settings.mPref.edit().commit();
        }
    }

    // Whether a file opened from outside (.ppbm, .tar.bz2, .ld2) is waiting to be imported.
    public boolean getImportValue(Context aContext) {
        // An instance method that reads this object's mPref directly rather than going through
        // pref; aContext is not read.
        return mPref.getBoolean(KEY_IMPORT, false);
    }

    public void setImportValue(Context aContext, boolean aValue) {
        mPref.edit().putBoolean(KEY_IMPORT, aValue).apply();
    }

    public static boolean getSaveAlbum() {
        Settings settings = sInstance;
        // False when no instance exists.
        return settings != null && settings.mPref.getBoolean(KEY_SAVE_ALBUM, false);
    }

    public static void setSaveAlbum(Context aContext, boolean aValue) {
        put(aContext, KEY_SAVE_ALBUM, aValue);
    }

    public static boolean getFirstTip() {
        Settings settings = sInstance;
        // True when no instance exists or the key was never written, so the tips show.
        return settings == null || settings.mPref.getBoolean(KEY_FIRST_TIP, true);
    }

    /** Records that the first-use tips were shown. */
    public static void writeFirstTip() {
        Settings settings = sInstance;
        if (settings != null) {
            // Without an instance, the tips are not recorded as shown.
            settings.mPref.edit().putBoolean(KEY_FIRST_TIP, false).apply();
        }
    }

    public static int getActivationMode(Context aContext) {
        return pref(aContext).getInt(KEY_ACTIVATION_MODE, 0);
    }

    public static void setActivationMode(Context aContext, int aMode) {
        put(aContext, KEY_ACTIVATION_MODE, aMode);
    }

    public static String getActivationDate(Context aContext) {
        return pref(aContext).getString(KEY_ACTIVATION_DATE, "");
    }

    public static void setActivationDate(Context aContext, String aDate) {
        put(aContext, KEY_ACTIVATION_DATE, aDate);
    }

    /** The date of the last accepted activation check: the same value as the activation date. */
    public static void setCurrentDate(Context aContext, String aDate) {
        setActivationDate(aContext, aDate);
    }

    public static String getActivationAccount(Context aContext) {
        return pref(aContext).getString(KEY_ACTIVATION_ACCOUNT, "");
    }

    public static void setActivationAccount(Context aContext, String aAccount) {
        put(aContext, KEY_ACTIVATION_ACCOUNT, aAccount);
    }

    public static String getActivationCode(Context aContext) {
        return pref(aContext).getString(KEY_ACTIVATION_CODE, "");
    }

    public static void setActivationCode(Context aContext, String aCode) {
        put(aContext, KEY_ACTIVATION_CODE, aCode);
    }

    /** The single bookmark sort of old versions. */
    public static int getBookmarkSortPref(Context aContext) {
        // There is no setter here; the value defaults to 0.
        return pref(aContext).getInt(KEY_BOOKMARK_SORT, 0);
    }

    public static int getWordBookmarkSortPref(Context aContext) {
        return pref(aContext).getInt(KEY_WORD_BOOKMARK_SORT, 0);
    }

    public static void setWordBookmarkSortPref(Context aContext, int aSort) {
        put(aContext, KEY_WORD_BOOKMARK_SORT, aSort);
    }

    public static int getSentenceBookmarkSortPref(Context aContext) {
        return pref(aContext).getInt(KEY_SENTENCE_BOOKMARK_SORT, 0);
    }

    public static void setSentenceBookmarkSortPref(Context aContext, int aSort) {
        put(aContext, KEY_SENTENCE_BOOKMARK_SORT, aSort);
    }

    public static int getHistorySortPref(Context aContext) {
        // Defaults to 1, unlike the bookmark sorts, which default to 0.
        return pref(aContext).getInt(KEY_HISTORY_SORT, 1);
    }

    public static void setHistorySortPref(Context aContext, int aIndex) {
        put(aContext, KEY_HISTORY_SORT, aIndex);
    }

    /** The sort type kept for one history sort index. */
    public static int getHistorySortTypePref(Context aContext, int aIndex) {
        // An index that was never set reads as itself; for example, index 3 gives 3.
        return pref(aContext).getInt(KEY_HISTORY_SORT_TYPE + aIndex, aIndex);
    }

    public static void setHistorySortTypePref(Context aContext, int aIndex, int aType) {
        put(aContext, KEY_HISTORY_SORT_TYPE + aIndex, aType);
    }

    /** UUID of the category the bookmark screen shows; the virtual "all" one at first. */
    public static String getDisplayedCategory(Context aContext) {
        return pref(aContext).getString(KEY_DISPLAYED_CATEGORY, PPSQLite.ALL_CATEGORY_UUID);
    }

    public static void setDisplayedCategory(Context aContext, String aCategoryUUID) {
        put(aContext, KEY_DISPLAYED_CATEGORY, aCategoryUUID);
    }

    /** The virtual "all bookmarks" category, then the stored ones (unfiled and the user's) in order. */
    public static ArrayList<CategoryField> restoreUserDefinedCategory(Context aContext) {
        ArrayList<CategoryField> list = new ArrayList<CategoryField>();
        // The all entry is built in memory with only a UUID and a name, never stored, and always
        // comes first; its name is the first default category name.
        CategoryField all = new CategoryField();
        all.mCategoryUUID = PPSQLite.ALL_CATEGORY_UUID;
        all.mCategoryName = Const.DEFAULT_CATEGORY[0];
        list.add(all);
        // The stored categories follow in the order getAllCategories returns them.
        list.addAll(PPSQLite.getInstance(aContext).getAllCategories());
        return list;
    }

    public static String getRecogEngine(Context aContext) {
        // Defaults to "google" when nothing has been chosen.
        return pref(aContext).getString(KEY_RECOG_ENGINE, "google");
    }

    public static boolean getShowTransLangInfo(Context aContext) {
        // Defaults to true, so the language info shows until it is turned off.
        return pref(aContext).getBoolean(KEY_SHOW_TRANS_LANG_INFO, true);
    }

    public static String getSelectStarDictName(Context aContext) {
        return pref(aContext).getString(KEY_STAR_DICT_NAME, "");
    }

    public static String getSelectLingoesDictName(Context aContext) {
        return pref(aContext).getString(KEY_LINGOES_DICT_NAME, "");
    }

    public static int getEngineMode(Context aContext) {
        return pref(aContext).getInt(KEY_ENGINE_MODE, 0);
    }

    public static void setEngineMode(Context aContext, int aMode) {
        put(aContext, KEY_ENGINE_MODE, aMode);
    }

    public static void setSentenceEngineMode(Context aContext, int aMode) {
        put(aContext, KEY_SENTENCE_ENGINE_MODE, aMode);
    }

    public static boolean getRestoreTranstarEngine(Context aContext) {
        return pref(aContext).getBoolean(KEY_RESTORE_TRANSTAR_ENGINE, false);
    }

    public static void setRestoreTranstarEngine(Context aContext, boolean aValue) {
        put(aContext, KEY_RESTORE_TRANSTAR_ENGINE, aValue);
    }

    /** 1: recognise Hong Kong (HKSCS) characters in Traditional Chinese. */
    public static int getRecogHKPref(Context aContext) {
        return pref(aContext).getInt(KEY_RECOG_HK, 0);
    }

    public static void setRecogHKPref(Context aContext, int aValue) {
        put(aContext, KEY_RECOG_HK, aValue);
    }

    public static int getSentenceCameraFlash(Context aContext) {
        return pref(aContext).getInt(KEY_SENTENCE_CAMERA_FLASH, 0);
    }

    public static void setSentenceCameraFlash(Context aContext, int aMode) {
        put(aContext, KEY_SENTENCE_CAMERA_FLASH, aMode);
    }

    public static String getDropBoxDisplayName(Context aContext) {
        return pref(aContext).getString(KEY_DROPBOX_NAME, "");
    }

    public static void setDropBoxDisplayName(Context aContext, String aName) {
        put(aContext, KEY_DROPBOX_NAME, aName);
    }

    public static String getGoogleDriveDisplayName(Context aContext) {
        return pref(aContext).getString(KEY_GOOGLE_DRIVE_NAME, "");
    }

    public static void setGoogleDriveDisplayName(Context aContext, String aName) {
        put(aContext, KEY_GOOGLE_DRIVE_NAME, aName);
    }
}
