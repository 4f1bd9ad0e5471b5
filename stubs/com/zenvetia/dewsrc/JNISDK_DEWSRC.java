package com.zenvetia.dewsrc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the vendor's native picture library (JNI), done with android.graphics: turns a JPEG
 * clockwise by the angle and writes it to the path. 0 when written, -1 on failure.
 */
public class JNISDK_DEWSRC {
	public static int RotateImage(byte[] aJpeg, int aAngle, byte[] aOutPath) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(aJpeg, 0, aJpeg.length);
		if (bitmap == null)
			return -1;
		Matrix matrix = new Matrix();
		matrix.postRotate(aAngle);
		Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		try (FileOutputStream out = new FileOutputStream(new String(aOutPath))) {
			turned.compress(Bitmap.CompressFormat.JPEG, 95, out);
		} catch (IOException e) {
			return -1;
		}
		return 0;
	}
}
