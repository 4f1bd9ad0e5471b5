/*
 * Turns a picture path from the intent into recognised and translated text. onCreate reads the
 * bytes, decodes a down-sampled bitmap, turns it upright by its Exif orientation and starts
 * recognition on a worker thread. The result comes back to mHandler as MSG_RECOGNIZED; non-empty
 * text starts a translation thread, whose MSG_TRANSLATED reply sets mTranslated. addBookmark reads
 * mRecognized and mTranslated, which only the handler writes on the main thread. mHandler is also
 * published in Recognize so the bookmark save message can reach the screen.
 */
package com.zenvetia.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.bcr.JNISDK;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.WebDict;
import com.zenvetia.main.PP_WorldictionaryActivity;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.record.AddBookmarkProcess;
import com.zenvetia.recognize.Recognize;
import com.zenvetia.recognize.RecognizeContentPref;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.worldictionary.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The sentence photo: shows the picture taken with MyCamera or picked from the gallery
 * (extras InputImagePath and InputImageSource), recognises its text, translates it, and can save
 * the pair as a sentence bookmark. Retake answers RESULT_OK with ReTakeImage so the main screen
 * reopens the source choice.
 */
public class SentenceImagePreviewActivity extends Activity
{
    private static final String TAG = "SentenceImagePreview";
    private static final int MSG_RECOGNIZED = 1;
    private static final int MSG_TRANSLATED = 2;
    /**
     * Longest side, in pixels, that a decoded bitmap may keep.
     */
    private static final int MAX_SIDE = 1920;

    private ImageView mImageView;
    private TextView mRecognizedView;
    private TextView mTranslatedView;
    private Button mBookmarkButton;
    private DictionaryMain mDictionaryMain;
    private String mSrcLang;
    private String mDstLang;
    private String mRecognized = "";
    private String mTranslated = "";

