package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import com.zenvetia.dictionaryaar.Interface.LanguageResult;
import com.zenvetia.model.Const;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingTest {
	private static LanguageSetting start(int aVersion) {
		Intent tmpIntent = new Intent().putExtra("VERSION", aVersion).putExtra("DICT_MANAGEMENT", new Intent("shop"));
		return Robolectric.buildActivity(LanguageSetting.class, tmpIntent).setup().get();
	}

	private static void choose(LanguageSetting aScreen, int aButton, int aItem) {
		aScreen.findViewById(aButton).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(aItem);
	}

	@Test
	public void chosenLanguagesAreAnsweredAndChangeTheNextAnswer() throws Exception {
		Activity tmpActivity = Robolectric.buildActivity(Activity.class).setup().get();
		DictTestSupport.installOfflineData(tmpActivity);
		DictTestSupport tmpDict = new DictTestSupport(tmpActivity, 1, "en", "zh-TW");
		assertEquals("狗", tmpDict.search("dog", 0)[0]);

		LanguageSetting tmpScreen = start(1);
		choose(tmpScreen, R.id.dict_trans_lang, 3);
		tmpScreen.findViewById(R.id.dict_setting_done).performClick();
		assertTrue(tmpScreen.isFinishing());
		assertEquals(Const.LanguageSettingForResult, shadowOf(tmpScreen).getResultCode());

		assertEquals("ja", tmpDict.mMain.getTranslateLangManager().getCurSelectLangAbbreviation());
		assertEquals("犬", tmpDict.search("dog", 0)[0]);
	}

	@Test
	public void recognitionOnlyVersionTellsTheLanguageResult() {
		final String[] tmpTold = new String[1];
		LanguageSetting.setLanguageResult(new LanguageResult() {
			@Override
			public void switchRecogLanguage(String aInputLangInGoogleCode) {
				tmpTold[0] = aInputLangInGoogleCode;
			}
		});
		LanguageSetting tmpScreen = start(8);
		choose(tmpScreen, R.id.dict_recog_lang, 2);
		assertEquals("zh-CN", tmpTold[0]);
	}
}
