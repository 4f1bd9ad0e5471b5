/*
 * Writes MAX_PARTIAL_RECORD_COUNT + 3 bookmarks to an exchange file, then reads them back part by
 * part into PPSQLite as the import task does. It checks the write and read part callbacks, the
 * total read, the stored count and the last bookmark's stored fields. TestDB.reset runs after
 * every test.
 */
package com.zenvetia.exchange;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenvetia.model.Const;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.wddatabaseaar.TestDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExchangeFileTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestDB.reset();
    }

    private static DictWordField bookmark(int i, String aRating) {
        DictWordField field = new DictWordField();
        // Gives each bookmark its own 32-digit hex UUID padded with zeros: i = 0 gives 100, hex
        // 64, so thirty zeros then "64".
        field.mBookMarkUUID = String.format("%032x", i + 100);
        field.mData = "word" + i;
        field.mDataLang = "en";
        field.mTrans = "trans" + i;
        field.mTransLang = "zh-TW";
        field.mSearchEngine = "google";
        field.mWebContent = "<p>" + i + "</p>";
        // Even indexes make words and odd ones sentences, so both types pass through the file.
        field.mType = i % 2 == 0 ? "WORD" : "SENTENCE";
        field.mRating = aRating;
        field.mTags = PPSQLite.UNFILED_CATEGORY_UUID;
        // Create times 1000 + i differ for each bookmark.
        field.mCreateTime = Long.toString(1000L + i);
        field.mLastUsedTime = field.mCreateTime;
        field.mWordID = "-1";
        field.mDictDB = "";
        return field;
    }

    private String path() {
        return new File(mContext.getCacheDir(), "worldictionary_test.ppbm").getPath();
    }

    @Test
    public void exportedBookmarksAreImportedWholeInParts() throws Exception {
        // One full part and 3 more, so the file must be split into two parts.
        int count = Const.MAX_PARTIAL_RECORD_COUNT + 3;
        ArrayList<DictWordField> words = new ArrayList<DictWordField>();
        for (int i = 0; i < count; i++) {
            words.add(bookmark(i, "R4"));
        }
        final ArrayList<String> written = new ArrayList<String>();
        ExchangeFile.createFile(path(), words, new ExchangeFile.OnWritePartialDataDoneListener() {
            @Override
            public ArrayList<DictWordField> onWritePartialDataDone(int aTotalParts, int aPartIndex) {
                written.add(aPartIndex + "/" + aTotalParts);
                return null;
            }
        });
        // The writer reports part index over total parts, once per part: 0/2, then 1/2.
        assertEquals("[0/2, 1/2]", written.toString());

        // Bookmark.ImportTask: each part goes to the database as it is read
        final ArrayList<String> parts = new ArrayList<String>();
        ArrayList<DictWordField> read = ExchangeFile.readFile(path(), new ExchangeFile.OnReadPartialDataReadyListener() {
            @Override
            public void onReadPartialDataReady(int aTotal, int aPart, ArrayList<DictWordField> aList) {
                parts.add(aTotal + ":" + aPart + ":" + aList.size());
                PPSQLite.getInstance(mContext).addBookmarksToDB(aList, false);
            }
        });
        // The reader reports the total record count, the part index and that part's size, so the
        // parts hold MAX_PARTIAL_RECORD_COUNT records, then 3.
        assertEquals("[" + count + ":0:" + Const.MAX_PARTIAL_RECORD_COUNT + ", " + count + ":1:3]", parts.toString());
        assertEquals(count, read.size());
        DictWordField last = PPSQLite.getInstance(mContext).queryBookMarkByUUID(words.get(count - 1).mBookMarkUUID);
        DictWordField expected = words.get(count - 1);
        // Compares the fields as one joined string; the languages, search engine, last-used time
        // and word ID are left out.
        assertEquals(expected.mData + expected.mTrans + expected.mWebContent + expected.mType + expected.mRating + expected.mTags
                        + expected.mCreateTime + expected.mDictDB,
                last.mData + last.mTrans + last.mWebContent + last.mType + last.mRating + last.mTags + last.mCreateTime + last.mDictDB);
        // Equal to count, so each part was stored once, with none lost or doubled.
        assertEquals(count, PPSQLite.getInstance(mContext).getBookmarkCount());
    }
}