    /**
     * Built without a Looper while the activity is constructed, so it runs on the main thread,
     * where the views may be touched.
     */
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message aMessage)
        {
            switch (aMessage.what)
            {
                case MSG_RECOGNIZED:
                    mRecognized = (String) aMessage.obj;
                    mRecognizedView.setText(mRecognized);
                    // The recogniser's text is trimmed, so whitespace alone also counts as a
                    // failure.
                    if (mRecognized.length() == 0)
                    {
                        mTranslatedView.setText(R.string.Com_err_recog_failed);
                    }
                    else
                    {
                        mTranslatedView.setText(R.string.Com_mainview_tip_translating);
                        startTranslate(mRecognized);
                    }
                    break;
                case MSG_TRANSLATED:
                    mTranslated = aMessage.obj == null ? "" : (String) aMessage.obj;
                    mTranslatedView.setText(mTranslated);
                    // A bookmark needs a translation, so an empty or null reply leaves the button
                    // off.
                    mBookmarkButton.setEnabled(mTranslated.length() > 0);
                    break;
                case RecognizeContentPref.BOOKMARKS_SAVE_HANDLER_ID:
                    mBookmarkButton.setText(R.string.sentence_bookmarked);
                    // After a save the pair cannot be bookmarked again from this screen.
                    mBookmarkButton.setEnabled(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle aSavedInstanceState)
    {
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.sentence_image_preview);
        mImageView = (ImageView) findViewById(R.id.iv_sentence_image);
        mRecognizedView = (TextView) findViewById(R.id.tv_sentence_recognized);
        mTranslatedView = (TextView) findViewById(R.id.tv_sentence_translated);
        mBookmarkButton = (Button) findViewById(R.id.btn_sentence_bookmark);

        findViewById(R.id.btn_sentence_retake).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent lData = new Intent();
                // The key and the value are the same constant.
                lData.putExtra(PP_WorldictionaryActivity.ReTakeImage, PP_WorldictionaryActivity.ReTakeImage);
                setResult(RESULT_OK, lData);
                finish();
            }
        });
        mBookmarkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addBookmark();
            }
        });

        mDictionaryMain = new DictionaryMain(this, mHandler, 51, 52);
        mDictionaryMain.setVersion(true);
        // Languages are read once here, so a change made while the screen is open is not used.
        mSrcLang = mDictionaryMain.getRecogLangManager().getCurSelectLangAbbreviation();
        mDstLang = mDictionaryMain.getTranslateLangManager().getCurSelectLangAbbreviation();
        Recognize.staticRecognizeActivityHandler = mHandler;

        final byte[] lJpeg = readPicture(getIntent().getStringExtra("InputImagePath"),
                getIntent().getStringExtra("InputImageSource"));
        // Null when there is no path or the read failed.
        if (lJpeg == null)
        {
            mRecognizedView.setText(R.string.Com_loadimage_failed_alert_dlg_title);
            return;
        }
        BitmapFactory.Options lOptions = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels.
        lOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(lJpeg, 0, lJpeg.length, lOptions);
        int lWidth = lOptions.outWidth;
        int lHeight = lOptions.outHeight;
        lOptions.inJustDecodeBounds = false;
        lOptions.inSampleSize = 1;
        // The smallest power of two that brings the longest side to 1920 or less: 4000x3000 goes
        // 1, then 2 (2000 still too big), then 4 (1000). A failed bounds read (-1) stops at 1.
        while (Math.max(lWidth, lHeight) / lOptions.inSampleSize > MAX_SIDE)
        {
            lOptions.inSampleSize *= 2;
        }
        Bitmap lBitmap = BitmapFactory.decodeByteArray(lJpeg, 0, lJpeg.length, lOptions);
        // Without a turn, the recogniser gets the original bytes with the original width and
        // height, not those of the sampled bitmap.
        byte[] lPicture = lJpeg;
        int lDegrees = getExifDegrees(lJpeg);
        if (lDegrees != 0 && lBitmap != null)
        {
            // A camera's JPEG keeps the sensor's way round and says in its Exif orientation how to turn it:
            // shown and read turned upright.
            Matrix lTurn = new Matrix();
            lTurn.postRotate(lDegrees);
            // The sampled bitmap is turned, and for 90 or 270 its width and height swap.
            lBitmap = Bitmap.createBitmap(lBitmap, 0, 0, lBitmap.getWidth(), lBitmap.getHeight(), lTurn, true);
            ByteArrayOutputStream lOut = new ByteArrayOutputStream();
            // The recogniser takes JPEG bytes, so the upright bitmap is encoded again at quality
            // 95, and its own size replaces the original's below.
            lBitmap.compress(Bitmap.CompressFormat.JPEG, 95, lOut);
            lPicture = lOut.toByteArray();
            lWidth = lBitmap.getWidth();
            lHeight = lBitmap.getHeight();
        }
        mImageView.setImageBitmap(lBitmap);
        mRecognizedView.setText(R.string.Tip_Recognizing);

        final byte[] lUpright = lPicture;
        final int lUprightWidth = lWidth;
        final int lUprightHeight = lHeight;
        // Recognition runs off the main thread; only the handler touches the views.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String lText = recognize(lUpright, lUprightWidth, lUprightHeight);
                mHandler.obtainMessage(MSG_RECOGNIZED, lText).sendToTarget();
            }
        }).start();
    }

    @Override
    protected void onDestroy()
    {
        // Cleared only if still ours, since a newer screen may have set its own handler.
        if (Recognize.staticRecognizeActivityHandler == mHandler)
        {
            Recognize.staticRecognizeActivityHandler = null;
        }
        super.onDestroy();
    }

    /** A gallery picture comes as a content URI, a camera picture as a file path. */
    private byte[] readPicture(String aPath, String aSource)
    {
        if (aPath == null)
        {
            return null;
        }
        InputStream lIn = null;
        try
        {
            // Any other source, including null, is read as a file path.
            if ("From Gallery".equals(aSource))
            {
                lIn = getContentResolver().openInputStream(Uri.parse(aPath));
            }
            else
            {
                lIn = new FileInputStream(aPath);
            }
            ByteArrayOutputStream lOut = new ByteArrayOutputStream();
            byte[] lBuf = new byte[8192];
            int n;
            while ((n = lIn.read(lBuf)) > 0)
            {
                lOut.write(lBuf, 0, n);
            }
            return lOut.toByteArray();
        }
        catch (IOException e)
        {
            // onCreate shows the load-failure text for this null.
            PPLog.releaseLog(TAG, "readPicture failed: " + e);
            return null;
        }
        finally
        {
            if (lIn != null)
            {
                try
                {
                    lIn.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /** The clockwise turn that the JPEG's Exif orientation asks for: 0, 90, 180 or 270. */
    private static int getExifDegrees(byte[] aJpeg)
    {
        try
        {
            // A missing tag reads as normal; mirrored and transposed values also fall to the
            // default, 0.
            switch (new ExifInterface(new ByteArrayInputStream(aJpeg)).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL))
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
        catch (IOException e)
        {
            // Unreadable Exif data is treated as upright.
            return 0;
        }
    }

    /** The text of the whole picture, read by the region recogniser the picture editor uses (engine data in the data folder). */
    private String recognize(byte[] aJpeg, int aWidth, int aHeight)
    {
        // The engine fills this buffer; the text ends at the first NUL character, or after 512
        // characters.
        char[] lResult = new char[512];
        // The engine's data folder is passed as the app data path with a trailing slash. The calls
        // run in this order: connect, binarise, scan, free, disconnect.
        JNISDK.Connect((getApplicationInfo().dataDir + "/").getBytes());
        JNISDK.CreateBinarize(aJpeg, (byte) 3, 1);
        JNISDK.ScanEye_BizCard(lResult, (byte) 0, (byte) 0, (byte) 0, '\u13bb', 0, 0, aWidth, aHeight);
        JNISDK.DeleteBinarize();
        JNISDK.Disconnect();
        int lEnd = 0;
        while (lEnd < lResult.length && lResult[lEnd] != 0)
        {
            lEnd++;
        }
        return new String(lResult, 0, lEnd).trim();
    }

    private void startTranslate(final String aText)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Element 0 is the source language and element 1 the target, as passed to the
                // lookup below.
                String[] lLang = Utility.getGoogleTranLangSrcDest(getResources(), mSrcLang, mDstLang);
                String lTrans = WebDict.searchGoogleTran(lLang[0], lLang[1], aText, null);
                mHandler.obtainMessage(MSG_TRANSLATED, lTrans).sendToTarget();
            }
        }).start();
    }

    private void addBookmark()
    {
        DictWordField lRecord = new DictWordField();
        // The record carries both texts and both languages; the Google engine name marks where the
        // translation came from.
        lRecord.mData = mRecognized;
        lRecord.mTrans = mTranslated;
        lRecord.mDataLang = mSrcLang;
        lRecord.mTransLang = mDstLang;
        lRecord.mSearchEngine = "google";
        Intent lIntent = new Intent(this, AddBookmarkProcess.class);
        lIntent.putExtra("Word", mRecognized);
        lIntent.putExtra("BookmarkType", "Sentence");
        lIntent.putExtra("Record", lRecord);
        // Asks the bookmark screen to notify this sentence screen once it saves.
        lIntent.putExtra("NotifySentenceUI", true);
        startActivityForResult(lIntent, AddBookmarkProcess.CONST_FROM_ADD_BOOKMARK_PROCESS);
    }
}
