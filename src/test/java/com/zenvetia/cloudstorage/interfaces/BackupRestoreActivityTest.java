/*
 * Exercises the import/export screen for the bookmark file through its local and Dropbox routes,
 * and the deletion of a remote copy. Each test writes an export file into the Exchange folder and
 * opens the activity with an export intent. Another instance is then opened with an import intent
 * and the returned FEResult paths are read. The helpers poll the main looper until a condition
 * holds and then idle it a little longer. They also dig RecyclerView rows out of the window by id
 * and position, since several lists can share one id.
 */
package com.zenvetia.cloudstorage.interfaces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvetia.main.AppStart;
import com.zenvetia.fileexplorer.FEResult;
import com.zenvetia.fileexplorer.FileExplorerMainActivity;
import com.zenvetia.worldictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The bookmark file's routes: export, then import, through the local folder and a cloud stand-in folder. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreActivityTest {
    /**
     * These bytes go into every export file, and the Dropbox tests compare against them after
     * upload and after restore.
     */
    private static final byte[] DATA = "bookmark data".getBytes();

    private static File exchange() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Worldictionary/Exchange");
        folder.mkdirs();
        return folder;
    }

    /**
     * FileOutputStream truncates, so a name used again is overwritten with DATA.
     */
    private static File exportFile(String aName) throws IOException {
        File file = new File(exchange(), aName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(DATA);
        }
        return file;
    }

    private static BackupRestoreActivity start(Intent aIntent) throws Exception {
        BackupRestoreActivity activity = Robolectric.buildActivity(BackupRestoreActivity.class, aIntent).setup().get();
        // The activity's handler would end the test JVM on an uncaught exception.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // With an always-true condition, only the 200 ms idle in waitFor matters here, letting
        // work the activity posted while starting run.
        waitFor(() -> true);
        return activity;
    }

    private static Intent exportIntent(File aFile) {
        return new Intent().putExtra("Session", "Export").putExtra("ExportFile", aFile.getName())
                .putExtra("ExportData", aFile.getAbsolutePath());
    }

    /**
     * Import mode asks for files of type ppbm only; the local test places notes.txt beside the
     * export to check that filter.
     */
    private static Intent importIntent() {
        return new Intent().putExtra("Session", "Import").putExtra("ImportFileType", "ppbm");
    }

    /**
     * After the condition holds, the extra 200 ms idle runs anything the change posted, such as a
     * finish call.
     */
    private static void waitFor(Callable<Boolean> aCondition) throws Exception {
        AppStart.waitFor(aCondition);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * RESULT_OK is asserted before the extras are read, so a cancelled screen fails clearly here
     * rather than with a null extra.
     */
    private static String[] resultPaths(Activity aActivity) {
        ShadowActivity shadow = shadowOf(aActivity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return ((FEResult) shadow.getResultIntent().getExtras().getSerializable("FERESULT")).mAllPath;
    }

    /**
     * Polls until the aRecyclerIndex-th list with that id has a holder at adapter position 0, and
     * returns that first row. The one-element array carries the row out of the lambda, which
     * cannot assign a local.
     */
    private static View row(Activity aActivity, int aRecyclerIndex) throws Exception {
        final View[] found = new View[1];
        waitFor(() -> {
            // The index picks among several lists with the same id; the delete test uses 1 to
            // reach the second list after Edit.
            RecyclerView list = (RecyclerView) findAll(aActivity.getWindow().getDecorView(), R.id.recyclerView_ItemList, aRecyclerIndex);
            RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(0);
            found[0] = holder == null ? null : holder.itemView;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The search is depth-first in child order, and null is returned when there are fewer than
     * aIndex + 1 matches. For example, with one match and aIndex 1 the result is null, which makes
     * row keep polling.
     */
    private static View findAll(View aRoot, int aId, int aIndex) {
        java.util.ArrayList<View> views = new java.util.ArrayList<>();
        collect(aRoot, aId, views);
        return views.size() > aIndex ? views.get(aIndex) : null;
    }

    private static void collect(View aView, int aId, java.util.List<View> aOut) {
        if (aView.getId() == aId) aOut.add(aView);
        if (aView instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) aView;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), aId, aOut);
        }
    }

    @Test
    public void exportThenImportThroughLocalFolder() throws Exception {
        // The .ppbm export plus a .txt file lets the picker's filter be checked (one row, not
        // two).
        File file = exportFile("worldictionary_1.ppbm");
        exportFile("notes.txt");
        BackupRestoreActivity export = start(exportIntent(file));
        export.findViewById(R.id.linearLayout_LocalStorage).performClick();
        // A local export finishes at once and leaves the file in place, unlike the Dropbox route
        // below.
        assertTrue(export.isFinishing());
        assertTrue(file.exists());

        BackupRestoreActivity importer = start(importIntent());
        importer.findViewById(R.id.linearLayout_LocalStorage).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(importer).getNextStartedActivityForResult();
        // 9011 is the request code the local import uses to start the file picker.
        assertEquals(9011, picker.requestCode);
        FileExplorerMainActivity explorer = Robolectric.buildActivity(FileExplorerMainActivity.class, picker.intent).setup().get();
        android.widget.ListView files = explorer.findViewById(R.id.fe_listview);
        assertEquals(1, files.getAdapter().getCount());   // .ppbm files only
        assertEquals("[]", com.zenvetia.main.AppStart.silentButtons(explorer.getWindow().getDecorView()).toString());
        // The label beside the select-all button is taken as the second child of the button's
        // parent.
        android.widget.TextView all = (android.widget.TextView) ((android.view.ViewGroup) explorer.findViewById(R.id.fe_select_all_button).getParent()).getChildAt(1);
        assertEquals(explorer.getColor(R.color.pencam_text), all.getCurrentTextColor());   // a dark word on the light bar
        explorer.findViewById(R.id.fe_ok_button).performClick();
        assertFalse(explorer.isFinishing());   // nothing checked: OK does not return
        // Item 0 is checked before OK is pressed again, so this OK returns a result.
        files.performItemClick(null, 0, 0);
        explorer.findViewById(R.id.fe_ok_button).performClick();
        // The picker's result is handed to the importer by hand, because two activities built by
        // Robolectric do not pass results to each other.
        shadowOf(importer).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(explorer).getResultIntent());

        assertTrue(importer.isFinishing());
        assertArrayEquals(new String[]{file.getAbsolutePath()}, resultPaths(importer));
    }

    @Test
    public void exportThenImportThroughDropboxFolder() throws Exception {
        File file = exportFile("worldictionary_2.ppbm");
        BackupRestoreActivity export = start(exportIntent(file));
        export.findViewById(R.id.linearLayout_Dropbox).performClick();
        // The Dropbox route works off the main thread, so the test waits until the activity is
        // finishing.
        waitFor(export::isFinishing);
        File remote = new File(export.getFilesDir(), "cloudstorage/dropbox/Worldictionary/" + file.getName());
        assertArrayEquals(DATA, Files.readAllBytes(remote.toPath()));
        // After a Dropbox export the local export file no longer exists.
        assertFalse(file.exists());

        BackupRestoreActivity importer = start(importIntent());
        importer.findViewById(R.id.linearLayout_Dropbox).performClick();
        // The first row of the first list is the uploaded file; selecting it and pressing Restore
        // downloads it.
        row(importer, 0).performClick();
        importer.findViewById(R.id.textView_RestoreButton).performClick();
        waitFor(importer::isFinishing);

        String[] paths = resultPaths(importer);
        assertEquals(1, paths.length);
        assertEquals(file.getAbsolutePath(), paths[0]);
        // The restored file comes back to its original local path with the same bytes.
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void deletesRemoteFileInEditMode() throws Exception {
        File file = exportFile("worldictionary_3.ppbm");
        BackupRestoreActivity export = start(exportIntent(file));
        export.findViewById(R.id.linearLayout_Dropbox).performClick();
        waitFor(export::isFinishing);
        File remote = new File(export.getFilesDir(), "cloudstorage/dropbox/Worldictionary/" + file.getName());
        assertTrue(remote.exists());

        BackupRestoreActivity importer = start(importIntent());
        importer.findViewById(R.id.linearLayout_Dropbox).performClick();
        waitFor(() -> importer.findViewById(R.id.textView_EditButton) != null);
        importer.findViewById(R.id.textView_EditButton).performClick();
        // In edit mode the row is taken from the second list with this id, and its remove button
        // asks for confirmation in an AlertDialog.
        row(importer, 1).findViewById(R.id.frameLayout_RemoveButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // mCloudEntryList is static, so it is read from the class and the wait covers both the
        // file removal and the refreshed listing.
        waitFor(() -> !remote.exists() && BackupRestoreActivity.mCloudEntryList.isEmpty());
    }
}
