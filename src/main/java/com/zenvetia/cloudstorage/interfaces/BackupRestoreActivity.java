/*
 * Runs one backup or restore session against cloud storage and hands the chosen files back to the
 * Activity that started it. onCreate reads the starting Intent to pick an export or import
 * session, configures the shared CloudStorageManager and adds the list fragment. Much of the state
 * is static so that the fragment, the adapter and the editor fragment can all reach it: the cloud
 * entry list, a parallel list of checked flags, the file-listing reason and the adapter itself.
 * Import picks collect in a static path list, and ConfirmImport packs them into a result Intent.
 */
package com.zenvetia.cloudstorage.interfaces;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenvetia.cloudstorage.CloudEntry;
import com.zenvetia.cloudstorage.CloudStorageManager;
import com.zenvetia.fileexplorer.FEResult;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.worldictionary.R;

import java.util.ArrayList;
import java.util.List;

public class BackupRestoreActivity extends FragmentActivity {
    /**
     * These values are stored in mListFileReason, and the editor fragment shows its backup button
     * only when the reason is BACKUP_REQUIRE_STORAGE.
     */
    public static final class LIST_FILE_REASON {
        public static final int SELECT_RESTORE_FILE     = 0;
        public static final int BACKUP_REQUIRE_STORAGE  = 1;
    }

    private static final String TAG = "BackupRestoreActivity";

    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * onActivityResult forwards a result only when it carries this request code together with
     * RESULT_OK.
     */
    public static final int     REQUEST_CODE_BACKUP_RESTORE = 9011;

    public static final String  SESSION             = "Session";

    /**
     * The adapter reads both lists with the same index, so they must keep the same length and
     * order; the adapter's delete task removes the same index from both.
     */
    public static List<CloudEntry> mCloudEntryList = new ArrayList<>();
    public static List<Boolean> mSelectedCloudEntryList = new ArrayList<>();
    public static int mListFileReason = 0;
    /**
     * Held statically so the editor fragment and the adapter can reach the live instances without
     * having a reference passed to them.
     */
    public static BackupRestoreFragment mBackupRestoreFragment;
    public static BackupRestoreEditorAdapter mBackupRestoreEditorAdapter;
    /**
     * onCreate resets this to -1 each time the Activity is created.
     */
    public static int mCheckedPosition = 0;
    public static String mRecordBackupTime = "";
    public static long mRecordBackupFileSize = 0;

    public String getFileType() {
        return mFileType;
    }

    public static final String  EXPORT_SESSION      = "Export";
    public static final String  EXPORT_FILE         = "ExportFile";
    public static final String  EXPORT_DATA         = "ExportData";

    public static final String  IMPORT_SESSION      = "Import";
    public static final String  IMPORT_FILE_TYPE    = "ImportFileType";
    public static final String  IMPORT_LINGOESDICT  = "ld2";
    public static final String  IMPORT_STARTDICT    = "bz2";
    public static final String  IMPORT_BOOKMARK     = "ppbm";

    // Store the list of files which were selected by users.
    private static ArrayList<String> mImportFileList = new ArrayList<String>();
    private static ArrayList<String> mExportFileList = new ArrayList<String>();

    /**
     * This value is used when the starting Intent has no extras. It is static, so it keeps the
     * type from an earlier import session unless a later import Intent replaces it.
     */
    private static String mFileType = IMPORT_BOOKMARK;

    private String ExportFileName = "";
    private String LocalFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before the rest of setup so that a crash later in onCreate already reaches it;
        // the default handler applies to every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backuprestore);

        // The provider and key are set on the shared singleton before the fragment is added.
        CloudStorageManager.setServiceProvider(6);
        CloudStorageManager.getInstance().setKey(this, APP_KEY);

