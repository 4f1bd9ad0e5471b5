/*
 * Searches "dog" with engine 1, lists the dictionaries that can answer en to zh-TW, picks the
 * third title in the switch dialog, maps the title sent back to engine 2, and searches again with
 * that engine.
 */
package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Message;
import com.zenvetia.main.AppStart;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SwitchDictionaryTest {
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	@Test
	public void switchListOffersInstalledDictionariesAndTheChoiceAnswersNext() throws Exception {
		Activity tmpActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// Storage goes to the per-test temporary folder, which JUnit removes after the test.
		DictionaryMain.setStoragePath(mFolder.getRoot().getPath());
		AppStart.installOfflineData(tmpActivity);
		DictTestSupport.writeWordDb(tmpActivity, "collins_0.db", "dog", "狗（名詞）");
		DictTestSupport tmpDict = new DictTestSupport(tmpActivity, 1, "en", "zh-TW");
		// With engine 1 the first answer is the single character, not the entry written for
		// Collins.
		assertEquals("狗", tmpDict.search("dog", 0)[0]);

		tmpDict.mMain.initEngine("en", "zh-TW", 1);
		ArrayList<String> tmpTitles = tmpDict.mMain.getCanSwitchDictionary("en", "zh-TW");
		assertEquals(Arrays.asList(tmpActivity.getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list),
				tmpActivity.getString(R.string.recogaar_Com_lang_online_dictionary_list),
				tmpActivity.getString(R.string.recogaar_Com_Collins_Dictionary_title),
				tmpActivity.getString(R.string.recogaar_Com_lang_baidu_dictionary_list)), tmpTitles);

		tmpDict.mMessages.clear();
		tmpDict.mMain.showSwitchDictionaryDialog(tmpTitles, 53, 54, 55, false, false);
		// Item 2 is the third title listed above, the Collins one; the choice arrives as message
		// 53, the first number given to the dialog.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
		Message tmpChosen = tmpDict.await(53);
		ArrayList<String> tmpSent = tmpChosen.getData().getStringArrayList(DictionaryMain.SWITCH_DICTIONARY);
		// arg1 is the chosen title's index in the list sent with the message.
		int tmpEngine = tmpDict.mMain.getEngineIndex(tmpActivity, tmpSent.get(tmpChosen.arg1));
		assertEquals(2, tmpEngine);

		tmpDict.mMain.getPreferenceInfoManager().setEngineMode(tmpEngine);
		// Engine 2 answers with the whole entry written into collins_0.db.
		assertEquals("狗（名詞）", tmpDict.search("dog", 0)[0]);
	}
}
