/*
 * Lets the user pick where a backup goes or where a restore comes from: the local Exchange folder,
 * or one of two cloud rows driven through the shared CloudStorageManager. Static setters choose
 * import or export mode and the local file to export, and they must run before the user taps a
 * row. On attach, info tasks show cached account names. A cloud-row click logs in if needed,
 * fetches drive info, then runs ListFilesTask for import or UploadTask for export. Results flow
 * through statics on BackupRestoreActivity, and every cloud sequence first sets the manager's
 * global service provider.
 */
package com.zenvetia.cloudstorage.interfaces;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.cloudstorage.CloudEntry;
import com.zenvetia.cloudstorage.CloudInfo;
import com.zenvetia.cloudstorage.CloudListener;
import com.zenvetia.cloudstorage.CloudStorageManager;
import com.zenvetia.fileexplorer.FEPref;
import com.zenvetia.fileexplorer.FileExplorerMainActivity;
import com.zenvetia.main.VersionManage;
import com.zenvetia.pencam.main.R;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;

import java.io.File;
import java.util.ArrayList;

public class BackupRestoreFragment extends Fragment
{
    private final static String TAG = "BackupRestoreFragment";
    /**
     * Static so that setImportSession, which is itself static, can retitle the view built by
     * whichever instance last ran onCreateView. It stays null until a view exists and keeps
     * pointing at that view afterwards.
     */
    private static TextView mActivityTitle;
    private TextView mTextNameDropbox;
    private TextView mTextNameGoogleDrive;
    private TextView mTextSizeDropbox;
    private TextView mTextSizeGoogleDrive;
    private TextView mButtonLogoutDropbox;
    private TextView mButtonLogoutGoogleDrive;
    /**
     * Mode shared by all instances. True, the default, means import/restore and false means
     * export. Read by onCreateView and by every click handler, so it must be set before the user
     * taps a row.
     */
    private static boolean bImportSession = true;
    /**
     * Path of the local file that UploadTask sends in export mode. UploadTask.onPostExecute
     * deletes this file after the attempt, whatever its result; a null or empty value skips that
     * deletion.
     */
    private static String mLocalFileName = "";
    private static String mExportFileName = "";
    private FragmentActivity mActivity = null;
    /**
     * Application version read in onAttach. It decides which cloud rows are shown and which info
     * task starts first; onAttach runs before onCreateView, so the value is ready when the view is
     * built.
     */
    private int mVersion = 0;

    public synchronized static BackupRestoreFragment newInstance()
    {
        return new BackupRestoreFragment();
    }

    /**
     * Stores the mode and, if a view already exists, retitles it at once. Otherwise onCreateView
     * makes the same title choice when it runs, so calling this before or after the view is built
     * gives the same title.
     */
    public static void setImportSession(boolean isImport)
    {
        bImportSession = isImport;
        if (mActivityTitle != null)
        {
            if (bImportSession)
                mActivityTitle.setText(R.string.Data_Import);
            else
                mActivityTitle.setText(com.zenvetia.worldictionary.R.string.Data_Export);
        }
    }

    public static void setExportFileName(String filename)
    {
        mExportFileName = filename;
    }

