package com.zenvetia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.ocrobj.OCRecogThread;
import com.zenvetia.server.TranslationServer;
import com.zenvetia.wddatabaseaar.HistoryDBData;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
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
        Bitmap upright = Bitmap.createBitmap(aHeight, aWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(upright);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(aWord, aX, aY + 16, paint);
        byte[] nv21 = new byte[aWidth * aHeight * 3 / 2];
        java.util.Arrays.fill(nv21, aWidth * aHeight, nv21.length, (byte) 128);
        for (int y = 0; y < aHeight; y++)
            for (int x = 0; x < aWidth; x++) {
                int c = upright.getPixel(aHeight - 1 - y, x);
                nv21[y * aWidth + x] = (byte) ((Color.red(c) * 77 + Color.green(c) * 150 + Color.blue(c) * 29) >> 8);
            }
        return nv21;
    }

    @Test
    public void aPrintedWordInTheFrameShowsItsMeaningAndAHistoryRow() throws Exception {
        TranslationServer server = new TranslationServer(new ByteArrayInputStream(
                "en\tzh-TW\tapple\tnoun\t蘋果\n".getBytes(StandardCharsets.UTF_8)));
        int port = server.start(0);
        try {
            PreferenceInfoManager.getInstance(RuntimeEnvironment.getApplication()).setOnlineServer("http://127.0.0.1:" + port);
            PP_WorldictionaryActivity main = AppStart.mainScreen().get();
            SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
            SensorEvent still = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    new float[]{0f, 0f, 9.8f}).build();
            shadowOf(sensors).sendSensorEventToListeners(still);
            shadowOf(sensors).sendSensorEventToListeners(still);

            Camera camera = ReflectionHelpers.getField(main, "mCamera");
            ShadowCamera shadowCamera = shadowOf(camera);
            if (shadowCamera.hasRequestedAutoFocus())
                shadowCamera.invokeAutoFocusCallback(true, camera);
            Camera.Size size = camera.getParameters().getPreviewSize();
            shadowCamera.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            int x = OCRecogThread.mDecodeCenterX, y = OCRecogThread.mDecodeCenterY;
            AppStart.idle(3000);
            shadowOf(sensors).sendSensorEventToListeners(still);
            shadowCamera.invokePreviewCallback(frame(size.width, size.height, "apple", x, y));
            TouchView tip = main.findViewById(R.id.touchview);
            for (int i = 0; i < 100 && !"蘋果".equals(ReflectionHelpers.getField(tip, "mTranslateString")); i++)
                AppStart.idle(100);
            assertEquals("apple", ReflectionHelpers.getField(tip, "mRecogString"));
            assertEquals("蘋果", ReflectionHelpers.getField(tip, "mTranslateString"));

            ListView history = main.findViewById(R.id.listHistory);
            AppStart.idle(300);
            TextView row = (TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.history_listview_item_src);
            assertEquals("apple", row.getText().toString());
            HistoryDBData stored = PPSQLite.getInstance(main).queryHistoryResultFromDB("word = ?", new String[]{"apple"});
            assertEquals("蘋果", stored.getTranResult().get(0));
        } finally {
            server.stop();
        }
    }
}
