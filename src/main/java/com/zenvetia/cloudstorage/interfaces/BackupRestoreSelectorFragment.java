/*
 * Reads and writes BackupRestoreActivity's static lists. mCloudEntryList holds the cloud files,
 * and mSelectedCloudEntryList holds a parallel checked flag for each one, indexed by typePosition
 * in row taps and by i in DownloadTask. The restore button starts DownloadTask only when some flag
 * is true. The task downloads one file at a time on a pool thread and adds each success to the
 * activity's import list. Back on the UI thread, it asks ConfirmImport for the result intent.
 * ConfirmImport is called even after a failure, with the files added before it.
 */
package com.zenvetia.cloudstorage.interfaces;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenvetia.cloudstorage.CloudListener;
import com.zenvetia.cloudstorage.CloudStorageManager;
import com.zenvetia.worldictionary.R;

import java.io.File;

/**
 * Restore picker: shows the listed cloud files (the activity's shared adapter, normal mode), lets
 * the user check them, downloads the checked ones into the local exchange folder and returns them
 * to the caller as FERESULT. Its edit button opens BackupRestoreEditorFragment to delete files.
 */
public class BackupRestoreSelectorFragment extends Fragment {
    private static final String TAG = "BackupRestoreSelector";

    public static synchronized BackupRestoreSelectorFragment newInstance() {
        return new BackupRestoreSelectorFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backuprestoreselector, container, false);
        view.findViewById(R.id.frameLayout_BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the top entry of the activity's fragment back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        view.findViewById(R.id.textView_EditButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor is added on top of this fragment in the same container and pushed on
                // the back stack, so back returns here. commitAllowingStateLoss lets the commit
                // run even after the activity has saved its state.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.frameLayout_BackupRestoreFragment, BackupRestoreEditorFragment.newInstance())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        });
        view.findViewById(R.id.textView_RestoreButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contains(true) checks the boxed flags; when no file is checked, nothing happens:
                // no dialog and no result.
                if (BackupRestoreActivity.mSelectedCloudEntryList.contains(true)) {
                    // THREAD_POOL_EXECUTOR is used instead of execute() so the task does not wait
                    // behind other AsyncTasks on the serial executor.
                    new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        // A row tap checks or unchecks that file.
        BackupRestoreActivity.mBackupRestoreEditorAdapter.setOnItemClickListener(new BackupRestoreEditorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position, int typePosition) {
                // typePosition indexes the selection list, while position is the adapter row to
                // redraw; the two may differ, so each is used only for its own purpose.
                boolean isChecked = BackupRestoreActivity.mSelectedCloudEntryList.get(typePosition);
                BackupRestoreActivity.mSelectedCloudEntryList.set(typePosition, !isChecked);
                BackupRestoreActivity.mBackupRestoreEditorAdapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, int viewType, int position, int typePosition) {
                return false;
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_ItemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(BackupRestoreActivity.mBackupRestoreEditorAdapter);
        return view;
    }

    /**
     * Downloads each checked file into the exchange folder, waiting for each callback in turn, then
     * hands the downloaded paths to the caller through BackupRestoreActivity.ConfirmImport.
     */
    public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Created on the UI thread in onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog mProgressDialog = null;
        /**
         * Set to false by the first failed download; the loop stops at its next check, and the
         * value becomes the task's result.
         */
        boolean mIsSuccessful = true;
        /**
         * volatile because the download callback clears it on another thread while doInBackground
         * polls it.
         */
        volatile boolean mIsDownloading = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.Stor_sentence_PleaseWait));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Activity activity = getActivity();
            // Each file goes to <external storage>/Worldictionary/Exchange/<cloud name>, so the
            // cloud file "/Worldictionary/a.ppbm" lands at .../Exchange/a.ppbm.
            String folder = Environment.getExternalStorageDirectory().toString() + "/Worldictionary/Exchange";
            new File(folder).mkdirs();
            // The loop condition includes mIsSuccessful, so a failure stops any further downloads.
            for (int i = 0; i < BackupRestoreActivity.mCloudEntryList.size() && mIsSuccessful; i++) {
                if (!BackupRestoreActivity.mSelectedCloudEntryList.get(i)) {
                    continue;
                }
                // localPath is final so the callback captures the path of this iteration's file.
                final String localPath = folder + "/" + BackupRestoreActivity.mCloudEntryList.get(i).mName;
                // The returned flag arms the wait below. When downloadFile returns false the wait
                // is skipped and the loop moves on to the next checked file.
                mIsDownloading = CloudStorageManager.getInstance().downloadFile(activity,
                        BackupRestoreActivity.mCloudEntryList.get(i), localPath, 0, new CloudListener() {
                            @Override
                            public void onReturn(int transactionId, int returnCode, String filePath, Object result) {
                                if (returnCode == 0) {
                                    BackupRestoreActivity.AddToImportList(localPath);
                                } else {
                                    mIsSuccessful = false;
                                }
                                // Cleared after the outcome is recorded, so the polling loop sees
                                // the result before it moves on.
                                mIsDownloading = false;
                            }

                            @Override
                            public void onProgress(int transactionId, long doneBytes, long totalBytes) {

                            }
                        });
                // Polls every 100 ms, which keeps downloads strictly one at a time; an interrupt
                // is printed and polling continues.
                while (mIsDownloading) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return mIsSuccessful;
        }

        @Override
        protected void onPostExecute(Boolean isSuccessful) {
            Activity activity = getActivity();
            // When the fragment has been detached, the task returns without dismissing the dialog
            // or delivering results.
            if (activity == null) {
                return;
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (!isSuccessful) {
                Toast.makeText(activity, R.string.Stor_sentence_RestoreFailed, Toast.LENGTH_SHORT).show();
            }
            // The activity finishes with RESULT_OK only when ConfirmImport returns an intent.
            // Otherwise the user stays on this screen, after the failure toast if there was one.
            Intent intent = BackupRestoreActivity.ConfirmImport(false);
            if (intent != null) {
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            super.onPostExecute(isSuccessful);
        }
    }
}
