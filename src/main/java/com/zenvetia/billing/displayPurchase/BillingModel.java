/*
 * Decides which license level the app runs at and reports it to a caller by sending empty messages
 * to the caller's Handler. A single instance shares state through static fields. hasPurchased is
 * the entry point. It stores the caller's Handler and message codes, then picks one of four paths:
 * a local offline answer, activation-code checking (doActiveCodeChecker), a store inventory query
 * (exeLVLThread), or a local payment-file check (CheckPlayLicenseFile). Outcomes are written to
 * mLicenseVersion, Settings entries, a translation counter and a purchased flag in
 * SharedPreferences. A separate background pass, started by checkDrEyePurchased, queries owned
 * items and removes local dictionary data whose items are not owned.
 */
package com.zenvetia.billing.displayPurchase;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.zenvetia.billing.util.IabHelper;
import com.zenvetia.billing.util.IabResult;
import com.zenvetia.billing.util.Inventory;
import com.zenvetia.billing.util.Purchase;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.CollinsDBHelper;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DrEyeDBHelper;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.TranstarEngine;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.jni.PPLicenseChecker;
import com.zenvetia.lite.JNISDK_LITE;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionary.R;

import java.io.File;
import java.util.ArrayList;

public class BillingModel {
	
	private static final String TAG = "BillingModel";
	
	/**
	 * Created once by getInstance and never cleared in this class; releaseInstance only lowers the
	 * counter and leaves the instance in place.
	 */
	public static BillingModel mInstance = null;
	/**
	 * Set only on the first getInstance call, so later calls with a different Activity keep the
	 * first one. Every method here dereferences it, so the first call must pass a non-null
	 * Activity. It is also the Activity whose private preferences hold the purchased flag.
	 */
	private static Activity mContext = null;
	
	/**
	 * Public and static so other code can read the current level. It is reset to FREE on first
	 * creation and raised to FULL for default-licensed versions or after a payment file verifies
	 * or is generated. Failure paths lower it back to FREE.
	 */
	public static LicenseEnum mLicenseVersion = LicenseEnum.FREE;
	public static enum LicenseEnum {
		FREE,
		FULL,
		PURCHASED_DICT;
		
		private LicenseEnum() {
		}
	}
	
	/**
	 * Counts getInstance calls minus releaseInstance calls and never goes below zero; nothing here
	 * reads it to free the instance.
	 */
	private static int mReferenceCount = 0;
	
	/**
	 * The translation counter lives in its own named preferences file, separate from the
	 * Activity-scoped file that holds PURCHASED_RECORD_KEY.
	 */
	private static final String FREE_VERSION_TRANS_COUNT_FILE = "TRANS_COUNT_FILE";
	private static final String TRANS_COUNT = "TRANS_COUNT";
	private static final String PURCHASED_RECORD_KEY = "PURCHASED_RECORD_KEY";
	
	
	/**
	 * Store helper for exeLVLThread, which disposes and replaces it on each call. drEyeDBCheck
	 * keeps its own helper in a field of the same name that shadows this one.
	 */
	private IabHelper mHelper;
	public static final int FREE_VERSION_RECOG_LIST_LIMIT = 300;
	
	public static final String ACCOUNT = "EMail";
	public static final String ACTIVE_CODE = "ActiveCode";
	
	// Collins
	public String mCollinsIdHeader = "collins_";
	
	// TranStar
	public String mTranStarIdHeader = "transtar_";
	/**
	 * Dictionary product ids are built as header plus language suffix. For example "transtar_id_"
	 * + "en_cn" gives "transtar_id_en_cn", which exeLVLThread looks up in the inventory.
	 */
	public String mTranStarProductIdHeader = "transtar_id_";
	
	// Dr.Eye
	public String mDreyeIdHeader = "dreye_";
	/**
	 * Suffixes joined to mCollinsIdHeader, for example "collins_en_zh". They are checked in array
	 * order, and the first owned id ends the search.
	 */
	protected String[] mCollinsLang = {"en_zh", "en_cn", "en_jp", "en_ko", "en_fr",
			 "en_de", "en_it", "en_no", "en_pl", "en_pt", "en_ru", "en_es", "es_cn", "es_jp", "en_ar"};
	
	protected String[] mTranStarLang = {"en_cn", "jp_cn"};
	
	protected String[] mDreyeLang = {"en_chs", "en_cht"};
	
	/**
	 * Message codes supplied by the caller of hasPurchased. They stay 0 until that call stores
	 * them, so messages sent earlier would carry 0.
	 */
	private int mPaidVersionMsg = 0;
	private int mLeastOneDictMsg = 0;
	private int mNoDictMsg = 0;
	
