package com.zenvetia.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.zenvetia.main.AppStart;
import com.zenvetia.wddatabaseaar.DictWordField;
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
public class SearchQueryResultsTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestDB.reset();
    }

    @Test
    public void typedLookupShowsMeaningWritesHistoryAndOffersBookmark() throws Exception {
        RecordTestSupport.useOfflineDictionary(mApp);
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent lIntent = new Intent(Intent.ACTION_SEARCH).putExtra("word", "Cat").putExtra("src", "en").putExtra("target", "zh-TW");
        final SearchQueryResults lScreen = Robolectric.buildActivity(SearchQueryResults.class, lIntent).setup().get();
        final PPSQLite lDb = PPSQLite.getInstance(mApp);
        AppStart.waitFor(() -> !lDb.queryHistoryResultList("Cat", "en", "zh-TW", "offline", "").isEmpty());

        DictWordField lRow = lDb.queryHistoryResultList("Cat", "en", "zh-TW", "offline", "").get(0);
        assertEquals("貓", lRow.mTrans);
        assertTrue(lRow.mWebContent.contains("貓"));

        // The bookmark button hands the looked-up word to AddBookmarkProcess.
        lScreen.findViewById(R.id.fl_dict_imgbtn_isbookmark).performClick();
        Intent lStarted = shadowOf(lScreen).getNextStartedActivity();
        assertEquals(AddBookmarkProcess.class.getName(), lStarted.getComponent().getClassName());
        assertEquals("Cat", lStarted.getStringExtra("Word"));
        DictWordField lRecord = lStarted.getParcelableExtra("Record");
        assertEquals("貓", lRecord.mTrans);
    }
}
