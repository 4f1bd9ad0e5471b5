/*
 * Exercises the Bookmark screen on a database seeded with an Animals category that holds two word
 * bookmarks and one sentence bookmark, with Animals saved as the category to show. Helpers read
 * the word tab's list adapter, lay the list out to tick rows, and press buttons in the overflow
 * menu popup. The tests drive search, sorting, moving and deleting in edit mode, category deletion
 * through ManageMyCategoryActivity, and export followed by import. Activities started for result
 * are built separately, and their results are handed back with receiveResult. TestDB.reset clears
 * the database after each test.
 */
package com.zenvetia.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.fileexplorer.FEResult;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.main.AppStart;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.wddatabaseaar.SimpleDictWordField;
import com.zenvetia.wddatabaseaar.TestDB;
import com.zenvetia.worldictionary.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
    /**
     * The cat and dog bookmarks get fixed UUIDs so tests can query them directly after moves,
     * deletes and imports.
     */
    private static final String CAT = "0000000000000000000000000000000c";
    private static final String DOG = "0000000000000000000000000000000d";
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final PPSQLite mDb = PPSQLite.getInstance(mApp);
    /**
     * Holds the UUID of the Animals category, generated in setUp and later compared with bookmark
     * tags.
     */
    private String mAnimals;
    private Bookmark mScreen;

    @Before
    public void setUp() throws Exception {
        // Two words bookmarked into a new category, as AddBookmarkProcess stores them.
        CategoryField lCategory = new CategoryField();
        // The same generated value is both the category's key and the tag on each bookmark stored
        // below.
        lCategory.mCategoryUUID = mAnimals = Utility.ConfirmedUniqueID(mApp, null, "tbBookMarkCategories");
        lCategory.mCategoryName = "Animals";
        lCategory.mCategoryOrder = 2;
        lCategory.mCategoryModifyTime = Utility.getStandardTimeFormat();
        mDb.addCategory(lCategory, true);
        // cat is older than dog (1000 against 2000) and rated R2 against R5, and the sort checks
        // rely on these differing values.
        mDb.addBookMarkToDB("en", "zh-TW", "offline", "cat", "貓", "<html>貓</html>", "WORD", "R2", mAnimals, 1000L, "-1", CAT, "", true);
        mDb.addBookMarkToDB("en", "zh-TW", "offline", "dog", "狗", "<html>狗</html>", "WORD", "R5", mAnimals, 2000L, "-1", DOG, "", true);
        // The sentence bookmark is in the same category but on the sentence tab, so words() lists
        // only cat and dog while the bookmark count includes it.
        mDb.addBookMarkToDB("en", "zh-TW", "google", "good morning", "早安", "", "SENTENCE", "R1", mAnimals, 3000L, "-1",
                "0000000000000000000000000000000e", "", true);
        // setDisplayedCategory is called between getInstance and releaseInstance before the
        // activity is built, so the screen opens on Animals.
        Settings.getInstance(mApp, PreferenceManager.getDefaultSharedPreferences(mApp));
        Settings.setDisplayedCategory(mApp, mAnimals);
        Settings.releaseInstance();
        mScreen = Robolectric.buildActivity(Bookmark.class).setup().get();
        // The lists fill asynchronously, and the wait makes setUp end with both words shown in the
        // order cat dog.
        AppStart.waitFor(() -> "cat dog".equals(words()));
    }

    @After
    public void tearDown() throws Exception {
        TestDB.reset();
    }

    private ListView list() {
        return list(Bookmark.FRAGMENT_WORD);
    }

    private ListView list(int aTab) {
        // Casts the tab's fragment and reads bookmark_listview from that fragment's own view, so
        // each tab's list is found separately even though they share an id.
        return (ListView) ((BaseBookmarkFragment) mScreen.fragments.get(aTab)).getView().findViewById(R.id.bookmark_listview);
    }

    private String title() {
        return ((TextView) mScreen.findViewById(R.id.bookmark_title)).getText().toString();
    }

    /** The words the word tab shows, top to bottom. */
    private String words() {
        ListAdapter lAdapter = list().getAdapter();
        StringBuilder lWords = new StringBuilder();
        // A null adapter counts as an empty list, so waits can poll before loading ends, and items
        // without a "data" entry are skipped. For example, items cat and dog give "cat dog".
        for (int i = 0; lAdapter != null && i < lAdapter.getCount(); i++) {
            Object lData = ((HashMap<?, ?>) lAdapter.getItem(i)).get("data");
            if (lData != null) {
                lWords.append(lWords.length() > 0 ? " " : "").append(lData);
            }
        }
        return lWords.toString();
    }

    private void menu(int aButton) {
        mScreen.mMenuPopupWindow.getContentView().findViewById(aButton).performClick();
    }

    private void check(String aWord) {
        ListView lList = list();
        // Measuring and laying out in a 1000 by 2000 area makes the ListView create its row views.
        // Without it getChildCount is zero and no row can be found.
        lList.measure(0, 0);
        lList.layout(0, 0, 1000, 2000);
        for (int i = 0; i < lList.getChildCount(); i++) {
            View lRow = lList.getChildAt(i);
            TextView lData = (TextView) lRow.findViewById(R.id.item_data);
            // Only rows that were laid out are searched, and a word not among them ends in the
            // AssertionError below.
            if (lData != null && aWord.equals(lData.getText().toString())) {
                lRow.findViewById(R.id.item_checkbox).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + aWord);
    }

    @Test
    public void sortsSearchesMovesAndDeletesBookmarks() throws Exception {
        assertEquals("Animals", title());   // the user's category by its name
        ((AutoCompleteTextView) mScreen.findViewById(R.id.bookmark_search)).setText("do");
        // The filter applies asynchronously, so its result is awaited rather than read at once.
        AppStart.waitFor(() -> "dog".equals(words()));
        ((AutoCompleteTextView) mScreen.findViewById(R.id.bookmark_search)).setText("");
        AppStart.waitFor(() -> "cat dog".equals(words()));

        // a sort after the search was cleared sorts the whole category
        menu(R.id.fl_bookmark_menu_sort_button);
        // Sort choices are dialog items picked by index. Item 1 puts dog before cat, and item 0
        // restores cat before dog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppStart.waitFor(() -> "dog cat".equals(words()));
        menu(R.id.fl_bookmark_menu_sort_button);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppStart.waitFor(() -> "cat dog".equals(words()));

        // Edit mode: move "cat" to the unfiled category with ChangeCategoryActivity.
        menu(R.id.fl_bookmark_menu_edit_button);
        check("cat");
        mScreen.findViewById(R.id.fl_bookmark_change_category).performClick();
        // The move starts ChangeCategoryActivity for result, and its intent is reused both to
        // build that activity and to deliver its result.
        Intent lMove = shadowOf(mScreen).getNextStartedActivityForResult().intent;
        ChangeCategoryActivity lChange = Robolectric.buildActivity(ChangeCategoryActivity.class, lMove).setup().get();
        RecyclerView lCategories = (RecyclerView) lChange.findViewById(R.id.book_categories_recyclerView);
        // The list is laid out so the first two category rows exist as children to click.
        lCategories.measure(0, 0);
        lCategories.layout(0, 0, 1000, 2000);
        lCategories.getChildAt(0).findViewById(R.id.category_select_checkbox).performClick();   // unfiled on
        lCategories.getChildAt(1).findViewById(R.id.category_select_checkbox).performClick();   // Animals off
        lChange.findViewById(R.id.fl_btn_done_operation).performClick();
        // The change screen's result intent is passed to the Bookmark screen by hand, against the
        // same request.
        shadowOf(mScreen).receiveResult(lMove, Activity.RESULT_OK, shadowOf(lChange).getResultIntent());
        // The wait covers both the database update and the list refresh: with cat moved out,
        // Animals shows only dog.
        AppStart.waitFor(() -> PPSQLite.UNFILED_CATEGORY_UUID.equals(mDb.queryBookMarkByUUID(CAT).mTags) && "dog".equals(words()));

        check("dog");
        mScreen.findViewById(R.id.fl_bookmark_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitFor(() -> mDb.queryBookMarkByUUID(DOG) == null && words().isEmpty());
        // Two bookmarks remain: cat, now unfiled, and the sentence bookmark.
        assertEquals(2, mDb.getBookmarkCount());
    }

    @Test
    public void aSortInAllKeepsShowingAllWhenTheScreenOpensAgain() throws Exception {
        Settings.getInstance(mApp, PreferenceManager.getDefaultSharedPreferences(mApp));
        // The All category is chosen by its constant UUID rather than by a generated one.
        Settings.setDisplayedCategory(mApp, PPSQLite.ALL_CATEGORY_UUID);
        Settings.releaseInstance();
        mScreen = Robolectric.buildActivity(Bookmark.class).setup().get();
        AppStart.waitFor(() -> "cat dog".equals(words()));
        menu(R.id.fl_bookmark_menu_sort_button);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppStart.waitFor(() -> "dog cat".equals(words()));

        // A second Bookmark instance is built, and it must still show the sort chosen in All and
        // title itself with the All string.
        mScreen = Robolectric.buildActivity(Bookmark.class).setup().get();
        AppStart.waitFor(() -> "dog cat".equals(words()));
        assertEquals(mScreen.getString(R.string.Com_category_all), title());
    }

    @Test
    public void deletingTheShownCategoryShowsItsBookmarksUnfiled() throws Exception {
        mScreen.findViewById(R.id.edit_categories_btn).performClick();
        // The open request is kept so its intent can both build ManageMyCategoryActivity and
        // receive its result.
        ShadowActivity.IntentForResult lOpen = shadowOf(mScreen).getNextStartedActivityForResult();
        ManageMyCategoryActivity lManage = Robolectric.buildActivity(ManageMyCategoryActivity.class, lOpen.intent).setup().get();
        RecyclerView lList = (RecyclerView) lManage.findViewById(R.id.book_categories_recyclerView);
        lList.measure(0, 0);
        lList.layout(0, 0, 1000, 2000);
        ((android.support.v4.widget.DrawerLayout) mScreen.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START, false);
        assertEquals("[]", AppStart.silentButtons(mScreen.findViewById(R.id.bookmark_drawer_view)).toString());
        assertEquals("[]", AppStart.silentButtons(lManage.getWindow().getDecorView()).toString());
        lList.getChildAt(1).findViewById(R.id.category_select_delete).performClick();   // Animals
        RecyclerView lDrawer = (RecyclerView) mScreen.findViewById(R.id.bookmark_categories_recyclerView);
        AppStart.waitFor(() -> lDrawer.getAdapter().getItemCount() == 2);   // the drawer hears of it: All, Unfiled
        lManage.onBackPressed();
        // The manage screen's result is delivered back after its back press. The wait then expects
        // both words under the Unfiled title, since Animals no longer exists.
        shadowOf(mScreen).receiveResult(lOpen.intent, shadowOf(lManage).getResultCode(), shadowOf(lManage).getResultIntent());
        AppStart.waitFor(() -> "cat dog".equals(words()) && mScreen.getString(R.string.Com_category_unfiled).equals(title()));
    }

    @Test
    public void exportsCheckedBookmarksAndImportsThemBack() throws Exception {
        menu(R.id.fl_bookmark_menu_edit_button);
        // Select-all is pressed once on the word tab, and again on the sentence tab after that
        // tab's list has loaded.
        mScreen.findViewById(R.id.ll_bookmark_select_all).performClick();
        ((ViewPager) mScreen.findViewById(R.id.bookmark_viewPager)).setCurrentItem(Bookmark.FRAGMENT_SENTENCE);   // both tabs checked
        AppStart.waitFor(() -> list(Bookmark.FRAGMENT_SENTENCE).getAdapter() != null && list(Bookmark.FRAGMENT_SENTENCE).getAdapter().getCount() > 0);
        mScreen.findViewById(R.id.ll_bookmark_select_all).performClick();
        mScreen.findViewById(R.id.fl_bookmark_share).performClick();
        // Sharing starts an activity whose extras give the session name and the path of an export
        // file that must already hold data.
        Intent lExport = shadowOf(mScreen).getNextStartedActivity();
        assertEquals("Export", lExport.getStringExtra("Session"));
        final String lFile = lExport.getStringExtra("ExportData");
        assertTrue(new File(lFile).length() > 0);

        // These arguments return every bookmark, as the zero count after removal confirms, and
        // both the rows and their category tags are removed.
        ArrayList<SimpleDictWordField> lAll = mDb.getAllBookmarksByTypeCategory("", "", 0, false);
        mDb.removeBookmarks(lAll);
        mDb.removeBookmarkTag(lAll);
        assertEquals(0, mDb.getBookmarkCount());

        mScreen.onBackPressed();   // leaves edit mode
        menu(R.id.fl_bookmark_menu_import_button);
        Intent lImport = shadowOf(mScreen).getNextStartedActivityForResult().intent;
        assertEquals("ppbm", lImport.getStringExtra("ImportFileType"));
        // The file explorer's answer is simulated with an FEResult that names the exported file.
        shadowOf(mScreen).receiveResult(lImport, Activity.RESULT_OK, new Intent().putExtra("FERESULT", new FEResult(new String[]{lFile})));
        // All three bookmarks come back, and the checks after the wait confirm that the category
        // tag and the R5 rating survived the round trip.
        AppStart.waitFor(() -> mDb.getBookmarkCount() == 3 && "cat dog".equals(words()));
        assertEquals(mAnimals, mDb.queryBookMarkByUUID(CAT).mTags);
        assertEquals("R5", mDb.queryBookMarkByUUID(DOG).mRating);
    }

    @Test
    public void importedBookmarkWithoutTypeRatingOrCategoryGetsTheDefaults() {
        // A bare record with only its data and creation time set, so every other field is left
        // unset.
        com.zenvetia.wddatabaseaar.DictWordField lField = new com.zenvetia.wddatabaseaar.DictWordField();
        lField.mData = "owl";
        lField.mCreateTime = "3000";
        ArrayList<com.zenvetia.wddatabaseaar.DictWordField> lList = new ArrayList<com.zenvetia.wddatabaseaar.DictWordField>();
        lList.add(lField);
        // CleaningBookmark fills the missing fields in place, since the assertions read the same
        // object that was put into the list.
        Bookmark.CleaningBookmark(lList);
        assertEquals("WORD", lField.mType);
        assertEquals("UNSPECIFIED_RATING", lField.mRating);
        assertEquals(PPSQLite.UNFILED_CATEGORY_UUID, lField.mTags);
    }
}
