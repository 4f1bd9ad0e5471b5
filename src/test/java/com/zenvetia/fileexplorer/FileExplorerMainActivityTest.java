package com.zenvetia.fileexplorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.zenvetia.worldictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerMainActivityTest {

    private static File write(File aFolder, String aName) throws IOException {
        File file = new File(aFolder, aName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(aName.getBytes("UTF-8"));
        }
        return file;
    }

    /** The bookmark import's pick: the exchange folder, .ppbm only, one file checked, FERESULT back. */
    @Test
    public void picksPpbmFileAndReturnsFeResult() throws IOException {
        File exchange = new File(Environment.getExternalStorageDirectory(), "Worldictionary/Exchange");
        assertTrue(exchange.mkdirs() || exchange.isDirectory());
        write(exchange, "a.ppbm");
        File picked = write(exchange, "b.ppbm");
        write(exchange, "notes.txt");

        // The pref as BackupRestoreFragment builds it for the local import.
        FEPref fePref = new FEPref(0, 1, 16384, null, "ppbm",
                R.layout.worldictionary_activity_file_exploer_main, R.layout.worldictionary_file_explorer_action_bar,
                R.layout.worldictionary_file_adapter_layout, R.drawable.action_bar_sort_selector, 0, 0, 0,
                R.drawable.action_bar_select_all_selector, R.drawable.action_bar_unselect_all_selector,
                R.drawable.fe_worldictionary_arrow_up_selector, R.drawable.fe_worldictionary_arrow_down_selector,
                false, 9011, false, false);
        Intent intent = new Intent().putExtra("FILE_EXPLORER_PREF", fePref);
        FileExplorerMainActivity activity = Robolectric.buildActivity(FileExplorerMainActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.fe_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Nothing checked: OK does not return.
        activity.findViewById(R.id.fe_ok_button).performClick();
        assertTrue(!activity.isFinishing());

        list.performItemClick(null, 1, 1);
        activity.findViewById(R.id.fe_ok_button).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        FEResult result = (FEResult) shadow.getResultIntent().getExtras().getSerializable("FERESULT");
        assertArrayEquals(new String[]{picked.getAbsolutePath()}, result.mAllPath);
    }
}
