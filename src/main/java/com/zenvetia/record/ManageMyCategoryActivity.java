/*
 * Shows the category list with delete buttons, plus an add button. Every add or delete writes to
 * the database and then rebuilds the list and adapter through reload, so mCategories is what the
 * screen shows after each change. A delete arrives from the adapter as a Handler message whose obj
 * is the category. An add comes from a dialog's text field. Removing a category rewrites the
 * category string of each of its bookmarks first, and only then removes the category row.
 */
package com.zenvetia.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.wddatabaseaar.SimpleDictWordField;
import com.zenvetia.worldictionary.R;

import java.util.ArrayList;

/**
 * The user's bookmark categories: add one, or delete one. A deleted category's bookmarks keep
 * their other categories; those left with none go to the unfiled category.
 */
public class ManageMyCategoryActivity extends AppCompatActivity {
    private RecyclerView mList;
    /**
     * The list last read by reload, including the virtual all entry; addCategory checks names
     * against it and derives the new order from its size.
     */
    private ArrayList<CategoryField> mCategories;

    /**
     * Handed to the adapter in reload; the adapter's delete message runs here on the main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message aMsg) {
            // Messages with any other what are ignored.
            if (aMsg.what == R.id.delet_category) {
                removeCategory(((CategoryField) aMsg.obj).mCategoryUUID);
                reload();
            }
        }
    };

    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.add_bookmark_activity_layout);
        findViewById(R.id.ratingBar1).setVisibility(View.GONE);
        mList = (RecyclerView) findViewById(R.id.book_categories_recyclerView);
        mList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.fl_btn_add_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                final View lLayout = getLayoutInflater().inflate(R.layout.alert_add_user_category_layout, null);
                new AlertDialog.Builder(ManageMyCategoryActivity.this)
                        .setTitle(R.string.Menu_enter_new_category_name)
                        .setView(lLayout)
                        .setNegativeButton(R.string.Menu_action_Cancel, null)
                        .setPositiveButton(R.string.Menu_add_new_category, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface aDialog, int aWhich) {
                                // Trimmed, so a name made only of spaces becomes empty and is
                                // dropped silently.
                                String lName = ((EditText) lLayout.findViewById(R.id.edittext_user_input)).getText().toString().trim();
                                addCategory(lName);
                            }
                        })
                        .show();
            }
        });
        reload();
    }

    private void reload() {
        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        mCategories = Settings.restoreUserDefinedCategory(this);
        Settings.releaseInstance();
        CategorySelectAdapter lAdapter = new CategorySelectAdapter(this, mCategories, mHandler);
        // Turns on the delete buttons that produce the handler's messages.
        lAdapter.setDeletable(true);
        mList.setAdapter(lAdapter);
    }

    /** Adds a category named aName unless the name is empty or already taken. */
    void addCategory(String aName) {
        // An empty name gives neither a toast nor a write.
        if (aName.isEmpty()) {
            return;
        }
        // A name is taken if it is in the loaded list or is one of the built-in default category
        // names.
        if (Utility.isExistingCategory(mCategories, aName, 0) || Utility.IsDefaultCategory(this, aName)) {
            Toast.makeText(this, R.string.Menu_duplicate_category_detected, Toast.LENGTH_SHORT).show();
            return;
        }
        CategoryField lCategory = new CategoryField();
        // The new UUID is confirmed unique against the category table.
        lCategory.mCategoryUUID = Utility.ConfirmedUniqueID(this, null, "tbBookMarkCategories");
        lCategory.mCategoryName = aName;
        // One past the list size, which counts the all entry too; for example, a list of 4 entries
        // gives order 5.
        lCategory.mCategoryOrder = mCategories.size() + 1;
        lCategory.mCategoryModifyTime = Utility.getStandardTimeFormat();
        PPSQLite.getInstance(this).addCategory(lCategory, true);
        // Rereads the list, so the new row shows and the next duplicate check sees it.
        reload();
    }

    /** Takes the category off its bookmarks (unfiled when none is left), then deletes it. */
    void removeCategory(String aCategoryUUID) {
        PPSQLite lDb = PPSQLite.getInstance(this);
        for (SimpleDictWordField lBookmark : lDb.getAllBookmarksByTypeCategory("", aCategoryUUID, 0, false)) {
            StringBuilder lTags = new StringBuilder();
            // Rebuilds the comma string without aCategoryUUID, compared ignoring case: "a,X,b"
            // minus x gives "a,b", and "X" alone gives an empty string, so that bookmark gets
            // UNFILED_CATEGORY_UUID.
            for (String lTag : lDb.queryBookmarkCategory(lBookmark.mBookMarkUUID).split(",")) {
                if (!lTag.isEmpty() && !lTag.equalsIgnoreCase(aCategoryUUID)) {
                    lTags.append(lTags.length() > 0 ? "," : "").append(lTag);
                }
            }
            // The full record is loaded so that only mTags changes before updateBookmark writes it
            // back.
            DictWordField lField = lDb.queryBookMarkByUUID(lBookmark.mBookMarkUUID);
            lField.mTags = lTags.length() > 0 ? lTags.toString() : PPSQLite.UNFILED_CATEGORY_UUID;
            lDb.updateBookmark(lField, false);
        }
        // The category row goes only after every one of its bookmarks has been moved off it.
        lDb.removeCategory(aCategoryUUID);
    }
}
