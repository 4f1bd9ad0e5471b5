/*
 * Searches "book" with a ShowResultListView attached, checks the first answer and that the list
 * shows one row per result, then taps the row from engine 2 and checks that the reply names that
 * row.
 */
package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Message;
import com.zenvetia.main.AppStart;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowResultListViewTest {
	@Test
	public void oneRowPerDictionaryAndTappingARowLooksTheWordUpThere() throws Exception {
		Activity tmpActivity = Robolectric.buildActivity(Activity.class).setup().get();
		AppStart.installOfflineData(tmpActivity);
		DictTestSupport.writeWordDb(tmpActivity, "collins_0.db", "book", "書本\nn. a set of printed pages");
		DictTestSupport tmpDict = new DictTestSupport(tmpActivity, 1, "en", "zh-TW");
		ShowResultListView tmpList = new ShowResultListView(tmpActivity);
		tmpDict.mMain.setListView(tmpList);
		tmpDict.mMain.openOfflineDB();
		tmpDict.mMain.searchWord("book", tmpDict.mHandler, 50, 1);

		// Waits for the message numbered 50, the same number handed to searchWord above.
		Message tmpFirst = tmpDict.await(50);
		assertEquals(1, tmpFirst.arg1);
		assertEquals(0, tmpFirst.arg2);
		@SuppressWarnings("unchecked")
		ArrayList<DicResultContent> tmpRows = (ArrayList<DicResultContent>) tmpFirst.obj;
		assertEquals(1, tmpRows.get(0).mEngine);
		assertEquals("書", tmpRows.get(0).mStringResult);
		assertEquals(tmpRows.size(), tmpList.getAdapter().getCount());

		// Keeps the index of the last row whose engine is 2; it stays -1 if no row is.
		int tmpCollins = -1;
		for (int i = 0; i < tmpRows.size(); i++)
			if (tmpRows.get(i).mEngine == 2)
				tmpCollins = i;
		// Emptied so the next await returns the tap's message, not one left over from the search.
		tmpDict.mMessages.clear();
		tmpList.itemClick(tmpCollins);
		Message tmpTapped = tmpDict.await(50);
		assertEquals(tmpCollins, tmpTapped.arg2);
		// The tapped row now holds "書本", the first line of the entry written into collins_0.db.
		assertEquals("書本", tmpRows.get(tmpCollins).mStringResult);
	}
}
