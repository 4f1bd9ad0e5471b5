/*
 * Builds the app's settings screen from an XML preference resource and keeps it in step with
 * stored values. It binds click handlers that open the about, help, terms, purchase and
 * activation-code screens, toggles two stored check boxes, and removes entries according to the
 * build kind reported by VersionManage. Stored values are read and written through
 * Settings.getInstance and releaseInstance around each access. The engine mode is cached from the
 * dictionary module's PreferenceInfoManager on each widget refresh and written back on pause.
 * Activation changes arrive as Handler messages, either through the DictionaryMain built in
 * onAttach or from the activation screen's result, and they update BillingModel's license flag and
 * the activation entry's look and summary.
 */
package com.zenvetia.setting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvetia.billing.displayPurchase.BillingMain;
import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.main.VersionManage;
import com.zenvetia.ppbasicsupport.PermissionHelper;
import com.zenvetia.worldictionary.R;

/**
 * Setting
 * 
 */
public class SettingsFragment extends PreferenceFragment {
	private VersionManage mLiteManager = null;
	/**
	 * Check box for saving pictures to the album. It is looked up in onActivityCreated and read
	 * again in onPause, so onPause depends on onActivityCreated having run first.
	 */
	private CheckBoxPreference mSavePicToAlbumCheckBoxPre = null;
	private Preference mAboutPref = null;
	private Preference mHelpPref = null;
	private Preference mPurchase = null;
	private Preference mContact_us = null;
	/**
	 * Activation-code entry. It is set to null when a Google Play release build removes it, and
	 * the handler and updateUnlockPref check for null before touching it.
	 */
	private Preference mAcCodePref = null;
	/**
	 * Host activity captured in onAttach and used as the context for Settings calls and for the
	 * terms intent.
	 */
	private Activity mActivity = null;
	private DictionaryMain mDictionaryMain;
	/**
	 * Engine mode cached by updateWidgets from PreferenceInfoManager and written to both Settings
	 * and the manager in onPause. Nothing else on this screen changes it between those two points.
	 */
	private int mEngineMode = 0;
	/**
	 * Request code sent with the activation screen's intent. onActivityResult matches it to post
	 * handler message 106 on success.
	 */
	private static final int REQUEST_CODE_FOR_UNLOCK = 10001;
	/**
	 * Build kind fetched in onAttach. RemovePreferenceByPackage uses it to decide which entries to
	 * drop.
	 */
	private int mVersion = 0;
	/**
	 * Taken from DictionaryMain in onAttach. It supplies the engine mode and receives it back on
	 * pause.
	 */
	private com.zenvetia.dictionaryaar.PreferenceInfoManager mPreferenceInfoManager;
	private final static boolean TESTING_ALL_ENTRIES = false;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The preference tree must be inflated here, before onActivityCreated looks entries up by
		// key; without it every findPreference call there would return null.
		addPreferencesFromResource(R.xml.settings);
	}

	@Override
	public void onPause() {
		super.onPause();

		// update Setting Info
		Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
		// Persists the check box state and the cached engine mode. writeBack is called while the
		// instance obtained above is still held, and releaseInstance then ends that access.
		Settings.setSaveAlbum(mActivity, mSavePicToAlbumCheckBoxPre.isChecked());
		// setting engine mode
		Settings.setEngineMode(mActivity, mEngineMode);
		Settings.writeBack();
		Settings.releaseInstance();
		// The same engine mode is also pushed to the dictionary module's manager so both stores
		// agree.
		mPreferenceInfoManager.setEngineMode(mEngineMode);
	}

	@Override
	public void onResume() {
		// Re-reads the album flag and engine mode each time the screen returns to the foreground,
		// so values changed elsewhere show up here.
		super.onResume();

		// update setting info
		updateWidgets();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = super.onCreateView(inflater, container, savedInstanceState);
		// PreferenceFragment's default view holds a ListView with id android.R.id.list. Its
		// padding is cleared and a one-pixel divider in the app's color is set; the null check
		// skips the styling if the superclass returns no view.
		if (ret != null) {
			ListView lv = (ListView) ret.findViewById(android.R.id.list);
			lv.setPadding(0, 0, 0, 0);
			lv.setDivider(new ColorDrawable(getActivity().getResources()
					.getColor(
							com.zenvetia.worldictionary.R.color.PenCamListViewDividerColor)));
			lv.setDividerHeight(1);
		}
		return ret;
	}

	/**
	 * Drops entries and whole categories that the current build kind (mVersion) does not offer. It
	 * runs last in onActivityCreated, after listeners are attached, so it only hides entries. Each
	 * entry is removed from its category first, then the category itself is removed from the
	 * screen.
	 */
	private void RemovePreferenceByPackage(PreferenceScreen prefSet) {
		mActivity.getPackageName();

		Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
		Settings.getActivationMode(mActivity);
		Settings.releaseInstance();

		mPurchase = prefSet.findPreference(getString(R.string.settings_purchase_key));
		mAcCodePref = prefSet.findPreference(getString(R.string.Prot_main_setting_accode_key));
		mContact_us = prefSet.findPreference(getString(R.string.setting_contact_us_key));

		Preference tos = prefSet.findPreference(getString(R.string.settings_tos_key));
		CheckBoxPreference recogHK = (CheckBoxPreference) prefSet
				.findPreference(getString(R.string.settings_recog_hk_key));
		// Builds without an official purchase lose the recognition check box and the activation
		// code, together with both of their categories. Those that can still add dictionaries
		// without a purchase prompt also lose contact-us and get a different purchase title.
		if (VersionManage.noOfficialPurchaseVersion(mVersion)) {
			PreferenceCategory recogCategory = (PreferenceCategory) prefSet
					.findPreference(getString(com.zenvetia.pencam.main.R.string.Prot_main_setting_recog_category_key));
			PreferenceCategory purchaseCategory = (PreferenceCategory) prefSet
					.findPreference(getString(com.zenvetia.pencam.main.R.string.Prot_main_setting_purchase_category_key));
			PreferenceCategory acCodeCategory = (PreferenceCategory) prefSet
					.findPreference(getString(R.string.Prot_main_setting_accode_category_key));
			PreferenceCategory lastCategory = (PreferenceCategory) prefSet
					.findPreference(getString(com.zenvetia.pencam.main.R.string.Prot_main_setting_other_category_key));

			recogCategory.removePreference(recogHK);
			acCodeCategory.removePreference(mAcCodePref);

			if (VersionManage.noPromptPurchaseButCanAddDictVersion(mVersion)) {
				lastCategory.removePreference(mContact_us);
				mPurchase.setTitle(R.string.Menu_purchase_dictionary_title_no_play);
			}
			prefSet.removePreference(recogCategory);
			prefSet.removePreference(acCodeCategory);
		} else {
			// Other builds keep everything, except that a Google Play release build loses the
			// activation-code category.
			if (VersionManage.isGooglePlayReleaseVersion(mVersion)) {
				PreferenceCategory acCodeCategory = (PreferenceCategory) prefSet
						.findPreference(getString(R.string.Prot_main_setting_accode_category_key));
				acCodeCategory.removePreference(mAcCodePref);
				prefSet.removePreference(acCodeCategory);
			}
		}

		// The terms entry stays only where promptForOutDoorUrlVersion is true; the null check
		// covers a tree without that key.
		if (!VersionManage.promptForOutDoorUrlVersion(mVersion)) {
			if (tos != null) {
				PreferenceCategory lastCategory = (PreferenceCategory) prefSet
						.findPreference(getString(com.zenvetia.pencam.main.R.string.Prot_main_setting_other_category_key));
				lastCategory.removePreference(tos);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate and onActivityCreated, so mActivity, mVersion and
		// mPreferenceInfoManager are ready for them.
		mActivity = activity;

		mVersion = VersionManage.getApplicationVersion(mActivity);

		// mHandler is a field initializer, built when the fragment is constructed, so
		// DictionaryMain receives a live handler here.
		mDictionaryMain = new DictionaryMain(mActivity, mHandler, 51, 52);
		mDictionaryMain.setVersion(true);
		mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		PreferenceScreen preferenceScreen = getPreferenceScreen();

		mSavePicToAlbumCheckBoxPre = (CheckBoxPreference) preferenceScreen
				.findPreference(getString(R.string.settings_savepciture_to_album_key));
		mAboutPref = preferenceScreen.findPreference(getString(R.string.settings_about_key));
		mAboutPref.setOnPreferenceClickListener(new PPAboutPrefOnPreferenceClickListener());
		mPurchase = preferenceScreen.findPreference(getString(R.string.settings_purchase_key));
		mPurchase.setOnPreferenceClickListener(onPurchaseClickListener);
		
		// for Help
		mHelpPref = preferenceScreen.findPreference(getString(R.string.setting_help_key));
		mHelpPref.setOnPreferenceClickListener(new PPHelpPrefOnPreferenceClickListener());

		mContact_us = preferenceScreen.findPreference(getString(R.string.setting_contact_us_key));
		mContact_us
				.setOnPreferenceClickListener(new PPContactUsPrefOnPreferenceClickListener<>());

		// get preference class
		Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
		// update setting info
		updateWidgets();

		if (mLiteManager == null)
			mLiteManager = new VersionManage(mActivity);

		// for activation code
		mAcCodePref = preferenceScreen.findPreference(getResources().getString(
				R.string.Prot_main_setting_accode_key));

		// A Google Play lite build keeps the activation entry. A Google Play release build removes
		// it and nulls the field, so the block below is skipped.
		int version = VersionManage.getApplicationVersion(mActivity);
		if (VersionManage.isGooglePlayLiteVersion(version)) {
			// the lite version keeps the activation code entry
		} else if (VersionManage.isGooglePlayReleaseVersion(version)) {
			preferenceScreen.removePreference(mAcCodePref);
			mAcCodePref = null;
		}
		if (mAcCodePref != null) {
			mAcCodePref.setOnPreferenceClickListener(new AcCodeOnPreferenceClickListener());
			Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));

			// 1: activated by code, 4: purchased on Google Play
			int activeMode = Settings.getActivationMode(getActivity());
			Settings.releaseInstance();
			// Example: activeMode 0 with license FULL takes this branch and shows the
			// billed-dictionary summary, while activeMode 1 shows the activation-code summary. Any
			// other combination, such as activeMode 0 with license FREE, leaves the entry enabled
			// with the lite summary.
			if (activeMode == 1 || activeMode == 4
					|| BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL
					|| BillingModel.mLicenseVersion == BillingModel.LicenseEnum.PURCHASED_DICT) {
				ChangeDisableLayout(mAcCodePref);
				if (activeMode == 1) {
					mAcCodePref.setSummary(R.string.Com_Activated_by_Activation_Code);
				} else if (activeMode == 4) {
					mAcCodePref.setSummary(R.string.Com_Activated_by_Google_Play);
				} else {
					mAcCodePref.setSummary(R.string.Com_Activated_by_Billed_Commercial_Dict);
				}
				mAcCodePref.setEnabled(false);
			} else
				mAcCodePref.setSummary(R.string.Com_Lite_Version);

		}
		Preference Tospref = preferenceScreen.findPreference(getString(R.string.settings_tos_key));
		Tospref.setOnPreferenceClickListener(new PPTOSPrefOnPreferenceClickListener());

		// The order matters: both init methods look up their check boxes by key before
		// RemovePreferenceByPackage may take the recognition entry out of the tree.
		initSaveToAlbum(preferenceScreen);

		initRecogPref(preferenceScreen);

		RemovePreferenceByPackage(preferenceScreen);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful return from the activation screen is handled. It reuses handler
		// message 106, the message the handler treats as a full activation.
		switch (requestCode) {
		case REQUEST_CODE_FOR_UNLOCK:
			if (resultCode == Activity.RESULT_OK) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(106);
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * First re-enables the activation entry and refreshes its layout and summary. It then disables
	 * the entry again for activation modes 4 and 1, calling ChangeDisableLayout after each change
	 * because the row layout follows isEnabled.
	 */
	private void updateUnlockPref() {
		// get preference class
		Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
		// 1: activated by code, 4: purchased on Google Play
		int activeMode = Settings.getActivationMode(getActivity());
		Settings.releaseInstance();

		if (mAcCodePref != null) {
			mAcCodePref.setEnabled(true); // for update
			ChangeDisableLayout(mAcCodePref);
		}
		if (activeMode == 4) { // Google Play pay ok
			if (mAcCodePref != null) {
				mAcCodePref.setEnabled(false); // for update
				ChangeDisableLayout(mAcCodePref);
			}
		} else if (activeMode == 1) {// active
			if (mAcCodePref != null) {
				mAcCodePref.setEnabled(false); // for update
				ChangeDisableLayout(mAcCodePref);
			}
		}
	}

	/**
	 * Chooses the normal or disabled row layout from the preference's current enabled state and
	 * sets selectability to match. For the activation entry it also recomputes the summary from
	 * the stored mode and license and disables the entry when activated. That final setEnabled
	 * runs after the layout choice, so the layout reflects the state the entry had on entry.
	 */
	private void ChangeDisableLayout(Preference Pref) {
		if (Pref.isEnabled()) {
			Pref.setLayoutResource(com.zenvetia.pencam.main.R.layout.mylayout_recognize_hk);
			Pref.setSelectable(true);
			Pref.setShouldDisableView(false);
		} else {
			Pref.setLayoutResource(R.layout.mylayout_recognize_hk_disabled);
			Pref.setSelectable(false);
			Pref.setShouldDisableView(true);
		}
		if (Pref == mAcCodePref) {
			Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
			// 1: activated by code, 4: purchased on Google Play
			int activeMode = Settings.getActivationMode(getActivity());
			Settings.releaseInstance();
			if (activeMode == 1 || activeMode == 4
					|| BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL
					|| BillingModel.mLicenseVersion == BillingModel.LicenseEnum.PURCHASED_DICT) {
				if (activeMode == 1) {
					mAcCodePref.setSummary(R.string.Com_Activated_by_Activation_Code);
				} else if (activeMode == 4) {
					mAcCodePref.setSummary(R.string.Com_Activated_by_Google_Play);
				} else {
					mAcCodePref.setSummary(R.string.Com_Activated_by_Billed_Commercial_Dict);
				}
				Pref.setEnabled(false); // for update
			} else
				Pref.setSummary(R.string.Com_Lite_Version);
		}
	}

	/**
	 * Sets the album check box's initial state and summary from the stored flag. It also installs
	 * a click handler that flips the stored value and writes it back.
	 */
	private void initSaveToAlbum(PreferenceScreen preferenceScreen) {
		CheckBoxPreference checkBoxPreSaveToAlbum = (CheckBoxPreference) preferenceScreen
				.findPreference(getString(R.string.settings_savepciture_to_album_key));

		// Initial the check box state
		Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
		boolean bSave = Settings.getSaveAlbum();
		Settings.releaseInstance();

		if (bSave) {
			checkBoxPreSaveToAlbum.setChecked(false);
			checkBoxPreSaveToAlbum.setSummary(R.string.Com_no);
		} else {
			checkBoxPreSaveToAlbum.setChecked(true);
			checkBoxPreSaveToAlbum.setSummary(R.string.Menu_settings_savepciture_to_album_summaryOn);
		}

		// Set the click listen
		checkBoxPreSaveToAlbum.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Initial the check box state
				Settings.getInstance(mActivity,
						PreferenceManager.getDefaultSharedPreferences(mActivity));
				boolean bSave = Settings.getSaveAlbum();
				Settings.releaseInstance();
				// The new value is the negation of the stored flag, not of the box's own state.
				// Box, summary and stored value are then all set to match it.
				boolean bChecked = !bSave;

				if (!bChecked) {
					((CheckBoxPreference) preference).setChecked(false);
					preference.setSummary(R.string.Com_no);
				} else {
					((CheckBoxPreference) preference).setChecked(true);
					preference.setSummary(R.string.Menu_settings_savepciture_to_album_summaryOn);
				}

				// Save to setting
				Settings.getInstance(mActivity,
						PreferenceManager.getDefaultSharedPreferences(mActivity));
				Settings.setSaveAlbum(mActivity, bChecked);
				Settings.releaseInstance();

				// Returning false leaves further click handling to the framework after the box has
				// been set explicitly.
				return false;
			}
		});
	}

	/**
	 * Same pattern as the album box, but the recognition preference is stored as an int, where 0
	 * means off and any other value means on.
	 */
	private void initRecogPref(PreferenceScreen preferenceScreen) {
		CheckBoxPreference checkBoxPreRecogHK = (CheckBoxPreference) preferenceScreen
				.findPreference(getString(R.string.settings_recog_hk_key));

		// Initial the check box state
		Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
		int bSave = Settings.getRecogHKPref(getActivity());
		Settings.releaseInstance();

		if (bSave == 0) {
			checkBoxPreRecogHK.setChecked(false);
			checkBoxPreRecogHK.setSummary(getString(R.string.Com_settings_recog_hk) + " "
					+ getString(R.string.Com_no));
		} else {
			checkBoxPreRecogHK.setChecked(true);
			checkBoxPreRecogHK.setSummary(getString(R.string.Com_settings_recog_hk) + " "
					+ getString(R.string.Com_yes));
		}

		// Set the click listen
		checkBoxPreRecogHK.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Initial the check box state
				Settings.getInstance(mActivity,
						PreferenceManager.getDefaultSharedPreferences(mActivity));
				int bSave = Settings.getRecogHKPref(getActivity());
				Settings.releaseInstance();
				// Flips 0 to 1 and 1 to 0. For other stored values: 2 shows as checked and a click
				// gives (2+1)%2 = 1, so it stays checked; 3 gives 0, so it becomes unchecked.
				int bChecked = (bSave + 1) % 2;

				if (bChecked == 0) {
					((CheckBoxPreference) preference).setChecked(false);
					preference.setSummary(getString(R.string.Com_settings_recog_hk) + " "
							+ getString(R.string.Com_no));
				} else {
					((CheckBoxPreference) preference).setChecked(true);
					preference.setSummary(getString(R.string.Com_settings_recog_hk) + " "
							+ getString(R.string.Com_yes));
				}

				// Save to setting
				Settings.getInstance(mActivity,
						PreferenceManager.getDefaultSharedPreferences(mActivity));
				Settings.setRecogHKPref(getActivity(), bChecked);
				Settings.releaseInstance();

				return false;
			}
		});
	}

	/**
	 * Refreshes the album box and its summary from the stored flag and caches the engine mode for
	 * onPause.
	 */
	private void updateWidgets() {
		Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
		boolean bSave = Settings.getSaveAlbum();
		Settings.releaseInstance();
		mSavePicToAlbumCheckBoxPre.setChecked(bSave);
		if (bSave) {
			mSavePicToAlbumCheckBoxPre.setSummary(R.string.Menu_settings_savepciture_to_album_summaryOn);
		} else {
			mSavePicToAlbumCheckBoxPre.setSummary(R.string.Com_no);
		}
		mEngineMode = mPreferenceInfoManager.getEngineMode();
	}

	/**
	 * Message 101 drops the license to FREE and re-enables the activation entry, 103 is ignored,
	 * and 106 records a full activation. Any other code passes through the switch with no effect.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FREE;
				updateUnlockPref();
				if (mAcCodePref != null) {
					mAcCodePref.setEnabled(true);
					ChangeDisableLayout(mAcCodePref);
				}
				break;

			case 103:
				break;
			case 106:
				// Activation mode 1 is stored before the optional account and code, and each of
				// those is saved only when it is present and non-empty.
				BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;

				// get preference class
				Settings.getInstance(mActivity,
						PreferenceManager.getDefaultSharedPreferences(mActivity));
				// set active state: 1: activated

				Settings.setActivationMode(getActivity(), 1);
				Settings.releaseInstance();
				// An empty message, such as the one sent by onActivityResult, carries no data.
				// getData then returns a bundle without these keys, both strings are null, and
				// both saves are skipped.
				Bundle extras = msg.getData();
				if (extras != null) {
					String sActiveCodeForSaveDB = extras.getString("ActiveCode");
					String sEMailForSaveDB = extras.getString("EMail");

					// Save EMail to preference
					if (sEMailForSaveDB != null && sEMailForSaveDB.isEmpty() == false) {
						Settings.getInstance(mActivity,
								PreferenceManager.getDefaultSharedPreferences(mActivity));
						Settings.setActivationAccount(mActivity, sEMailForSaveDB);
						Settings.releaseInstance();
					}

					// Save Activation Code to preference
					if (sActiveCodeForSaveDB != null && sActiveCodeForSaveDB.isEmpty() == false) {
						Settings.getInstance(mActivity,
								PreferenceManager.getDefaultSharedPreferences(mActivity));
						Settings.setActivationCode(mActivity, sActiveCodeForSaveDB);
						Settings.releaseInstance();
					}

				}

				// getActivity() returns null while the fragment is detached, so the translation
				// count is reset to zero only when an activity is present.
				if (getActivity() != null) {
					BillingModel.getInstance(getActivity()).setTranslationCount(0);
					BillingModel.releaseInstance();
				}

				// Refreshes the entry from the stored mode just written, then forces the disabled
				// state and layout in case the mode check alone leaves it enabled.
				updateUnlockPref();

				if (mAcCodePref != null) {
					mAcCodePref.setEnabled(false); // Update
					ChangeDisableLayout(mAcCodePref);
				}
				break;
			}
		}
	};

	/**
	 * Opens the billing screen. Returning false leaves further click handling to the framework.
	 */
	private OnPreferenceClickListener onPurchaseClickListener = new OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), BillingMain.class);
			startActivity(intent);
			return false;
		}
	};

	private final class PPAboutPrefOnPreferenceClickListener implements OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), AboutActivity.class);
			startActivity(intent);
			return true;
		}
	}

	private final class PPHelpPrefOnPreferenceClickListener implements OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), HelpActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return true;
		}
	}

	/**
	 * Started for a result so that onActivityResult can tell whether activation succeeded.
	 */
	private final class AcCodeOnPreferenceClickListener implements OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), License_register.class);
			startActivityForResult(intent, REQUEST_CODE_FOR_UNLOCK);
			return true;
		}
	}

	private final class PPContactUsPrefOnPreferenceClickListener<T extends Context & ActivityCompat.OnRequestPermissionsResultCallback>
			implements OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Android 6.0 permission check
			boolean bHasPermission = false;
			// On API 23 and above, write access to external storage is checked at runtime. Without
			// it, PermissionHelper requests it under request code 12345 with a title, message,
			// icon and fallback text built from string resources, and the click ends without
			// calling showEmailError. Below API 23 the call goes ahead directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				bHasPermission = (ContextCompat.checkSelfPermission(getActivity(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
				if (!bHasPermission) {
					PermissionHelper
							.requestPermissions(getActivity(),
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									12345,
									getString(com.zenvetia.cloudstorage.R.string.criticalPermissionRequest),
									String.format(
											getString(com.zenvetia.cloudstorage.R.string.PermissionRequestContentExternalStorageWrite),
											getActivity().getString(com.zenvetia.ppjni.R.string.app_name)),
									com.zenvetia.cloudstorage.R.drawable.app_icon,
									new String[] { String
											.format(getString(com.zenvetia.cloudstorage.R.string.promptWithoutExternalStoragePermission),
													getActivity().getString(com.zenvetia.ppjni.R.string.app_name)) });
					return false;
				} else {
					VersionManage.showEmailError(getActivity(), false);
				}
			} else {
				VersionManage.showEmailError(getActivity(), false);
			}
			return true;
		}
	}

	/**
	 * Uses mActivity rather than getActivity() as the intent's context and, like the help entry,
	 * starts the screen with FLAG_ACTIVITY_NEW_TASK.
	 */
	private final class PPTOSPrefOnPreferenceClickListener implements OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			Intent intent = new Intent();
			intent.setClass(mActivity, TOSActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return true;
		}
	}

}
