package com.zenvetia.pencam.utility;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.imageinputaar.ImageInputService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The pen camera's static helpers. What the app's own helpers already do (parsing recognition
 * results, engine defaults, region, pixel sizes) comes from com.zenvetia.util.Utility.
 */
public class Utility extends com.zenvetia.util.Utility {
    /** Guards the USB monitor while it is being unregistered. */
    public static final Object sync = new Object();

    /** Decodes a picture resource, taking every aSampleSize-th pixel. */
    public static Bitmap decodeResourceToBitmap(Context aContext, int aResId, int aSampleSize) {
        BitmapFactory.Options lOptions = new BitmapFactory.Options();
        lOptions.inSampleSize = aSampleSize;
        InputStream lStream = aContext.getResources().openRawResource(aResId);
        try {
            return BitmapFactory.decodeStream(lStream, null, lOptions);
        } finally {
            try {
                lStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The picture shown when nothing was recognised: an own, drawable copy of aBitmap. */
    public static Bitmap generateNoResultBitmap(Context aContext, Bitmap aBitmap) {
        if (aBitmap == null) {
            return null;
        }
        return aBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static byte[] readFile(String aPath) throws IOException {
        File lFile = new File(aPath);
        FileInputStream lInput = new FileInputStream(lFile);
        try {
            ByteArrayOutputStream lOutput = new ByteArrayOutputStream((int) lFile.length());
            byte[] lBuffer = new byte[8192];
            int lRead;
            while ((lRead = lInput.read(lBuffer)) > 0) {
                lOutput.write(lBuffer, 0, lRead);
            }
            return lOutput.toByteArray();
        } finally {
            lInput.close();
        }
    }

    /** Whether the user has turned the input tool (ImageInputService) on in Accessibility settings. */
    public static boolean isServiceActivated(Context aContext) {
        if (Settings.Secure.getInt(aContext.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String lEnabled = Settings.Secure.getString(aContext.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (lEnabled == null) {
            return false;
        }
        ComponentName lService = new ComponentName(aContext, ImageInputService.class);
        TextUtils.SimpleStringSplitter lSplitter = new TextUtils.SimpleStringSplitter(':');
        lSplitter.setString(lEnabled);
        for (String lName : lSplitter) {
            if (lService.equals(ComponentName.unflattenFromString(lName))) {
                return true;
            }
        }
        return false;
    }

    /** The phone's language as Google's hl code (zh-TW and zh-CN kept apart). */
    public static String getLocalLanguageMapGoogleLanguage(Context aContext) {
        Locale lLocale = aContext.getResources().getConfiguration().locale;
        if ("zh".equals(lLocale.getLanguage())) {
            return "CN".equals(lLocale.getCountry()) ? "zh-CN" : "zh-TW";
        }
        return lLocale.getLanguage();
    }

    /** The Wikipedia subdomain of the recognition language. */
    public static String getRecogLanguageMapWikiLanguage(Context aContext, RecogLangManager aRecogLangManager) {
        String lLang = aRecogLangManager.getCurSelectLangAbbreviation();
        if ("iw".equals(lLang)) {
            return "he";
        }
        int lDash = lLang.indexOf('-');
        return lDash > 0 ? lLang.substring(0, lDash) : lLang;
    }

    /** The date (yyyyMMdd) this code was built. */
    public static String getBuildTime() {
        long lTime = System.currentTimeMillis();
        java.security.ProtectionDomain lDomain = Utility.class.getProtectionDomain();
        java.security.CodeSource lSource = lDomain != null ? lDomain.getCodeSource() : null;
        if (lSource != null && lSource.getLocation() != null) {
            File lCode = new File(lSource.getLocation().getPath());
            if (lCode.exists()) {
                lTime = lCode.lastModified();
            }
        }
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(lTime));
    }

    public static String getBuildYear() {
        return getBuildTime().substring(0, 4);
    }
}
