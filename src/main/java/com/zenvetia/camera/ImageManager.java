/*
 * Saves a captured picture to a file, reads back its width, tags its EXIF orientation and inserts
 * a media-store row that points at the file. addImage returns null when writing the file or
 * inserting the row fails. An EXIF failure is only logged, and the row is still inserted.
 * ensureOSXCompatibleFolder is a separate step that creates the DCIM/100ANDRO folder on external
 * storage.
 */
package com.zenvetia.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zenvetia.ppbasicsupport.PPLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stores a captured picture and enters it into the media store.
 */
public class ImageManager
{
    private static final String TAG = "ImageManager";

    /**
     * Writes the JPEG (or the bitmap when no JPEG is given) to directory/filename, marks it with the
     * rotation and adds it to the media store. width[0] receives the picture's width.
     */
    public static Uri addImage(ContentResolver cr, String title, long dateTaken, String directory,
            String filename, Bitmap source, byte[] jpegData, int[] width, int rotation)
    {
        // The same path is written, decoded for its size, tagged, and stored as the row's DATA
        // column.
        String filePath = new File(directory, filename).getPath();
        OutputStream outputStream = null;
        try
        {
            File dir = new File(directory);
            // If the folder cannot be made, opening the stream throws FileNotFoundException, which
            // the IOException catch turns into a null return.
            if (!dir.exists())
            {
                dir.mkdirs();
            }
            outputStream = new FileOutputStream(filePath);
            // A bitmap takes precedence over jpegData and is re-encoded at JPEG quality 75;
            // jpegData is written byte for byte.
            if (source != null)
            {
                source.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
            }
            else
            {
                outputStream.write(jpegData);
            }
        }
        catch (IOException ex)
        {
            PPLog.traceLog(TAG, "addImage " + ex);
            return null;
        }
        finally
        {
            // Closing in finally releases the file even when the write fails; an error on close is
            // ignored.
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read for the dimensions, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // width is an out-parameter so the caller gets the width along with the Uri; BitmapFactory
        // leaves outWidth at -1 when the file cannot be decoded.
        width[0] = options.outWidth;

        // Rotation 0 needs no tag. 90, 180 and 270 map to the matching EXIF constants, for example
        // 90 becomes ORIENTATION_ROTATE_90. Any other value is written as ORIENTATION_NORMAL.
        if (rotation != 0)
        {
            try
            {
                ExifInterface exif = new ExifInterface(filePath);
                int tag = rotation == 90 ? ExifInterface.ORIENTATION_ROTATE_90
                        : rotation == 180 ? ExifInterface.ORIENTATION_ROTATE_180
                        : rotation == 270 ? ExifInterface.ORIENTATION_ROTATE_270
                        : ExifInterface.ORIENTATION_NORMAL;
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(tag));
                // saveAttributes rewrites the file so that it carries the new tag.
                exif.saveAttributes();
            }
            catch (IOException ex)
            {
                PPLog.traceLog(TAG, "addImage exif " + ex);
            }
        }

        // The capacity of 7 is only a sizing hint; six values are put.
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The ORIENTATION column takes the raw degrees, which match the EXIF tag written above.
        values.put(MediaStore.Images.Media.ORIENTATION, rotation);
        values.put(MediaStore.Images.Media.DATA, filePath);
        try
        {
            // A failed insert arrives as a RuntimeException and returns null; the file written
            // above stays on disk.
            return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        catch (RuntimeException ex)
        {
            PPLog.traceLog(TAG, "addImage media store " + ex);
            return null;
        }
    }

    /** Makes the DCIM/100ANDRO folder that computers reading the card expect. */
    public static void ensureOSXCompatibleFolder()
    {
        File nnnAAAAA = new File(Environment.getExternalStorageDirectory().toString() + "/DCIM/100ANDRO");
        // mkdirs is tried only when the folder is missing; a failure is logged, not thrown.
        if (!nnnAAAAA.exists() && !nnnAAAAA.mkdirs())
        {
            PPLog.traceLog(TAG, "create NNNAAAAA file: " + nnnAAAAA.getPath() + " failed");
        }
    }
}
