package com.zenvetia.wddatabaseaar;

/**
 * A bookmark category: a row of tbBookMarkCategories, with the number of its bookmarks when the
 * screens have counted them.
 */
public class CategoryField {
    public String mCategoryUUID;
    public String mCategoryName;
    public int mCategoryOrder;
    public String mCategoryModifyTime;
    public int mCountedBookmark;

    public CategoryField() {
    }
}
