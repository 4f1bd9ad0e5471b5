/*
 * Adds a "Fruit" category, then four word bookmarks: apple, banana and cherry in Fruit, and
 * avocado unfiled. It checks that the first add is broadcast locally, and then checks listing with
 * sort codes, one-row paging, per-category and total counts, and searches. Each test gets a new
 * test instance and application, and tearDown closes and clears the PPSQLite singleton so the next
 * test does not reuse its database.
 */
package com.zenvetia.wddatabaseaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BookmarkStoreTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final PPSQLite mDb = PPSQLite.getInstance(mContext);

    @After
    public void tearDown() throws Exception {
        TestDB.reset();
    }

    /**
     * Takes a fresh uuid for the tbBookMarker table, stores the word with translation "t", the
     * given rating, time and category, and returns the uuid so a broadcast can be matched to it.
     */
    private String add(String aWord, String aRating, long aTime, String aTags) {
        String uuid = Utility.ConfirmedUniqueID(mContext, null, "tbBookMarker");
        mDb.addBookMarkToDB("en", "zh-TW", "google", aWord, "t", "", "WORD", aRating, aTags, aTime, "-1", uuid, "", true);
        return uuid;
    }

    /**
     * Joins each entry's mData with spaces and trims the last one; an empty list gives "".
     */
    private String words(ArrayList<SimpleDictWordField> aList) {
        StringBuilder text = new StringBuilder();
        for (SimpleDictWordField field : aList) {
            text.append(field.mData).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void bookmarksInANewCategoryAreListedPagedAndSearched() {
        final ArrayList<String> added = new ArrayList<String>();
        // The receiver records "type:id" for each added-record broadcast; local broadcasts are
        // delivered through the main looper, which is why the looper is idled after the adds.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                added.add(intent.getStringExtra("BOOKMARK_CHANGED_RECORD_TYPE") + ":" + intent.getStringExtra("BOOKMARK_CHANGED_RECORD_ID"));
            }
        }, new IntentFilter("LocalBroadCast_Bookmark_Record_Added"));

        // AddBookmarkProcess's "add category"
        CategoryField fruit = new CategoryField();
        fruit.mCategoryUUID = Utility.ConfirmedUniqueID(mContext, null, "tbBookMarkCategories");
        fruit.mCategoryName = "Fruit";
        fruit.mCategoryOrder = 2;
        fruit.mCategoryModifyTime = Utility.getStandardTimeFormat();
        assertTrue(mDb.addCategory(fruit, true));
        // The category was given order 2 and is expected at index 2 of the restored category list.
        assertEquals("Fruit", Settings.restoreUserDefinedCategory(mContext).get(2).mCategoryName);

        String apple = add("apple", "R3", 1000L, fruit.mCategoryUUID);
        add("banana", "R5", 3000L, fruit.mCategoryUUID);
        add("cherry", "UNSPECIFIED_RATING", 2000L, fruit.mCategoryUUID);
        add("avocado", "R1", 4000L, PPSQLite.UNFILED_CATEGORY_UUID);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WORD:" + apple, added.get(0));

        // the sort codes the screen's test leaves, with the flags BaseBookmarkFragment passes: 2 false, 4 true
        String cat = fruit.mCategoryUUID;
        // With times 1000, 3000 and 2000, code 2 is expected to give ascending time (apple,
        // cherry, banana), and code 4 is expected to give rating R5, then R3, with the unrated
        // cherry last.
        assertEquals("apple cherry banana", words(mDb.getAllBookmarksByTypeCategory("WORD", cat, 2, false)));
        assertEquals("banana apple cherry", words(mDb.getAllBookmarksByTypeCategory("WORD", cat, 4, true)));
        // The paging arguments 1, 1 are expected to select the single row banana out of the three
        // in the category.
        assertEquals("banana", words(mDb.getAllBookmarksByTypeCategory("WORD", cat, 0, false, 1, 1)));
        assertEquals(3, mDb.queryBookmarkCount("WORD", cat));
        // The total of 4 includes the unfiled avocado, and the "All" category count matches it,
        // while Fruit alone holds 3.
        assertEquals(4, mDb.getBookmarkCount());
        assertEquals(4, mDb.queryBookmarkCount("WORD", PPSQLite.ALL_CATEGORY_UUID));   // the virtual "All"

        // The expected results fit mode 0 matching at the start of a word, since banana holds an
        // "a" but is left out, and mode 1 matching anywhere, since "an" finds banana.
        assertEquals("apple avocado", words(mDb.searchBookmarkByTypeCategory2("a", "WORD", "", 0, false, 0, -1, -1)));
        assertEquals("banana", words(mDb.searchBookmarkByTypeCategory2("an", "WORD", cat, 0, false, 1, -1, -1)));
    }
}
