package com.zenvetia.record;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Pages kept in the app's assets.
 */
public class CombineHtml {
    /** The text (UTF-8) of the asset aFileName, or "" when it cannot be read. */
    public static String loadHtmlAsset(String aFileName, Context aContext) {
        try {
            InputStream lIn = aContext.getAssets().open(aFileName);
            ByteArrayOutputStream lOut = new ByteArrayOutputStream();
            byte[] lBuffer = new byte[4096];
            int lRead;
            while ((lRead = lIn.read(lBuffer)) != -1) {
                lOut.write(lBuffer, 0, lRead);
            }
            lIn.close();
            return lOut.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
