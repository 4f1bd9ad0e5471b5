/*
 * Adapts the Activity's static cloud entry list into RecyclerView rows that show each file's name
 * and formatted size. In normal mode a row forwards taps and long presses to an optional listener
 * and shows its checkbox state from mSelectedCloudEntryList. In edit mode the row's listeners are
 * cleared and a remove button is shown. Pressing it and confirming starts DeleteFileTask, which
 * calls CloudStorageManager.deleteFile on a worker thread and polls until the callback reports
 * back. On the UI thread the task then drops the same index from the entry list, the checked list
 * and mItems. Row indexes are mapped to entry indexes through positionToTypePosition.
 */
package com.zenvetia.cloudstorage.interfaces;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.cloudstorage.CloudEntry;
import com.zenvetia.cloudstorage.CloudListener;
import com.zenvetia.cloudstorage.CloudStorageManager;
import com.zenvetia.worldictionary.R;

import java.util.ArrayList;
import java.util.List;

public class BackupRestoreEditorAdapter extends RecyclerView.Adapter<BackupRestoreEditorAdapter.ViewHolder> {
    private static final String TAG = "BackupRestoreEditorAdapter";

    public static final int TYPE_ENTRY   = 0;
    public static final int TYPE_SECTION = 1;

    /**
     * An item carries only its view type. The row's data lives in the Activity's lists, found
     * through the item's index among items of the same type.
     */
    public static class Item {
        public int mViewType;
    }

    public static class EntryItem extends Item {
        public EntryItem() {
            mViewType = TYPE_ENTRY;
        }
    }

    public static class SectionItem extends Item {
        public SectionItem() {
            mViewType = TYPE_SECTION;
        }
    }

    /**
     * typePosition is the row's index among items of the same view type; for entry rows it is the
     * index into mCloudEntryList.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int viewType, int position,
                int typePosition);

        public boolean onItemLongClick(View view, int viewType, int position,
                int typePosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout mContainer;
        public final FrameLayout mFrameLayoutRemoveButton;
        public final FrameLayout mFrameLayoutCheckButton;
        public final TextView mTextViewFileName;
        public final TextView mTextViewFileSize;

        public ViewHolder(final View view) {
            super(view);
            mContainer = (FrameLayout) view.findViewById(R.id.frameLayout_Container);
            mFrameLayoutRemoveButton = (FrameLayout) view.findViewById(R.id.frameLayout_RemoveButton);
            mFrameLayoutCheckButton = (FrameLayout) view.findViewById(R.id.frameLayout_CheckButton);
            mTextViewFileName = (TextView) view.findViewById(R.id.textView_FileName);
            mTextViewFileSize = (TextView) view.findViewById(R.id.textView_FileSize);
        }
    }

    /**
     * The editor fragment sets this while it is shown and clears it in onDestroyView. It switches
     * rows between remove-button mode and checkbox mode on the next bind.
     */
    public boolean mIsEditMode;

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    private List<Item> mItems = new ArrayList<>();

    public BackupRestoreEditorAdapter(Context context) {
        mContext = context;
        putItems();
    }