        // The static list outlives earlier instances, so picks left over from a previous session
        // are dropped here.
        mImportFileList.clear();
        mCheckedPosition = -1;
        mBackupRestoreFragment = BackupRestoreFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_BackupRestoreFragment, mBackupRestoreFragment).commit();

        // The adapter builds its rows from mCloudEntryList at construction, so its rows match
        // whatever that list holds at this moment.
        mBackupRestoreEditorAdapter = new BackupRestoreEditorAdapter(this);

        // With no Intent or no extras, this is an import session. A SESSION extra equal to
        // "Export" in any letter case starts an export with the given file name and data; any
        // other value starts an import whose type comes from IMPORT_FILE_TYPE, which
        // Bundle.getString gives as null if that key is absent.
        Intent intent = getIntent();
        if (intent == null) {
            BackupRestoreFragment.setImportSession(true);
        } else {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                BackupRestoreFragment.setImportSession(true);
            } else {
                String extra = extras.getString(SESSION);
                if (EXPORT_SESSION.equalsIgnoreCase(extra)) {
                    BackupRestoreFragment.setImportSession(false);
                    ExportFileName = extras.getString(EXPORT_FILE);
                    BackupRestoreFragment.setExportFileName(ExportFileName);
                    LocalFileName = extras.getString(EXPORT_DATA);
                    BackupRestoreFragment.setExportData(LocalFileName);
                } else {
                    mFileType = extras.getString(IMPORT_FILE_TYPE);
                    BackupRestoreFragment.setImportSession(true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        PPLog.debugLog("Dev20180803", "匯出或者匯入已經完成, 結果代碼是 : " + resultCode);

        super.onActivityResult(requestCode, resultCode, data);

        PPLog.debugLog("Dev20180803", "匯出或者匯入已經完成, 結果代碼是 : " + resultCode);

        // Each check returns early without setting a result, so the Activity stays open unless an
        // OK result for REQUEST_CODE_BACKUP_RESTORE arrives with at least one selected path.
        if (RESULT_OK != resultCode) {
            return;
        }
        PPLog.debugLog("Dev20180803", "匯出或者匯入已經完成, requestCode是 : " + requestCode);
        if (REQUEST_CODE_BACKUP_RESTORE != requestCode) {
            return;
        }
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle bdl = data.getExtras();
        FEResult feResult = (FEResult) bdl.getSerializable("FERESULT");
        String[] selectedPaths = (feResult == null) ? null : feResult.mAllPath;
        if (null == selectedPaths || selectedPaths.length <= 0) {
            return;
        }
        PPLog.debugLog("Dev20180803", "匯出或者匯入已經完成, selectedPaths.length : " + selectedPaths.length);
        // The whole bundle is passed back, so the caller reads the same "FERESULT" key that
        // ConfirmImport writes.
        Intent ret = new Intent();
        ret.putExtras(bdl);
        setResult(RESULT_OK, ret);
        finish();
    }

    /**
     * Walks up the units and lets each larger unit overwrite the text once the value reaches it.
     * For example, 500 gives "500.00 bytes" and 1500 gives "1.46 KB". The output uses the default
     * locale's decimal separator.
     */
    public static String getFileSizeString(double fileSize) {
        String s = "";
        double da;
        da = fileSize;

        // byte
        if (da <= 1024) {
            s = String.format("%.2f", da) + " bytes";
        }

        // KB
        double kb = da / 1024;
        // Exactly 1024 gives "1024.00 bytes", because kb is 1.0 and the strict > test fails.
        if (kb > 1) {
            s = String.format("%.2f", kb) + " KB";
        }
        // MB
        double mb = kb / 1024;
        if (mb > 1) {
            s = String.format("%.2f", mb) + " MB";
        }
        // GB
        double gb = mb / 1024;
        if (gb > 1) {
            s = String.format("%.2f", gb) + " GB";
        }
        // TB
        double tb = gb / 1024;
        // From TB upward the test is >= 1, so exactly 1024 GB prints "1.00 TB".
        if (tb >= 1) {
            s = String.format("%.2f", tb) + " TB";
        }
        // PB
        double pb = tb / 1024;
        if (pb >= 1) {
            s = String.format("%.2f", pb) + " PB";
        }
        // EB
        double eb = pb / 1024;
        if (eb >= 1) {
            s = String.format("%.2f", eb) + " EB";
        }
        // ZB
        double zb = eb / 1024;
        if (zb >= 1) {
            s = String.format("%.2f", zb) + " ZB";
        }
        return s;
    }

    /**
     * A path that is already present is refused and false is returned, so each path appears once
     * and the index-based remove can match it.
     */
    public static boolean AddToImportList(String fullPath) {
        boolean addSuccess = false;

        if (!mImportFileList.contains(fullPath)) {
            mImportFileList.add(fullPath);
            addSuccess = true;
        }

        return addSuccess;
    }

    /**
     * Removes the entry only when the path's first occurrence is at exactly that index. With the
     * list [a, b], (1, "b") removes b, while (0, "b") and (2, "b") leave the list unchanged.
     */
    public static boolean RemoveFromImportList(int indexFrom0, String fullPath) {
        boolean removeSuccess = false;

        if (((indexFrom0 >= 0) && (indexFrom0 < mImportFileList.size())) && (mImportFileList.indexOf(fullPath) == indexFrom0)) {
            mImportFileList.remove(indexFrom0);
            removeSuccess = true;
        }

        return removeSuccess;
    }

    /**
     * remove(Object) drops the first match, which is the only match because AddToImportList
     * rejects duplicates.
     */
    public static boolean RemoveFromImportList(String fullPath) {
        boolean removeSuccess = false;

        if (mImportFileList.contains(fullPath)) {
            int index=mImportFileList.indexOf(fullPath);
            mImportFileList.remove(fullPath);
            removeSuccess = true;
        }

        return removeSuccess;
    }

    public static int GetImportListSize() {
        if (mImportFileList == null) {
            return 0;
        } else {
            return mImportFileList.size();
        }
    }

    /**
     * An index out of range returns "" instead of throwing.
     */
    public static String GetImportListEntry(int index) {
        if (mImportFileList == null) {
            return "";
        }

        if ((index >= 0) && (index < mImportFileList.size())) {
            return mImportFileList.get(index);
        } else {
            return "";
        }
    }

    /**
     * Returns null when nothing is picked. Otherwise it clears the pick list and returns an
     * Intent; that Intent carries the paths in an FEResult under "FERESULT" only when bIsExporting
     * is false.
     */
    public static Intent ConfirmImport(boolean bIsExporting) {
        if(mImportFileList.size() > 0) {
            Intent intent = new Intent();
            if (!bIsExporting) {
                FEResult feResult;
                Bundle bdl = new Bundle();
                String[] selectedPaths = new String[mImportFileList.size()];
                for(int i = 0; i < mImportFileList.size(); i++) {
                    selectedPaths[i] = mImportFileList.get(i);
                }
                feResult= new FEResult(selectedPaths);
                bdl.putSerializable("FERESULT", feResult);
                intent.putExtras(bdl);
            }
            mImportFileList.clear();
            return intent;
        } else {
            return null;
        }
    }
}
