/*
 * Lets the user pick the recognition language, the translation language and the dictionary engine.
 * Each pick is saved at once, through the language managers or PreferenceInfoManager, and
 * showChoice then redraws the three buttons. onCreate reads the extras, builds both language
 * managers for the saved engine and wires the buttons. For an ACTION_VIEW intent it imports the
 * given file, but only while the Settings import flag is set. The engines offered depend on the
 * chosen languages and on which dictionary data exists. mVersion and mLanguageResult are static,
 * so values from setVersion and setLanguageResult outlast any one instance.
 */
package com.zenvetia.dictionaryaar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import com.zenvetia.dictionaryaar.Interface.LanguageResult;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.OfflineData;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.dictionaryaar.engine.TranstarEngine;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.setting.Settings;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * Where the recognition and translation languages and the dictionary engine are chosen.
 * Extras: VERSION (1 and 7 full screen, 8 recognition language only, told to the LanguageResult
 * set before), DICT_MANAGEMENT (the intent of the dictionary shop), ACTIONBAR_LAYOUT. It answers
 * RESULT_OK, on which its callers apply the choice. Started with ACTION_VIEW of a
 * StarDict .tar.bz2 or a Lingoes .ld2 for an import, it puts the dictionary where its engine reads
 * and offers it to be picked.
 */
public class LanguageSetting extends AppCompatActivity {
	/**
	 * Static, so it carries over between instances; the VERSION extra replaces it, and 8 hides the
	 * translation, engine and management buttons.
	 */
	private static int mVersion = 1;
	/**
	 * Told of recognition changes only while mVersion is 8; when null, nothing is told.
	 */
	private static LanguageResult mLanguageResult;

	private PreferenceInfoManager mPreferenceInfoManager;
	private RecogLangManager mRecogLangManager;
	private TranslateLangManager mTranslateLangManager;
	/**
	 * Stays null unless DICT_MANAGEMENT held an Intent, and the management button is shown only
	 * when it is set.
	 */
	private Intent mDictManagement;
	private Button mRecogButton;
	private Button mTransButton;
	private Button mEngineButton;

	public static void setVersion(int aVersion) {
		mVersion = aVersion;
	}

	public static void setLanguageResult(LanguageResult aLanguageResult) {
		mLanguageResult = aLanguageResult;
	}

