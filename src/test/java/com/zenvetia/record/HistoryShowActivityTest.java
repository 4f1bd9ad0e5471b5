/*
 * Checks HistoryShowActivity over three history rows whose times (apple 1000, grape 2000, apply
 * 3000) fix every expected order. words() reads the list adapter's "data" entries from top to
 * bottom, and setUp waits until all three are shown. One test filters, opens a row, clears the
 * history table and checks the result sent back on leaving. The other walks the three sort dialog
 * items. TestDB.reset clears the database after each test.
 */
package com.zenvetia.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenvetia.main.AppStart;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.wddatabaseaar.TestDB;
import com.zenvetia.worldictionary.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HistoryShowActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final PPSQLite mDb = PPSQLite.getInstance(mApp);
    private ActivityController<HistoryShowActivity> mController;
    private HistoryShowActivity mScreen;

    @Before
    public void setUp() throws Exception {
        mDb.addHistoryResultToDB("en", "zh-TW", "offline", "apple", "蘋果", "<html>蘋果</html>", 1000L, "");
        mDb.addHistoryResultToDB("en", "zh-TW", "offline", "apply", "申請", "<html>申請</html>", 3000L, "");
        mDb.addHistoryResultToDB("en", "zh-TW", "offline", "grape", "葡萄", "<html>葡萄</html>", 2000L, "");
        mController = Robolectric.buildActivity(HistoryShowActivity.class).setup();
        mScreen = mController.get();
        // The wait checks for three words but not their order, since the first test asserts the
        // default order itself.
        AppStart.waitFor(() -> words().split(" ").length == 3);
    }

    @After
    public void tearDown() throws Exception {
        TestDB.reset();
    }

    /** The words the list shows, top to bottom. */
    private String words() {
        ListAdapter lAdapter = ((ListView) mScreen.findViewById(R.id.bookmark_listview)).getAdapter();
        StringBuilder lWords = new StringBuilder();
        // The list must already have an adapter when this runs. A null adapter throws here instead
        // of reading as empty.
        for (int i = 0; i < lAdapter.getCount(); i++) {
            Object lData = ((HashMap<?, ?>) lAdapter.getItem(i)).get("data");
            if (lData != null) {
                lWords.append(lWords.length() > 0 ? " " : "").append(lData);
            }
        }
        return lWords.toString();
    }

    @Test
    public void listsFiltersOpensAndClearsHistoryAndTellsTheCaller() throws Exception {
        // The default order is newest first: apply at 3000, grape at 2000, apple at 1000.
        assertEquals("apply grape apple", words());
        ((AutoCompleteTextView) mScreen.findViewById(R.id.history_search)).setText("ap");
        // "ap" keeps apply and apple but drops grape, although "ap" occurs inside grape, so the
        // filter is not a plain substring match.
        AppStart.waitFor(() -> "apply apple".equals(words()));

        ListView lList = (ListView) mScreen.findViewById(R.id.bookmark_listview);
        assertEquals("[]", AppStart.silentButtons(mScreen.getWindow().getDecorView()).toString());
        // After filtering, row 1 is apple, and clicking it opens SearchQueryResults on the history
        // table.
        lList.getChildAt(1).performClick();
        Intent lStarted = shadowOf(mScreen).getNextStartedActivity();
        assertEquals(SearchQueryResults.class.getName(), lStarted.getComponent().getClassName());
        assertEquals("tbHistory", lStarted.getStringExtra("tablename"));
        HistoryShowActivity.ReleaseDetailItemShowing();

        mScreen.findViewById(R.id.ll_history_clear_button).performClick();
        // Clearing needs confirmation, and idling runs whatever the button posts before the table
        // is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!mDb.IsDataInTable("tbHistory"));

        mScreen.findViewById(R.id.ll_back_to_previous_page).performClick();  // the bar's Back
        // Leaving reports RESULT_OK with clear_history set, so the caller learns the history was
        // wiped.
        assertEquals(Activity.RESULT_OK, shadowOf(mScreen).getResultCode());
        assertTrue(shadowOf(mScreen).getResultIntent().getBooleanExtra("clear_history", false));
    }

    @Test
    public void theThreeSortsOrderByWordNewestAndOldest() throws Exception {
        // Item 0 sorts by word, item 1 newest first (3000, 2000, 1000), and item 2 oldest first.
        // The times stored in setUp produce these three strings.
        String[] lExpected = {"apple apply grape", "apply grape apple", "apple grape apply"};
        for (int i = 0; i < 3; i++) {
            mScreen.findViewById(R.id.ll_history_sort_button).performClick();
            AlertDialog lDialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(lDialog).clickOnItem(i);
            // The order is copied to a final local so the waiting lambda can use it.
            final String lOrder = lExpected[i];
            AppStart.waitFor(() -> lOrder.equals(words()));
        }
    }
}
