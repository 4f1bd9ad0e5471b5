package com.zenvetia.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.dictionaryaar.engine.TranstarEngine;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.main.VersionManage;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.Const;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The app's shared static helpers.
 */
public class Utility {
    /** The date (yyyyMMdd) of the installed build. */
    public static String getBuildTime(Context aContext) {
        long time;
        try {
            time = aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            time = System.currentTimeMillis();
        }
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    public static String getBuildYear(Context aContext) {
        return getBuildTime(aContext).substring(0, 4);
    }

    /** Deletes a file, renaming it first so that a file still held open elsewhere is not reused by name. */
    public static void safeDelete(File aFile) {
        File renamed = new File(aFile.getAbsolutePath() + "." + System.currentTimeMillis());
        if (aFile.renameTo(renamed)) {
            renamed.delete();
        } else {
            aFile.delete();
        }
    }
    /** aValue as a hex string of aBytes bytes: (1, 16) is "000...001", the unfiled category's UUID. */
    public static String getUniqueIDFromInteger(int aValue, int aBytes) {
        return String.format(Locale.US, "%0" + (aBytes * 2) + "x", aValue);
    }

    /**
     * A UUID (32 hex digits) that no row of the table (tbHistory, tbBookMarker or
     * tbBookMarkCategories) has: aCandidate when it is free, else a new random one.
     */
    public static String ConfirmedUniqueID(Context aContext, String aCandidate, String aTableName) {
        PPSQLite db = PPSQLite.getInstance(aContext);
        String uuid = aCandidate;
        while (uuid == null || uuid.isEmpty() || db.IsUUIDInTable(aTableName, uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
        }
        return uuid;
    }

    /** The time stamp records keep: epoch milliseconds as a string. */
    public static String getStandardTimeFormat() {
        return Long.toString(System.currentTimeMillis());
    }

    /** Reads a getStandardTimeFormat time stamp; a missing or unreadable one is now. */
    public static long parseStandardDate(String aTime) {
        try {
            return Long.parseLong(aTime.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return System.currentTimeMillis();
        }
    }

    /** A time stamp as it is put in file names: yyyyMMdd_HHmmss. */
    public static String getExportFileTimeFormat(String aTime) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(parseStandardDate(aTime)));
    }

    /** Creates the folder when it is missing; true when it exists afterwards. */
    public static boolean checkNCreateFolder(String aPath) {
        File folder = new File(aPath);
        return folder.isDirectory() || folder.mkdirs();
    }

    /** True when the name is one of the built-in categories' names or shown titles. */
    public static boolean IsDefaultCategory(Context aContext, String aName) {
        String[] names = Const.DEFAULT_CATEGORY;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(aName)
                    || getDefaultCategoryDisplayTitle(aContext, getUniqueIDFromInteger(i, 16)).equalsIgnoreCase(aName)) {
                return true;
            }
        }
        return false;
    }

    /** The UUID of the built-in category with this name, or "" when it is none. */
    public static String getDefaultCategoryIDByName(Context aContext, String aName) {
        String[] names = Const.DEFAULT_CATEGORY;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(aName)) {
                return getUniqueIDFromInteger(i, 16);
            }
        }
        return "";
    }

    /** The shown title of a category: a built-in one's title, a user category's name ("" for none). */
    public static String getDefaultCategoryDisplayTitle(Context aContext, String aCategoryUUID) {
        if (getUniqueIDFromInteger(0, 16).equalsIgnoreCase(aCategoryUUID)) {
            return aContext.getString(R.string.Com_category_all);
        } else if (getUniqueIDFromInteger(1, 16).equalsIgnoreCase(aCategoryUUID)) {
            return aContext.getString(R.string.Com_category_unfiled);
        }
        CategoryField category = PPSQLite.getInstance(aContext).getCategory(aCategoryUUID);
        return category == null ? "" : category.mCategoryName;
    }

    /** The categories' UUIDs, comma-separated, as bookmarks keep them in their tags. */
    public static String buildSelctedCategoryString(List<CategoryField> aCategories) {
        StringBuilder tags = new StringBuilder();
        for (CategoryField category : aCategories) {
            if (tags.length() > 0) {
                tags.append(",");
            }
            tags.append(category.mCategoryUUID);
        }
        return tags.toString();
    }

    /** Index of the category with this name (aMode 0) or UUID (aMode 1), ignoring case; -1 if none. */
    public static int getCategoryPos(List<CategoryField> aCategories, String aKey, int aMode) {
        for (int i = 0; i < aCategories.size(); i++) {
            CategoryField category = aCategories.get(i);
            if ((aMode == 0 ? category.mCategoryName : category.mCategoryUUID).equalsIgnoreCase(aKey)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isExistingCategory(List<CategoryField> aCategories, String aKey, int aMode) {
        return getCategoryPos(aCategories, aKey, aMode) >= 0;
    }

    // ---------------------------------------------------------------- lookup, history and bookmark screens

    /** The region of the phone's time zone: TW, HK, CN, SG, US, or the zone id itself. */
    public static String convertIDToCode() {
        String id = TimeZone.getDefault().getID();
        String[] part = id.split("/");
        String head = part[0];
        String tail = part.length > 1 ? part[1] : "";
        if (head.contains("ROC") || tail.contains("Taipei")) {
            return "TW";
        } else if (head.contains("Hongkong") || tail.contains("Hong_Kong") || tail.contains("Macao") || tail.contains("Macau")) {
            return "HK";
        } else if (head.contains("PRC") || (head.contains("Asia") && (tail.contains("Choibalsan") || tail.contains("Chongqing")
                || tail.contains("Harbin") || tail.contains("Shanghai")))) {
            return "CN";
        } else if (head.contains("Singapore") || (head.contains("Asia") && (tail.contains("Singapore") || tail.contains("Kuala_Lumpur")))) {
            return "SG";
        } else if (head.contains("America") || head.contains("US") || head.contains("Canada")) {
            return "US";
        }
        return id;
    }

    /** The shown name of a dictionary engine key (google, offline, stardict, ...). */
    public static String convertDictNameToXMLString(Context aContext, String aEngine) {
        return LanguageSetting.getEngineName(aContext,
                PreferenceInfoManager.getInstance(aContext).getRecogEngineID(aEngine));
    }

    /** The languages as a record keeps them: the reading-direction forms (-Ver, -Hor) become the plain language. */
    public static String[] getGoogleTranLangSrcDest(Resources aResources, String aSrc, String aDest) {
        return new String[]{aSrc == null ? null : aSrc.replace("-Ver", "").replace("-Hor", ""),
                aDest == null ? null : aDest.replace("-Ver", "").replace("-Hor", "")};
    }

    /** A result page that cannot be shown again: no markup, or the text of a failed connection. */
    public static boolean isInValidWebContent(String aWebContent) {
        return aWebContent != null && !aWebContent.isEmpty()
                && (!aWebContent.contains("<") || aWebContent.contains("connect time out"));
    }

    /** True when a stored record has to be looked up again: no meaning, or no page to show. */
    public static boolean ifNeedRequery(DictWordField aRecord) {
        return aRecord.mTrans == null || aRecord.mTrans.isEmpty() || aRecord.mWebContent == null
                || aRecord.mWebContent.isEmpty() || isInValidWebContent(aRecord.mWebContent);
    }

    /** The online engines (Google, Baidu). */
    public static boolean UseOnlineEngine(String aEngine) {
        return "google".equalsIgnoreCase(aEngine) || "baidu".equalsIgnoreCase(aEngine);
    }

    /** Whether this phone has the dictionary a record came from (online and built-in ones always). */
    public static boolean isSupportDict(Context aContext, String aSrc, String aDest, String aEngine, String aDictDB) {
        if (UseOnlineEngine(aEngine) || "offline".equalsIgnoreCase(aEngine)) {
            return true;
        } else if ("collins".equalsIgnoreCase(aEngine)) {
            return CollinsEngine.isLangDbExist(aContext, aSrc, aDest);
        } else if ("transtar".equalsIgnoreCase(aEngine)) {
            return TranstarEngine.isLangDbExist(aContext, aSrc, aDest);
        } else if ("dreye".equalsIgnoreCase(aEngine)) {
            return DrEyeEngine.isDbExist(aContext, aSrc, aDest);
        } else if ("stardict".equalsIgnoreCase(aEngine) || "lingoes".equalsIgnoreCase(aEngine)) {
            ArrayList<StarInfo> list = "stardict".equalsIgnoreCase(aEngine)
                    ? StarDict.getStarInfo((Activity) aContext)
                    : LingoesDict.getLingoesInfo((Activity) aContext);
            for (StarInfo info : list) {
                if (info.mStarDictName.equalsIgnoreCase(aDictDB)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** {dictionary shown name (with its file's name), "source > target" language names} of a record. */
    public static String[] prepareDictName(Context aContext, DictWordField aWord) {
        String dict = convertDictNameToXMLString(aContext, aWord.mSearchEngine);
        if (aWord.mDictDB != null && !aWord.mDictDB.isEmpty()) {
            dict = dict + " - " + aWord.mDictDB;
        }
        return new String[]{dict, convertLangCodeToXMLString(aContext, aWord.mDataLang) + " > "
                + convertLangCodeToXMLString(aContext, aWord.mTransLang)};
    }

    public static String getDictDBName(PreferenceInfoManager aPreference, String aEngine) {
        return com.zenvetia.dictionaryaar.Utility.getDictDBName(aEngine, aPreference);
    }

    public static void showNoDataWarning(Context aContext) {
        showNoDataWarning(aContext, R.string.Menu_no_data_for_operation);
    }

    public static void showNoDataWarning(Context aContext, int aMessageId) {
        Toast.makeText(aContext, aMessageId, Toast.LENGTH_SHORT).show();
    }

    public interface SingleChoiceDialogCallBack extends com.zenvetia.dictionaryaar.SingleChoiceDialogCallBack {
    }

    /** A one-choice list dialog (the dictionary library's), aCurrent checked. */
    public static void DisplaySingleChoiceDialog(Context aContext, View aAnchor, String[] aItems, String[] aSubtitles,
                                                 int aCurrent, SingleChoiceDialogCallBack aCallBack) {
        LangManager.DisplaySingleChoiceDialog((Activity) aContext, aItems,
                aSubtitles, aCurrent, aCallBack);
    }

    /** Orders list rows by their word ("data"), ignoring case. */
    public static class EnglishComparator implements Comparator<HashMap<String, String>> {
        @Override
        public int compare(HashMap<String, String> aFirst, HashMap<String, String> aSecond) {
            String first = aFirst.get("data") == null ? "" : aFirst.get("data").trim();
            String second = aSecond.get("data") == null ? "" : aSecond.get("data").trim();
            return first.compareToIgnoreCase(second);
        }
    }

    public static class ShouldRequery extends com.zenvetia.dictionaryaar.Utility.ShouldRequery {
    }

    /** aDp density-independent pixels in screen pixels. */
    public static int convertPixel2DP(Context aContext, int aDp) {
        return (int) (aDp * aContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isPortrait(Context aContext) {
        return aContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether the external storage is mounted. */
    public static boolean isSDCardExist() {
        return com.zenvetia.dictionaryaar.Utility.isSDCardExist();
    }

    /** Deletes the files in the Worldictionary folder whose names start with aPrefix and end with aSuffix. */
    public static void removeFiles(String aPrefix, String aSuffix) {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Worldictionary").listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.getName().startsWith(aPrefix) && file.getName().endsWith(aSuffix))
                safeDelete(file);
        }
    }

    /**
     * Whether a Transtar dictionary file that CopyDatabaseFile puts in the data folder is missing (then it copies
     * them again): ecdict.key and cedict.key, with aAll also ecdictb.key and cedictb.key.
     */
    public static boolean CheckTranstarDictFiles(Activity aActivity, boolean aAll) {
        String[] names = aAll ? new String[]{"ecdict.key", "cedict.key", "ecdictb.key", "cedictb.key"}
                : new String[]{"ecdict.key", "cedict.key"};
        for (String name : names) {
            if (!new File(aActivity.getApplicationInfo().dataDir, name).exists())
                return true;
        }
        return false;
    }

    /** Copyto with up to five raw resources; -1 marks an unused one. */
    public static int Copyto(Context aContext, int aRes0, int aRes1, int aRes2, int aRes3, int aRes4, String aFileName, boolean aIsWrite) {
        return Copyto(aContext, new int[]{aRes0, aRes1, aRes2, aRes3, aRes4}, aFileName, aIsWrite);
    }

    /**
     * Joins the raw resources aResIds (the parts of one file, in order; -1 for none) into aFileName in the app's
     * data folder; with aIsWrite false it writes nothing. Returns the file's size in bytes.
     */
    public static int Copyto(Context aContext, int[] aResIds, String aFileName, boolean aIsWrite) {
        int size = 0;
        byte[] buffer = new byte[65536];
        OutputStream out = null;
        try {
            if (aIsWrite)
                out = new FileOutputStream(new File(aContext.getApplicationInfo().dataDir, aFileName));
            for (int resId : aResIds) {
                if (resId == -1)
                    continue;
                InputStream in = aContext.getResources().openRawResource(resId);
                try {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        if (out != null)
                            out.write(buffer, 0, read);
                        size += read;
                    }
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            PPLog.releaseLog("Utility", "Copyto " + aFileName, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    PPLog.releaseLog("Utility", "Copyto " + aFileName, e);
                }
            }
        }
        return size;
    }

    /**
     * The intent that opened aActivity (the same object, so extras put on it reach CopyDatabaseFile). A file opened
     * in the app (VIEW with data) marks an import as waiting; CopyDatabaseFile and the main screen check the mark.
     */
    public static Intent getOpenInInfo(Activity aActivity) {
        Intent intent = aActivity.getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            Settings.getInstance(aActivity, PreferenceManager.getDefaultSharedPreferences(aActivity))
                    .setImportValue(aActivity, true);
            Settings.releaseInstance();
        }
        return intent;
    }

    /**
     * SoftBank's DRM check. Its DRM app is absent here, so the check is refused: the progress dialog closes and
     * aHandler gets message 0 (unlicensed).
     */
    public static void doDrmCheck(Activity aActivity, Handler aHandler, ProgressDialog aDialog) {
        aDialog.dismiss();
        aHandler.sendEmptyMessage(0);
    }

    /** Releases what doDrmCheck registered; with the DRM app absent it registers no receiver, so there is none. */
    public static void UnregisterReceiver() {
    }

    /**
     * The candidates of a recognition result (OCR_RECOG_INFO.mWord: candidates each ended by
     * \u00FF; or lines), trimmed; at least one entry ("" when nothing was recognised).
     */
    public static String[] parseRecogResultString(Context aContext, String aResult) {
        ArrayList<String> lWords = new ArrayList<String>();
        if (aResult != null) {
            for (String lWord : aResult.split("[\u00FF\n]")) {
                if (!lWord.trim().isEmpty()) {
                    lWords.add(lWord.trim());
                }
            }
        }
        if (lWords.isEmpty()) {
            lWords.add("");
        }
        return lWords.toArray(new String[0]);
    }

    /** The intent that opens the dictionary store (BillingMain), as LanguageSetting's DICT_MANAGEMENT extra. */
    public static Intent PrepareIntentForDictManagement(Context aContext) {
        Intent lIntent = new Intent();
        lIntent.setComponent(new ComponentName(aContext.getPackageName(), "com.zenvetia.billing.displayPurchase.BillingMain"));
        lIntent.setAction(Intent.ACTION_MAIN);
        return lIntent;
    }

    public static boolean checkInternetConnection(Context aContext) {
        return com.zenvetia.dictionaryaar.Utility.checkInternetConnection(aContext);
    }

    public static boolean hasInternetConnection(Context aContext) {
        return checkInternetConnection(aContext);
    }

    public static boolean isNetworkAvailable(Context aContext) {
        return checkInternetConnection(aContext);
    }

    /** Whether the network is up; if not, says so to the user (aView, when given, is unused). */
    public static boolean showNoInternetMsg(Context aContext, View aView) {
        if (checkInternetConnection(aContext)) {
            return true;
        }
        Toast.makeText(aContext, R.string.Net_network_failed_alert_dlg_message,
                Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean isPackageExists(Context aContext, String aPackageName) {
        return com.zenvetia.dictionaryaar.Utility.isPackageExists(aContext, aPackageName);
    }

    /** Adds the names of the device's Google accounts to aList. */
    public static void getGoogleAccounts(Context aContext, ArrayList<String> aList) {
        for (Account lAccount : AccountManager.get(aContext).getAccountsByType("com.google")) {
            aList.add(lAccount.name);
        }
    }

    /** The accounts an activation may be bound to: the device's Google accounts. */
    public static void getAccountExpandList(Context aContext, ArrayList<String> aList) {
        getGoogleAccounts(aContext, aList);
    }

    public static boolean isExistGoogleAccount(Context aContext) {
        ArrayList<String> lList = new ArrayList<String>();
        getGoogleAccounts(aContext, lList);
        return !lList.isEmpty();
    }

    public static boolean isEmptyAccount(Context aContext) {
        return !isExistGoogleAccount(aContext);
    }

    /** The activation time stamp: epoch milliseconds as a string (BillingModel compares it with a day in ms). */
    public static String getActivationDateInfo() {
        return Long.toString(System.currentTimeMillis());
    }

    /** The page that tells how to get an activation code. */
    public static String getActiveCodeUrl(Context aContext) {
        return aContext.getString(R.string.active_code_url);
    }

    /** The engine a new or reset setting starts with: Baidu (6) in the China build, else Google (0). */
    public static int getDefaultEngineMode(Context aContext) {
        return VersionManage.isBaiDuOnLineDefaultVersion(
                VersionManage.getApplicationVersion(aContext)) ? 6 : 0;
    }

    /** A URI of aFile that another app may read once granted: the app's own FileProvider's (a file:// URI would throw). */
    public static Uri getProperUri(Context aContext, File aFile) {
        return FileProvider.getUriForFile(aContext, com.zenvetia.pencam.model.Const.ContentProvider, aFile);
    }

    /** Whether the device is in mainland China: the SIM's country, else the locale's. */
    public static boolean isChinaRegional(Context aContext) {
        TelephonyManager lManager = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
        String lCountry = lManager == null ? null : lManager.getSimCountryIso();
        if (lCountry == null || lCountry.isEmpty()) {
            lCountry = Locale.getDefault().getCountry();
        }
        return "cn".equalsIgnoreCase(lCountry);
    }

    /** The display name of a language code ("zh-TW", "ja", ...): the dictionary's list, else the locale's name. */
    public static String convertLangCodeToXMLString(Context aContext, String aLangCode) {
        if (aLangCode == null) {
            return "";
        }
        String[] lCodes = aContext.getResources().getStringArray(R.array.dict_lang_abbreviation);
        String[] lNames = aContext.getResources().getStringArray(R.array.dict_lang_name);
        for (int i = 0; i < lCodes.length; i++) {
            if (lCodes[i].equalsIgnoreCase(aLangCode)) {
                return lNames[i];
            }
        }
        Locale lLocale = Locale.forLanguageTag(aLangCode);
        return lLocale.getLanguage().isEmpty() ? aLangCode : lLocale.getDisplayName(lLocale);
    }

    /** Lets go of a view tree's drawables and children, so a closing screen frees them at once. */
    public static void unbindDrawables(View aView) {
        if (aView == null) {
            return;
        }
        if (aView.getBackground() != null) {
            aView.getBackground().setCallback(null);
        }
        if (aView instanceof ViewGroup && !(aView instanceof AdapterView)) {
            ViewGroup lGroup = (ViewGroup) aView;
            for (int i = 0; i < lGroup.getChildCount(); i++) {
                unbindDrawables(lGroup.getChildAt(i));
            }
            lGroup.removeAllViews();
        }
    }

    /** Makes the app's folders on the external storage: the dictionary folders and Worldictionary/Exchange. */
    public static void VerifyDirStructure() {
        com.zenvetia.dictionaryaar.Utility.VerifyDirStructure();
        checkNCreateFolder(Environment.getExternalStorageDirectory().toString() + "/Worldictionary/Exchange");
    }

    /** Whether a running service has the class or process name aName. */
    public static boolean isServiceRunning(Context aContext, String aName) {
        ActivityManager lManager = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo lInfo : lManager.getRunningServices(Integer.MAX_VALUE)) {
            if (aName.equals(lInfo.process) || aName.equals(lInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the TranStar dictionary must be downloaded again: when it is the chosen engine (3) and
     * its key files are missing, a dialog says so and aListener runs once it closes; otherwise
     * aListener runs at once (with no dialog).
     */
    public static void CheckReDownloadTranstarDict(Activity aActivity, DialogInterface.OnDismissListener aListener) {
        if (PreferenceInfoManager.getInstance(aActivity).getEngineMode() == 3
                && CheckTranstarDictFiles(aActivity, false)) {
            new AlertDialog.Builder(aActivity).setTitle(R.string.Com_transtar_title)
                    .setMessage(R.string.transtar_dict_missing)
                    .setPositiveButton(android.R.string.ok, null).setOnDismissListener(aListener).show();
        } else {
            aListener.onDismiss(null);
        }
    }

    // The main camera screen's, the photo preview's and the sentence camera's helpers.

    /** The screen's diagonal in inches. */
    public static float getScreenInch(Activity aActivity) {
        DisplayMetrics metrics = new DisplayMetrics();
        aActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return (float) Math.sqrt(width * width + height * height);
    }

    public static int convertDP2Pixel(Context aContext, int aDP) {
        return convertPixel2DP(aContext, aDP);
    }

    /** Writes aData as aFileName into the Worldictionary folder. */
    public static void saveBytes(byte[] aData, String aFileName) {
        VerifyDirStructure();
        try (FileOutputStream out = new FileOutputStream(new File(
                Environment.getExternalStorageDirectory(), "Worldictionary/" + aFileName))) {
            out.write(aData);
        } catch (IOException e) {
            PPLog.releaseLog("Utility", "saveBytes " + aFileName, e);
        }
    }

    public static void scanMediaFile(Context aContext, String aPath) {
        com.zenvetia.ppbasicsupport.Utility.scanMediaFile(aContext, aPath);
    }

    public static void copyFile(File aSource, File aDestination) throws IOException {
        Files.copy(aSource.toPath(), aDestination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** The picture's Exif data, or null when the picture cannot be read. */
    public static ExifInterface ShowExifInfo(ContentResolver aResolver, Uri aUri) {
        try (InputStream in = aResolver.openInputStream(aUri)) {
            return in == null ? null : new ExifInterface(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Saves the picture aSource as a JPEG aDestination whose longer side is at most aMaxSide. */
    public static boolean ConvertToJPG(String aSource, String aDestination, int aMaxSide) {
        Bitmap bitmap = downSampleBitmap(aSource, aMaxSide, true);
        if (bitmap == null)
            return false;
        try (FileOutputStream out = new FileOutputStream(aDestination)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    private static int getDownSampleSize(BitmapFactory.Options aBounds, int aMaxSide) {
        int size = 1;
        while (Math.max(aBounds.outWidth, aBounds.outHeight) / size > aMaxSide)
            size *= 2;
        return size;
    }

    /** The power of two by which the picture must shrink so its longer side is at most aMaxSide. */
    public static int getDownSampleSize(String aPath, int aMaxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(aPath, options);
        return getDownSampleSize(options, aMaxSide);
    }

    public static int getDownSampleSize(byte[] aData, int aMaxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(aData, 0, aData.length, options);
        return getDownSampleSize(options, aMaxSide);
    }

    /** The picture shrunk by getDownSampleSize, mutable when aMutable. */
    public static Bitmap downSampleBitmap(String aPath, int aMaxSide, boolean aMutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = getDownSampleSize(aPath, aMaxSide);
        options.inMutable = aMutable;
        return BitmapFactory.decodeFile(aPath, options);
    }

    public static Bitmap downSampleBitmap(byte[] aData, int aMaxSide, boolean aMutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = getDownSampleSize(aData, aMaxSide);
        options.inMutable = aMutable;
        return BitmapFactory.decodeByteArray(aData, 0, aData.length, options);
    }

    /**
     * A dialog of layout aLayoutId (basic_dialog_message, basic_dialog_buttons) showing aMessage with the buttons
     * aButtons; a button's index goes to onItemSelected, closing the dialog otherwise to onDialogAbort. aTitle
     * and aSubTitle are shown above the message when given.
     */
    public static void UniqueDialogInterface(Activity aActivity, int aLayoutId, String aTitle, String aSubTitle,
                                             String aMessage, String[] aButtons, final SingleChoiceDialogCallBack aCallBack) {
        View view = aActivity.getLayoutInflater().inflate(aLayoutId, null);
        ((TextView) view.findViewById(R.id.basic_dialog_message))
                .setText(aSubTitle == null ? aMessage : aSubTitle + "\n" + aMessage);
        ViewGroup buttons = (ViewGroup) view.findViewById(R.id.basic_dialog_buttons);
        final AlertDialog dialog = new AlertDialog.Builder(aActivity).setTitle(aTitle).setView(view)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface aDialog) {
                        aCallBack.onDialogAbort();
                    }
                }).create();
        for (int i = 0; aButtons != null && i < aButtons.length; i++) {
            final int index = i;
            final String label = aButtons[i];
            Button button = new Button(aActivity);
            button.setText(label);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View aView) {
                    dialog.dismiss();
                    aCallBack.onItemSelected(index, label);
                }
            });
            buttons.addView(button);
        }
        dialog.show();
    }

    /**
     * The crash reporter chosen in PPBaseWorldictionaryActivity.onCreate (Crashlytics, or Bugly in mainland China)
     * runs without a user setting: the settings screen offers none, so there is nothing to apply here.
     */
    public static void CheckPreferenceForCrashReport(Activity aActivity) {
    }
}
