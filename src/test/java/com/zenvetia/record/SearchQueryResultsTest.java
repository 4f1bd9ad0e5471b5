/*
 * Checks SearchQueryResults for three ways a word arrives. The first is word, src and target
 * extras on a search intent. The second is the system search box's typed query or a chosen
 * suggestion. The third is a lookup with engine mode 4 against a dictionary file the test creates.
 * Each test sets the engine and languages in PreferenceInfoManager, grants external-storage write
 * permission, builds the activity and waits for its asynchronous result, either a history row in
 * PPSQLite or HTML loaded into a web view. TestDB.reset clears the database after each test.
 */
package com.zenvetia.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.inventec.dreye.DreyeDefineView;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.DrEyeDBHelper;
import com.zenvetia.main.AppStart;
import com.zenvetia.record.lite.RecogTranContentProvider;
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

import java.io.File;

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
        // The lookup writes its history row asynchronously, and the wait ends once the row for Cat
        // with the offline engine exists.
        AppStart.waitFor(() -> !lDb.queryHistoryResultList("Cat", "en", "zh-TW", "offline", "").isEmpty());

        DictWordField lRow = lDb.queryHistoryResultList("Cat", "en", "zh-TW", "offline", "").get(0);
        assertEquals("貓", lRow.mTrans);
        assertTrue(lRow.mWebContent.contains("貓"));

        // The bookmark button hands the looked-up word to AddBookmarkProcess.
        lScreen.findViewById(R.id.fl_dict_imgbtn_isbookmark).performClick();
        Intent lStarted = shadowOf(lScreen).getNextStartedActivity();
        assertEquals(AddBookmarkProcess.class.getName(), lStarted.getComponent().getClassName());
        assertEquals("Cat", lStarted.getStringExtra("Word"));
        // The record travels as a parcelable extra, so its translation must survive parcelling.
        DictWordField lRecord = lStarted.getParcelableExtra("Record");
        assertEquals("貓", lRecord.mTrans);
    }

    @Test
    public void theSystemSearchBoxLooksUpATypedWordAndShowsAChosenSuggestionsStoredResult() throws Exception {
        RecordTestSupport.useOfflineDictionary(mApp);
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The suggestions provider is registered under its authority so that the content query
        // below reaches it.
        Robolectric.setupContentProvider(RecogTranContentProvider.class, RecogTranContentProvider.AUTHORITY);
        final PPSQLite lDb = PPSQLite.getInstance(mApp);
        // the search key opens this box on the app's screens: the manifest as built names it the default searchable
        assertEquals(SearchQueryResults.class.getName(), mApp.getPackageManager().getApplicationInfo(mApp.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));
        // a typed word comes as the box's query
        Robolectric.buildActivity(SearchQueryResults.class, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "flower")).setup();
        // A query-only intent, without the word, src and target extras, still looks the word up
        // with the en to zh-TW languages set in preferences, as the history row shows.
        AppStart.waitFor(() -> !lDb.queryHistoryResultList("flower", "en", "zh-TW", "offline", "").isEmpty());

        // a chosen suggestion comes as the searchable's provider row builds it
        Cursor lRow = mApp.getContentResolver().query(Uri.parse("content://" + RecogTranContentProvider.AUTHORITY
                + "/history/" + SearchManager.SUGGEST_URI_PATH_QUERY), null, " ?", new String[]{"flo"}, null);
        assertTrue(lRow.moveToFirst());
        // The action, data URI and query each come from the row's columns, so the opened activity
        // receives only what the provider supplied.
        Intent lChosen = new Intent(lRow.getString(lRow.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_ACTION)))
                .setData(Uri.parse(lRow.getString(lRow.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA))))
                .putExtra(SearchManager.QUERY, lRow.getString(lRow.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
        lRow.close();
        SearchQueryResults lScreen = Robolectric.buildActivity(SearchQueryResults.class, lChosen).setup().get();
        WebView lView = lScreen.findViewById(R.id.dicresult_webview);
        // The stored result is shown through loadDataWithBaseURL, and the wait polls until the
        // shadow has recorded a load.
        AppStart.waitFor(() -> shadowOf(lView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(lView).getLastLoadDataWithBaseURL().data.contains("花"));
    }

    @Test
    public void aDrEyeLookupShowsTheEntryOrNoResultInTheDrEyeView() throws Exception {
        // The dictionary file is created in the app's data directory, under the name
        // DrEyeDBHelper.getDbFileName gives for 0, with a single entry for meadow.
        SQLiteDatabase lDict = SQLiteDatabase.openOrCreateDatabase(new File(mApp.getApplicationInfo().dataDir, DrEyeDBHelper.getDbFileName(0)), null);
        lDict.execSQL("CREATE TABLE dict (word TEXT, entry TEXT)");
        lDict.execSQL("INSERT INTO dict VALUES (?, ?)", new Object[]{"meadow", "草地\nn. a field of grass"});
        lDict.close();
        // Engine mode is set to 4 for this test, with languages matching the extras below.
        PreferenceInfoManager.getInstance(mApp).setEngineMode(4);
        PreferenceInfoManager.getInstance(mApp).setRecogAndTransLang("en", "zh-TW");
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent lIntent = new Intent(Intent.ACTION_SEARCH).putExtra("word", "meadow").putExtra("src", "en").putExtra("target", "zh-TW");
        SearchQueryResults lScreen = Robolectric.buildActivity(SearchQueryResults.class, lIntent).setup().get();

        DreyeDefineView lView = lScreen.findViewById(R.id.dictionary_dreye_view);
        AppStart.waitFor(() -> shadowOf(lView).getLastLoadDataWithBaseURL() != null);
        // The dictionary view becomes visible, and its HTML carries the entry's definition text.
        assertEquals(View.VISIBLE, lView.getVisibility());
        assertTrue(shadowOf(lView).getLastLoadDataWithBaseURL().data.contains("a field of grass"));

        // a word the dictionary lacks
        SearchQueryResults lMissing = Robolectric.buildActivity(SearchQueryResults.class, new Intent(Intent.ACTION_SEARCH)
                .putExtra("word", "zebra").putExtra("src", "en").putExtra("target", "zh-TW")).setup().get();
        DreyeDefineView lEmpty = lMissing.findViewById(R.id.dictionary_dreye_view);
        AppStart.waitFor(() -> shadowOf(lEmpty).getLastLoadDataWithBaseURL() != null);
        // For a word absent from the table, the view's whole content is the no-result string in
        // parentheses.
        assertEquals("(" + mApp.getString(R.string.Com_translation_no_result) + ")", shadowOf(lEmpty).getLastLoadDataWithBaseURL().data);
    }
}
