/*
 * Tests the language and dictionary setting screen. Choosing a translation language changes the
 * next answer from an existing DictionaryMain. In the recognition-only version, a choice is
 * reported to the LanguageResult listener. A StarDict opened from outside is imported and used,
 * and a StarDict declaring two types answers its whole entry.
 */
package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import com.zenvetia.dictionaryaar.Interface.LanguageResult;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.main.AppStart;
import com.zenvetia.main.PP_WorldictionaryActivity;
import com.zenvetia.setting.Settings;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingTest {
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private static LanguageSetting start(int aVersion) {
		// The screen is started with a version number and an Intent under DICT_MANAGEMENT, the
		// extras these tests give it.
		Intent tmpIntent = new Intent().putExtra("VERSION", aVersion).putExtra("DICT_MANAGEMENT", new Intent("shop"));
		return Robolectric.buildActivity(LanguageSetting.class, tmpIntent).setup().get();
	}

	/**
	 * Clicks a button that opens a list dialog, then picks item aItem of the latest dialog.
	 */
	private static void choose(LanguageSetting aScreen, int aButton, int aItem) {
		aScreen.findViewById(aButton).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(aItem);
	}

	@Test
	public void chosenLanguagesAreAnsweredAndChangeTheNextAnswer() throws Exception {
		Activity tmpActivity = Robolectric.buildActivity(Activity.class).setup().get();
		AppStart.installOfflineData(tmpActivity);
		DictTestSupport tmpDict = new DictTestSupport(tmpActivity, 1, "en", "zh-TW");
		assertEquals("狗", tmpDict.search("dog", 0)[0]);

		LanguageSetting tmpScreen = start(1);
		// Item 3 of the translation-language list is the choice the assertions below expect to be
		// Japanese.
		choose(tmpScreen, R.id.dict_trans_lang, 3);
		tmpScreen.findViewById(R.id.dict_setting_done).performClick();
		assertTrue(tmpScreen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tmpScreen).getResultCode());

		// The DictionaryMain built before the screen opened picks up the new language without
		// being rebuilt.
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
		// Version 8 shows recognition choices; item 2 is reported to the listener as zh-CN.
		LanguageSetting tmpScreen = start(8);
		choose(tmpScreen, R.id.dict_recog_lang, 2);
		assertEquals("zh-CN", tmpTold[0]);
	}

	@Test
	public void starDictOpenedInTheAppIsImportedAndAnswers() throws Exception {
		DictionaryMain.setStoragePath(mFolder.newFolder("home").getPath());
		File tmpDir = mFolder.newFolder("stardict-fruit");
		DictTestSupport.writeStarDict(tmpDir);
		File tmpPacked = new File(mFolder.getRoot(), "fruit.tar.bz2");
		// The files are packed under a stardict-fruit/ folder in a bzip2-compressed tar, and the
		// test opens it through the app.
		TarArchiveOutputStream tmpTar = new TarArchiveOutputStream(new BZip2CompressorOutputStream(new FileOutputStream(tmpPacked)));
		for (File tmpFile : tmpDir.listFiles()) {
			tmpTar.putArchiveEntry(new TarArchiveEntry(tmpFile, "stardict-fruit/" + tmpFile.getName()));
			IOUtils.copy(new FileInputStream(tmpFile), tmpTar);
			tmpTar.closeArchiveEntry();
		}
		tmpTar.close();

		// A VIEW intent for the archive goes through the launcher, and the intent it passes on
		// opens the main screen; create alone is enough for that screen to start the import.
		Intent tmpNext = AppStart.runLauncher(new Intent(Intent.ACTION_VIEW, Uri.fromFile(tmpPacked)));
		PP_WorldictionaryActivity tmpMain = Robolectric.buildActivity(PP_WorldictionaryActivity.class, tmpNext).create().get();
		Intent tmpImport = shadowOf(tmpMain).getNextStartedActivity();
		assertEquals(LanguageSetting.class.getName(), tmpImport.getComponent().getClassName());
		LanguageSetting tmpScreen = Robolectric.buildActivity(LanguageSetting.class, tmpImport).setup().get();
		// The import screen shows a dialog at once, and item 0 is chosen in it; afterwards the
		// import flag in Settings reads false.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		assertFalse(Settings.getInstance(tmpScreen, PreferenceManager.getDefaultSharedPreferences(tmpScreen)).getImportValue(tmpScreen));
		// The Settings singleton is released so later code builds it again rather than reusing
		// this one.
		Settings.releaseInstance();

		// Engine 5 uses the imported StarDict, whose bookname "Fruit" is now the selected
		// dictionary; action 2 returns the bare entry text.
		DictTestSupport tmpDict = new DictTestSupport(tmpScreen, 5, "en", "zh-TW");
		assertEquals("Fruit", tmpDict.mMain.getPreferenceInfoManager().getSelectStarDictName());
		assertEquals("a sweet fruit", tmpDict.search("pear", 2)[0]);
	}

	/** The types a StarDict declares in sametypesequence are not in the entries, however many there are. */
	@Test
	public void starDictDeclaringTwoTypesAnswersTheWholeEntry() throws Exception {
		File tmpDir = mFolder.newFolder("stardict-two");
		DictTestSupport.writeStarDict(tmpDir);
		File tmpIfo = new File(tmpDir, "fruit.ifo");
		// Only the type list in the .ifo is changed, so the entries stay without type bytes while
		// two types are declared.
		Files.write(tmpIfo.toPath(), new String(Files.readAllBytes(tmpIfo.toPath()), StandardCharsets.UTF_8)
				.replace("sametypesequence=h", "sametypesequence=tm").getBytes(StandardCharsets.UTF_8));
		StarDict tmpStarDict = StarDict.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
		tmpStarDict.initDictFiles(tmpDir.getPath(), "fruit");
		assertEquals("a sweet fruit", tmpStarDict.doTranslate("pear", false));
	}
}
