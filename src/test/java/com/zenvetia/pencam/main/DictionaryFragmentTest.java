package com.zenvetia.pencam.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.widget.TextView;

import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.zenvetia.dictionaryaar.DicResultContent;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.ShowResultListView;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DictionaryFragmentTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @After
    public void tearDown() {
        PenCamTestSupport.unplug();
    }

    /** The offline dictionary's data, joined from its raw parts as the app's start does. */
    private static void installOfflineData() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        int[] parts = {com.zenvetia.dictionaryaar.R.raw.jacky_phrase_offline1, com.zenvetia.dictionaryaar.R.raw.jacky_phrase_offline2,
                com.zenvetia.dictionaryaar.R.raw.jacky_phrase_offline3, com.zenvetia.dictionaryaar.R.raw.jacky_phrase_offline4,
                com.zenvetia.dictionaryaar.R.raw.jacky_phrase_offline5};
        FileOutputStream out = new FileOutputStream(new File(context.getApplicationInfo().dataDir, "PPTranslateData.sqlite"));
        byte[] buffer = new byte[4096];
        for (int part : parts) {
            InputStream in = context.getResources().openRawResource(part);
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            in.close();
        }
        out.close();
    }

    @Test
    public void thePenButtonLooksUpTheWordUnderThePenAndKeepsIt() throws Exception {
        PenCamTestSupport.plugInPenCameraSeeing(mFolder.getRoot(), "Cat", 640, 600);
        installOfflineData();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Settings.setEnableInputService(context, false);      // the input tool was skipped
        Settings.setPenCameraCalibrateXY(context, 640, 600);  // and the pen calibrated
        PreferenceInfoManager.getInstance(context).setEngineMode(1);
        PreferenceInfoManager.getInstance(context).setRecogAndTransLang("en", "zh-TW");

        Intent intent = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        final UsbPenCamActivity activity = Robolectric.buildActivity(UsbPenCamActivity.class, intent).setup().get();
        PenCamTestSupport.waitFor(() -> activity.mCameraHandler != null && activity.mCameraHandler.isPreviewing());

        AbstractUVCCameraHandler.pressButton(1);
        final ShowResultListView results = activity.findViewById(R.id.showResultListView);
        PenCamTestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);

        assertEquals("Cat", ((TextView) activity.findViewById(R.id.DictAutoCompleteTextView)).getText().toString());
        assertEquals("貓", ((DicResultContent) results.getAdapter().getItem(0)).mStringResult);
        List<DictWordField> history = PPSQLite.getInstance(activity).queryHistoryResultList("Cat", "en", "zh-TW", "offline", "");
        assertEquals(1, history.size());
        assertEquals("貓", history.get(0).mTrans);
    }
}
