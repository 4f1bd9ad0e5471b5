/*
 * Checks AddBookmarkProcess against the shared PPSQLite instance, which TestDB.reset wipes after
 * each test. Each test stores a history or bookmark row and opens the screen with that row as both
 * the Word and Record extras. It then drives the add-category dialog, the rating bar and the done
 * button, and reads the database back. A new category and three stars must end up on the bookmark,
 * a built-in category name must be refused with a toast, and a resaved sentence must keep its
 * type.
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
import android.widget.EditText;
import android.widget.RatingBar;

import com.zenvetia.main.AppStart;
import com.zenvetia.wddatabaseaar.CategoryField;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddBookmarkProcessTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final PPSQLite mDb = PPSQLite.getInstance(mApp);

    @After
    public void tearDown() throws Exception {
        TestDB.reset();
    }

    /**
     * Builds the activity through its full lifecycle with the record parcelled into the intent,
     * and passes the word separately from aRecord.mData.
     */
    private AddBookmarkProcess open(DictWordField aRecord) {
        Intent lIntent = new Intent(mApp, AddBookmarkProcess.class).putExtra("Word", aRecord.mData).putExtra("Record", aRecord);
        return Robolectric.buildActivity(AddBookmarkProcess.class, lIntent).setup().get();
    }

    @Test
    public void looksUpWordIsBookmarkedIntoNewCategoryWithStars() {
        // History rows are looked up by word, languages and engine, so the same arguments fetch
        // back the row just stored, together with its history UUID.
        mDb.addHistoryResultToDB("en", "zh-TW", "offline", "Cat", "貓", "<html>貓</html>", 1000L, "");
        DictWordField lHistory = mDb.queryHistoryResultList("Cat", "en", "zh-TW", "offline", "").get(0);
        AddBookmarkProcess lScreen = open(lHistory);
        assertEquals("[]", AppStart.silentButtons(lScreen.getWindow().getDecorView()).toString());

        lScreen.findViewById(R.id.fl_btn_add_category).performClick();
        AlertDialog lDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) lDialog.findViewById(R.id.edittext_user_input)).setText("Animals");
        lDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive handler may post its work, and idling the main looper runs it so
        // the new category exists before done is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((RatingBar) lScreen.findViewById(R.id.ratingBar1)).setRating(3);
        lScreen.findViewById(R.id.fl_btn_done_operation).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(lScreen).getResultCode());
        Intent lResult = shadowOf(lScreen).getResultIntent();
        assertTrue(lResult.getBooleanExtra("a_Bookmark", false));
        // The result intent carries the new bookmark's UUID, which is how the test finds the row
        // just written.
        DictWordField lBookmark = mDb.queryBookMarkByUUID(lResult.getStringExtra("BookmarkUUID"));
        CategoryField lAnimals = null;
        // Category UUIDs are generated, so Animals is found by name. If it was never created,
        // lAnimals stays null and the assertion after the loop throws.
        for (CategoryField lCategory : mDb.getAllCategories()) {
            if ("Animals".equals(lCategory.mCategoryName)) {
                lAnimals = lCategory;
            }
        }
        assertEquals(lAnimals.mCategoryUUID, lBookmark.mTags);
        // Three stars set on the bar come back stored as "R3".
        assertEquals("R3", lBookmark.mRating);
        assertEquals("WORD", lBookmark.mType);
        // Bookmarking from history links the history row to the new bookmark through
        // mBookMarkUUID.
        assertEquals(lBookmark.mBookMarkUUID, mDb.queryHistoryRecordById(lHistory.mHistoryUUID).mBookMarkUUID);
    }

    @Test
    public void aNewCategoryMayNotTakeABuiltInName() {
        mDb.addHistoryResultToDB("en", "zh-TW", "offline", "Cat", "貓", "<html>貓</html>", 1000L, "");
        AddBookmarkProcess lScreen = open(mDb.queryHistoryResultList("Cat", "en", "zh-TW", "offline", "").get(0));
        int lCount = mDb.getAllCategories().size();

        lScreen.findViewById(R.id.fl_btn_add_category).performClick();
        AlertDialog lDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) lDialog.findViewById(R.id.edittext_user_input)).setText(lScreen.getString(R.string.Com_category_all));
        lDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(lScreen.getString(R.string.Menu_duplicate_category_detected), ShadowToast.getTextOfLatestToast());
        // The category count taken before the dialog is unchanged, so the refused name created no
        // row.
        assertEquals(lCount, mDb.getAllCategories().size());
    }

    @Test
    public void resavedSentenceBookmarkStaysASentence() {
        // The bookmark is stored directly with type SENTENCE and a fixed UUID, so the screen opens
        // on an existing bookmark rather than a history row.
        mDb.addBookMarkToDB("en", "zh-TW", "google", "good morning", "早安", "<html></html>", "SENTENCE", "R1",
                PPSQLite.UNFILED_CATEGORY_UUID, 1000L, "-1", "0123456789abcdef0123456789abcdef", "", true);
        AddBookmarkProcess lScreen = open(mDb.queryBookMarkByUUID("0123456789abcdef0123456789abcdef"));
        lScreen.findViewById(R.id.fl_btn_done_operation).performClick();

        assertEquals("SENTENCE", mDb.queryBookMarkByUUID("0123456789abcdef0123456789abcdef").mType);
    }
}