    /**
     * Creates one entry row per cloud entry; with 3 entries, getItemCount gives 3. It must be
     * called again if mCloudEntryList is refilled, because the row count is fixed here, while
     * single deletions are handled by DeleteFileTask removing from mItems directly.
     */
    public void putItems() {
        mItems.clear();
        if (BackupRestoreActivity.mCloudEntryList != null) {
            for (int i = 0; i < BackupRestoreActivity.mCloudEntryList.size(); i++) {
                mItems.add(new EntryItem());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).mViewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View layoutView;

        switch (viewType) {
            case TYPE_ENTRY:
                layoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_backuprestoreeditor_entry, parent, false);
                break;

            case TYPE_SECTION:
                layoutView = null;
                break;

            default:
                layoutView = null;
                break;
        }
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The listeners capture the position given at this bind and report it together with its
        // type position.
        if (!mIsEditMode) {
            viewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, mItems.get(position).mViewType, position,
                                positionToTypePosition(position));
                    }
                }
            });
            viewHolder.mContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        return mOnItemClickListener.onItemLongClick(v, mItems.get(position).mViewType, position,
                                positionToTypePosition(position));
                    }
                    return false;
                }
            });
        } else {
            // In edit mode, tapping or long-pressing the row does nothing; the remove button is
            // the only action.
            viewHolder.mContainer.setOnClickListener(null);
            viewHolder.mContainer.setOnLongClickListener(null);
        }

        if (mItems.get(position).mViewType == TYPE_ENTRY) {
            // For entry rows this index selects the CloudEntry and its checked flag.
            int typePosition = positionToTypePosition(position);
            CloudEntry entry = BackupRestoreActivity.mCloudEntryList.get(typePosition);
            if (mIsEditMode) {
                viewHolder.mFrameLayoutRemoveButton.setVisibility(View.VISIBLE);
                viewHolder.mFrameLayoutCheckButton.setVisibility(View.GONE);
                // The confirmation dialog is not cancelable, so the user must choose Delete, which
                // starts the task for this bound position, or Cancel, which only dismisses.
                viewHolder.mFrameLayoutRemoveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(R.string.Menu_sentence_AskDeleteFile)
                                .setCancelable(false)
                                .setPositiveButton(R.string.Menu_action_Delete,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                executeDeleteFileTask(position);
                                            }
                                        })
                                .setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                    }
                });
            } else {
                viewHolder.mFrameLayoutRemoveButton.setVisibility(View.GONE);
                viewHolder.mFrameLayoutCheckButton.setVisibility(View.VISIBLE);
                // mSelectedCloudEntryList must have an element at typePosition, that is, it must
                // be at least as long as mCloudEntryList.
                boolean isChecked = BackupRestoreActivity.mSelectedCloudEntryList.get(typePosition).booleanValue();
                // The checkbox is looked up inside the row and updated only if the layout contains
                // it.
                CheckBox checkBox = (CheckBox)viewHolder.mContainer.findViewById(R.id.backup_restore_list_checkbox);
                if (null != checkBox) {
                    checkBox.setChecked(isChecked);
                }
            }
            viewHolder.mTextViewFileName.setText(entry.mName);
            // The long size is widened to double for formatting; for example, 2048 shows as "2.00
            // KB".
            viewHolder.mTextViewFileSize.setText(BackupRestoreActivity.getFileSizeString(entry.mFileSize.longValue()));
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Counts the items of the same type at indexes 0 through position, then subtracts one by
     * starting from -1. For items [Section, Entry, Entry] and position 2, the two entries at
     * indexes 1 and 2 give a result of 1. With entry rows only, the result equals position.
     */
    public int positionToTypePosition(int position) {
        int type = mItems.get(position).mViewType;
        int typePosition = -1;

        for (int i = 0; i <= position; i++) {
            if (type == mItems.get(i).mViewType) {
                typePosition++;
            }
        }

        return typePosition;
    }

    private void executeDeleteFileTask(int position) {
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks rather than wait in
        // the default serial queue.
        new DeleteFileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
    }

    /**
     * Shows a blocking spinner, issues the delete request in the background and waits for its
     * callback. It then reports the result with a toast, and on success removes the row's data.
     * mPosition and mTypePosition carry the indexes from doInBackground to onPostExecute.
     */
    public class DeleteFileTask extends AsyncTask<Integer, Integer, Boolean> {
        ProgressDialog mProgressDialog = null;
        boolean mIsSuccessful = true;
        boolean mIsDeletingFile = false;
        /**
         * These two flags are volatile because the callback may set them on another thread while
         * doInBackground polls them.
         */
        volatile boolean mIsCallbackReceived = false;
        volatile boolean mIsEntryDeleted = false;
        int mPosition;
        int mTypePosition;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The non-cancelable dialog blocks input until onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(mContext.getResources().getString(R.string.Stor_sentence_PleaseWait));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer ... integers) {
            final int position = integers[0];
            // Both indexes are worked out here from mItems as it stands when the task starts.
            final int typePosition = positionToTypePosition(position);
            mPosition = position;
            mTypePosition = typePosition;

            if (CloudStorageManager.getInstance().isLoggedIn(mContext)) {
                // The flag starts as deleteFile's return value. If that is false, the wait below
                // is skipped. The callback sets mIsCallbackReceived when the request completes.
                mIsDeletingFile = CloudStorageManager.getInstance().deleteFile(
                        mContext, BackupRestoreActivity.mCloudEntryList.get(typePosition),
                        0, new CloudListener() {
                            @Override
                            public void onReturn(int transactionId, int returnCode, String filePath, Object result) {
                                if (returnCode == 0) {
                                    // The rows are removed in onPostExecute on the UI thread.
                                    mIsEntryDeleted = true;
                                } else {
                                    mIsSuccessful = false;
                                }
                                mIsCallbackReceived = true;
                            }

                            @Override
                            public void onProgress(int transactionId, long doneBytes, long totalBytes) {

                            }
                        });
                // Wait until the delete callback has been received
                while (mIsDeletingFile && !mIsCallbackReceived) {
                    try {
                        // Checks every 100 ms. An interrupt is only printed and the loop
                        // continues, so it ends only when the callback sets mIsCallbackReceived.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Without a login no request is sent, and the failure toast is shown.
                mIsSuccessful = false;
            }

            return mIsSuccessful;
        }

        @Override
        protected void onPostExecute(Boolean isSuccessful) {
            // The dialog is dismissed only while its Activity is still alive, so the task does not
            // touch a window that has already been torn down.
            if (mProgressDialog != null && mProgressDialog.isShowing() && (!(mContext instanceof Activity) || !((Activity) mContext).isDestroyed())) {
                mProgressDialog.dismiss();
            }

            if (isSuccessful) {
                // Removes the rows and refreshes the list on the UI thread. All three lists drop
                // the same index, which keeps them aligned for later binds.
                if (mIsEntryDeleted) {
                    BackupRestoreActivity.mCloudEntryList.remove(mTypePosition);
                    BackupRestoreActivity.mSelectedCloudEntryList.remove(mTypePosition);
                    mItems.remove(mPosition);
                }
                // The list is refreshed even when no row was removed.
                notifyDataSetChanged();
                Toast.makeText(mContext, R.string.Data_sentence_DeleteFileFinished, Toast.LENGTH_SHORT).show();
            } else  {
                Toast.makeText(mContext, R.string.Data_sentence_DeleteFileFailed, Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(isSuccessful);
        }
    }
}