    /**
     * Sets the path that the export branches hand to UploadTask as its only argument; the same
     * path is deleted when the upload finishes.
     */
    public static void setExportData(String filename)
    {
        mLocalFileName = filename;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast requires a FragmentActivity host, and other code here casts it further to
        // BackupRestoreActivity, so the fragment only works inside that activity.
        mActivity = (FragmentActivity) activity;
        mVersion = VersionManage.getApplicationVersion(mActivity);
        // In this version branch only GoogleDriveInfoTask runs, and onCreateView hides the Dropbox
        // row. Otherwise DropboxInfoTask runs first and starts GoogleDriveInfoTask from its
        // onPostExecute, so the two attach-time tasks never change the shared provider at the same
        // time.
        if (VersionManage.noOfficialPurchaseVersion(mVersion))
        {
            GoogleDriveInfoTask googleDriveInfoTask = new GoogleDriveInfoTask();
            googleDriveInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
        {
            DropboxInfoTask dropboxInfoTask = new DropboxInfoTask();
            dropboxInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Binds the views, sets the title for the current mode, and fills in the local row's path and
     * free space. It then wires the back button, the local row, both cloud rows and their logout
     * buttons. Cloud rows are hidden or disabled according to the version checks.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.zenvetia.worldictionary.R.layout.fragment_backuprestore, container, false);
        // Keeping the title in the static field is what lets setImportSession update it later. The
        // name, size and logout views for each cloud row are kept so that tasks and callbacks can
        // show or clear them.
        mActivityTitle = (TextView) view.findViewById(com.zenvetia.worldictionary.R.id.textView_Title);
        mTextNameDropbox = (TextView) view.findViewById(com.zenvetia.worldictionary.R.id.textView_SecondaryText_Dropbox);
        mTextSizeDropbox = (TextView) view.findViewById(com.zenvetia.worldictionary.R.id.textView_TertiaryText_Dropbox);
        mButtonLogoutDropbox = (Button) view.findViewById(com.zenvetia.worldictionary.R.id.ActionButton_Dropbox);
        mTextNameGoogleDrive = (TextView) view.findViewById(com.zenvetia.worldictionary.R.id.textView_SecondaryText_GoogleDrive);
        mTextSizeGoogleDrive = (TextView) view.findViewById(com.zenvetia.worldictionary.R.id.textView_TertiaryText_GoogleDrive);
        mButtonLogoutGoogleDrive = (Button) view.findViewById(com.zenvetia.worldictionary.R.id.ActionButton_GoogleDrive);
        if (mActivityTitle != null)
        {
            if (bImportSession)
                mActivityTitle.setText(R.string.Data_Import);
            else
                mActivityTitle.setText(com.zenvetia.worldictionary.R.string.Data_Export);
        }
        // Clears the shared selection index. The handlers below set 0 for the local row, 1 and 2
        // for the two cloud rows, and -1 means no row is selected.
        BackupRestoreActivity.mCheckedPosition = -1;
        //返回按鈕
        FrameLayout frameLayoutBackButton = (FrameLayout) view.findViewById(com.zenvetia.worldictionary.R.id.frameLayout_BackButton);
        frameLayoutBackButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                PPLog.debugLog("Dana20180803", "因為按下 back 按鈕而結束任務.");
                // Finishing the activity closes the whole backup/restore screen, not just this
                // fragment.
                if (mActivity != null)
                    mActivity.finish();
            }
        });

        //建立備份系統底下資料夾
        Utility.VerifyDirStructure();

        LinearLayout linearLayoutLocalStorage = (LinearLayout) view.findViewById(com.zenvetia.worldictionary.R.id.linearLayout_LocalStorage);
        linearLayoutLocalStorage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The folder is rechecked on each click because it may have gone since the view
                // was built. A missing path, or a regular file with that name, shows the not-exist
                // toast and stops.
                File f = new File(Environment.getExternalStorageDirectory().toString() + "/Worldictionary/Exchange/");
                if (!f.exists() || f.isFile())
                {
                    if (mActivity != null)
                        Toast.makeText(mActivity,
                                com.zenvetia.worldictionary.R.string.Menu_sdcard_not_exist,
                                Toast.LENGTH_SHORT).show();
                    return;
                }
                // The selection is reset, then set to 0 for the local row.
                unCheckAllRadioButton();
                BackupRestoreActivity.mCheckedPosition = 0;
                if (bImportSession)
                {
                    // The file type comes from the hosting BackupRestoreActivity and is passed
                    // into FEPref for the explorer screen.
                    String fileType = ((BackupRestoreActivity)mActivity).getFileType();
                    // 創造 FEPref 物件. 將需要的值透過這個物件傳給 File explorer
                    // 的那個 Activity.
                    FEPref fePref = new FEPref( 0, 1,
                            16384,
                            null,
                            fileType,
                            com.zenvetia.worldictionary.R.layout.worldictionary_activity_file_exploer_main, com.zenvetia.worldictionary.R.layout.worldictionary_file_explorer_action_bar,
                            com.zenvetia.worldictionary.R.layout.worldictionary_file_adapter_layout, com.zenvetia.worldictionary.R.drawable.action_bar_sort_selector,
                            0, 0, 0, // For action_bar_setting
                            com.zenvetia.worldictionary.R.drawable.action_bar_select_all_selector,
                            com.zenvetia.worldictionary.R.drawable.action_bar_unselect_all_selector,
                            com.zenvetia.worldictionary.R.drawable.fe_worldictionary_arrow_up_selector,
                            com.zenvetia.worldictionary.R.drawable.fe_worldictionary_arrow_down_selector, false, 9011, false, false );
                    // FEPref travels as a Serializable extra under the key FILE_EXPLORER_PREF.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FILE_EXPLORER_PREF", fePref);

                    Intent intent = new Intent();
                    intent.putExtras(bundle);

                    intent.setClass(mActivity, FileExplorerMainActivity.class);
                    if (mActivity != null) {
                        // The activity starts the explorer, so the result arrives in the
                        // activity's onActivityResult with REQUEST_CODE_BACKUP_RESTORE, not in
                        // this fragment.
                        mActivity.startActivityForResult(intent, BackupRestoreActivity.REQUEST_CODE_BACKUP_RESTORE);
                    }
                } else {
                    // In export mode the local row copies nothing here. It only shows the
                    // backup-finished toast and closes the screen.
                    if (mActivity != null)
                    {
                        Toast.makeText(mActivity,
                                com.zenvetia.worldictionary.R.string.Stor_sentence_BackupFinished,
                                Toast.LENGTH_SHORT).show();
                        mActivity.finish();
                    }
                }
            }
        });
        // The label shows the same external-storage path that the click handler checks. For
        // example, an external directory of /storage/emulated/0 gives
        // /storage/emulated/0/Worldictionary/Exchange.
        String mString = Environment.getExternalStorageDirectory().toString() + "/Worldictionary" + "/Exchange";
        TextView textSecondaryLocal = (TextView) view.findViewById(com.zenvetia.worldictionary.R.id.textView_SecondaryText_LocalStorage);
        textSecondaryLocal.setText(mString);
        TextView textTertiaryLocal = (TextView) view.findViewById(com.zenvetia.worldictionary.R.id.textView_TertiaryText_LocalStorage);
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/Worldictionary/Exchange/");
        // Here any path that is not a directory counts as missing, which matches the click handler
        // refusing a regular file.
        if (!f.exists() || !f.isDirectory())
        {
            textTertiaryLocal.setText(com.zenvetia.worldictionary.R.string.Menu_sdcard_not_exist);
        } else
        {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().toString() + "/Worldictionary/Exchange/");
            double Free;
            // From API 18 the long getters are used, and older releases fall back to the int ones.
            // Both products are computed in double, so 3,000,000 free blocks of 4096 bytes give
            // 12,288,000,000 bytes instead of overflowing an int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                Free = (double) statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
            else
                Free = (double) statFs.getAvailableBlocks() * statFs.getBlockSize();
            // The text is the available-space label, a space, then the size from
            // BackupRestoreActivity.getFileSizeString. If the activity is unknown the label is
            // left out and only the size shows.
            String tmpString = "";
            if (mActivity != null)
                tmpString = mActivity.getResources().getString(com.zenvetia.worldictionary.R.string.Stor_sentence_CloudStorageAvailable);
            tmpString += " ";
            tmpString += BackupRestoreActivity.getFileSizeString(Free);
            textTertiaryLocal.setText(tmpString);
        }
        // The account views start hidden. They appear once DropboxInfoTask finds a login or a row
        // click loads drive info.
        mButtonLogoutDropbox.setVisibility(View.GONE);
        mTextNameDropbox.setVisibility(View.GONE);
        mTextSizeDropbox.setVisibility(View.GONE);
        mButtonLogoutDropbox.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (mActivity == null)
                    return;
                // A spinner that cannot be cancelled blocks input while logout runs. It is
                // dismissed in the logout callback, or at once when no one is logged in.
                final ProgressDialog mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setMessage(getResources().getString(com.zenvetia.worldictionary.R.string.Stor_sentence_PleaseWait));
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
                // The manager's provider is global, so it is set again before isLoggedIn and
                // logout, using the same value DropboxInfoTask uses for these views.
                CloudStorageManager.setServiceProvider(6);
                if (CloudStorageManager.getInstance().isLoggedIn(mActivity))
                {
                    CloudStorageManager.getInstance().logout(mActivity, 0, new CloudListener()
                    {
                        @Override
                        public void onReturn(int requestCode, int resultCode, String message, Object hint)
                        {
                            // When logout returns, the row is cleared and hidden whatever
                            // resultCode is; only the dialog dismissal is guarded.
                            mTextNameDropbox.setText("");
                            mTextSizeDropbox.setText("");
                            mButtonLogoutDropbox.setVisibility(View.GONE);
                            mTextNameDropbox.setVisibility(View.GONE);
                            mTextSizeDropbox.setVisibility(View.GONE);
                            // Guarded so that a callback arriving after the activity finishes or
                            // the fragment is removed does not touch the dialog.
                            if (isFragmentAlive())
                            {
                                mProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onProgress(int requestCode, long progress, long total)
                        {

                        }
                    });
                } else if (isFragmentAlive())
                {
                    mProgressDialog.dismiss();
                }

            }
        });
        LinearLayout linearLayoutDropbox = (LinearLayout) view.findViewById(com.zenvetia.worldictionary.R.id.linearLayout_Dropbox);
        // Same version test as onAttach. In that branch the row is hidden and gets no click
        // listener.
        if (VersionManage.noOfficialPurchaseVersion(mVersion))
        {
            linearLayoutDropbox.setVisibility(View.GONE);
        } else
        {
            linearLayoutDropbox.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (mActivity == null)
                        return;
                    final ProgressDialog mProgressDialog = new ProgressDialog(mActivity);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setMessage(getResources().getString(com.zenvetia.worldictionary.R.string.Stor_sentence_PleaseWait));
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                    CloudStorageManager.setServiceProvider(6);
                    // When already logged in, the selection becomes 1 and drive info is fetched
                    // directly. Otherwise login runs first and drive info is fetched from its
                    // success callback, and that path leaves the selection at its earlier value.
                    if (CloudStorageManager.getInstance().isLoggedIn(mActivity))
                    {
                        unCheckAllRadioButton();
                        BackupRestoreActivity.mCheckedPosition = 1;
                        CloudStorageManager.getInstance().getDriveInfo(mActivity, 0, new CloudListener()
                        {
                            @Override
                            public void onReturn(int requestCode, int resultCode, String message, Object hint)
                            {
                                // Only resultCode 0 updates the row and starts the follow-up task,
                                // with the hint read as a CloudInfo. Any other code just dismisses
                                // the dialog.
                                if (resultCode == 0)
                                {
                                    CloudInfo mInfo = (CloudInfo) hint;
                                    String mDisplayName = mInfo.mDisplayName;
                                    long mTotalSpace = mInfo.mTotalSpace;
                                    long mUsedSpace = mInfo.mUsedSpace;
                                    // Each Settings write is bracketed by getInstance and
                                    // releaseInstance. The saved name is what DropboxInfoTask
                                    // shows on a later attach, before any fresh drive info is
                                    // loaded.
                                    Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                                    Settings.setDropBoxDisplayName(mActivity, mDisplayName);
                                    Settings.releaseInstance();
                                    mTextNameDropbox.setText(mDisplayName);
                                    // The free space shown is total minus used, clamped at zero by
                                    // getCloudSpaceString.
                                    mTextSizeDropbox.setText(getCloudSpaceString(mInfo));
                                    mButtonLogoutDropbox.setVisibility(View.VISIBLE);
                                    mTextNameDropbox.setVisibility(View.VISIBLE);
                                    mTextSizeDropbox.setVisibility(View.VISIBLE);
                                    // Import lists the cloud folder and then pushes the selector;
                                    // export uploads mLocalFileName. Neither task sets the
                                    // provider itself, so both rely on the value set at the start
                                    // of this handler.
                                    if (bImportSession)
                                    {
                                        // The reason tells ListFilesTask.onPostExecute which
                                        // fragment to push once the listing succeeds.
                                        BackupRestoreActivity.mListFileReason = BackupRestoreActivity.LIST_FILE_REASON.SELECT_RESTORE_FILE;
                                        ListFilesTask listFilesTask = new ListFilesTask();
                                        listFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else
                                    {
                                        UploadTask uploadTask = new UploadTask();
                                        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mLocalFileName);
                                    }
                                }
                                if (isFragmentAlive())
                                {
                                    mProgressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onProgress(int requestCode, long progress, long total)
                            {

                            }
                        });
                    } else
                    {
                        // On a successful login the callback fetches drive info and continues as
                        // the logged-in path does. A failed login only dismisses the dialog.
                        CloudStorageManager.getInstance().login(mActivity, mActivity, 0, new CloudListener()
                        {
                            @Override
                            public void onReturn(int requestCode, int resultCode, String message, Object hint)
                            {
                                if (resultCode == 0)
                                {
                                    CloudStorageManager.getInstance().getDriveInfo(mActivity, 0, new CloudListener()
                                    {
                                        @Override
                                        public void onReturn(int requestCode, int resultCode, String message, Object hint)
                                        {
                                            if (resultCode == 0)
                                            {
                                                CloudInfo mInfo = (CloudInfo) hint;
                                                String mDisplayName = mInfo.mDisplayName;
                                                long mTotalSpace = mInfo.mTotalSpace;
                                                long mUsedSpace = mInfo.mUsedSpace;
                                                Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                                                Settings.setDropBoxDisplayName(mActivity, mDisplayName);
                                                Settings.releaseInstance();
                                                mTextNameDropbox.setText(mDisplayName);
                                                mTextSizeDropbox.setText(getCloudSpaceString(mInfo));
                                                mButtonLogoutDropbox.setVisibility(View.VISIBLE);
                                                mTextNameDropbox.setVisibility(View.VISIBLE);
                                                mTextSizeDropbox.setVisibility(View.VISIBLE);
                                                if (bImportSession)
                                                {
                                                    BackupRestoreActivity.mListFileReason = BackupRestoreActivity.LIST_FILE_REASON.SELECT_RESTORE_FILE;
                                                    ListFilesTask listFilesTask = new ListFilesTask();
                                                    listFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } else
                                                {
                                                    // The backup directory structure is verified again
                                                    // right before this export upload starts.
                                                    Utility.VerifyDirStructure();
                                                    UploadTask uploadTask = new UploadTask();
                                                    uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mLocalFileName);
                                                }
                                            }
                                            if (isFragmentAlive())
                                            {
                                                mProgressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onProgress(int requestCode, long progress, long total)
                                        {

                                        }
                                    });
                                } else if (isFragmentAlive())
                                {
                                    mProgressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onProgress(int requestCode, long progress, long total)
                            {

                            }
                        });
                    }
                }
            });
        }

        mButtonLogoutGoogleDrive.setVisibility(View.GONE);
        mTextNameGoogleDrive.setVisibility(View.GONE);
        mTextSizeGoogleDrive.setVisibility(View.GONE);
        mButtonLogoutGoogleDrive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mActivity == null)
                    return;
                final ProgressDialog mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setMessage(getResources().getString(com.zenvetia.worldictionary.R.string.Stor_sentence_PleaseWait));
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
                // Same flow as the other row, using the provider value that GoogleDriveInfoTask
                // sets for these views.
                CloudStorageManager.setServiceProvider(3);
                if (CloudStorageManager.getInstance().isLoggedIn(mActivity))
                {
                    CloudStorageManager.getInstance().logout(mActivity, 0, new CloudListener()
                    {
                        @Override
                        public void onReturn(int requestCode, int resultCode, String message, Object hint)
                        {
                            // The row is cleared and hidden whatever the logout result is.
                            mTextNameGoogleDrive.setText("");
                            mTextSizeGoogleDrive.setText("");
                            mButtonLogoutGoogleDrive.setVisibility(View.GONE);
                            mTextNameGoogleDrive.setVisibility(View.GONE);
                            mTextSizeGoogleDrive.setVisibility(View.GONE);
                            if (isFragmentAlive())
                            {
                                mProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onProgress(int requestCode, long progress, long total)
                        {

                        }
                    });
                } else if (isFragmentAlive())
                {
                    mProgressDialog.dismiss();
                }

            }
        });

        LinearLayout linearLayoutGoogleDrive = (LinearLayout) view.findViewById(com.zenvetia.worldictionary.R.id.linearLayout_GoogleDrive);
        // Only logs whether the named process is running; the result does not change the layout.
        PPLog.traceLog("ABC", "Service is Running = " + Utility.isServiceRunning(mActivity, "com.google.process.gapps"));

        // 看有沒有特殊不顯示 Google Drive 的版本?
        if (VersionManage.autoRedirectToActivationCodeVersion(mVersion, getActivity()) == true )
        {
            // The row is disabled as well as hidden, so it neither shows nor reacts to clicks.
            linearLayoutGoogleDrive.setEnabled(false);
            linearLayoutGoogleDrive.setVisibility(View.GONE);
        } else
        {
            linearLayoutGoogleDrive.setEnabled(true);
            linearLayoutGoogleDrive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Same sequence as the other cloud row: spinner, provider, then getDriveInfo
                    // directly or after a successful login.
                    final ProgressDialog mProgressDialog = new ProgressDialog(mActivity);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setMessage(getResources().getString(com.zenvetia.worldictionary.R.string.Stor_sentence_PleaseWait));
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                    CloudStorageManager.setServiceProvider(3);
                    if (CloudStorageManager.getInstance().isLoggedIn(mActivity))
                    {
                        unCheckAllRadioButton();
                        // Selection 2 marks this row.
                        BackupRestoreActivity.mCheckedPosition = 2;
                        CloudStorageManager.getInstance().getDriveInfo(mActivity, 0, new CloudListener()
                        {
                            @Override
                            public void onReturn(int requestCode, int resultCode, String message, Object hint)
                            {
                                if (resultCode == 0)
                                {
                                    CloudInfo mInfo = (CloudInfo) hint;
                                    String mDisplayName = mInfo.mDisplayName;
                                    long mTotalSpace = mInfo.mTotalSpace;
                                    long mUsedSpace = mInfo.mUsedSpace;
                                    Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                                    // Stores the account name that GoogleDriveInfoTask shows on a
                                    // later attach.
                                    Settings.setGoogleDriveDisplayName(mActivity, mDisplayName);
                                    Settings.releaseInstance();
                                    mTextNameGoogleDrive.setText(mDisplayName);
                                    mTextSizeGoogleDrive.setText(getCloudSpaceString(mInfo));
                                    mButtonLogoutGoogleDrive.setVisibility(View.VISIBLE);
                                    mTextNameGoogleDrive.setVisibility(View.VISIBLE);
                                    mTextSizeGoogleDrive.setVisibility(View.VISIBLE);
                                    if (bImportSession)
                                    {
                                        BackupRestoreActivity.mListFileReason = BackupRestoreActivity.LIST_FILE_REASON.SELECT_RESTORE_FILE;
                                        ListFilesTask listFilesTask = new ListFilesTask();
                                        listFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else
                                    {
                                        // Directories are verified before the upload in this
                                        // branch as well.
                                        Utility.VerifyDirStructure();
                                        UploadTask uploadTask = new UploadTask();
                                        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mLocalFileName);
                                    }
                                }
                                if (isFragmentAlive())
                                {
                                    mProgressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onProgress(int requestCode, long progress, long total)
                            {

                            }
                        });
                    } else
                    {
                        CloudStorageManager.getInstance().login(mActivity, mActivity, 0, new CloudListener()
                        {
                            @Override
                            public void onReturn(int requestCode, int resultCode, String message, Object hint)
                            {
                                if (resultCode == 0)
                                {
                                    CloudStorageManager.getInstance().getDriveInfo(mActivity, 0, new CloudListener()
                                    {
                                        @Override
                                        public void onReturn(int requestCode, int resultCode, String message, Object hint)
                                        {
                                            if (resultCode == 0)
                                            {
                                                CloudInfo mInfo = (CloudInfo) hint;
                                                String mDisplayName = mInfo.mDisplayName;
                                                long mTotalSpace = mInfo.mTotalSpace;
                                                long mUsedSpace = mInfo.mUsedSpace;
                                                Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                                                Settings.setGoogleDriveDisplayName(mActivity, mDisplayName);
                                                Settings.releaseInstance();
                                                mTextNameGoogleDrive.setText(mDisplayName);
                                                mTextSizeGoogleDrive.setText(getCloudSpaceString(mInfo));
                                                mButtonLogoutGoogleDrive.setVisibility(View.VISIBLE);
                                                mTextNameGoogleDrive.setVisibility(View.VISIBLE);
                                                mTextSizeGoogleDrive.setVisibility(View.VISIBLE);
                                                if (bImportSession)
                                                {
                                                    BackupRestoreActivity.mListFileReason = BackupRestoreActivity.LIST_FILE_REASON.SELECT_RESTORE_FILE;
                                                    ListFilesTask listFilesTask = new ListFilesTask();
                                                    listFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } else
                                                {
                                                    Utility.VerifyDirStructure();
                                                    UploadTask uploadTask = new UploadTask();
                                                    uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mLocalFileName);
                                                }
                                            }
                                            if (isFragmentAlive())
                                            {
                                                mProgressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onProgress(int requestCode, long progress, long total)
                                        {

                                        }
                                    });
                                } else if (isFragmentAlive())
                                {
                                    mProgressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onProgress(int requestCode, long progress, long total)
                            {

                            }
                        });

                    }
                }
            });
        }

        // Leaves no row selected when the view first appears; clicks set the index afterwards.
        unCheckAllRadioButton();
        return view;
    }

    /**
     * Resets the shared selection index to -1. It keeps no per-row state, so callers set the new
     * index right after calling it.
     */
    void unCheckAllRadioButton()
    {
        BackupRestoreActivity.mCheckedPosition = -1;
    }

    /**
     * Builds the available-space label, a space and the formatted free size from the CloudInfo,
     * and returns an empty string when the activity or its resources are unavailable. Example:
     * total 2,147,483,648 and used 536,870,912 pass 1,610,612,736 to getFileSizeString. If used
     * exceeds total, 0 is passed instead of a negative size.
     */
    private String getCloudSpaceString(CloudInfo info)
    {
        String str = "";
        if (mActivity == null)
            return str;
        if (mActivity.getResources() == null)
            return str;
        if (mActivity.getResources().getString(com.zenvetia.worldictionary.R.string.Stor_sentence_CloudStorageAvailable) == null)
            return str;
        if (mActivity != null)
            str = mActivity.getResources().getString(com.zenvetia.worldictionary.R.string.Stor_sentence_CloudStorageAvailable) + " " +
                    BackupRestoreActivity.getFileSizeString((info.mTotalSpace - info.mUsedSpace) < 0 ? 0 : (info.mTotalSpace - info.mUsedSpace));
        return str;
    }

    /**
     * Runs a two-step cloud listing on a pool thread: get the Worldictionary folder under the
     * root, then list its files of the activity's file type. The results go into
     * BackupRestoreActivity's static lists. onPostExecute then shows a toast or pushes the next
     * fragment on the main thread.
     */
    public class ListFilesTask extends AsyncTask<Void, Integer, Boolean>
    {
        /**
         * The dialog is created only if the fragment is alive when the task starts, which is why
         * onPostExecute checks it for null.
         */
        ProgressDialog mProgressDialog = null;
        /**
         * Stays true unless the login check, the folder call or the listing fails. An empty result
         * still counts as success, with mIsNotFound set.
         */
        boolean mIsSuccessful = true;
        boolean mIsNotFound = false;
        /**
         * Busy flags are set from each call's return value and cleared by its callback. Being
         * volatile makes the callback thread's writes visible to the polling loop.
         */
        volatile boolean mIsGettingFolder = false;
        volatile boolean mIsListingFiles = false;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (isFragmentAlive())
            {
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setMessage(getResources().getString(com.zenvetia.worldictionary.R.string.Stor_sentence_PleaseWait));
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            if (CloudStorageManager.getInstance().isLoggedIn(mActivity))
            {
                // The folder callback sets the listing flag from listFiles' return value before it
                // clears the folder flag. The loop below therefore does not see both flags false
                // between the two steps.
                mIsGettingFolder = CloudStorageManager.getInstance().getFolder(mActivity, "/", "Worldictionary", 0, new CloudListener()
                {
                    @Override
                    public void onReturn(int requestCode, int resultCode, String message, Object hint)
                    {
                        if (resultCode == 0)
                        {
                            if (hint != null)
                            {
                                mIsListingFiles = CloudStorageManager.getInstance().listFiles(mActivity, (CloudEntry) hint, ((BackupRestoreActivity)mActivity).getFileType(), 0, new CloudListener()
                                {
                                    @Override
                                    public void onReturn(int requestCode, int resultCode, String message, Object hint)
                                    {
                                        if (resultCode == 0)
                                        {
                                            // The returned list replaces the shared one. The
                                            // selection flags are cleared and refilled with one
                                            // false per entry, so three entries give false, false,
                                            // false and both lists stay the same length.
                                            BackupRestoreActivity.mCloudEntryList = (ArrayList<CloudEntry>) hint;
                                            BackupRestoreActivity.mSelectedCloudEntryList.clear();
                                            if ((BackupRestoreActivity.mCloudEntryList != null) && (BackupRestoreActivity.mCloudEntryList.size() > 0))
                                            {
                                                BackupRestoreActivity.mBackupRestoreEditorAdapter.putItems();
                                                for (int counter = 0; counter < BackupRestoreActivity.mCloudEntryList.size(); counter++)
                                                {
                                                    BackupRestoreActivity.mSelectedCloudEntryList.add(false);
                                                }
                                            } else
                                            {
                                                // A null or empty list is reported as not found
                                                // rather than as a failure.
                                                mIsNotFound = true;
                                            }
                                        } else
                                        {
                                            mIsSuccessful = false;
                                        }

                                        mIsListingFiles = false;
                                    }

                                    @Override
                                    public void onProgress(int requestCode, long progress, long total)
                                    {

                                    }
                                });
                            } else
                            {
                                // A successful folder call with no entry also means there is
                                // nothing to restore.
                                mIsNotFound = true;
                            }
                        } else
                        {
                            mIsSuccessful = false;
                        }

                        mIsGettingFolder = false;
                    }

                    @Override
                    public void onProgress(int requestCode, long progress, long total)
                    {

                    }
                });

                // Polls every 100 ms until both callbacks have cleared their flags. An interrupt
                // is printed and the wait goes on.
                while (mIsGettingFolder || mIsListingFiles)
                {
                    try
                    {
                        Thread.sleep(100);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            } else
            {
                // When no one is logged in, the task counts as failed and skips both calls.
                mIsSuccessful = false;
            }

            return mIsSuccessful;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // The dialog is dismissed only while the fragment is alive, so a task ending after the
            // screen closes leaves the dialog untouched.
            if (isFragmentAlive())
            {
                if (mProgressDialog != null)
                {
                    if (mProgressDialog.isShowing())
                    {
                        mProgressDialog.dismiss();
                    }
                }
            }

            // There are three outcomes. Failure shows list-files-failed, and success with nothing
            // found shows file-not-found. Otherwise the fragment chosen by mListFileReason is
            // added over this one with a back-stack entry, so Back returns here.
            if (result)
            {
                if (mIsNotFound)
                {
                    Toast.makeText(mActivity, com.zenvetia.worldictionary.R.string.Stor_sentence_FileNotFound, Toast.LENGTH_SHORT).show();
                } else
                {
                    switch (BackupRestoreActivity.mListFileReason)
                    {
                        case BackupRestoreActivity.LIST_FILE_REASON.SELECT_RESTORE_FILE:
                            // commitAllowingStateLoss lets the commit go through even if the
                            // activity has already saved its state when the task ends. The cost is
                            // that the transaction can be lost if the activity is restored.
                            if (mActivity != null)
                                mActivity.getSupportFragmentManager()
                                        .beginTransaction()
                                        .add(com.zenvetia.worldictionary.R.id.frameLayout_BackupRestoreFragment, BackupRestoreSelectorFragment.newInstance())
                                        .addToBackStack(null)
                                        .commitAllowingStateLoss();
                            break;
                        case BackupRestoreActivity.LIST_FILE_REASON.BACKUP_REQUIRE_STORAGE:
                            if (mActivity != null)
                                mActivity.getSupportFragmentManager()
                                        .beginTransaction()
                                        .add(com.zenvetia.worldictionary.R.id.frameLayout_BackupRestoreFragment, BackupRestoreEditorFragment.newInstance())
                                        .addToBackStack(null)
                                        .commitAllowingStateLoss();
                            break;
                        default:
                            break;
                    }
                }
            } else
            {
                Toast.makeText(mActivity, com.zenvetia.worldictionary.R.string.Stor_sentence_ListFilesFailed, Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Export upload: makes sure a Worldictionary folder exists under the root and uploads every
     * given path into it. It then reports the result, deletes the local export file and closes the
     * activity. A horizontal dialog shows the upload percentage.
     */
    public class UploadTask extends AsyncTask<String, Integer, Integer>
    {
        ProgressDialog mProgressDialog = null;
        /**
         * Holds the last upload callback's code. It is -1 when no one is logged in or the folder
         * result is neither success nor already-exists. onPostExecute maps it to a toast.
         */
        int mReturnCode = -1;
        volatile boolean mIsCreatingFolder = false;
        volatile boolean mIsUploadingFile = false;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (isFragmentAlive())
            {
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // An empty number format hides the current/max numbers, so only the percentage
                // shows.
                mProgressDialog.setProgressNumberFormat("");
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected Integer doInBackground(final String... UpLoadFiles)
        {
            if (CloudStorageManager.getInstance().isLoggedIn(mActivity))
            {
                mIsCreatingFolder = CloudStorageManager.getInstance().createFolder(mActivity, "/", "Worldictionary", 0, new CloudListener()
                {
                    @Override
                    public void onReturn(int requestCode, int resultCode, String message, Object hint)
                    {
                        // -6: the folder already exists
                        if ((resultCode == 0) || (resultCode == -6))
                        {
                            // Each path is uploaded into the folder entry from the callback's hint
                            // under its last path segment, so
                            // /sdcard/Worldictionary/Exchange/a.bak becomes a.bak. A path with no
                            // slash is used whole.
                            for (int i = 0; i < UpLoadFiles.length; i++)
                            {
                                int position = UpLoadFiles[i].lastIndexOf("/");
                                String fname = UpLoadFiles[i];
                                if (position >= 0)
                                {
                                    fname = UpLoadFiles[i].substring(position + 1);
                                }
                                mIsUploadingFile = CloudStorageManager.getInstance().uploadFile(mActivity, (CloudEntry) hint, fname, UpLoadFiles[i], 0, new CloudListener()
                                {
                                    @Override
                                    public void onReturn(int requestCode, int resultCode, String message, Object hint)
                                    {
                                        // The last callback's code becomes the task result, and
                                        // clearing the flag ends the wait.
                                        mReturnCode = resultCode;
                                        mIsUploadingFile = false;
                                    }

                                    @Override
                                    public void onProgress(int requestCode, long progress, long total)
                                    {
                                        // The percentage is progress times 100 over total, so 512
                                        // of 2048 bytes gives 25.
                                        if (isFragmentAlive())
                                            mProgressDialog.setProgress((int) (progress * 100.0 / total));
                                    }
                                });
                            }
                        } else
                        {
                            // Any other folder result stops here without uploading.
                            mReturnCode = -1;
                        }

                        // By the time this flag drops, the upload flag has already been set from
                        // uploadFile's return value, so the wait loop keeps going.
                        mIsCreatingFolder = false;
                    }

                    @Override
                    public void onProgress(int requestCode, long progress, long total)
                    {

                    }
                });

                // Same 100 ms polling as in ListFilesTask, and it ends only when both flags are
                // false.
                while (mIsCreatingFolder || mIsUploadingFile)
                {
                    try
                    {
                        Thread.sleep(100);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            } else
            {
                mReturnCode = -1;
            }

            return mReturnCode;
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            if (isFragmentAlive())
            {
                if (mProgressDialog != null)
                {
                    if (mProgressDialog.isShowing())
                    {
                        mProgressDialog.dismiss();
                    }
                }
            }
            // 0 shows backup-finished, -4 shows the not-enough-storage message, and any other code
            // shows backup-failed.
            switch (result)
            {
                case 0:
                    Toast.makeText(mActivity, com.zenvetia.worldictionary.R.string.Stor_sentence_BackupFinished, Toast.LENGTH_SHORT).show();
                    break;
                case -4:
                    Toast.makeText(mActivity, com.zenvetia.worldictionary.R.string.Stor_sentence_NotEnoughStorage, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(mActivity, com.zenvetia.worldictionary.R.string.Stor_sentence_BackupFailed, Toast.LENGTH_SHORT).show();
                    break;
            }
            // The local export file is deleted through Utility.safeDelete after every attempt,
            // whether it succeeded or not.
            if ((mLocalFileName != null) && (!mLocalFileName.isEmpty()))
            {
                File file = new File(mLocalFileName);
                Utility.safeDelete(file);
            }

            super.onPostExecute(result);
            // The activity is finished after both success and failure, so the backup screen always
            // closes once an upload ends.
            if (mActivity != null)
                mActivity.finish();
        }
    }

    /**
     * At attach time, checks the login for the provider that the second cloud row's handlers set.
     * If someone is logged in, it shows the account name cached in Settings and reveals the row's
     * logout button and size line. It fetches no drive info, so the size line keeps whatever text
     * it already had until a click loads fresh info.
     */
    public class GoogleDriveInfoTask extends AsyncTask<Void, Integer, Integer>
    {
        ProgressDialog mProgressDialog = null;
        int mReturnCode = -1;
        volatile boolean mIsGettingDriveInfo = false;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (isFragmentAlive())
            {
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setMessage(getResources().getString(com.zenvetia.worldictionary.R.string.Stor_sentence_PleaseWait));
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            if (mActivity == null)
                return mReturnCode;
            // The global provider is set before isLoggedIn, using the same value the second cloud
            // row's click handlers set.
            CloudStorageManager.setServiceProvider(3);
            if (CloudStorageManager.getInstance().isLoggedIn(mActivity))
            {
                // View changes must run on the main thread, so this background method posts them
                // there.
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mActivity == null)
                            return;
                        Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                        String mDisplayString = "";
                        if (mActivity != null)
                            mDisplayString = Settings.getGoogleDriveDisplayName(mActivity);
                        Settings.releaseInstance();
                        mTextNameGoogleDrive.setText(mDisplayString);
                        mButtonLogoutGoogleDrive.setVisibility(View.VISIBLE);
                        mTextNameGoogleDrive.setVisibility(View.VISIBLE);
                        mTextSizeGoogleDrive.setVisibility(View.VISIBLE);
                    }
                });
            }
            while (mIsGettingDriveInfo)
            {
                try
                {
                    Thread.sleep(100);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            return mReturnCode;
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            if (isFragmentAlive())
            {
                if (mProgressDialog != null)
                {
                    if (mProgressDialog.isShowing())
                    {
                        mProgressDialog.dismiss();
                    }
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Does the same check as GoogleDriveInfoTask for the Dropbox provider. When it finishes, it
     * starts GoogleDriveInfoTask unless the version check hides that row.
     */
    public class DropboxInfoTask extends AsyncTask<Void, Integer, Integer>
    {
        ProgressDialog mProgressDialog = null;
        int mReturnCode = -1;
        volatile boolean mIsGettingDriveInfo = false;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (isFragmentAlive())
            {
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setMessage(getResources().getString(com.zenvetia.worldictionary.R.string.Stor_sentence_PleaseWait));
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            if (mActivity == null)
                return mReturnCode;
            CloudStorageManager.setServiceProvider(6);
            // When logged in, the name saved by the last successful drive-info call is shown, with
            // the logout button and size line.
            if (CloudStorageManager.getInstance().isLoggedIn(mActivity))
            {
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mActivity == null)
                            return;
                        Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                        String mDisplayString = "";
                        if (mActivity != null)
                            mDisplayString = Settings.getDropBoxDisplayName(mActivity);
                        Settings.releaseInstance();
                        mTextNameDropbox.setText(mDisplayString);
                        mButtonLogoutDropbox.setVisibility(View.VISIBLE);
                        mTextNameDropbox.setVisibility(View.VISIBLE);
                        mTextSizeDropbox.setVisibility(View.VISIBLE);
                    }
                });
            }
            while (mIsGettingDriveInfo)
            {
                try
                {
                    Thread.sleep(100);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            return mReturnCode;
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            if (isFragmentAlive())
            {
                if (mProgressDialog != null)
                {
                    if (mProgressDialog.isShowing())
                    {
                        mProgressDialog.dismiss();
                    }
                }
            }

            // 看有沒有特殊不顯示 Google Drive 的版本?
            if (VersionManage.autoRedirectToActivationCodeVersion(mVersion, getActivity()) == false)
            {
                // 沒有特殊不顯示 Google Drive 的版本.
                GoogleDriveInfoTask googleDriveInfoTask = new GoogleDriveInfoTask();
                // Starting it here, after this task's background work has ended, keeps the two
                // attach-time tasks from overlapping on the shared provider setting.
                googleDriveInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Gate used before touching dialogs from callbacks and task stages. It returns true only when
     * the activity is known and not finishing, and the fragment is added, not being removed and
     * not detached.
     */
    private boolean isFragmentAlive()
    {
        if (mActivity == null)
            return false;
        if (mActivity.isFinishing())
            return false;
        if (!isAdded())
            return false;
        if (!isRemoving() && !isDetached())
            return true;
        return false;
    }
}
