/*
 * Backs a list of categories, each with a check and, in delete mode, a delete button. The
 * constructor copies every category except "All" into mShown, and rows are bound from that list.
 * Checks are kept as lower-cased UUIDs in mSelectedUUIDs, so matching ignores case;
 * getSelectedItems rebuilds categories from that set. setDeletable and setSelectedItems do not
 * notify the view, so they show at the next bind. A delete tap only sends a message; removing the
 * category is up to the handler's owner.
 */
package com.zenvetia.record;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionary.R;

import java.util.ArrayList;

/**
 * The categories a bookmark can be filed in, each with a check. The virtual "All" category is not
 * shown. A delete button (when turned on) sends R.id.delet_category with the category's index in
 * the given list as arg1 and the category as obj.
 */
public class CategorySelectAdapter extends RecyclerView.Adapter<CategorySelectAdapter.Holder> {
    private final Context mContext;
    private final ArrayList<CategoryField> mAllCategories;
    /**
     * Positions in the adapter are positions in this list, not in mAllCategories.
     */
    private final ArrayList<CategoryField> mShown = new ArrayList<CategoryField>();
    private final ArrayList<String> mSelectedUUIDs = new ArrayList<String>();
    private final Handler mHandler;
    private boolean mDeletable = false;

    public CategorySelectAdapter(Context aContext, ArrayList<CategoryField> aCategories, Handler aHandler) {
        mContext = aContext;
        mAllCategories = aCategories;
        mHandler = aHandler;
        for (CategoryField category : aCategories) {
            // Case-insensitive, so "All" is dropped whatever case its UUID is stored in.
            if (!PPSQLite.ALL_CATEGORY_UUID.equalsIgnoreCase(category.mCategoryUUID)) {
                mShown.add(category);
            }
        }
    }

    /** Shows a delete button on the user's categories instead of the checks. */
    public void setDeletable(boolean aDeletable) {
        mDeletable = aDeletable;
    }

    public void setSelectedItems(ArrayList<CategoryField> aSelected) {
        mSelectedUUIDs.clear();
        for (CategoryField category : aSelected) {
            // Null entries are skipped; a duplicate adds a second copy of the same UUID, which
            // contains() treats like one.
            if (category != null) {
                mSelectedUUIDs.add(category.mCategoryUUID.toLowerCase());
            }
        }
    }

    /** The checked categories, in list order. */
    public ArrayList<CategoryField> getSelectedItems() {
        ArrayList<CategoryField> selected = new ArrayList<CategoryField>();
        for (CategoryField category : mShown) {
            // Only shown categories are checked, so "All" is never returned even if it was given
            // as selected.
            if (mSelectedUUIDs.contains(category.mCategoryUUID.toLowerCase())) {
                selected.add(category);
            }
        }
        return selected;
    }

    public void scrollToFirstSelected(RecyclerView aView) {
        for (int i = 0; i < mShown.size(); i++) {
            if (mSelectedUUIDs.contains(mShown.get(i).mCategoryUUID.toLowerCase())) {
                // The position is the first match in shown order; with nothing checked the list
                // does not move.
                aView.scrollToPosition(i);
                return;
            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup aParent, int aViewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.category_select_item_layout, aParent, false));
    }

    @Override
    public void onBindViewHolder(final Holder aHolder, int aPosition) {
        final CategoryField category = mShown.get(aPosition);
        // An empty title means not a default category, so the stored name is shown.
        String title = Utility.getDefaultCategoryDisplayTitle(mContext, category.mCategoryUUID);
        aHolder.mName.setText(title.isEmpty() ? category.mCategoryName : title);
        final String uuid = category.mCategoryUUID.toLowerCase();
        // The recycled row's old listener is removed before setChecked so it cannot fire for this
        // category. User taps are handled by the click listener below.
        aHolder.mCheck.setOnCheckedChangeListener(null);
        aHolder.mCheck.setChecked(mSelectedUUIDs.contains(uuid));
        aHolder.mCheck.setVisibility(mDeletable ? View.GONE : View.VISIBLE);
        aHolder.mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                if (aHolder.mCheck.isChecked()) {
                    // Guards against a duplicate UUID when the same check is tapped again.
                    if (!mSelectedUUIDs.contains(uuid)) {
                        mSelectedUUIDs.add(uuid);
                    }
                } else {
                    mSelectedUUIDs.remove(uuid);
                }
            }
        });
        // Every category except Unfiled counts as the user's and can be deleted.
        boolean userCategory = !PPSQLite.UNFILED_CATEGORY_UUID.equalsIgnoreCase(category.mCategoryUUID);
        ((View) aHolder.mDelete.getParent()).setVisibility(mDeletable && userCategory ? View.VISIBLE : View.GONE);   // with its word
        aHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                if (mHandler != null) {
                    // arg1 is the index in the full given list, which still holds "All", so it can
                    // differ from the row position; -1 if the category is no longer in that list.
                    mHandler.obtainMessage(R.id.delet_category, mAllCategories.indexOf(category), 0, category).sendToTarget();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShown.size();
    }

    /**
     * Holds a row's check, name and delete button, looked up once when the row is created.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox mCheck;
        final TextView mName;
        final ImageButton mDelete;

        Holder(View aView) {
            super(aView);
            mCheck = (CheckBox) aView.findViewById(R.id.category_select_checkbox);
            mName = (TextView) aView.findViewById(R.id.category_select_name);
            mDelete = (ImageButton) aView.findViewById(R.id.category_select_delete);
        }
    }
}