	/** The title of engine aEngine (0 online ... 7 Lingoes). */
	public static String getEngineName(Context aContext, int aEngine) {
		// Numbers follow the index order of PreferenceInfoManager.ENGINE_KEYS; 0 and any number
		// outside 1 to 7 give the online title.
		switch (aEngine) {
		case 1:
			return aContext.getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list);
		case 2:
			return aContext.getString(R.string.recogaar_Com_Collins_Dictionary_title);
		case 3:
			return aContext.getString(R.string.recogaar_Com_Transtar_Dictionary_title);
		case 4:
			return aContext.getString(R.string.recogaar_Com_dreye_dictionary_title);
		case 5:
			return aContext.getString(R.string.recogaar_Com_star_dictionary_title);
		case 6:
			return aContext.getString(R.string.recogaar_Com_lang_baidu_dictionary_list);
		case 7:
			return aContext.getString(R.string.recogaar_Com_lingoes_dictionary_title);
		default:
			return aContext.getString(R.string.recogaar_Com_lang_online_dictionary_list);
		}
	}

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		setContentView(R.layout.dict_language_setting);
		Bundle tmpExtras = getIntent().getExtras();
		if (tmpExtras != null) {
			// Without the extra, the static value from setVersion or an earlier start stays.
			mVersion = tmpExtras.getInt("VERSION", mVersion);
			Parcelable tmpManagement = tmpExtras.getParcelable("DICT_MANAGEMENT");
			if (tmpManagement instanceof Intent)
				mDictManagement = (Intent) tmpManagement;
			int tmpActionBarLayout = tmpExtras.getInt("ACTIONBAR_LAYOUT", 0);
			ActionBar tmpActionBar = getSupportActionBar();
			// A layout id of 0 means none, which keeps the default action bar.
			if (tmpActionBarLayout != 0 && tmpActionBar != null) {
				tmpActionBar.setCustomView(tmpActionBarLayout);
				tmpActionBar.setDisplayShowCustomEnabled(true);
			}
		}
		mPreferenceInfoManager = PreferenceInfoManager.getInstance(this);
		LangManager.setPreferenceInfoManager(mPreferenceInfoManager);
		// Both managers are fetched for the engine saved now; picking another engine later in
		// chooseEngine does not rebuild them.
		mRecogLangManager = LangManager.getRecogLangManager(this, mPreferenceInfoManager.getEngineMode());
		mTranslateLangManager = LangManager.getTranslateLangManager(this, mPreferenceInfoManager.getEngineMode());

		mRecogButton = (Button) findViewById(R.id.dict_recog_lang);
		mTransButton = (Button) findViewById(R.id.dict_trans_lang);
		mEngineButton = (Button) findViewById(R.id.dict_engine);
		Button tmpManagement = (Button) findViewById(R.id.dict_management);
		mRecogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseLanguage(true);
			}
		});
		mTransButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseLanguage(false);
			}
		});
		mEngineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseEngine();
			}
		});
		tmpManagement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(mDictManagement);
			}
		});
		findViewById(R.id.dict_setting_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (mVersion == 8) {
			mTransButton.setVisibility(View.GONE);
			mEngineButton.setVisibility(View.GONE);
		}
		// The management button is hidden for version 8 and whenever no dictionary shop intent
		// came in.
		if (mVersion == 8 || mDictManagement == null)
			tmpManagement.setVisibility(View.GONE);
		showChoice();
		if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
			// The flag is cleared before the import starts, so a recreated activity holding the
			// same intent does not import a second time.
			boolean tmpToImport = Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).getImportValue(this);
			Settings.releaseInstance();
			if (tmpToImport) {
				Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).setImportValue(this, false);
				Settings.releaseInstance();
				importDict(getIntent().getData());
			}
		}
	}

	/**
	 * Leaves aIn open: on a tar stream, read returns -1 at the end of the current entry, so one
	 * call copies one entry and the caller goes on to the next.
	 */
	private static void copy(InputStream aIn, File aFile) throws IOException {
		FileOutputStream tmpOut = new FileOutputStream(aFile);
		try {
			byte[] tmpBuffer = new byte[8192];
			int tmpRead;
			while ((tmpRead = aIn.read(tmpBuffer)) != -1)
				tmpOut.write(tmpBuffer, 0, tmpRead);
		} finally {
			tmpOut.close();
		}
	}

	/** Unpacks a .tar.bz2 into Const.HOME/stardic or copies a .ld2 into Const.HOME/lingoes, then offers the pick. */
	private void importDict(Uri aUri) {
		// The URI's path is opened with FileInputStream, so the data has to name a file readable
		// at that path.
		String tmpPath = aUri.getPath();
		// The test ignores case; any ending other than ".ld2" is read as a bzip2-compressed tar.
		boolean tmpIsLingoes = tmpPath.toLowerCase(Locale.US).endsWith(".ld2");
		File tmpFolder = new File(Const.HOME, tmpIsLingoes ? DictionaryMain.LINGOES : DictionaryMain.STARDIC);
		String tmpImported = null;
		try {
			InputStream tmpIn = new BufferedInputStream(new FileInputStream(tmpPath));
			try {
				tmpFolder.mkdirs();
				if (tmpIsLingoes) {
					File tmpFile = new File(tmpFolder, new File(tmpPath).getName());
					copy(tmpIn, tmpFile);
					tmpImported = tmpFile.getPath();
				} else {
					TarArchiveInputStream tmpTar = new TarArchiveInputStream(new BZip2CompressorInputStream(tmpIn));
					TarArchiveEntry tmpEntry;
					while ((tmpEntry = tmpTar.getNextTarEntry()) != null) {
						File tmpFile = new File(tmpFolder, tmpEntry.getName());
						// Entries whose canonical path is not inside the target folder, such as
						// "../x", are skipped; the added separator keeps a sibling such as
						// "stardic2" from passing for "stardic".
						if (!tmpFile.getCanonicalPath().startsWith(tmpFolder.getCanonicalPath() + File.separator))
							continue;
						if (tmpEntry.isDirectory()) {
							tmpFile.mkdirs();
							continue;
						}
						tmpFile.getParentFile().mkdirs();
						// Copies only the bytes of this entry.
						copy(tmpTar, tmpFile);
						// When the archive holds several .ifo files, the last one extracted is the
						// one offered.
						if (tmpFile.getName().toLowerCase(Locale.US).endsWith(".ifo"))
							tmpImported = tmpFile.getPath();
					}
				}
			} finally {
				tmpIn.close();
			}
		} catch (IOException e) {
			// Any read or write failure leaves tmpImported null, so no dialog shows; files already
			// written stay on disk.
			e.printStackTrace();
			tmpImported = null;
		}
		if (tmpImported != null)
			pickDict(tmpIsLingoes, tmpImported.substring(0, tmpImported.length() - 4));
	}

	/** The dictionaries of the imported one's kind, it chosen; a pick is saved as the switch dialog saves it. */
	private void pickDict(final boolean aIsLingoes, String aImportedBase) {
		final ArrayList<StarInfo> tmpList = aIsLingoes ? LingoesDict.getLingoesInfo(this) : StarDict.getStarInfo(this);
		String[] tmpNames = new String[tmpList.size()];
		int tmpIndex = 0;
		// The imported dictionary is preselected; when nothing matches, the first entry stays
		// preselected.
		for (int i = 0; i < tmpNames.length; i++) {
			tmpNames[i] = tmpList.get(i).mStarDictName;
			if (new File(tmpList.get(i).mStarDictPath, tmpList.get(i).mStarDictFileName).getPath().equals(aImportedBase))
				tmpIndex = i;
		}
		LangManager.DisplaySingleChoiceDialog(this, tmpNames, null, tmpIndex, new SingleChoiceDialogCallBack() {
			@Override
			public void onItemSelected(int anIndex, String aSelectedName) {
				// Only the dictionary is saved; the engine mode stays as it was.
				mPreferenceInfoManager.setSelectDict(aIsLingoes, tmpList.get(anIndex));
			}

			@Override
			public void onDialogAbort() {
			}
		});
	}

	private void showChoice() {
		mRecogButton.setText(mRecogLangManager.getLangString());
		mTransButton.setText(mTranslateLangManager.getLangString());
		mEngineButton.setText(getEngineName(this, mPreferenceInfoManager.getEngineMode()));
	}

	private void chooseLanguage(final boolean aRecog) {
		// The abbreviations and dict_lang_name are read by the same index, so both arrays must
		// keep the same order and length.
		final String[] tmpAbbreviations = getResources().getStringArray(R.array.dict_lang_abbreviation);
		String tmpCurrent = aRecog ? mRecogLangManager.getCurSelectLangAbbreviation() : mTranslateLangManager.getCurSelectLangAbbreviation();
		// A current abbreviation missing from the array leaves the first language preselected.
		int tmpIndex = 0;
		for (int i = 0; i < tmpAbbreviations.length; i++) {
			if (tmpAbbreviations[i].equals(tmpCurrent))
				tmpIndex = i;
		}
		LangManager.DisplaySingleChoiceDialog(this, getResources().getStringArray(R.array.dict_lang_name), null, tmpIndex,
				new SingleChoiceDialogCallBack() {
					@Override
					public void onItemSelected(int anIndex, String aSelectedName) {
						if (aRecog)
							mRecogLangManager.setLatestUsedBasicLang(tmpAbbreviations[anIndex]);
						else
							mTranslateLangManager.setLatestUsedBasicLang(tmpAbbreviations[anIndex]);
						// Both languages are saved together after either of them changes.
						LangManager.saveLangSetting(mRecogLangManager, mTranslateLangManager);
						if (aRecog && mVersion == 8 && mLanguageResult != null)
							mLanguageResult.switchRecogLanguage(mRecogLangManager.getCurGoogleSearchLangStringId());
						showChoice();
					}

					@Override
					public void onDialogAbort() {
					}
				});
	}

	/** The engines usable for the chosen languages. */
	private ArrayList<Integer> getUsableEngines() {
		// Engine 0 is always offered; every other engine is added only when its data or language
		// pair is there, in ascending engine number.
		String tmpSrc = mRecogLangManager.getCurSelectLangAbbreviation();
		String tmpDst = mTranslateLangManager.getCurSelectLangAbbreviation();
		ArrayList<Integer> tmpEngines = new ArrayList<Integer>();
		tmpEngines.add(0);
		if (OfflineData.isSupportLang(tmpSrc, tmpDst))
			tmpEngines.add(1);
		if (CollinsEngine.isSupportLangDBExist(this, tmpSrc, tmpDst))
			tmpEngines.add(2);
		if (TranstarEngine.isLangDbExist(this, tmpSrc, tmpDst))
			tmpEngines.add(3);
		if (DrEyeEngine.isDbExist(this, tmpSrc, tmpDst))
			tmpEngines.add(4);
		if (StarDict.isStarDBExist(this))
			tmpEngines.add(5);
		if (mRecogLangManager.isSupportRecogBaidu(tmpSrc) && mTranslateLangManager.isSupportTransBaidu(tmpDst))
			tmpEngines.add(6);
		if (LingoesDict.isLingoesDBExist(this))
			tmpEngines.add(7);
		return tmpEngines;
	}

	private void chooseEngine() {
		final ArrayList<Integer> tmpEngines = getUsableEngines();
		String[] tmpNames = new String[tmpEngines.size()];
		for (int i = 0; i < tmpNames.length; i++)
			tmpNames[i] = getEngineName(this, tmpEngines.get(i));
		LangManager.DisplaySingleChoiceDialog(this, tmpNames, null,
				Math.max(0, tmpEngines.indexOf(mPreferenceInfoManager.getEngineMode())), new SingleChoiceDialogCallBack() {
					@Override
					public void onItemSelected(int anIndex, String aSelectedName) {
						// Stores the engine number, not the list index.
						mPreferenceInfoManager.setEngineMode(tmpEngines.get(anIndex));
						showChoice();
					}

					@Override
					public void onDialogAbort() {
					}
				});
	}

	@Override
	public void finish() {
		// Every exit through finish, the Done button included, answers RESULT_OK, so callers
		// reapply the settings even when nothing changed.
		setResult(RESULT_OK);
		super.finish();
	}
}
