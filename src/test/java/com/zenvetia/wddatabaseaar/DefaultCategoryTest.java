package com.zenvetia.wddatabaseaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DefaultCategoryTest {
    @After
    public void tearDown() throws Exception {
        TestDB.reset();
    }

    @Test
    public void theVirtualAllAndTheStoredUnfiledCategoryLeadTheList() {
        Context context = RuntimeEnvironment.getApplication();
        // AddBookmarkProcess.onCreate: the unfiled category by name, then the list without "all"
        String unfiled = Utility.getDefaultCategoryIDByName(context, Const.DEFAULT_CATEGORY[1]);
        assertEquals(PPSQLite.UNFILED_CATEGORY_UUID, unfiled);
        assertEquals(unfiled, PPSQLite.getInstance(context).getCategory(unfiled).mCategoryUUID);
        ArrayList<CategoryField> list = Settings.restoreUserDefinedCategory(context);
        assertEquals(0, Utility.getCategoryPos(list, PPSQLite.ALL_CATEGORY_UUID, 1));
        assertEquals(1, Utility.getCategoryPos(list, unfiled, 1));
        assertEquals(2, list.size());
        // a user category may not take a built-in name or title
        assertTrue(Utility.IsDefaultCategory(context, "unfiled"));
        assertTrue(Utility.IsDefaultCategory(context, context.getString(com.zenvetia.worldictionary.R.string.Com_category_all)));
        assertFalse(Utility.IsDefaultCategory(context, "Fruit"));
        assertEquals("", Utility.getDefaultCategoryDisplayTitle(context, "0123456789abcdef0123456789abcdef"));
        // the virtual "all" category counts every bookmark of a type
        PPSQLite.getInstance(context).addBookMarkToDB("en", "ja", "google", "cat", "猫", "", "WORD",
                "R2", unfiled, 5L, "-1", "b1", "");
        assertEquals(1, PPSQLite.getInstance(context).queryBookmarkCount("WORD", PPSQLite.ALL_CATEGORY_UUID));
    }
}
