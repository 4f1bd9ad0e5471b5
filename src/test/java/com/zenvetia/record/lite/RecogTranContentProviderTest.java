package com.zenvetia.record.lite;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.wddatabaseaar.TestDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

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
        Robolectric.setupContentProvider(RecogTranContentProvider.class, RecogTranContentProvider.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        PPSQLite db = PPSQLite.getInstance(context);
        db.addHistoryResultToDB("en", "zh-TW", "google", "apple", "蘋果", "", 1L, "");
        db.addHistoryResultToDB("en", "zh-TW", "google", "apply", "申請", "", 2L, "");
        db.addHistoryResultToDB("en", "zh-TW", "google", "banana", "香蕉", "", 3L, "");
        db.addBookMarkToDB("en", "zh-TW", "google", "applet", "小程式", "", "WORD", "R1",
                PPSQLite.UNFILED_CATEGORY_UUID, 4L, "-1", "b1", "");
        try (FileOutputStream out = new FileOutputStream(new File(context.getApplicationInfo().dataDir, "ecdict.key"))) {
            out.write("apple\napplication\nbanana\n".getBytes("UTF-8"));
        }

        assertEquals("apple apply", suggest(context, "history", "app"));
        assertEquals("applet", suggest(context, "bookmark", "app"));
        assertEquals("apple application", suggest(context, "kerneldic", "App"));
    }
}
