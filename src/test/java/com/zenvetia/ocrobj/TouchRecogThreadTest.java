package com.zenvetia.ocrobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchRecogThreadTest {
	private static byte[] page(String aLine) {
		Bitmap page = Bitmap.createBitmap(900, 400, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(page);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(64);
		canvas.drawText(aLine, 60, 220, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		page.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Starts the thread as PreviewActivity does and returns the messages up to the closing 5. */
	private List<Message> recognise(byte[] aJpeg, int aX, int aY) throws InterruptedException {
		List<Message> messages = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message aMessage) {
				messages.add(Message.obtain(aMessage));
			}
		};
		OcrParam param = new OcrParam();
		param.mImageData = aJpeg;
		param.mCenterX = (short) aX;
		param.mCenterY = (short) aY;
		param.mRecogLang = "en";
		new TouchRecogThread(RuntimeEnvironment.getApplication(), handler, param).start();
		for (int i = 0; i < 1000 && (messages.isEmpty() || messages.get(messages.size() - 1).what != 5); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return messages;
	}

	@Test
	public void theWordUnderThePointComesBackWithItsBox() throws Exception {
		List<Message> messages = recognise(page("APPLE BANANA CHERRY"), 450, 200);
		assertEquals(3, messages.get(0).what);
		assertEquals(14, messages.get(1).what);
		OCR_RECOG_INFO info = (OCR_RECOG_INFO) messages.get(1).obj;
		assertEquals("BANANA\u00FF", info.mWord);
		assertTrue(info.mRect.contains(450, 200));
		assertEquals(Boolean.TRUE, messages.get(2).obj);
	}

	@Test
	public void aBlankPictureAnswersFailure() throws Exception {
		List<Message> messages = recognise(page(""), 450, 200);
		assertEquals(1, messages.get(1).what);
		assertTrue(((OCR_RECOG_INFO) messages.get(1).obj).mOCRCode < 0);
		assertEquals(27, messages.get(2).what);
		assertEquals(Boolean.FALSE, messages.get(3).obj);
	}
}
