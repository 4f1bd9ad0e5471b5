package com.zenvetia.imageprocess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File and screen helpers of the picture editor.
 */
public class PPUtility {
	/** The picture decoded at 1/aSample of its size; null when it can't be read. */
	public static Bitmap loadBitmap(String aPath, int aSample) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = aSample;
		try (FileInputStream in = new FileInputStream(aPath)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException | OutOfMemoryError e) {
			return null;
		}
	}

	/** {width, height} of the picture, or null when it can't be read. */
	public static int[] getBitmapWH(String aPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (FileInputStream in = new FileInputStream(aPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		return new int[]{options.outWidth, options.outHeight};
	}

	/** The theme's action bar height in pixels (0 when the theme has none). */
	public static int getActionBarHeight(Context aContext) {
		TypedValue value = new TypedValue();
		if (aContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true))
			return TypedValue.complexToDimensionPixelSize(value.data, aContext.getResources().getDisplayMetrics());
		return 0;
	}

	/** Copies the rest of aSource into aDestination; the caller closes both. */
	public static boolean copyFile(FileInputStream aSource, FileOutputStream aDestination) {
		byte[] buffer = new byte[8192];
		try {
			for (int n; (n = aSource.read(buffer)) > 0; )
				aDestination.write(buffer, 0, n);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
