/*
 * Reuses the Activity's shared adapter in edit mode so each cloud file row shows a remove button
 * instead of a checkbox. The back button, or a finished upload task, removes this fragment.
 * onDestroyView then turns edit mode off and refreshes the adapter so the list underneath returns
 * to checkbox mode. A backup button appears only when the Activity's file-listing reason is
 * BACKUP_REQUIRE_STORAGE. It runs UploadTask, which asks CloudStorageManager to create a
 * "Worldictionary" folder at the root, polls until the callback answers and maps the result code
 * to a toast.
 */
package com.zenvetia.cloudstorage.interfaces;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.cloudstorage.CloudListener;
import com.zenvetia.cloudstorage.CloudStorageManager;
import com.zenvetia.worldictionary.R;

public class BackupRestoreEditorFragment extends Fragment {
    private static final String TAG = "BackupRestoreEditor";

    public static synchronized BackupRestoreEditorFragment newInstance() {
        return new BackupRestoreEditorFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backuprestoreeditor, container, false);
        FrameLayout backButton = (FrameLayout) view.findViewById(R.id.frameLayout_BackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the fragment triggers onDestroyView, which restores the adapter's
                // normal mode.
                getActivity().getSupportFragmentManager().beginTransaction().remove(BackupRestoreEditorFragment.this).commit();
            }
        });

        // Edit mode is set before setAdapter, so the first binds already show remove buttons on
        // the shared adapter.
        BackupRestoreActivity.mBackupRestoreEditorAdapter.mIsEditMode = true;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_ItemList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(0);
        recyclerView.setAdapter(BackupRestoreActivity.mBackupRestoreEditorAdapter);
        
        TextView backupButton = (TextView) view.findViewById(R.id.textView_BackupButton);
        // Any other reason value leaves the button as the layout defines it, with no click
        // handler.
        switch (BackupRestoreActivity.mListFileReason) {
            case BackupRestoreActivity.LIST_FILE_REASON.SELECT_RESTORE_FILE:
                backupButton.setVisibility(View.GONE);
                break;
            case BackupRestoreActivity.LIST_FILE_REASON.BACKUP_REQUIRE_STORAGE:
                backupButton.setVisibility(View.VISIBLE);
                backupButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        executeUploadTask();
                    }
                });
                break;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives this fragment, so edit mode must be turned off and the rows rebound
        // here.
        BackupRestoreActivity.mBackupRestoreEditorAdapter.mIsEditMode = false;
        BackupRestoreActivity.mBackupRestoreEditorAdapter.notifyDataSetChanged();
        super.onDestroyView();
    }

    private void executeUploadTask() {
        // Runs on the thread pool rather than the default serial AsyncTask queue.
        new UploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public class UploadTask extends AsyncTask<Void, Integer, Integer> {
        ProgressDialog mProgressDialog = null;
        int mReturnCode = -1;
        /**
         * Both flags are volatile because the callback clears them on another thread while
         * doInBackground polls them.
         */
        volatile boolean mIsCreatingFolder = false;
        volatile boolean mIsUploadingFile = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // An empty number format hides the count text beside the progress bar.
            mProgressDialog.setProgressNumberFormat("");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void ... voids) {
            if (CloudStorageManager.getInstance().isLoggedIn(getActivity())) {
                // If createFolder returns false, the wait loop is skipped and mReturnCode stays
                // -1, so a failure is reported.
                mIsCreatingFolder = CloudStorageManager.getInstance().createFolder(getActivity(),
                        "/",
                        "Worldictionary",
                        0,
                        new CloudListener() {
                            @Override
                            public void onReturn(int transactionId, int returnCode, String filePath, Object result) {
                                // 0: created, -6: folder already exists
                                if (returnCode != 0 && returnCode != -6) {
                                    mReturnCode = -1;
                                } else {
                                    mReturnCode = 0;
                                }
                                mIsCreatingFolder = false;
                            }

                            @Override
                            public void onProgress(int transactionId, long doneBytes, long totalBytes) {

                            }
                        });
                // Sleeps in 100 ms steps until the callback clears mIsCreatingFolder; an interrupt
                // is only printed.
                while (mIsCreatingFolder || mIsUploadingFile) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Without a login no request is sent and the result is -1.
                mReturnCode = -1;
            }

            return mReturnCode;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // A result of 0 closes the editor and reports success. A result of -4 keeps the editor
            // open with a not-enough-storage message. Any other result closes the editor and
            // reports failure.
            switch (resultCode) {
                case 0:
                    getActivity().getSupportFragmentManager().beginTransaction().remove(BackupRestoreEditorFragment.this).commit();
                    Toast.makeText(getActivity(), R.string.Stor_sentence_BackupFinished, Toast.LENGTH_SHORT).show();
                    break;

                case -4:
                    Toast.makeText(getActivity(), R.string.Stor_sentence_NotEnoughStorage, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    getActivity().getSupportFragmentManager().beginTransaction().remove(BackupRestoreEditorFragment.this).commit();
                    Toast.makeText(getActivity(), R.string.Stor_sentence_BackupFailed, Toast.LENGTH_SHORT).show();
                    break;
            }

            super.onPostExecute(resultCode);
        }
    }
}
