/*
 * Checks that deleting a category from ManageMyCategoryActivity removes it and rewrites the tags
 * of its bookmarks. category() inserts a named category with a generated UUID and the given order.
 * The test tags one bookmark with two categories and another with Animals alone. It lays out the
 * list, deletes the Animals row and idles the main looper before reading the database back.
 */
package com.zenvetia.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.wddatabaseaar.TestDB;
import com.zenvetia.worldictionary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManageMyCategoryActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final PPSQLite mDb = PPSQLite.getInstance(mApp);

    @After
    public void tearDown() throws Exception {
        TestDB.reset();
    }

    private String category(String aName, int aOrder) {
        CategoryField lCategory = new CategoryField();
        lCategory.mCategoryUUID = Utility.ConfirmedUniqueID(mApp, null, "tbBookMarkCategories");
        lCategory.mCategoryName = aName;
        lCategory.mCategoryOrder = aOrder;
        lCategory.mCategoryModifyTime = Utility.getStandardTimeFormat();
        mDb.addCategory(lCategory, true);
        // Returns the generated UUID so bookmarks can be tagged with it.
        return lCategory.mCategoryUUID;
    }

    @Test
    public void deletedCategoryLeavesItsBookmarksTheirOtherCategoriesOrUnfiled() {
        String lAnimals = category("Animals", 2);
        String lPets = category("Pets", 3);
        // Tags hold several category UUIDs joined by commas, so cat belongs to both Animals and
        // Pets.
        mDb.addBookMarkToDB("en", "zh-TW", "offline", "cat", "貓", "", "WORD", "R2", lAnimals + "," + lPets, 1000L, "-1",
                "0000000000000000000000000000000c", "", true);
        mDb.addBookMarkToDB("en", "zh-TW", "offline", "lion", "獅", "", "WORD", "R2", lAnimals, 2000L, "-1",
                "0000000000000000000000000000000e", "", true);
        ManageMyCategoryActivity lScreen = Robolectric.buildActivity(ManageMyCategoryActivity.class).setup().get();
        RecyclerView lList = (RecyclerView) lScreen.findViewById(R.id.book_categories_recyclerView);
        lList.measure(0, 0);
        // Layout creates the row views, and row 1 is confirmed to be Animals before its delete
        // button is pressed.
        lList.layout(0, 0, 1000, 2000);
        assertEquals("Animals", ((TextView) lList.getChildAt(1).findViewById(R.id.category_select_name)).getText().toString());
        lList.getChildAt(1).findViewById(R.id.category_select_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(mDb.getCategory(lAnimals));
        // cat loses only the deleted UUID and keeps Pets, while lion had no other category and
        // falls back to unfiled.
        assertEquals(lPets, mDb.queryBookMarkByUUID("0000000000000000000000000000000c").mTags);
        assertEquals(PPSQLite.UNFILED_CATEGORY_UUID, mDb.queryBookMarkByUUID("0000000000000000000000000000000e").mTags);
    }
}
