/*
 * Drives the live camera lookup end to end. A local translation server that knows only "apple"
 * answers online lookups. Synthetic preview frames are then fed through the shadow camera, and the
 * test waits for the on-screen tip to show the expected text. startAndAim must run before look,
 * because look relies on mServer, mSensors, mStill and mCamera being set. The first test follows
 * one word through the tip, the history list, the database, speech and clearing the history. The
 * second presets the Lite translation count so that the next lookup after one more success hits
 * the limit notice.
 */
package com.zenvetia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.speech.tts.TextToSpeech;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.ocrobj.OCRecogThread;
import com.zenvetia.pencam.manager.TtsManager;
import com.zenvetia.record.HistoryShowActivity;
import com.zenvetia.server.TranslationServer;
import com.zenvetia.wddatabaseaar.HistoryDBData;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveLookupTest {
    /** A preview frame (NV21, sensor turned 90 degrees) showing aWord upright around the point (aX, aY). */
    static byte[] frame(int aWidth, int aHeight, String aWord, int aX, int aY) {
        // The upright picture is portrait, aHeight wide and aWidth tall, because the sensor's
        // landscape frame is turned 90 degrees from what the user sees.
        Bitmap upright = Bitmap.createBitmap(aHeight, aWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(upright);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline goes 16 pixels below aY so that the 48-pixel glyphs sit around the point
        // instead of above it.
        canvas.drawText(aWord, aX, aY + 16, paint);
        // NV21 keeps a full-size luma plane and then interleaved chroma at a quarter resolution,
        // so the length is width*height*3/2. A 640x480 frame, for example, takes 460800 bytes, of
        // which the first 307200 are luma.
        byte[] nv21 = new byte[aWidth * aHeight * 3 / 2];
        // Setting every chroma byte to 128 gives no color, so the frame is the grayscale luma
        // alone.
        java.util.Arrays.fill(nv21, aWidth * aHeight, nv21.length, (byte) 128);
        for (int y = 0; y < aHeight; y++)
            for (int x = 0; x < aWidth; x++) {
                // Sensor pixel (x, y) takes upright pixel (aHeight-1-y, x). The sensor's top-left
                // (0, 0) therefore comes from the upright image's top-right column, aHeight-1, row
                // 0.
                int c = upright.getPixel(aHeight - 1 - y, x);
                // The weights add up to 256, so shifting right by 8 keeps the luma in 0 to 255.
                // White gives 255*256 >> 8 = 255.
                nv21[y * aWidth + x] = (byte) ((Color.red(c) * 77 + Color.green(c) * 150 + Color.blue(c) * 29) >> 8);
            }
        return nv21;
    }

    private TranslationServer mServer;
    private PP_WorldictionaryActivity mMain;
    private SensorManager mSensors;
    private SensorEvent mStill;
    private Camera mCamera;

    /** Starts the app (online lookups ask a server that knows "apple") and holds the phone still until it recognises. */
    private void startAndAim() throws Exception {
        // The server's data is a single tab-separated entry, so any word other than "apple" finds
        // no translation online.
        mServer = new TranslationServer(new ByteArrayInputStream(
                "en\tzh-TW\tapple\tnoun\t蘋果\n".getBytes(StandardCharsets.UTF_8)));
        // The returned port is the one actually listening, which is why the preference below is
        // built from it rather than from the 0 passed in.
        int port = mServer.start(0);
        PreferenceInfoManager.getInstance(RuntimeEnvironment.getApplication()).setOnlineServer("http://127.0.0.1:" + port);
        mMain = AppStart.mainScreen().get();
        mSensors = (SensorManager) mMain.getSystemService(Context.SENSOR_SERVICE);
        // This is an accelerometer reading of gravity straight down the z axis, with no movement
        // on x or y.
        mStill = SensorEventBuilder.newBuilder(mSensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{0f, 0f, 9.8f}).build();
        // The same reading is delivered twice, so consecutive samples show no change.
        shadowOf(mSensors).sendSensorEventToListeners(mStill);
        shadowOf(mSensors).sendSensorEventToListeners(mStill);

        // The camera is read from a private field because the test needs the very instance the
        // activity opened in order to drive its callbacks.
        mCamera = ReflectionHelpers.getField(mMain, "mCamera");
        ShadowCamera shadowCamera = shadowOf(mCamera);
        // The focus callback is answered only if the app asked for focus, and it reports success.
        if (shadowCamera.hasRequestedAutoFocus())
            shadowCamera.invokeAutoFocusCallback(true, mCamera);
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        // An all-zero frame of the right size starts the preview pipeline without any text to
        // recognise. The idle that follows gives the app time to settle before the real frames
        // arrive.
        shadowCamera.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        AppStart.idle(3000);
    }

    /** The still camera sees aWord at the target; waits for the tip to show aExpected and returns the tip. */
    private TouchView look(String aWord, String aExpected) throws Exception {
        // The still reading is repeated before each frame so that a later call to look still
        // counts as the phone being held steady.
        shadowOf(mSensors).sendSensorEventToListeners(mStill);
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        shadowOf(mCamera).invokePreviewCallback(frame(size.width, size.height, aWord,
                OCRecogThread.mDecodeCenterX, OCRecogThread.mDecodeCenterY));
        TouchView tip = mMain.findViewById(R.id.touchview);
        // This waits on the tip's private field until the lookup's result arrives, because
        // recognition and translation run in the background.
        AppStart.waitFor(() -> aExpected.equals(ReflectionHelpers.getField(tip, "mTranslateString")));
        return tip;
    }

    @After
    public void stopServer() {
        // This is null when startAndAim failed before creating the server, so a partly run test
        // skips the stop.
        if (mServer != null)
            mServer.stop();
    }

    @Test
    public void aPrintedWordInTheFrameShowsItsMeaningAndAHistoryRow() throws Exception {
        startAndAim();
        TouchView tip = look("apple", "蘋果");
        assertEquals("apple", ReflectionHelpers.getField(tip, "mRecogString"));
        assertEquals("蘋果", ReflectionHelpers.getField(tip, "mTranslateString"));
        // the tip shows on the screen: the word read, in yellow, is drawn inside the camera view
        Bitmap shown = Bitmap.createBitmap(tip.getWidth(), tip.getHeight(), Bitmap.Config.ARGB_8888);
        tip.draw(new Canvas(shown));
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        // A pixel counts as yellow when its red and green are above 200 and its blue is below 80.
        // At least one such pixel in the drawn tip shows that the word is rendered.
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(c -> Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 80));

        ListView history = mMain.findViewById(R.id.listHistory);
        AppStart.idle(300);
        // Index 0 is the first row of the adapter the list holds, which this test expects to be
        // the word just looked up.
        TextView row = (TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.history_listview_item_src);
        assertEquals("apple", row.getText().toString());
        // The stored row is found by its word, and its first translation must match what the tip
        // showed.
        HistoryDBData stored = PPSQLite.getInstance(mMain).queryHistoryResultFromDB("word = ?", new String[]{"apple"});
        assertEquals("蘋果", stored.getTranResult().get(0));

        // the speaker button says the top row
        assertEquals(android.view.View.VISIBLE, mMain.findViewById(R.id.btnPlaytts).getVisibility());
        mMain.findViewById(R.id.btnPlaytts).performClick();
        AppStart.idle(300);
        TextToSpeech speech = ReflectionHelpers.getField(TtsManager.getInstance(mMain), "mTts");
        // The shadow engine never calls back by itself, so the init callback is fired here by
        // hand. Speech requested before the engine is bound is only spoken after this point.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);  // the engine is bound
        assertEquals("apple", shadowOf(speech).getLastSpokenText());

        // History > Clear > OK > Back empties the main screen's list too
        mMain.findViewById(R.id.ll_btnHistory).performClick();
        // The history screen is opened for a result, and that request is replayed to the main
        // screen at the end.
        ShadowActivity.IntentForResult open = shadowOf(mMain).getNextStartedActivityForResult();
        HistoryShowActivity cleared = Robolectric.buildActivity(HistoryShowActivity.class, open.intent).setup().get();
        cleared.findViewById(R.id.ll_history_clear_button).performClick();
        // Clearing asks for confirmation, and only the positive button of the latest dialog goes
        // on to clear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle(100);
        cleared.findViewById(R.id.ll_back_to_previous_page).performClick();   // the bar's Back
        // The result is handed back by hand, because the main screen refreshes its list only when
        // it receives the history screen's result.
        shadowOf(mMain).receiveResult(open.intent, shadowOf(cleared).getResultCode(), shadowOf(cleared).getResultIntent());
        // The list has a header, so its adapter wraps the real one. The real adapter's count is
        // the number of history rows.
        assertEquals(0, ((HeaderViewListAdapter) history.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void theFreeLiteVersionStopsLookingUpAfterItsThreeHundredthTranslation() throws Exception {
        // A bare activity is enough to give the billing model a context, and the count set here is
        // one below the limit.
        BillingModel.getInstance(Robolectric.buildActivity(Activity.class).get()).setTranslationCount(299);
        // The shared instance is released after storing the count, so the app does not go on using
        // the one the test set up.
        BillingModel.releaseInstance();
        startAndAim();
        // the 300th translation still goes through
        assertEquals("蘋果", ReflectionHelpers.getField(look("apple", "蘋果"), "mTranslateString"));
        AppStart.idle(300);
        ListView history = mMain.findViewById(R.id.listHistory);
        int rows = ((HeaderViewListAdapter) history.getAdapter()).getWrappedAdapter().getCount();

        // the 301st: the limit notice instead of a meaning, and no new history row
        String limit = mMain.getString(R.string.Prot_word_count_arrive_limit);
        // The second lookup waits for the limit notice itself as the tip's text, instead of a
        // meaning.
        TouchView tip = look("pear", limit);
        assertEquals(limit, ReflectionHelpers.getField(tip, "mTranslateString"));
        // The recognised word still reads "apple", so the tip did not take the new word when the
        // limit stopped the lookup.
        assertEquals("apple", ReflectionHelpers.getField(tip, "mRecogString"));
        assertEquals(rows, ((HeaderViewListAdapter) history.getAdapter()).getWrappedAdapter().getCount());
        // Nothing for "pear" was stored, so the lookup that hit the limit wrote no database row.
        assertTrue(PPSQLite.getInstance(mMain).queryHistoryResultFromDB("word = ?", new String[]{"pear"}).getKey().isEmpty());
    }
}