	/**
	 * Stops hasPurchased from starting a second check while one is in progress. The result paths
	 * of each check clear it.
	 */
	private boolean mIsRunning = false;
	private Handler mAppHandler = null;
	private static DictionaryMain mDictionaryMain = null;
	/**
	 * Receives the server result from the worker thread in doActiveCodeChecker. It is built with
	 * no Looper argument, so it runs on the thread that constructed this object.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			PPLog.releaseLog(TAG, "mHandler.handleMessage");
			// Message 25 reruns the store inventory query; 26 only forwards the caller's
			// no-dictionary code.
			if(msg.what == 25) {
					exeLVLThread();
			} else if(msg.what == 26) {
				if(mAppHandler != null) {
					mAppHandler.sendEmptyMessage(mNoDictMsg);        				
				}
			} else if(msg.what == R.id.udm_active_code) {
				// An arg1 of 1 or 3 from the server check counts as activated. The code stores
				// mode 1 and the current activation date, which doActiveCodeChecker later compares
				// against for its 24-hour local shortcut. It then resets the free-version counter
				// and reports the paid version.
				if(msg.arg1 == 1 || msg.arg1 == 3) {
					Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
					Settings.setActivationMode(mContext, 1);
					Settings.releaseInstance();
					
			        String activationDate = "";
			        activationDate = Utility.getActivationDateInfo();    			
					Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
					Settings.setActivationDate(mContext, activationDate);
					Settings.releaseInstance();
					
					// Reset translation count
					setTranslationCount(0);
					
					if(mAppHandler != null) {
						mAppHandler.sendEmptyMessage(mPaidVersionMsg);        				
					}
				} else {
					// Any other result, including 0 when no credentials were stored and negative
					// error codes, turns activation off and reports that no dictionary is
					// available.
					Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
					Settings.setActivationMode(mContext, 0);
					Settings.releaseInstance();
					
					Toast.makeText(mContext, mContext.getResources().getString(R.string.Prot_main_ac_code_warning), Toast.LENGTH_SHORT).show();
					
					if(mAppHandler != null) {
						mAppHandler.sendEmptyMessage(mNoDictMsg);        				
					}
				}
			}
			PPLog.releaseLog(TAG, "mHandler.handleMessage Leave");
		}
	};
	
	
	/**
	 * Lazily creates the shared instance. Only the first call sets the context and the starting
	 * license level, but every call increments the reference count.
	 */
	public static BillingModel getInstance(Activity aActivity) {
		PPLog.releaseLog(TAG, "getInstance, aActivity = " + aActivity);
		if(mInstance == null) {
			mInstance = new BillingModel();
			mContext = aActivity;
			mLicenseVersion = LicenseEnum.FREE;
			if(mContext != null) {
				int applicationVersion = VersionManage.getApplicationVersion(mContext);
				// A version that VersionManage marks as licensed by default starts as FULL without
				// any purchase check.
				if(VersionManage.isDefaultLicensedVersion(applicationVersion)) {
					mLicenseVersion = LicenseEnum.FULL;
				}
			}
			
		}
		PPLog.releaseLog(TAG, "getInstance Leave, mInstance = " + mInstance);
		
		++mReferenceCount;
		return mInstance;
	}
	
	public static void releaseInstance() {
		if(mReferenceCount > 0)
			--mReferenceCount;
	}
	
	/**
	 * Maps language codes taken from item names to the codes CollinsEngine expects: "cn" becomes
	 * "zh-CN", "zh" becomes "zh-TW", "jp" becomes "ja", and anything else such as "en" passes
	 * through unchanged. The match ignores case.
	 */
	private String ConvertCollinsLangToGoogleLang(String aPrefixLangStr) {
		PPLog.releaseLog(TAG, "ConvertCollinsLangToGoogleLang");
		
		String lowStr = aPrefixLangStr;
		if("cn".equalsIgnoreCase(aPrefixLangStr)) {
			lowStr = "zh-CN";
		}
		else if("zh".equalsIgnoreCase(aPrefixLangStr)) {
			lowStr = "zh-TW";
		}
		else if("jp".equalsIgnoreCase(aPrefixLangStr)) {
			lowStr = "ja";
		}
		
		PPLog.releaseLog(TAG, "ConvertCollinsLangToGoogleLang Leave, aGoogleLangStr = " + lowStr);
		return lowStr;
	}
	
