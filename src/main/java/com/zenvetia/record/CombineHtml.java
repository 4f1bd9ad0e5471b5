package com.zenvetia.record;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Pages the app keeps in its assets (the store's product pages).
 */
public class CombineHtml {
	/** The asset file aFileName as UTF-8 text, or "" when it cannot be read. */
	public static String loadHtmlAsset(String aFileName, Activity aActivity) {
		try {
			InputStream lIn = aActivity.getAssets().open(aFileName);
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
