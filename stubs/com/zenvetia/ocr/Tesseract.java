package com.zenvetia.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-ins for the vendor's native OCR engines (JNIOCRSDK, bcr.JNISDK): runs Debian's
 * `tesseract` program on a grey picture and reads its word boxes (tsv output).
 */
public class Tesseract {
    public static String sProgram = "tesseract";

    /** One recognised word and its box in picture pixels. */
    public static class Word {
        public int mLeft, mTop, mRight, mBottom;
        public String mText;
    }

    /** A grey picture: one byte per pixel, rows top to bottom. */
    public static class Gray {
        public int mWidth, mHeight;
        public byte[] mPixels;

        public Gray(int aWidth, int aHeight, byte[] aPixels) {
            mWidth = aWidth;
            mHeight = aHeight;
            mPixels = aPixels;
        }

        public static Gray fromBitmap(Bitmap aBitmap) {
            int w = aBitmap.getWidth(), h = aBitmap.getHeight();
            int[] argb = new int[w * h];
            aBitmap.getPixels(argb, 0, w, 0, 0, w, h);
            byte[] pixels = new byte[w * h];
            for (int i = 0; i < argb.length; i++) {
                int c = argb[i];
                pixels[i] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
            return new Gray(w, h, pixels);
        }

        /** Decodes a JPEG (or any picture BitmapFactory reads); null when it can't be read. */
        public static Gray decode(byte[] aData, int aLength) {
            Bitmap bitmap = aData == null ? null : BitmapFactory.decodeByteArray(aData, 0, aLength);
            return bitmap == null ? null : fromBitmap(bitmap);
        }

        /** Turns the picture clockwise by 90, 180 or 270 degrees; other angles leave it as is. */
        public Gray rotate(int aAngle) {
            int angle = ((aAngle % 360) + 360) % 360;
            if (angle != 90 && angle != 180 && angle != 270)
                return this;
            int w = mWidth, h = mHeight;
            byte[] out = new byte[w * h];
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    byte v = mPixels[y * w + x];
                    if (angle == 90)
                        out[x * h + (h - 1 - y)] = v;
                    else if (angle == 180)
                        out[(h - 1 - y) * w + (w - 1 - x)] = v;
                    else
                        out[(w - 1 - x) * h + y] = v;
                }
            return angle == 180 ? new Gray(w, h, out) : new Gray(h, w, out);
        }

        /** Black and white by Otsu's threshold. */
        public Gray binarize() {
            int[] hist = new int[256];
            for (byte b : mPixels)
                hist[b & 0xFF]++;
            long total = mPixels.length, sum = 0, sumB = 0, wB = 0;
            for (int i = 0; i < 256; i++)
                sum += (long) i * hist[i];
            double best = -1;
            int threshold = 128;
            for (int t = 0; t < 256; t++) {
                wB += hist[t];
                if (wB == 0 || wB == total)
                    continue;
                sumB += (long) t * hist[t];
                double mB = (double) sumB / wB, mF = (double) (sum - sumB) / (total - wB);
                double between = (double) wB * (total - wB) * (mB - mF) * (mB - mF);
                if (between > best) {
                    best = between;
                    threshold = t;
                }
            }
            byte[] out = new byte[mPixels.length];
            for (int i = 0; i < out.length; i++)
                out[i] = (byte) ((mPixels[i] & 0xFF) > threshold ? 255 : 0);
            return new Gray(mWidth, mHeight, out);
        }

        /** The part inside the rectangle, clamped to the picture; null when nothing is left. */
        public Gray crop(int aLeft, int aTop, int aRight, int aBottom) {
            int l = Math.max(0, Math.min(aLeft, aRight)), r = Math.min(mWidth, Math.max(aLeft, aRight));
            int t = Math.max(0, Math.min(aTop, aBottom)), b = Math.min(mHeight, Math.max(aTop, aBottom));
            if (r <= l || b <= t)
                return null;
            byte[] out = new byte[(r - l) * (b - t)];
            for (int y = t; y < b; y++)
                System.arraycopy(mPixels, y * mWidth + l, out, (y - t) * (r - l), r - l);
            return new Gray(r - l, b - t, out);
        }

        public Bitmap toBitmap() {
            int[] argb = new int[mPixels.length];
            for (int i = 0; i < argb.length; i++) {
                int v = mPixels[i] & 0xFF;
                argb[i] = Color.rgb(v, v, v);
            }
            return Bitmap.createBitmap(argb, mWidth, mHeight, Bitmap.Config.ARGB_8888);
        }

        /** Writes the picture as a binary PGM file, which tesseract reads. */
        File writePgm() throws IOException {
            File file = File.createTempFile("ocr", ".pgm");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(("P5\n" + mWidth + " " + mHeight + "\n255\n").getBytes(StandardCharsets.US_ASCII));
                out.write(mPixels);
            }
            return file;
        }
    }

    /** The program's version line, or null when it can't be run. */
    public static String version() {
        try {
            List<String> lines = run(sProgram, "--version");
            return lines.isEmpty() ? null : lines.get(0).trim();
        } catch (IOException e) {
            return null;
        }
    }

    /** Words of the picture in reading order; psm is tesseract's page segmentation mode. */
    public static List<Word> words(Gray aPicture, String aLanguage, int aPsm) throws IOException {
        File file = aPicture.writePgm();
        try {
            List<Word> words = new ArrayList<>();
            for (String line : run(sProgram, file.getPath(), "stdout", "-l", aLanguage, "--psm",
                    String.valueOf(aPsm), "tsv")) {
                String[] f = line.split("\t", -1);
                if (f.length < 12 || !f[0].equals("5") || f[11].trim().isEmpty())
                    continue;
                Word word = new Word();
                word.mLeft = Integer.parseInt(f[6]);
                word.mTop = Integer.parseInt(f[7]);
                word.mRight = word.mLeft + Integer.parseInt(f[8]);
                word.mBottom = word.mTop + Integer.parseInt(f[9]);
                word.mText = f[11].trim();
                words.add(word);
            }
            return words;
        } finally {
            file.delete();
        }
    }

    /** The text of the picture, one line per printed line. */
    public static String text(Gray aPicture, String aLanguage, int aPsm) throws IOException {
        File file = aPicture.writePgm();
        try {
            return String.join("\n", run(sProgram, file.getPath(), "stdout", "-l", aLanguage, "--psm",
                    String.valueOf(aPsm))).trim();
        } finally {
            file.delete();
        }
    }

    private static List<String> run(String... aCommand) throws IOException {
        Process process = new ProcessBuilder(aCommand).redirectErrorStream(false)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; )
                lines.add(line);
        }
        try {
            if (process.waitFor() != 0)
                throw new IOException(aCommand[0] + " failed");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return lines;
    }
}
