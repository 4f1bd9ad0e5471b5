/*
 * Lets the user choose new categories for a set of bookmarks. The category list is read through
 * Settings, the categories those bookmarks already carry are checked in the adapter, and the two
 * buttons of the custom action bar end the screen. getInstance and releaseInstance surround the
 * single read, so afterwards the static Settings getters go back to the default preferences.
 * Previous cancels, and done returns the adapter's selection at the moment of the tap.
 */
package com.zenvetia.record;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionary.R;

import java.util.ArrayList;

/**
 * Picks the categories that the checked bookmarks (extra "要變更類別的書籤列表", their UUIDs) move
 * to. Done answers RESULT_OK with the chosen UUIDs, comma-separated, in "最終的書籤類別字串".
 */
public class ChangeCategoryActivity extends AppCompatActivity {
    /**
     * Owns the checked state; the done listener reads it only when the screen closes.
     */
    private CategorySelectAdapter mAdapter;

    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.add_bookmark_activity_layout);
        // The layout's rating bar and add-category button have no role in this screen, so both are
        // hidden.
        findViewById(R.id.ratingBar1).setVisibility(View.GONE);
        findViewById(R.id.fl_btn_add_category).setVisibility(View.GONE);

        // The category list starts with the virtual all entry, followed by the categories stored
        // in the database.
        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        ArrayList<CategoryField> lCategories = Settings.restoreUserDefinedCategory(this);
        Settings.releaseInstance();
        // No handler is passed, so rows carry no delete action here; the manage screen passes one.
        mAdapter = new CategorySelectAdapter(this, lCategories, null);

        // The categories the bookmarks are in now start checked.
        PPSQLite lDb = PPSQLite.getInstance(this);
        ArrayList<CategoryField> lCurrent = new ArrayList<CategoryField>();
        String[] lBookmarks = getIntent().getStringArrayExtra("要變更類別的書籤列表");
        // Without the extra, lBookmarks is null and nothing starts checked.
        for (int i = 0; lBookmarks != null && i < lBookmarks.length; i++) {
            // Each bookmark's categories are a comma-separated UUID string, so "a,b" and "b,c" on
            // two bookmarks check a, b and c once each; empty pieces are skipped, and so are UUIDs
            // the database no longer knows.
            for (String lUUID : lDb.queryBookmarkCategory(lBookmarks[i]).split(",")) {
                if (!lUUID.isEmpty() && !Utility.isExistingCategory(lCurrent, lUUID, 1) && lDb.getCategory(lUUID) != null) {
                    lCurrent.add(lDb.getCategory(lUUID));
                }
            }
        }
        // The selection is set before the list is attached, so the first draw already shows the
        // checks.
        mAdapter.setSelectedItems(lCurrent);

        RecyclerView lList = (RecyclerView) findViewById(R.id.book_categories_recyclerView);
        lList.setLayoutManager(new LinearLayoutManager(this));
        lList.setAdapter(mAdapter);
        // Runs after setAdapter, because the list can only scroll to the first checked row once it
        // has its adapter.
        mAdapter.scrollToFirstSelected(lList);

        View lBar = LayoutInflater.from(this).inflate(R.layout.addbookmarkprocess_actionbar, null);
        lBar.findViewById(R.id.framelayout_imageView_recognize_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                // Without an extra the caller gets only RESULT_CANCELED and keeps the old
                // categories.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        lBar.findViewById(R.id.fl_btn_done_operation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                Intent lResult = new Intent();
                lResult.putExtra("最終的書籤類別字串", Utility.buildSelctedCategoryString(mAdapter.getSelectedItems()));
                setResult(RESULT_OK, lResult);
                finish();
            }
        });
        ActionBar lActionBar = getSupportActionBar();
        // With no action bar in the theme, the custom bar and its two buttons are never shown.
        if (lActionBar != null) {
            lActionBar.setCustomView(lBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            lActionBar.setDisplayShowTitleEnabled(false);
            lActionBar.setDisplayShowHomeEnabled(false);
            lActionBar.setDisplayShowCustomEnabled(true);
        }
    }
}