	/**
	 * For each item index 1 through 15 in Const.IAP.ITEM, it checks whether any owned purchase's
	 * sku contains the trimmed item name. If none does, it removes the local language database
	 * named by that item.
	 */
	private void CheckCollinsDBBillingStatus(ArrayList<Purchase> aAllSkus) {
		// Scan Collins IAP productID (quite incontinuous)
		PPLog.releaseLog(TAG, "CheckCollinsDBBillingStatus");
		
		for(int productId = 1; productId < 16; productId++) {
			boolean bDbExistFlag = true;
			
			for(int i = 0; i < aAllSkus.size(); i++) {
				// Uses contains rather than equals, so an owned sku that only includes the item
				// name still counts as owned and keeps its database.
				if(aAllSkus.get(i).getSku().contains(Const.IAP.ITEM[productId].trim())) {
					bDbExistFlag = false;
					break;
				}
			}
			
			if(bDbExistFlag) {
				String tempStr = Const.IAP.ITEM[productId];
				int firstIndex = tempStr.indexOf("_");
				int lastIndex = tempStr.lastIndexOf("_");
				String recogLang;
				String transLang;
				// The text between the first and last underscore is the recognition language, and
				// the text after the last one is the translation language. For a name like p_en_cn
				// this gives "en" and "cn", which map to "en" and "zh-CN". Names with fewer than
				// two underscores fail the index test and are skipped.
				if(firstIndex >= 0 && lastIndex >= 0 && firstIndex < lastIndex) {
					recogLang = tempStr.substring(firstIndex + 1, lastIndex).toLowerCase();
					transLang = tempStr.substring(lastIndex + 1, tempStr.length()).toLowerCase();
					// convert language code name
					recogLang = ConvertCollinsLangToGoogleLang(recogLang);
					transLang = ConvertCollinsLangToGoogleLang(transLang);
					
					if(CollinsEngine.isLangDbExist(mContext, recogLang, transLang)) {
						CollinsEngine.removeLangDb(mContext, recogLang, transLang);
					}
				}
			}
		}
		
		PPLog.releaseLog(TAG, "CheckCollinsDBBillingStatus Leave");
	}
	
	
	/**
	 * Acts only when the engine mode is 4 and the currently selected language pair equals the
	 * given pair in either direction. For example, ("en","zh-CN") matches a selection of en to
	 * zh-CN or of zh-CN to en. On a match it writes the default engine mode to both Settings and
	 * PreferenceInfoManager.
	 */
	private void changeDrEyeEngineToOnline(String aRecogLanguageCode, String aTranslateLanguageCode) {
		PPLog.releaseLog(TAG, "changeDrEyeEngineToOnline");
		
		Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
		int currentMode = Settings.getEngineMode(mContext);
		Settings.releaseInstance();
		
		if(currentMode == 4) {
			// The shared PreferenceInfoManager must be set on LangManager before the recognition
			// and translation managers are fetched for this mode.
			mPreferenceInfoManager = PreferenceInfoManager.getInstance(mContext);
			LangManager.setPreferenceInfoManager(mPreferenceInfoManager);
			LanguageSetting.setVersion(1);
			
			RecogLangManager recogLangManager = LangManager.getRecogLangManager(mContext, currentMode);
			TranslateLangManager translateLangManager = LangManager.getTranslateLangManager(mContext, currentMode);
			String currentRecogLangCode = recogLangManager.getCurSelectLangAbbreviation();
			String currentTranslateLangCode = translateLangManager.getCurSelectLangAbbreviation();
			
			if((currentRecogLangCode.equalsIgnoreCase(aRecogLanguageCode) &&
					currentTranslateLangCode.equalsIgnoreCase(aTranslateLanguageCode)) ||
					(currentRecogLangCode.equalsIgnoreCase(aTranslateLanguageCode) &&
					currentTranslateLangCode.equalsIgnoreCase(aRecogLanguageCode))) {
				Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
				Settings.setEngineMode(mContext, Utility.getDefaultEngineMode(mContext));
				Settings.releaseInstance();
				
				// Guarded because the static manager may have been set to null elsewhere between
				// the earlier assignment and this point.
				if(mPreferenceInfoManager == null) mPreferenceInfoManager = PreferenceInfoManager.getInstance(mContext);
				mPreferenceInfoManager.setEngineMode(Utility.getDefaultEngineMode(mContext));
			}
			
			
		}
		PPLog.releaseLog(TAG, "changeDrEyeEngineToOnline Leave");
		
	}
	

