/*
 * Runs the recognition thread on an encoded picture with a touch point and language "en", and
 * collects, in order of arrival, every message the thread posts to a main-looper handler. The
 * check covers a page with no text.
 */
package com.zenvetia.ocrobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenvetia.main.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchRecogThreadTest {
	/** Starts the thread as PreviewActivity does and returns the messages up to the closing 5. */
	private List<Message> recognise(byte[] aJpeg, int aX, int aY) throws Exception {
		// Shared between the handler, which appends on the main looper, and the waitFor condition
		// that reads the last entry.
		List<Message> messages = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message aMessage) {
				// The looper recycles a message once handleMessage returns, so a copy is kept
				// instead of the original.
				messages.add(Message.obtain(aMessage));
			}
		};
		OcrParam param = new OcrParam();
		param.mImageData = aJpeg;
		// The centre is stored as a short, so values above 32767 would wrap; 450 and 200 fit.
		param.mCenterX = (short) aX;
		param.mCenterY = (short) aY;
		param.mRecogLang = "en";
		new TouchRecogThread(RuntimeEnvironment.getApplication(), handler, param).start();
		// Returns only once the latest message has what 5; earlier messages keep their arrival
		// order.
		AppStart.waitFor(() -> !messages.isEmpty() && messages.get(messages.size() - 1).what == 5);
		return messages;
	}

	@Test
	public void aBlankPictureAnswersFailure() throws Exception {
		List<Message> messages = recognise(AppStart.page(""), 450, 200);
		// Index 0 is not checked; index 1 must carry recognition info with a negative code.
		assertEquals(1, messages.get(1).what);
		assertTrue(((OCR_RECOG_INFO) messages.get(1).obj).mOCRCode < 0);
		assertEquals(27, messages.get(2).what);
		// The fourth message's payload must be exactly Boolean.FALSE.
		assertEquals(Boolean.FALSE, messages.get(3).obj);
	}
}
