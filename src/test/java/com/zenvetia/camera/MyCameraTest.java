/*
 * Drives a sentence photo from the main screen through MyCamera and back. The main screen's image
 * button opens a source popup, and choosing the camera starts MyCamera for a result. The test
 * builds MyCamera from that intent, checks that the preview frame is centred, turns the phone,
 * taps the shutter and completes autofocus. It then checks the saved JPEG's path and EXIF
 * rotation. Finally it feeds the result back to the main screen, which opens the sentence preview,
 * and there Retake brings up a new source popup.
 */
package com.zenvetia.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.widget.PopupWindow;

import com.zenvetia.main.AppStart;
import com.zenvetia.main.PP_WorldictionaryActivity;
import com.zenvetia.preview.SentenceImagePreviewActivity;
import com.zenvetia.worldictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The camera shadow registered here serves the app's camera calls, and its static sPicture must be
 * filled before any camera is opened; NATIVE graphics mode gives real layout sizes and pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppStart.PictureCamera.class)
public class MyCameraTest {
    @Test
    public void aSentencePhotoTakenWithMyCameraIsStoredTurnedAsHeldShownAndRetakeAsksForTheSourceAgain() throws Exception {
        // A static is set, so this picture stays in place for every camera opened later in the
        // test.
        AppStart.PictureCamera.sPicture = AppStart.page("Good morning");
        ActivityController<PP_WorldictionaryActivity> screen = AppStart.mainScreen();
        PP_WorldictionaryActivity main = screen.get();
        Camera back = Camera.open(0);  // Robolectric's camera offers only small pictures; this one 2048x1536
        // The size list is set on camera 0 and the camera released; the test relies on MyCamera
        // reading this list when it opens the same camera later.
        back.getParameters().set("picture-size-values", "2048x1536,1280x960,640x480");
        back.release();

        main.findViewById(R.id.ll_btnLoadImgForSentence).performClick();
        PopupWindow sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sources.getContentView().findViewById(R.id.ll_radio_from_camera).performClick();
        // Choosing the camera source starts an activity for a result, and its intent is kept so
        // MyCamera can be built from it and its result delivered back against it.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        // The main screen is paused, as it would be with the camera screen on top, and resumed
        // only when a result is handed back.
        screen.pause();
        MyCamera camera = Robolectric.buildActivity(MyCamera.class, open).setup().get();
        AppStart.showSurface(camera.findViewById(R.id.camera_preview));
        // Lets the main looper run for 300 ms so the preview surface and layout settle before the
        // frame is measured.
        AppStart.idle(300);
        android.view.View frame = camera.findViewById(R.id.frame_layout);   // the preview, narrower than the screen, in its middle
        // Left margin is frame.getLeft() and right margin is width minus frame.getRight(), so
        // their difference must be at most 1. For example, with width 1080, left 120 and right
        // 960: 1080 - 960 - 120 = 0.
        assertTrue(frame.getLeft() > 0 && Math.abs(camera.getWindow().getDecorView().getWidth() - frame.getRight() - frame.getLeft()) <= 1);
        // held sideways, left side up: the back camera's picture (sensor at 90) needs a half turn
        ((android.view.OrientationEventListener) ReflectionHelpers.getField(camera, "mOrientationListener"))
                .onOrientationChanged(90);
        ShutterButton shutter = camera.findViewById(R.id.shutter_button);
        shutter.setPressed(true);  // a tap: press (focus), click, release
        shutter.performClick();
        shutter.setPressed(false);
        AppStart.idle(100);
        // The autofocus started by the shutter press is completed here with success; the picture
        // is taken and saved only after this callback, so the finishing checks must come after it.
        Camera device = ReflectionHelpers.getField(camera, "mCameraDevice");
        shadowOf(device).invokeAutoFocusCallback(true, device);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String path = shadowOf(camera).getResultIntent().getStringExtra("ImagePath");
        // A001.jpg is the name given to this first saved picture under the Worldictionary folder
        // of external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Worldictionary/A001.jpg").getPath(), path);
        // The half turn must be recorded as EXIF ROTATE_180; the default 0 would make the test
        // fail if no orientation tag was written.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_180,
                new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));

        // The camera's own result intent is delivered as the framework would, then resume lets the
        // main screen act on it and start the preview.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        screen.resume();
        Intent show = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SentenceImagePreviewActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(path, show.getStringExtra("InputImagePath"));
        assertEquals("From Camera", show.getStringExtra("InputImageSource"));

        screen.pause();
        SentenceImagePreviewActivity sentence = Robolectric.buildActivity(SentenceImagePreviewActivity.class, show).setup().get();
        sentence.findViewById(R.id.btn_sentence_retake).performClick();
        shadowOf(main).receiveResult(show, Activity.RESULT_OK, shadowOf(sentence).getResultIntent());
        screen.resume();
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Comparing with sources proves Retake built a fresh popup rather than leaving the first
        // one as the latest.
        assertTrue(again != sources && again.isShowing());
    }
}
