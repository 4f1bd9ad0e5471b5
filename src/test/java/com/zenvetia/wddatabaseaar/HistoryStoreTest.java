/*
 * Stores two lookups, then repeats the pear lookup through the UpdateTime variant. It expects one
 * pear row that carries the new translation and time but keeps the earlier web content. It then
 * reads the row by id and through the Google-search query, and sets and clears the row's bookmark
 * link.
 */
package com.zenvetia.wddatabaseaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HistoryStoreTest {
    @After
    public void tearDown() throws Exception {
        TestDB.reset();
    }

    @Test
    public void aRepeatedLookupKeepsOneRowAndItsBookmarkLink() {
        Context context = RuntimeEnvironment.getApplication();
        PPSQLite db = PPSQLite.getInstance(context);
        db.addHistoryResultToDB("en", "zh-TW", "google", "pear", "梨", "<p>pear</p>", 1000L, "");
        db.addHistoryResultToDB("en", "zh-TW", "google", "apple", "蘋果", "<p>apple</p>", 2000L, "");
        // the same lookup again keeps one row; UpdateTime moves it to the new time
        db.addHistoryResultToDBUpdateTime("en", "zh-TW", "google", "pear", "梨子", "", 3000L, "");

        ArrayList<DictWordField> pear = db.queryHistoryResultList("pear", "en", "zh-TW", "google", "");
        assertEquals(1, pear.size());
        assertEquals("梨子", pear.get(0).mTrans);
        // The repeat passed an empty web content, and the stored "<p>pear</p>" is expected to
        // survive it.
        assertEquals("<p>pear</p>", pear.get(0).mWebContent);
        // The repeat's time of 3000 replaces the first time of 1000, and the creation time is read
        // back as a string.
        assertEquals("3000", pear.get(0).mCreateTime);
        DictWordField byId = db.queryHistoryRecordById(pear.get(0).mHistoryUUID);
        assertEquals("pear", byId.mData);
        // Element 2 of the returned array is expected to hold the looked-up word.
        assertEquals("pear", db.queryHistoryResultForGoogleSearchFromDB(1, byId.mHistoryUUID)[2]);

        db.assignHistoryBookmarkID(byId.mHistoryUUID, "b1", true);
        assertEquals("b1", db.queryHistoryRecordById(byId.mHistoryUUID).mBookMarkUUID);
        db.removeHistoryBookmarkID(byId.mHistoryUUID);
        // Removing the link is expected to leave null, not an empty string.
        assertNull(db.queryHistoryRecordById(byId.mHistoryUUID).mBookMarkUUID);
    }
}
