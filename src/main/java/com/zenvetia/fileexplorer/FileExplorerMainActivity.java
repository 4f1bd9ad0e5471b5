/*
 * Reads its FEPref from the intent and inflates the main layout with the action bar layout inside
 * it. It lists the matching files of one folder once, in sorted order. mFiles and mChecked are
 * parallel lists of equal length. Row clicks and the select-all button change mChecked and then
 * call updateSelection, which swaps the select-all icon and redraws the rows. OK returns the
 * checked paths in list order; back returns RESULT_CANCELED with no data.
 */
package com.zenvetia.fileexplorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the files of one folder that have the extension given in FEPref, lets the user check one
 * or more of them and returns their full paths as an FEResult under "FERESULT" (RESULT_OK).
 */
public class FileExplorerMainActivity extends Activity {
    /**
     * onCreate casts this extra and uses it straight away, so callers must supply an FEPref under
     * this key.
     */
    public static final String FILE_EXPLORER_PREF = "FILE_EXPLORER_PREF";
    public static final String FERESULT = "FERESULT";

    private FEPref mPref;
    /**
     * Index i of mFiles and mChecked describes the same row; both are filled together and never
     * resized afterwards.
     */
    private final ArrayList<File> mFiles = new ArrayList<File>();
    private final ArrayList<Boolean> mChecked = new ArrayList<Boolean>();
    private BaseAdapter mAdapter;
    private ImageButton mSelectAllButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPref = (FEPref) getIntent().getSerializableExtra(FILE_EXPLORER_PREF);
        setContentView(mPref.mMainLayout);
        FrameLayout actionBar = (FrameLayout) findViewById(R.id.fe_layout_actionbar);
        // attachToRoot is true, so the action bar views become children of the fe_layout_actionbar
        // frame.
        getLayoutInflater().inflate(mPref.mActionBarLayout, actionBar, true);

        // With no start path, the folder is the same Worldictionary/Exchange folder that
        // ExchangeFile.init creates.
        String folder = mPref.mStartPath != null ? mPref.mStartPath
                : Environment.getExternalStorageDirectory().toString() + "/Worldictionary/Exchange";
        ((TextView) findViewById(R.id.fe_title)).setText(folder);
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty.
        File[] files = new File(folder).listFiles();
        if (files != null) {
            // File sorts by path string, so "Report.ppbm" comes before "a.ppbm".
            Arrays.sort(files);
            for (File file : files) {
                // Directories are skipped. The extension test ignores case, so "Notes.PPBM"
                // matches type "ppbm".
                if (file.isFile() && (mPref.mFileType == null
                        || file.getName().toLowerCase().endsWith("." + mPref.mFileType.toLowerCase()))) {
                    mFiles.add(file);
                    mChecked.add(false);
                }
            }
        }

        // The adapter reads mFiles and mChecked directly, so any change shows after
        // notifyDataSetChanged.
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mFiles.size();
            }

            @Override
            public Object getItem(int position) {
                return mFiles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(mPref.mAdapterLayout, parent, false);
                ((TextView) view.findViewById(R.id.fe_file_name)).setText(mFiles.get(position).getName());
                ((CheckBox) view.findViewById(R.id.fe_file_checkbox)).setChecked(mChecked.get(position));
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.fe_listview);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChecked.set(position, !mChecked.get(position));
                updateSelection();
            }
        });

        mSelectAllButton = (ImageButton) findViewById(R.id.fe_select_all_button);
        mSelectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If every row is checked, this unchecks them all; if some or none are checked, it
                // checks them all.
                boolean check = !isAllChecked();
                for (int i = 0; i < mChecked.size(); i++) {
                    mChecked.set(i, check);
                }
                updateSelection();
            }
        });
        findViewById(R.id.fe_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.fe_ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<String>();
                for (int i = 0; i < mFiles.size(); i++) {
                    if (mChecked.get(i)) {
                        paths.add(mFiles.get(i).getAbsolutePath());
                    }
                }
                // With nothing checked, OK does nothing and the activity stays open.
                if (paths.isEmpty()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable(FERESULT, new FEResult(paths.toArray(new String[0])));
                Intent data = new Intent();
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // This first call sets the correct select-all icon before any click.
        updateSelection();
    }

    private boolean isAllChecked() {
        // An empty list does not count as all checked: [] gives false, [true, false] gives false,
        // and [true, true] gives true.
        return !mChecked.isEmpty() && !mChecked.contains(false);
    }

    private void updateSelection() {
        mSelectAllButton.setImageResource(isAllChecked() ? mPref.mUnselectAllIcon : mPref.mSelectAllIcon);
        mAdapter.notifyDataSetChanged();
    }
}
