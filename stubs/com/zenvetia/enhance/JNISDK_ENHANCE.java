package com.zenvetia.enhance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zenvetia.ocr.Tesseract;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the vendor's native picture-enhancement library (JNI), done with android.graphics.
 * Corners are four x,y pairs in the order left-bottom, right-bottom, left-top, right-top. JPEG
 * results go into the caller's buffer, made smaller (lower quality, then fewer pixels) until they
 * fit. The second argument (1 = JPEG input) is not read.
 */
public class JNISDK_ENHANCE {
	/** Finds the page: the corners of the region that differs from the picture's border colour. */
	public static int HoughTrans_Color(byte[] aJpeg, int aFormat, int[] aCorners) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(aJpeg, 0, aJpeg.length);
		if (bitmap == null)
			return -1;
		Tesseract.Gray gray = Tesseract.Gray.fromBitmap(bitmap);
		int w = gray.mWidth, h = gray.mHeight;
		long border = 0;
		for (int x = 0; x < w; x++)
			border += (gray.mPixels[x] & 0xFF) + (gray.mPixels[(h - 1) * w + x] & 0xFF);
		for (int y = 0; y < h; y++)
			border += (gray.mPixels[y * w] & 0xFF) + (gray.mPixels[y * w + w - 1] & 0xFF);
		int background = (int) (border / (2L * (w + h)));
		// The page corners are the extreme points of the differing region along the diagonals.
		int[] best = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
		int[] corners = {0, h - 1, w - 1, h - 1, 0, 0, w - 1, 0};
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				if (Math.abs((gray.mPixels[y * w + x] & 0xFF) - background) < 48)
					continue;
				int[] score = {y - x, x + y, -x - y, x - y};
				for (int k = 0; k < 4; k++)
					if (score[k] > best[k]) {
						best[k] = score[k];
						corners[2 * k] = x;
						corners[2 * k + 1] = y;
					}
			}
		System.arraycopy(corners, 0, aCorners, 0, 8);
		return 0;
	}

	/** Cuts the quadrilateral out to an upright rectangle; returns the JPEG length, or -1. */
	public static int QuardToRect(byte[] aJpeg, int aFormat, int[] aCorners, byte[] aOut) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(aJpeg, 0, aJpeg.length);
		return bitmap == null ? -1 : toJpeg(cut(bitmap, aCorners), aOut);
	}

	/** Evens out the light (divides by the blurred background) and stretches the contrast. */
	public static int LightCorrect(byte[] aJpeg, int aFormat, byte[] aOut) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(aJpeg, 0, aJpeg.length);
		return bitmap == null ? -1 : toJpeg(light(bitmap), aOut);
	}

	/**
	 * Cuts the quadrilateral out (mode 3 also evens the light), writes it to aImagePath and a
	 * black-and-white copy to aBinaryPath (when given). 0 when written, -1 on failure.
	 */
	public static int AutoImageProcess(byte[] aJpeg, int aFormat, int aMode, int[] aCorners, byte[] aBinaryPath,
									   byte[] aImagePath, int aReserved) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(aJpeg, 0, aJpeg.length);
		if (bitmap == null)
			return -1;
		Bitmap result = cut(bitmap, aCorners);
		if (aMode == 3)
			result = light(result);
		try {
			try (FileOutputStream out = new FileOutputStream(new String(aImagePath))) {
				result.compress(Bitmap.CompressFormat.JPEG, 95, out);
			}
			if (aBinaryPath.length > 0)
				try (FileOutputStream out = new FileOutputStream(new String(aBinaryPath))) {
					Tesseract.Gray.fromBitmap(result).binarize().toBitmap().compress(Bitmap.CompressFormat.JPEG, 95, out);
				}
		} catch (IOException e) {
			return -1;
		}
		return 0;
	}

	private static Bitmap cut(Bitmap aBitmap, int[] c) {
		int w = (int) Math.max(Math.hypot(c[2] - c[0], c[3] - c[1]), Math.hypot(c[6] - c[4], c[7] - c[5]));
		int h = (int) Math.max(Math.hypot(c[4] - c[0], c[5] - c[1]), Math.hypot(c[6] - c[2], c[7] - c[3]));
		Bitmap out = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
		Matrix matrix = new Matrix();
		matrix.setPolyToPoly(new float[]{c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7]}, 0,
				new float[]{0, h, w, h, 0, 0, w, 0}, 0, 4);
		new Canvas(out).drawBitmap(aBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}

	private static Bitmap light(Bitmap aBitmap) {
		int w = aBitmap.getWidth(), h = aBitmap.getHeight();
		int[] px = new int[w * h], bg = new int[w * h];
		aBitmap.getPixels(px, 0, w, 0, 0, w, h);
		// The background is the brightest colour of each block (paper is brighter than ink), spread
		// smoothly over the picture.
		int block = Math.max(8, Math.min(w, h) / 16), bw = (w + block - 1) / block, bh = (h + block - 1) / block;
		int[] paper = new int[bw * bh];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int i = (y / block) * bw + x / block, c = px[y * w + x], p = paper[i];
				paper[i] = Color.rgb(Math.max(Color.red(p), Color.red(c)), Math.max(Color.green(p), Color.green(c)),
						Math.max(Color.blue(p), Color.blue(c)));
			}
		Bitmap small = Bitmap.createBitmap(paper, bw, bh, Bitmap.Config.ARGB_8888);
		Bitmap.createScaledBitmap(small, w, h, true).getPixels(bg, 0, w, 0, 0, w, h);
		int[] hist = new int[256];
		for (int i = 0; i < px.length; i++) {
			int r = flat(Color.red(px[i]), Color.red(bg[i]));
			int g = flat(Color.green(px[i]), Color.green(bg[i]));
			int b = flat(Color.blue(px[i]), Color.blue(bg[i]));
			px[i] = Color.rgb(r, g, b);
			hist[(r * 299 + g * 587 + b * 114) / 1000]++;
		}
		// Stretch so that the darkest 0.1% and the brightest 1% become black and white (not on a
		// page of nearly one tone).
		int low = 0, high = 255;
		for (int n = 0; low < 255 && (n += hist[low]) < px.length / 1000; low++) ;
		for (int n = 0; high > 0 && (n += hist[high]) < px.length / 100; high--) ;
		if (high - low < 32) {
			low = 0;
			high = 255;
		}
		for (int i = 0; i < px.length; i++)
			px[i] = Color.rgb(stretch(Color.red(px[i]), low, high), stretch(Color.green(px[i]), low, high),
					stretch(Color.blue(px[i]), low, high));
		return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
	}

	private static int flat(int aValue, int aBackground) {
		return Math.min(255, aValue * 255 / Math.max(aBackground, 1));
	}

	private static int stretch(int aValue, int aLow, int aHigh) {
		return Math.max(0, Math.min(255, (aValue - aLow) * 255 / (aHigh - aLow)));
	}

	private static int toJpeg(Bitmap aBitmap, byte[] aOut) {
		for (Bitmap bitmap = aBitmap; bitmap.getWidth() > 1 && bitmap.getHeight() > 1; ) {
			for (int quality = 95; quality >= 35; quality -= 20) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
				if (out.size() <= aOut.length) {
					System.arraycopy(out.toByteArray(), 0, aOut, 0, out.size());
					return out.size();
				}
			}
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 3 / 4, bitmap.getHeight() * 3 / 4, true);
		}
		return -1;
	}
}