	/**
	 * Holds the running check thread. While it is non-null, checkDrEyePurchased will not start
	 * another check; the inventory listener clears it when a check completes.
	 */
	Thread queryAndMaintainDreyePurchase = null;
	/**
	 * Builds its own store helper from the billing_publickey resource. After a successful setup it
	 * queries owned purchases with an empty extra-sku list and then removes local data for items
	 * that are not owned.
	 */
	Runnable drEyeDBCheck = new Runnable() {
		
		String base64EncodedPublicKey = null;
		IabHelper mHelper = null;

		@Override
		public void run() {
			PPLog.releaseLog(TAG, "drEyeDBCheck.run");
			
			// The helper field persists across runs of this Runnable, so a run does nothing until
			// the inventory listener has disposed the previous helper and set it to null.
			if(mHelper == null && mContext != null) {
				base64EncodedPublicKey = mContext.getString(R.string.billing_publickey);
				
				mHelper = null;
				
				mHelper = new IabHelper(mContext, base64EncodedPublicKey);
				mHelper.enableDebugLogging(false);
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					@Override
					public void onIabSetupFinished(IabResult result) {
						
						PPLog.releaseLog(TAG, "drEyeDBCheck.run mHelper.startSetup.onFinishedListener");
						
						if (!result.isSuccess()) {
							PPLog.releaseLog(TAG, "drEyeDBCheck.run mHelper.startSetup.onFinishedListener Leave 1");
							return; // Oh noes, there was a problem.
						}
						
						// Here, current purchases list is needed
						ArrayList<String> moreSkus = new ArrayList<String>();
						
						// final status of image-based lexicon(s)
						mHelper.queryInventoryAsync(moreSkus, mGotInventoryListener);
						
						PPLog.releaseLog(TAG, "drEyeDBCheck.run mHelper.startSetup.onFinishedListener Leave 2");
					}
					
					IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
						public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
							PPLog.releaseLog(TAG, "mGotInventoryListener");
							if (result.isFailure()) {
								PPLog.releaseLog(TAG, "mGotInventoryListener Leave 1");
								return;
							} else {
								
								ArrayList<Purchase> allSkus = (ArrayList<Purchase>) inventory.getAllPurchases();
								
								// Item 16 is tied to the en/zh-CN pair and the simplified key
								// file, and item 17 to the en/zh-TW pair and the traditional key
								// file. Each is matched by contains over all owned skus.
								boolean bSimpDbExist = false;
								boolean bTradDbExist = false;
								
								for(int i = 0; i < allSkus.size(); i++) {
									if(allSkus.get(i).getSku().contains(Const.IAP.ITEM[16].trim())) {
										bSimpDbExist = true;
									}
									if(allSkus.get(i).getSku().contains(Const.IAP.ITEM[17].trim())) {
										bTradDbExist = true;
									}
								}
								
								
								
								// If an item is not owned, the engine is moved off that language
								// pair before its key file is deleted, so the current selection
								// does not point at removed data.
								if(!bSimpDbExist) {
									
									changeDrEyeEngineToOnline("en", "zh-CN");
									DrEyeEngine.removeWDictKeyFile(DrEyeDBHelper.DREYE_DB_SIMP_PATH);

								}
								if(!bTradDbExist) {
									
									changeDrEyeEngineToOnline("en", "zh-TW");
									DrEyeEngine.removeWDictKeyFile(DrEyeDBHelper.DREYE_DB_TRAD_PATH);

								}
								

								// remove non-existed Collins Lexicon rec
								CheckCollinsDBBillingStatus(allSkus);
								
								// Disposing and clearing the helper and the thread field lets both
								// a new run of this Runnable and a new checkDrEyePurchased call
								// start again.
								mHelper.dispose();
								mHelper = null;
								
								queryAndMaintainDreyePurchase.interrupt();
								queryAndMaintainDreyePurchase = null;
								
								PPLog.releaseLog(TAG, "mGotInventoryListener Leave 2");
							}
						};
					};
				});
				
				PPLog.releaseLog(TAG, "drEyeDBCheck.run Leave 2");
			}
			else {
				PPLog.releaseLog(TAG, "drEyeDBCheck.run Leave 1, mHelper = " + mHelper + ", mContext = " + mContext);
			}
		}
	};
	
	/**
	 * Starts at most one background check at a time. It returns without action while a previous
	 * check's thread is still recorded or when no context exists.
	 */
	public void checkDrEyePurchased() {
		PPLog.releaseLog(TAG, "checkDrEyePurchased");
		
		if(mContext != null && queryAndMaintainDreyePurchase == null) {

			queryAndMaintainDreyePurchase = new Thread(drEyeDBCheck);
			queryAndMaintainDreyePurchase.start();
			
			PPLog.releaseLog(TAG, "checkDrEyePurchased Leave 2");
		}
		else {
			PPLog.releaseLog(TAG, "checkDrEyePurchased Leave 1, mContext = " + mContext + ", queryAndMaintainDreyePurchase = " + queryAndMaintainDreyePurchase);
		}
	}
	
	/**
	 * Stores the caller's Handler and codes first, so every later message from any path goes to
	 * this caller. The early returns come in this order: offline and not activated answers from
	 * local data; an empty account stops only versions that do not redirect to activation codes;
	 * and a check already in progress returns silently.
	 */
	public void hasPurchased(Handler aHandler, int aLeastOneDictMsg, 
			int aPaidVersionMsg, int aNoDictMsg) {
		
		PPLog.releaseLog(TAG, "hasPurchased");
		
		mAppHandler = aHandler;
		mLeastOneDictMsg = aLeastOneDictMsg;
		mPaidVersionMsg = aPaidVersionMsg;
		mNoDictMsg = aNoDictMsg;
		
		int applicationVersion = VersionManage.getApplicationVersion(mContext);
		
		Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
		int activationMode = Settings.getActivationMode(mContext);
		Settings.releaseInstance();

		boolean bHasInternetConn = 
				Utility.hasInternetConnection(mContext);

		// With no connection and activation mode other than 1, the answer comes only from local
		// state. The paid-version code is sent if any dictionary database exists or the purchased
		// flag is true; otherwise the no-dictionary code is sent. For example, offline with no
		// databases but the flag set still reports paid.
		if(!bHasInternetConn && activationMode != 1) {
			// check Collins && TranStar status
			if(!CollinsDBHelper.isCollinsDBExist(mContext) &&
					!TranstarEngine.isTranStarDBExist(mContext) && 
					!getPurchasedRecord()) {
				if(mAppHandler != null) {
					mAppHandler.sendEmptyMessage(mNoDictMsg);
				}
			}
			else {
				if(mAppHandler != null) {
					mAppHandler.sendEmptyMessage(mPaidVersionMsg);
				}
			}
			
			PPLog.releaseLog(TAG, "hasPurchased Leave 2");
			return;
		}
	
		if(Utility.isEmptyAccount(mContext)) {
			
			// Versions that redirect to activation codes continue with an empty account, because
			// the activation-code path does not need the device account.
			if(!VersionManage.autoRedirectToActivationCodeVersion(applicationVersion, mContext)) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.Net_main_no_google_account_warning), Toast.LENGTH_SHORT).show();
				
				if(mAppHandler != null) {
					mAppHandler.sendEmptyMessage(mNoDictMsg);
				}
				
				PPLog.releaseLog(TAG, "hasPurchased Leave 3");
				return;
			}
		}
		
		if(mIsRunning) {
			PPLog.releaseLog(TAG, "hasPurchased Leave 4");
			return;
		}
			
		// Set only after the early returns, so those returns never block a later call.
		mIsRunning = true;
		
		// Dr.Eye purchase verification
		if(bHasInternetConn && !VersionManage.autoRedirectToActivationCodeVersion(applicationVersion, mContext)) {
			checkDrEyePurchased();

		}

		// Mode 1 always uses the activation code. Redirect versions also use it unless the mode is
		// 4, in which case they check the payment file. Offline callers with mode 4 already
		// returned above, so the file check runs only online. Online non-redirect versions in
		// other modes use the store query.
		if(activationMode == 1 || 
				(VersionManage.autoRedirectToActivationCodeVersion(applicationVersion, mContext) &&
						activationMode != 4)) {
			doActiveCodeChecker();        	
		} else if(bHasInternetConn && !VersionManage.autoRedirectToActivationCodeVersion(applicationVersion, mContext)) {
			exeLVLThread();
		} else if(VersionManage.autoRedirectToActivationCodeVersion(applicationVersion, mContext) 
						&& activationMode == 4){
			CheckPlayLicenseFile();
		}
		
		PPLog.releaseLog(TAG, "hasPurchased Leave 5");
	}

	/**
	 * Verifies the payment file in the app data directory against the upper-cased name of the
	 * first com.google account, or an empty name if there is none. A result of 0 grants FULL. A
	 * result of -308 grants FULL only when the purchased flag is already set. Every other result
	 * falls through to the reset at the end.
	 */
	private void CheckPlayLicenseFile() {
		PPLog.releaseLog(TAG, "CheckPlayLicenseFile");
		
		String dataDirStr = mContext.getApplicationInfo().dataDir + File.separator;
		String accountNameStr = "";

		// get EMail account (Google)
		AccountManager accManager = AccountManager.get(mContext);
		Account accounts[] = accManager.getAccountsByType("com.google");

		if (accounts != null && accounts.length > 0) {
			accountNameStr = accounts[0].name.toUpperCase();
		}

		int verifyResult = JNISDK_LITE.VerifyPaymentFile(
				dataDirStr.getBytes(),
				accountNameStr.getBytes(),
				8);
		
		// errMsg is used only for the log line; decisions use verifyResult directly.
		String errMsg = "unknown";
		switch(verifyResult) {
		case 0:
			errMsg = " no error ";
			break;
		case -308:
			errMsg = " file error ";
			break;
		case -203:
			errMsg = " verify error ";
			break;
		case -309:
			errMsg = " account error ";
			break;
		case -303:
			errMsg = " memory allocate error ";
			break;
		}
		
		PPLog.releaseLog(TAG, "CheckPlayLicenseFile, errMsg = " + errMsg);
		
		if(verifyResult == 0) {
			// translation plus auth.
			BillingModel.mLicenseVersion = LicenseEnum.FULL;
			
			Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
			Settings.setCurrentDate(mContext, Utility.getActivationDateInfo());
			Settings.releaseInstance();
			setTranslationCount(0);
			
			if(mAppHandler != null) {
				mAppHandler.sendEmptyMessage(mPaidVersionMsg);
			}
			
			savePurchasedRecord();
			
			PPLog.releaseLog(TAG, "CheckPlayLicenseFile Leave 1");
			return;
		} else if(verifyResult == -308) {
			// After a -308 result, a stored purchased flag is trusted. The message sent depends on
			// local databases: none present gives the paid-version code, and any present gives the
			// at-least-one-dictionary code.
			boolean bPurchasedRecord = getPurchasedRecord();
			if(bPurchasedRecord) {
				mLicenseVersion = LicenseEnum.FULL;
				Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
				Settings.setCurrentDate(mContext, Utility.getActivationDateInfo());
				Settings.releaseInstance();
				setTranslationCount(0);
				
				if(!CollinsEngine.isCollinsDBExists(mContext) &&
						!DrEyeEngine.isDreyeDBExist(mContext)) {
					if(mAppHandler != null) {
						mAppHandler.sendEmptyMessage(mPaidVersionMsg);
					}
				}
				else {
					// purchased the dictionary(ies)
					if(mAppHandler != null) {
						mAppHandler.sendEmptyMessage(mLeastOneDictMsg);
					}
				}
				
				PPLog.releaseLog(TAG, "CheckPlayLicenseFile Leave 2");
				return;
			}
		}

		// bad
		mIsRunning = false;
		
		Utility.safeDelete(new File(dataDirStr + "lite2.dat"));
		Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
		Settings.setActivationAccount(mContext, "");
		Settings.setActivationCode(mContext, "");
		Settings.setActivationMode(mContext, 0);
		Settings.setCurrentDate(mContext, "");
		Settings.releaseInstance();
		
		
		
		mLicenseVersion = LicenseEnum.FREE;
        if(mAppHandler != null) {
        	
        	mAppHandler.sendEmptyMessage(101);
        }
        
        if(mAppHandler != null) {
        	mAppHandler.sendEmptyMessage(mNoDictMsg);
        }

        
        clearPurchasedRecord();

        if(mAppHandler != null) {
        	mAppHandler.sendEmptyMessage(mNoDictMsg);
        }
        
        PPLog.releaseLog(TAG, "CheckPlayLicenseFile Leave 3");
	}

	
	/**
	 * Disposes any previous helper before building a new one, so only the latest setup uses the
	 * field. After setup, a null inventory reports no dictionary. Otherwise, owned dictionary
	 * items are checked before the full-license item.
	 */
	private void exeLVLThread() {
		
		PPLog.releaseLog(TAG, "exeLVLThread");
		if(mHelper != null)
			mHelper.dispose();
		mHelper = null;
		
		String base64EncodedPublicKey = mContext.getString(R.string.billing_publickey);
		
		mHelper = new IabHelper(mContext, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				
				PPLog.releaseLog(TAG, "mHelper.startSetup.onFinishedListener");
				
				if (!result.isSuccess()) {
					PPLog.releaseLog(TAG, "mHelper.startSetup.onFinishedListener Leave 1");
					return; // Oh noes, there was a problem.
				}
				
				// Here, current purchases list is needed
				ArrayList<String> moreSkus = new ArrayList<String>();
				
				// final status of image-based lexicon(s)
				mHelper.queryInventoryAsync(moreSkus, new IabHelper.QueryInventoryFinishedListener() {
					public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
						
						PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.onFinishedListener");

						// mIsRunning is cleared on both branches, so a later hasPurchased can
						// start a new check whatever the inventory result.
						if(inventory == null) {
							mIsRunning = false;
							
					        if(mAppHandler != null) {
					        	mAppHandler.sendEmptyMessage(mNoDictMsg);
					        }
					        
							PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.onFinishedListener Leave 1");
							return;
						}
						else {
							mIsRunning = false;
						}
						
						ArrayList<String> allSkus = (ArrayList<String>) inventory.getAllOwnedSkus();
						ArrayList<Purchase> allPurchases = (ArrayList<Purchase>)inventory.getAllPurchases();

						// The data directory and upper-cased account name are needed only by the
						// full-license branch, where they locate the payment file and bind it to
						// the account.
						String dirStr = mContext.getApplicationInfo().dataDir + File.separator;
						String accStr = "";

						// get EMail account (Google)
						AccountManager accManager = AccountManager.get(mContext);
						Account accounts[] = accManager.getAccountsByType("com.google");

						if (accounts != null && accounts.length > 0) {
							accStr = accounts[0].name.toUpperCase();
						}
						
						// The lists are checked in the order mCollinsLang, mTranStarLang,
						// mDreyeLang, and the first owned dictionary ends the chain. When any
						// dictionary is owned, the payment file is never checked and
						// mLicenseVersion is left unchanged; only the at-least-one-dictionary code
						// and the purchased flag are set.
						if(hasPurchased(mCollinsLang, inventory, mCollinsIdHeader)) {
							// Collins
							if(mAppHandler != null) {
					        	mAppHandler.sendEmptyMessage(mLeastOneDictMsg);        				
					        }
							
							savePurchasedRecord();
						}
						else if(hasPurchased(mTranStarLang, inventory, mTranStarProductIdHeader)) {
							// TransStar
							if(mAppHandler != null) {
					        	mAppHandler.sendEmptyMessage(mLeastOneDictMsg);        				
					        }
							savePurchasedRecord();
						}
						else if(hasPurchased(mDreyeLang, inventory, mDreyeIdHeader)) {
							// Dr.Eye
							if(mAppHandler != null) {
					        	mAppHandler.sendEmptyMessage(mLeastOneDictMsg);        				
					        }
							savePurchasedRecord();
						}
						else if(inventory.hasPurchase("worldict_license_full")) {
							int verifyResult = JNISDK_LITE.VerifyPaymentFile(
									dirStr.getBytes(),
									accStr.getBytes(),
									8);
							
							String errMsg = "unknown";
							switch(verifyResult) {
							case 0:
								errMsg = " no error ";
								break;
							case -308:
								errMsg = " file error ";
								break;
							case -203:
								errMsg = " verify error ";
								break;
							case -309:
								errMsg = " account error ";
								break;
							case -303:
								errMsg = " memory allocate error ";
								break;
							}
							
							PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.onFinishedListener errMsg = " + errMsg);
							
							if(verifyResult == 0) {
								// translation plus auth.
								BillingModel.mLicenseVersion = LicenseEnum.FULL;
								
								Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
								Settings.setCurrentDate(mContext, Utility.getActivationDateInfo());
								Settings.releaseInstance();
								setTranslationCount(0);
								
								if(mAppHandler != null) {
									mAppHandler.sendEmptyMessage(mPaidVersionMsg);
								}
								
								savePurchasedRecord();
								
								PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.onFinishedListener Leave 2");
								return;
							} else if(verifyResult == -308) {
								// On -308 the code looks for the owned purchase whose sku equals
								// the full-license id, ignoring case. If found, it generates a new
								// payment file from that purchase's package name and the account.
								// Success grants FULL the same way as a verified file.
								Purchase licenseItem = null;
								for(Purchase item: allPurchases) {
									if(item.getSku().equalsIgnoreCase("worldict_license_full")) {
										licenseItem = item;
										break;
									}
								}
								
								if(licenseItem != null) {
									int generateResult = JNISDK_LITE.GeneratePaymentFile(
											dirStr.getBytes(),
											licenseItem.getPackageName().getBytes(),
											"worldict_license_full".getBytes(),
											accStr.getBytes());
									
									if(generateResult == 0) {
										// translation plus auth.
										BillingModel.mLicenseVersion = LicenseEnum.FULL;
										
										Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
										Settings.setCurrentDate(mContext, Utility.getActivationDateInfo());
										// The account used for generation is stored, which ties
										// later activation checks to this account.
										Settings.setActivationAccount(mContext, accStr);
										Settings.releaseInstance();
										setTranslationCount(0);
										
										if(mAppHandler != null) {
											mAppHandler.sendEmptyMessage(mPaidVersionMsg);
										}
										
										// save the purchased record
										savePurchasedRecord();
										
										PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.onFinishedListener Leave 3");
										return;
									}
								}
							}

							// bad
							mIsRunning = false;
							
							Utility.safeDelete(new File(dirStr + "lite2.dat"));
							Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
							Settings.setActivationAccount(mContext, "");
							Settings.setActivationCode(mContext, "");
							Settings.setActivationMode(mContext, 0);
							Settings.setCurrentDate(mContext, "");
							Settings.releaseInstance();
							
							
							
							mLicenseVersion = LicenseEnum.FREE;
					        if(mAppHandler != null) {
					        	
					        	mAppHandler.sendEmptyMessage(101);
					        }
					        
					        if(mAppHandler != null) {
					        	mAppHandler.sendEmptyMessage(mNoDictMsg);
					        }

					        
							clearPurchasedRecord();
							
						}
						else {
							// Nothing owned: only the no-dictionary code is sent, and the Settings
							// entries and purchased flag are left as they were.
							if(mAppHandler != null) {
								mAppHandler.sendEmptyMessage(mNoDictMsg);
							}
						}
						
						PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.onFinishedListener Leave 3");
					}
					
			        // Builds each id as aHeader plus a suffix and returns true at the first one
			        // the inventory owns. It returns false for a null inventory or when none are
			        // owned.
			        private boolean hasPurchased(String[] aProductIds, Inventory aInventory, String aHeader) {
						PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.hasPurchased");
						
						boolean bResult = false;
						if(aInventory != null) {
					        for (int i = 0; i < aProductIds.length; i++) {
					        	if (aInventory.hasPurchase(aHeader + aProductIds[i])) {
					        		PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.hasPurchased Leave 1, Paid");
					        		return true;
					        	}
					        }
						}
						
						PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.hasPurchased Leave 2, Not Paid");
						return bResult;
					}
			    });
				
				PPLog.releaseLog(TAG, "mHelper.startSetup.onFinishedListener Leave 2");
			}
		});
	}
	

	/**
	 * Runs three stages in order. First, the stored activation account must match a device account
	 * or the Wi-Fi MAC address. Second, within 24 hours of the last activation, or when offline,
	 * the local payment file is verified. Third, a worker thread asks the license server and posts
	 * the result to mHandler.
	 */
	private void doActiveCodeChecker() {
		PPLog.releaseLog(TAG, "doActiveCodeChecker");
		
		ArrayList<String> authAccountList = new ArrayList<String>();

		//email
		Utility.getAccountExpandList(mContext, authAccountList);
		//mac address
		String macAddrStr = PPLicenseChecker.getWifiMacAddress(mContext);
		authAccountList.add(macAddrStr);
		
		// 1. Local account check
		
		Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
		String inputAccount = Settings.getActivationAccount(mContext);
		Settings.releaseInstance();
		
		// An empty stored account skips the account match and goes on to the date check.
		if(inputAccount == null || inputAccount.length() <= 0) {
			// do nothing
		} else {
			boolean bFound = false;
			for(String validAccount: authAccountList) {
				// Matching ignores case, so "USER@X" matches "user@x". The MAC address is appended
				// last, so an account stored as that address also passes.
				if(inputAccount.compareToIgnoreCase(validAccount) == 0) {
					bFound = true;
					break;
				}
			}
			if(!bFound) {
				mIsRunning = false;
				Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
				Settings.setActivationMode(mContext, 0);
				Settings.releaseInstance();
				if(mAppHandler != null) {
					mAppHandler.sendEmptyMessage(mNoDictMsg);
				}
				
				// The warning toast is suppressed when the stored account equals a fixed built-in
				// value; the mode is still reset and the no-dictionary code is still sent.
				if(inputAccount != null && !inputAccount.equalsIgnoreCase("zenvetia"))
					Toast.makeText(mContext, mContext.getResources().getString(R.string.Prot_main_ac_email_warning), Toast.LENGTH_SHORT).show();
				PPLog.releaseLog(TAG, "doActiveCodeChecker Leave 1");
				return;
			}
		}
		
		// 2. local device and time offset check
		String nowDateStr = Utility.getActivationDateInfo();
		long nowDate = 0;
		// A date string of 8 characters or fewer stays 0, which disables the 24-hour shortcut.
		if(nowDateStr != null && nowDateStr.length() > 8)
			nowDate = Long.valueOf(nowDateStr);
		
		Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
		String preDateStr = Settings.getActivationDate(mContext);
		Settings.releaseInstance();
		
		long preDate = 0;
		if(preDateStr != null && preDateStr.length() > 8)
			preDate = Long.valueOf(preDateStr);
		
		// Takes the local path when the difference from the stored activation date lies in [0,
		// 86400000). For example, 3600000 passes, and a negative difference from a clock set back
		// fails. With no connection the local path is always tried.
		if((nowDate != 0 && preDate != 0 && (nowDate - preDate) < 86400000 && (nowDate - preDate) >= 0) || !Utility.checkInternetConnection(mContext)) {
			String dataDirStr = mContext.getApplicationInfo().dataDir + File.separator;

			Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
			String accountStr = Settings.getActivationAccount(mContext).toUpperCase();
			Settings.releaseInstance();
			
			int returnCode = JNISDK_LITE.VerifyPaymentFile2(
					dataDirStr.getBytes(),
					accountStr.toCharArray(),
					8);
			
			// Return codes 1 and 3 count as activated, matching the values mHandler accepts from
			// the server check.
			if(returnCode == 1 || returnCode == 3) {
				mIsRunning = false;
				Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
				Settings.setActivationMode(mContext, 1);        				
				Settings.releaseInstance();
				
				// Reset translation count
				setTranslationCount(0);
				
				if(mAppHandler != null) {
					mAppHandler.sendEmptyMessage(mPaidVersionMsg);
				}
				PPLog.releaseLog(TAG, "doActiveCodeChecker Leave 2");
				return;
			}
		}

		// 3. network check
        new Thread() {
            public void run() {
            	
            	PPLog.releaseLog(TAG, "doActiveCodeChecker.Thread.Run");
            	
            	mIsRunning = false;
            	int resultCode = 0;
            	
            	String dataDirStr = mContext.getApplicationInfo().dataDir + "/";
            	
            	Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
            	String accountStr = Settings.getActivationAccount(mContext).toUpperCase();
            	String emailStr = Settings.getActivationAccount(mContext);
            	String inputCodeStr = Settings.getActivationCode(mContext);
            	Settings.releaseInstance();
            	
            	// If any credential is empty, the server is not called and resultCode stays 0,
            	// which mHandler treats as not activated.
            	if(emailStr.length() > 0 && inputCodeStr.length() > 0 && accountStr.length() > 0) {
	            	String data = PPLicenseChecker.getUrlData("query", inputCodeStr, accountStr, 0x02, emailStr);
	
	            	PPLicenseChecker licenseChecker = new PPLicenseChecker();
	    	        String url = 
	    	        		"http://sw-license.example/Register/PPRManage.dll?v=100&dt=YOUR_APP_ID";
	            	resultCode = licenseChecker.doServerChecker(url, data, accountStr, dataDirStr);
            	}
    	        
    	        Message msg = new Message();
    	        msg.what = R.id.udm_active_code;
    	        msg.arg1 = resultCode;
    	        
    	        // A negative server result other than -11 falls back to local file verification.
    	        // If that succeeds, the paid code is sent here and the server result message is
    	        // never posted. A -11 result and non-negative results go straight to mHandler.
    	        if(resultCode < 0 && resultCode != -11) {
    	        	
    	        	String dataDirStr2 = mContext.getApplicationInfo().dataDir + File.separator;
    	        	Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
    	        	String accountStr2 = Settings.getActivationAccount(mContext).toUpperCase();
    	        	Settings.releaseInstance();
    	        	
    	        	int returnCode = JNISDK_LITE.VerifyPaymentFile2(
    	        			dataDirStr2.getBytes(),
    	        			accountStr2.toCharArray(),
    	        			8);
    	        	
    	        	if(returnCode == 1 || returnCode == 3) {
    	            	mIsRunning = false;
    	            	Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
    	            	Settings.setActivationMode(mContext, 1);
    	            	Settings.releaseInstance();
    	            	
    	            	// Reset translation count
    	            	setTranslationCount(0);
    	            	

    	        		if(mAppHandler != null) {
    	        			mAppHandler.sendEmptyMessage(mPaidVersionMsg);
    	        		}
    	            	
    	            	PPLog.releaseLog(TAG, "doActiveCodeChecker.Thread.Run Leave 1");
    	            	return;
    	        	}
    	        }
    	        
    	        if(mHandler != null) {
    	        	mHandler.sendMessage(msg);
    	        }
    	        
    	        PPLog.releaseLog(TAG, "doActiveCodeChecker.Thread.Run Leave 2");
            }
        }.start();
        
        PPLog.releaseLog(TAG, "doActiveCodeChecker Leave 3");
		
	}

	/**
	 * Static and set lazily by changeDrEyeEngineToOnline before it is handed to LangManager.
	 */
	private static PreferenceInfoManager mPreferenceInfoManager;
	
	/**
	 * Returns 0 when no count has been stored yet.
	 */
	public int getTranslationCount() {
		PPLog.releaseLog(TAG, "getTranslationCount");
        
		SharedPreferences preferences = mContext.getSharedPreferences(FREE_VERSION_TRANS_COUNT_FILE, Context.MODE_PRIVATE);
        int tempCount = preferences.getInt(TRANS_COUNT, 0);
        PPLog.releaseLog(TAG, "getTranslationCount Leave, count = " + tempCount);
        return tempCount;
	}
	
	/**
	 * Each successful license or activation path calls this with 0. commit writes the value
	 * synchronously before returning.
	 */
	public void setTranslationCount(int aCount) {
		PPLog.releaseLog(TAG, "setTranslationCount, aCount = " + aCount);
		
        SharedPreferences preferences = mContext.getSharedPreferences(FREE_VERSION_TRANS_COUNT_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor pef = preferences.edit();
        pef.putInt(TRANS_COUNT, aCount);
        pef.commit();
        
        PPLog.releaseLog(TAG, "setTranslationCount Leave");
	}
	
    /**
     * Uses Activity.getPreferences, a file private to mContext's Activity class, so the flag is
     * scoped to that Activity and not to the whole app.
     */
    public void savePurchasedRecord() {
    	PPLog.releaseLog(TAG, "savePurchasedRecord");
    	
        SharedPreferences preference = mContext.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor pef = preference.edit();
        pef.putBoolean(PURCHASED_RECORD_KEY, true);
        pef.commit();
        
        PPLog.releaseLog(TAG, "savePurchasedRecord Leave");
    }
    
    public void clearPurchasedRecord() {
    	PPLog.releaseLog(TAG, "clearPurchasedRecord");
    	
        SharedPreferences preference = mContext.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor pef = preference.edit();
        pef.putBoolean(PURCHASED_RECORD_KEY, false);
        pef.commit();
        
        PPLog.releaseLog(TAG, "clearPurchasedRecord Leave");
    }
    
    /**
     * Returns false when the flag was never saved or was cleared by a reset path.
     */
    public boolean getPurchasedRecord() {
    	PPLog.releaseLog(TAG, "getPurchasedRecord");
    	
        SharedPreferences preference = mContext.getPreferences(Context.MODE_PRIVATE);
        boolean bResult = preference.getBoolean(PURCHASED_RECORD_KEY, false);
        
        PPLog.releaseLog(TAG, "getPurchasedRecord, bResult = " + bResult);
        return bResult;
    }

}
