package com.zenvetia.bcr;

import com.zenvetia.ocr.Tesseract;

import java.io.IOException;

/**
 * Stand-in for the vendor's native business-card reader (JNI): the text inside the rectangle is
 * read by Debian's tesseract (see ocr.Tesseract) with its English data, since the card
 * languages' numbering is not known here. The field code and the database are not used.
 */
public class JNISDK {
	private static Tesseract.Gray sPicture;

	public static int Connect(byte[] aDatabasePath) {
		return Tesseract.version() != null ? 0 : -2;
	}

	/** Keeps the picture in grey; tesseract makes it black and white itself. */
	public static int CreateBinarize(byte[] aJpeg, byte aFormat, int aReserved) {
		sPicture = aJpeg == null ? null : Tesseract.Gray.decode(aJpeg, aJpeg.length);
		return sPicture != null ? 0 : -1;
	}

	/** Writes the text inside left, top, right, bottom into aOut, ending with 0. */
	public static int ScanEye_BizCard(char[] aOut, byte aAngle, byte aLanguage, byte aTransLanguage, char aField,
									  int aLeft, int aTop, int aRight, int aBottom) {
		Tesseract.Gray part = sPicture == null ? null : sPicture.crop(aLeft, aTop, aRight, aBottom);
		if (part == null)
			return -1;
		String text;
		try {
			text = Tesseract.text(part.rotate(aAngle), "eng", 6).replace('\n', ' ');
		} catch (IOException e) {
			return -2;
		}
		int n = Math.min(text.length(), aOut.length - 1);
		text.getChars(0, n, aOut, 0);
		aOut[n] = 0;
		return n;
	}

	public static void DeleteBinarize() {
		sPicture = null;
	}

	public static void Disconnect() {
	}
}
