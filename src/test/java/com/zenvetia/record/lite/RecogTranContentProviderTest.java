/*
 * Fills the shared PPSQLite database with three history lookups and one bookmark, and copies the
 * word-list resource. It then queries RecogTranContentProvider's search-suggestion URI under the
 * history, bookmark and kerneldic paths, and compares the space-joined suggestion texts with the
 * expected words. tearDown closes and clears the database singleton after each test, so the next
 * test opens a fresh one.
 */
package com.zenvetia.record.lite;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenvetia.util.Utility;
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
public class RecogTranContentProviderTest {
    @After
    public void tearDown() throws Exception {
        TestDB.reset();
    }

    private static String suggest(Context aContext, String aPath, String aText) {
        Uri uri = Uri.parse("content://" + RecogTranContentProvider.AUTHORITY + "/" + aPath + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        Cursor c = aContext.getContentResolver().query(uri, null, " ?", new String[]{aText}, null);
        StringBuilder words = new StringBuilder();
        while (c.moveToNext()) {
            words.append(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))).append(' ');
        }
        c.close();
        return words.toString().trim();
    }

    @Test
    public void suggestsStoredWordsThatBeginWithTheText() throws Exception {
        // The provider must be registered under its authority before any query, or the resolver
        // finds nothing to answer the URI.
        Robolectric.setupContentProvider(RecogTranContentProvider.class, RecogTranContentProvider.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        PPSQLite db = PPSQLite.getInstance(context);
        db.addHistoryResultToDB("en", "zh-TW", "google", "apple", "蘋果", "", 1L, "");
        db.addHistoryResultToDB("en", "zh-TW", "google", "apply", "申請", "", 2L, "");
        db.addHistoryResultToDB("en", "zh-TW", "google", "banana", "香蕉", "", 3L, "");
        db.addBookMarkToDB("en", "zh-TW", "google", "applet", "小程式", "", "WORD", "R1",
                PPSQLite.UNFILED_CATEGORY_UUID, 4L, "-1", "b1", "");
        Utility.Copyto(context, R.raw.ecdict, -1, -1, -1, -1, "ecdict.key", true);   // the start's copy of the word list

        // History holds apple, apply and banana, and only the two beginning with "app" are
        // expected; the bookmarked "applet" is not in history and must not appear.
        assertEquals("apple apply", suggest(context, "history", "app"));
        assertEquals("applet", suggest(context, "bookmark", "app"));
        // The typed text is "Ca" but the expected words are lower case, so the test expects the
        // word-list match to ignore case.
        assertEquals("camera car cat", suggest(context, "kerneldic", "Ca"));
    }
}
