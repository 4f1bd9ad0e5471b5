package com.zenvetia.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the vendor's native word-recognition engine (JNI). Recognition is handed to
 * Debian's tesseract (see Tesseract). The word under a point comes back in the engine's layout:
 * left, top, right, bottom, the characters, then 0, -1, -2. The signature argument is not checked.
 * Error codes as in pencam.ocr.OcrErrorHandler: -1 picture unreadable, -2 engine or language data
 * missing, -3 no word found.
 */
public class JNIOCRSDK {
    /** Tesseract's language for the engine's language number (the low byte of the mode). */
    private static final String[] LANGUAGES = {"eng", "chi_tra", "chi_sim", "jpn", "kor", "eng", "fra", "deu",
            "nld", "ita", "spa", "swe", "por", "nor", "dan", "fin", "tur", "rus", "pol", "hun", "slv", "ron",
            "ces", "slk", "hrv", "ell", null, "ind", "ara", null, "vie", "msa", "tha", "hin"};
    private static Bitmap sBitmap;
    private static Set<String> sDictionary;

    public static int Init(byte[] aDataPath) {
        return Tesseract.version() != null ? 0 : -2;
    }

    public static int GetEngineVersion(char[] aVersion) {
        String version = Tesseract.version();
        if (version == null)
            return -2;
        version.getChars(0, Math.min(version.length(), aVersion.length), aVersion, 0);
        return 0;
    }

    public static int GetWordByCoordinate_File_Scaneye(byte[] aPath, short aAngle, short aX, short aY, int aMode,
                                                      short[] aResult, int aLength, byte[] aSignature) {
        Tesseract.Gray picture = readFile(aPath);
        return picture == null ? -1 : wordAt(picture.rotate(aAngle), aX, aY, aMode, aResult, aLength);
    }

    /** As GetWordByCoordinate_File_Scaneye, and writes the black-and-white picture to aBinPath. */
    public static int GetWordByCoordinate_File_ScaneyeB_CR(byte[] aPath, short aAngle, short aX, short aY, int aMode,
                                                          short[] aResult, int aLength, byte[] aBinPath, byte[] aSignature) {
        Tesseract.Gray picture = readFile(aPath);
        if (picture == null)
            return -1;
        picture = picture.rotate(aAngle);
        try (FileOutputStream out = new FileOutputStream(new String(aBinPath))) {
            picture.binarize().toBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return -1;
        }
        return wordAt(picture, aX, aY, aMode, aResult, aLength);
    }

    /** The camera's NV21 frame: its first width*height bytes are the grey picture. */
    public static int GetWordByCoordinate_Yuv_Buffer(byte[] aYuv, int aWidth, int aHeight, short aAngle, short aX,
                                                    short aY, int aMode, short[] aResult, int aLength, byte[] aSignature) {
        if (aYuv == null || aYuv.length < aWidth * aHeight)
            return -1;
        byte[] luma = new byte[aWidth * aHeight];
        System.arraycopy(aYuv, 0, luma, 0, luma.length);
        return wordAt(new Tesseract.Gray(aWidth, aHeight, luma).rotate(aAngle), aX, aY, aMode, aResult, aLength);
    }

    public static int PPHWRConvertUTF16_2_UTF32(short[] aUtf16, int[] aUtf32, int aCount) {
        int n = 0;
        for (int i = 0; i < aCount; i++) {
            char c = (char) aUtf16[i];
            if (Character.isHighSurrogate(c) && i + 1 < aCount && Character.isLowSurrogate((char) aUtf16[i + 1]))
                aUtf32[n++] = Character.toCodePoint(c, (char) aUtf16[++i]);
            else
                aUtf32[n++] = c;
        }
        return n;
    }

    public static int PP_CreateBitmap_By_Jpeg_Buffer(byte[] aJpeg, int aLength) {
        sBitmap = BitmapFactory.decodeByteArray(aJpeg, 0, aLength);
        return sBitmap != null ? 0 : -1;
    }

    public static int PP_CreateBitmap_By_File(byte[] aPath) {
        try (java.io.FileInputStream in = new java.io.FileInputStream(new String(aPath))) {
            sBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            sBitmap = null;
        }
        return sBitmap != null ? 0 : -1;
    }

    public static void PP_ReleaseBitmap() {
        if (sBitmap != null)
            sBitmap.recycle();
        sBitmap = null;
    }

    /**
     * 1 when the zero-ended word is in tesseract's English word list (read once from its
     * traineddata with combine_tessdata and dawg2wordlist), 0 when not, negative on failure.
     */
    public static synchronized int isStringInDict(int aLanguage, short[] aWord, short[] aOut) {
        if (sDictionary == null) {
            try {
                File dir = Files.createTempDirectory("dawg").toFile();
                String data = "/usr/share/tesseract-ocr/5/tessdata/eng.traineddata";
                new ProcessBuilder("combine_tessdata", "-u", data, dir + "/eng.").redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
                new ProcessBuilder("dawg2wordlist", dir + "/eng.lstm-unicharset", dir + "/eng.lstm-word-dawg",
                        dir + "/words").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .start().waitFor();
                sDictionary = new HashSet<>(Files.readAllLines(new File(dir, "words").toPath(), StandardCharsets.UTF_8));
            } catch (IOException | InterruptedException e) {
                return -2;
            }
        }
        StringBuilder word = new StringBuilder();
        for (short c : aWord) {
            if (c == 0)
                break;
            word.append((char) c);
        }
        String w = word.toString();
        return sDictionary.contains(w) || sDictionary.contains(w.toLowerCase()) ? 1 : 0;
    }

    private static Tesseract.Gray readFile(byte[] aPath) {
        try {
            byte[] data = Files.readAllBytes(new File(new String(aPath)).toPath());
            return Tesseract.Gray.decode(data, data.length);
        } catch (IOException e) {
            return null;
        }
    }

    /** Finds the word whose box holds the point, else the nearest one, and writes it out. */
    private static int wordAt(Tesseract.Gray aPicture, int aX, int aY, int aMode, short[] aResult, int aLength) {
        int id = aMode & 0xFF;
        String language = id < LANGUAGES.length ? LANGUAGES[id] : null;
        if (language == null)
            return -2;
        List<Tesseract.Word> words;
        try {
            words = Tesseract.words(aPicture, language, 3);
        } catch (IOException e) {
            return -2;
        }
        Tesseract.Word best = null;
        long bestDistance = Long.MAX_VALUE;
        for (Tesseract.Word word : words) {
            long dx = Math.max(0, Math.max(word.mLeft - aX, aX - word.mRight));
            long dy = Math.max(0, Math.max(word.mTop - aY, aY - word.mBottom));
            if (dx * dx + dy * dy < bestDistance) {
                bestDistance = dx * dx + dy * dy;
                best = word;
            }
        }
        if (best == null)
            return -3;
        int n = Math.min(best.mText.length(), aLength - 7);
        if (n < 1)
            return -1;
        aResult[0] = (short) best.mLeft;
        aResult[1] = (short) best.mTop;
        aResult[2] = (short) best.mRight;
        aResult[3] = (short) best.mBottom;
        for (int i = 0; i < n; i++)
            aResult[4 + i] = (short) best.mText.charAt(i);
        aResult[4 + n] = 0;
        aResult[5 + n] = -1;
        aResult[6 + n] = -2;
        return 0;
    }
}
