package com.zenvetia.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogCollectorTest {
    /** Contact us: the log file is written for the caller's e-mail, which then sends it. */
    @Test
    public void writesTheLogFileForTheCallersMail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LogCollector collector = new LogCollector(activity);
        collector.collect();
        File file = new File(activity.getCacheDir(), "20260101_120000.txt");
        assertFalse(collector.sendLogFile("android@mail.example", "Worldictionary Free v5.0", "MODEL = test\n",
                "Preface", file.getPath(), null));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("Preface\n\nMODEL = test\n"));
    }
}
