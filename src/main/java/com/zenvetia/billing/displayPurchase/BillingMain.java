/*
 * Shows the dictionary purchase page: it builds one clickable row per language for three engine
 * groups (modes 2, 3 and 4), marks rows already paid for, and opens a detail page for the tapped
 * row. onCreate builds the mode 2 and mode 4 rows, and onResume decides what to show and may start
 * billing. The billing helper's inventory query, the BillingModel purchase check (through
 * mHandler) and the activation-code branch of onResume each rebuild the mode 3 rows and refresh
 * paid state. Each row carries a ViewHolder in its tag, and onClick reads it back.
 * setBillingContent depends on initEngineDict having filled the matching layout list first.
 */
package com.zenvetia.billing.displayPurchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.billing.util.IabHelper;
import com.zenvetia.billing.util.IabResult;
import com.zenvetia.billing.util.Inventory;
import com.zenvetia.dict.FreeDictManagement;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.fileexplorer.FEResult;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionary.R;

import java.util.ArrayList;

/*
 * Dictionary purchase page.
 *
 * Logic
 * 1. No Internet, or a version that doesn't prompt for purchase, then the purchase layouts are hidden.
 * 2. No google account found (outside the activation code version), then the page is closed.
 * 3. Otherwise the purchase state is queried through in-app billing.
 */
public class BillingMain extends AppCompatActivity implements android.view.View.OnClickListener {
	public static final String TAG = "BillingMain";

	/**
	 * Shared model from BillingModel.getInstance; onDestroy releases the instance and clears this
	 * field.
	 */
	private BillingModel mModel;
	/**
	 * Public, mutable switch; while it is true, onResume starts neither the billing helper nor the
	 * model's purchase check.
	 */
	public static boolean ENABLE_IN_BUILT_VAILD = false;
	private IabHelper mHelper;
	private ProgressDialog mProgressDialog;
	/**
	 * Version code read once in onCreate; every VersionManage check here is keyed on it.
	 */
	private int mVersion = 0;
	/**
	 * True once a full license, an active activation-code license or a handler result of 100 or
	 * 103 is seen; decides mode 3 paid state and whether onClick shows the limit toast.
	 */
	private boolean bPurchaseQualified = false;

	/**
	 * Row layouts per group, in the same order as the matching language array, so index i in a
	 * list and in its array name the same dictionary.
	 */
	private ArrayList<RelativeLayout> mAllCollinsLayout = new ArrayList<>();
	private ArrayList<RelativeLayout> mAllTranStarLayout = new ArrayList<>();
	private ArrayList<RelativeLayout> mAllDreyeLayout = new ArrayList<>();

	/*
	 * Async Callback Part
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Runs when the helper's inventory query ends; on failure it only drops the wait screen
		// and shows the no-connection message, leaving every row unmarked.
		public void onQueryInventoryFinished(IabResult aResult, Inventory aInventory) {
			PPLog.releaseLog(TAG, "mGotInventoryListener");

			if (aResult.isFailure()) {
				setWaitScreen(false);
				Utility.showNoInternetMsg(BillingMain.this, BillingMain.this.getCurrentFocus());
				PPLog.releaseLog(TAG, "mGotInventoryListener Leave 1");
				return;
			}
			// Modes 2 and 4 take paid state from the inventory; their rows were already built in
			// onCreate.
			setBillingContent(mModel.mCollinsLang, aInventory, mModel.mCollinsIdHeader, mAllCollinsLayout, 2);

			setBillingContent(mModel.mDreyeLang, aInventory, mModel.mDreyeIdHeader, mAllDreyeLayout, 4);

			// Mode 3 rows are built from here. If an item in Const.IAP.ITEM is owned, they are
			// built and marked once and the loop stops. If none is owned, the branch for indexes
			// 18 and up runs on each of those iterations.
			for (int i = 0; i < Const.IAP.ITEM.length; i ++) {
				if (aInventory.hasPurchase(Const.IAP.ITEM[i])) {
					initEngineDict(mModel.mTranStarLang, mModel.mTranStarIdHeader, mModel.mTranStarProductIdHeader, mAllTranStarLayout, 3);
					setBillingContent(mModel.mTranStarLang, aInventory, mModel.mTranStarProductIdHeader, mAllTranStarLayout, 3);
					break;
				} else if (i >= 18) {
					initEngineDict(mModel.mTranStarLang, mModel.mTranStarIdHeader, mModel.mTranStarProductIdHeader, mAllTranStarLayout, 3);
					setBillingContent(mModel.mTranStarLang, aInventory, mModel.mTranStarProductIdHeader, mAllTranStarLayout, 3);
				}
			}

			// Dismisses the wait screen only after every group has been marked.
			setWaitScreen(false);
			PPLog.releaseLog(TAG, "mGotInventoryListener Leave 2");
		}
	};

	/**
	 * Receives the result of mModel.hasPurchased, which onResume posts with codes 100, 103 and
	 * 101.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			PPLog.releaseLog(TAG, "mHandler.HandleMessage");
			// Codes 100 and 103 both grant the purchase; 101 and any other code change nothing.
			switch (msg.what) {
				case 100:
				case 103:
					bPurchaseQualified = true;
					// Clears the model's translation count when the purchase is granted; the
					// activation-code path in onResume does the same.
					mModel.setTranslationCount(0);

					// Builds the mode 3 rows and marks them; the null inventory is allowed because
					// mode 3 reads bPurchaseQualified instead.
					initEngineDict(mModel.mTranStarLang, mModel.mTranStarIdHeader, mModel.mTranStarProductIdHeader, mAllTranStarLayout, 3);
					setBillingContent(mModel.mTranStarLang, null, mModel.mTranStarProductIdHeader, mAllTranStarLayout, 3);
					break;
			}
			PPLog.releaseLog(TAG, "mHandler.HandleMessage Leave");
		}
	};

	/**
	 * Init member object and record version number
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PPLog.releaseLog(TAG, "onCreate");
		// Every uncaught exception in the process goes to MyExceptionHandler, given
		// Const.StartupPage.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));

		mVersion = VersionManage.getApplicationVersion(this);

		setContentView(R.layout.billing_main);
		VersionManage.requestDisableRotation(this);

		mModel = BillingModel.getInstance(this);
		// A full license marks mode 3 as qualified before any billing call is made.
		if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL)
			bPurchaseQualified = true;

		// Only modes 2 and 4 are built here, with the header used as both resource prefix and
		// product prefix; mode 3 waits for a purchase result.
		initEngineDict(mModel.mCollinsLang, mModel.mCollinsIdHeader, mModel.mCollinsIdHeader, mAllCollinsLayout, 2);
		initEngineDict(mModel.mDreyeLang, mModel.mDreyeIdHeader, mModel.mDreyeIdHeader, mAllDreyeLayout, 4);
		setActionbar(R.layout.billingmain_actionbar);
		PPLog.releaseLog(TAG, "onCreate Leave");
	}

	/**
	 * Inflates the given layout as a custom action bar view that fills the bar, and makes its back
	 * area close the page.
	 */
	private void setActionbar(int layout) {
		PPLog.releaseLog(TAG, "setActionbar");

		final RelativeLayout actionbar = (RelativeLayout) LayoutInflater.from(this).inflate(layout, null);

		// Versions that can add dictionaries without a purchase prompt get a different title.
		if (VersionManage.noPromptPurchaseButCanAddDictVersion(mVersion)) {
			TextView title = ((TextView) actionbar.findViewById(R.id.bookmark_title));
			title.setText(R.string.Menu_purchase_dictionary_title_no_play);
		}

		// The back area is looked up through another module's R class and may be missing, hence
		// the null check.
		LinearLayout backButton = (LinearLayout) actionbar.findViewById(com.zenvetia.pencam.main.R.id.ll_back_to_previous_page);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BillingMain.this.finish();
				}
			});
		}
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setCustomView(actionbar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ab.setIcon(new ColorDrawable(0));
			ab.setDisplayShowTitleEnabled(false);
			ab.setDisplayShowHomeEnabled(false);
			ab.setDisplayShowCustomEnabled(true);

			// After setCustomView the view's parent is the support Toolbar; its insets and padding
			// are zeroed so the custom view reaches the bar's edges.
			Toolbar parent = (Toolbar) actionbar.getParent();
			parent.setContentInsetsAbsolute(0, 0);
			parent.setContentInsetsRelative(0, 0);
			parent.setPadding(0, 0, 0, 0);
		}
		PPLog.releaseLog(TAG, "setActionbar Leave");
	}

	/**
	 * To init dict layout, we need id, productID, view objecy, pass data into selected view's tag.
	 * On Click will pass these value for next stage's page.
	 */
	private void initEngineDict(String[] aLang, String aID, String aProductID, ArrayList<RelativeLayout> aAllLayout, int aMode) {
		// For each language, finds the row by a resource name built from aID, fills in its texts,
		// stores a ViewHolder in its tag and adds the row to aAllLayout. With aID "H" and lang
		// "en_jp", it looks up id "H en_jp_layout" without the space, and strings
		// "Com_Hen_jp_dict" and "Com_Hen_jp_dict_msg".
		PPLog.releaseLog(TAG, "initEngineDict");
		// Added in front of the string resource names only; the layout id name has no prefix.
		String titlePrefix = "Com_";
		for (int i = 0; i < aLang.length; i++) {
			String lang = aLang[i];
			PPLog.debugLog(TAG, "i = " + i);
			/*
			 * Resource IDs of the dictionary item.
			 */
			// Layout ID
			int layoutid = getResources().getIdentifier(aID + lang + "_layout", "id", getPackageName());
			// Title ID
			int titleid = getResources().getIdentifier(titlePrefix + aID + lang + "_dict", "string", getPackageName());
			// Summary ID
			int summaryid = getResources().getIdentifier(titlePrefix + aID + lang + "_dict_msg", "string", getPackageName());

			ViewHolder holder = new ViewHolder();
			holder.mID = i;
			holder.mEngineMode = aMode;
			// only use product ID in IAP api
			if (aMode == 4) {
				// In mode 4 only "en_chs" and "en_cht" get a product id; other languages keep a
				// null id, and onClick then shows the empty-id toast.
				if (lang.equalsIgnoreCase("en_chs")) {
					holder.mProductID = aProductID + "en_chs";
				} else if (lang.equalsIgnoreCase("en_cht")) {
					holder.mProductID = aProductID + "en_cht";
				}
			} else {
				// Modes 2 and 3 use prefix plus language, e.g. "P" + "en_jp" gives "Pen_jp".
				holder.mProductID = aProductID + lang;
			}

			/*
			 * Debug Part
			 * No need any operation for the column below.
			 */
			PPLog.debugLog(TAG, "layoutid = " + getPackageName() + ":id/" + aID + lang + "_layout");
			PPLog.debugLog(TAG, "titleid = " + getPackageName() + ":string/" + aID + lang + "_dict");
			// The title resource is only logged; the row's visible title is the engine name set
			// below.
			PPLog.debugLog(TAG, "title string = " + getString(titleid));
			PPLog.debugLog(TAG, "summaryid = " + getPackageName() + ":string/" + aID + lang + "_dict_msg");

			/*
			 * Set Title and summary part
			 */
			// Pick up this layer
			RelativeLayout dictbroup = (RelativeLayout) findViewById(layoutid);

			// Every row in one group shows the same engine name from LanguageSetting, and the
			// row's own summary string.
			String langsText = LanguageSetting.getEngineName(this, aMode);

			if(dictbroup != null) {
				((TextView) dictbroup.findViewById(R.id.titleTextView)).setText(langsText);
				((TextView) dictbroup.findViewById(R.id.summary)).setText(summaryid);
			}


			//set lang
			String src, trg;
			// Languages that do not split into exactly two parts on "_" show " > " with both sides
			// empty.
			src = trg = "";
			String[] langDirs = lang.split("_");
			if(langDirs != null && langDirs.length == 2) {
				src = langDirs[0];
				trg = langDirs[1];

				// Codes are normalized before lookup: "jp" becomes "ja", "cht"/"tw"/"zh" become
				// "zh-TW", and "chs"/"cn" become "zh-CN". For example "en_jp" gives src "en" and
				// trg "ja".
				if (trg.equalsIgnoreCase("jp")) {
					trg = "ja";
				} else if (trg.equalsIgnoreCase("cht") || trg.equalsIgnoreCase("tw") || trg.equalsIgnoreCase("zh")) {
					trg = "zh-TW";
				} else if (trg.equalsIgnoreCase("chs") || trg.equalsIgnoreCase("cn")) {
					trg = "zh-CN";
				}

				if(src.equalsIgnoreCase("jp")) {
					src = "ja";
				} else if(src.equalsIgnoreCase("cht") || src.equalsIgnoreCase("tw") || src.equalsIgnoreCase("zh")) {
					src = "zh-TW";
				} else if(src.equalsIgnoreCase("chs") || src.equalsIgnoreCase("cn")) {
					src = "zh-CN";
				}

				// Turns each normalized code into display text, giving the "src > trg" label.
				src = Utility.convertLangCodeToXMLString(this, src);
				trg = Utility.convertLangCodeToXMLString(this, trg);
			}

			((TextView) dictbroup.findViewById(R.id.tv_langs)).setText(src + " > " + trg);

			/*
			 * Bind the holder into view's tag, onClick reads it back.
			 */
			dictbroup.setTag(holder);

			// Every row shares this activity's onClick, which tells rows apart by the tag set just
			// above.
			dictbroup.setOnClickListener(this);
			// The add order matches aLang, which setBillingContent depends on when it does
			// aAllLayout.get(i).
			aAllLayout.add(dictbroup);
		}
		PPLog.releaseLog(TAG, "initEngineDict Leave");
	}

	/**
	 * True creates and shows a new spinner dialog that can't be cancelled by back or by an outside
	 * touch; false dismisses the last dialog if it is showing.
	 */
	private void setWaitScreen(boolean aIsShowWaitScreen) {
		PPLog.releaseLog(TAG, "setWaitScreen, aIsShowWaitScreen = " + aIsShowWaitScreen);
		if (aIsShowWaitScreen) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getText(R.string.Prot_ids_lvl_dialog_checking_license_body));
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		} else {
			if (mProgressDialog != null) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		}
		PPLog.releaseLog(TAG, "setWaitScreen Leave");
	}

	private void initBilling() {
		PPLog.releaseLog(TAG, "initBilling");
		// onResume can call this on every resume, so any earlier helper is disposed before a new
		// one is made.
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
		String aBase64EncodedPublicKey = getString(R.string.billing_publickey);
		mHelper = new IabHelper(this, aBase64EncodedPublicKey);

		mHelper.enableDebugLogging(false);

		setWaitScreen(false);
		// Setup is asynchronous. On success the inventory query runs and its result arrives in
		// mGotInventoryListener; on failure nothing is queried.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				PPLog.releaseLog(TAG, "Billing.startSetup.FinishListener");

				if (!result.isSuccess()) {
					setWaitScreen(false);
					PPLog.releaseLog(TAG, "Billing.startSetup.FinishListener Leave 1");
					return;
				}

				// query the inventory
				ArrayList<String> skuList = new ArrayList<String>();

				// The SKU list is empty, so only what the helper reports by default comes back;
				// modes 2 and 4 are matched against it by SKU name.
				mHelper.queryInventoryAsync(skuList, mGotInventoryListener);

				PPLog.releaseLog(TAG, "Billing.startSetup.FinishListener Leave 2");
			}
		});
		PPLog.releaseLog(TAG, "initBilling Leave");
	}

	/**
	 * TranStar items don't use the Inventory part.
	 */
	private void setBillingContent(String[] aLang, Inventory aInventory, String aIdString, ArrayList<RelativeLayout> aAllLayout, int aMode) {
		// Sets each row's mode and paid flag, and shows the paid icon on paid rows. The icon is
		// only ever set here, never reset, and with a null inventory modes 2 and 4 keep their
		// flag.
		PPLog.releaseLog(TAG, "setBillingContent");

		for (int i = 0; i < aLang.length; i++) {
			// SKU is prefix plus language. For mode 3 the prefix passed is the product header, so
			// it equals holder.mProductID.
			String sku = aIdString + aLang[i];

			// Set Status Part
			RelativeLayout dictbroup = aAllLayout.get(i);
			// Throws if the list is shorter than aLang, so initEngineDict must have run first for
			// this group.
			ViewHolder holder = (ViewHolder) dictbroup.getTag();

			holder.mEngineMode = aMode;
			// Mode 3 paid state comes only from the license flags, not from the inventory.
			if (aMode == 3) {
				holder.mIsPay = bPurchaseQualified || (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL);
			} else {
				if (aInventory != null) {
					holder.mIsPay = aInventory.hasPurchase(sku);
				}
			}
			if (holder.mIsPay) {
				((ImageView) dictbroup.findViewById(R.id.payiconImageView)).setImageResource(R.drawable.ic_list_dic_paid);
			}
		}
		PPLog.releaseLog(TAG, "setBillingContent Leave");
	}

	/**
	 * A picked dictionary file leads to the language setting page, the rest goes to the billing helper.
	 */
	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
		// Handles two kinds of result: a file picked for request 1010, and anything the billing
		// helper recognises.
		PPLog.releaseLog(TAG, "onActivityResult, aRequestCode = " + aRequestCode + ", aResultCode = " + aResultCode);

		if (aRequestCode == 1010 && aResultCode == Activity.RESULT_OK) {
			if (aData != null) {
				Bundle extras = aData.getExtras();
				if (extras != null) {
					FEResult feResult = (FEResult) (extras.getSerializable("FERESULT"));
					if (feResult != null) {
						// The picker's path list comes first; if it is null, the path of the
						// intent's data URI is used as a one-item list.
						String[] filepath = feResult.mAllPath;
						// Fall back to the intent data
						if (filepath == null) {
							Uri uri = aData.getData();
							if (uri != null) {
								String tmpPath = uri.getPath();
								if (tmpPath != null) {
									filepath = new String[1];
									filepath[0] = tmpPath;
								}
							}
						}

						// Only a non-empty first path switches pages; other results fall through
						// to the billing helper.
						if (filepath != null && filepath.length > 0 && !filepath[0].isEmpty()) {
							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
							// The settings singleton is built from the default preferences and
							// released right away, before the language page starts.
							Settings.getInstance(this, prefs);
							Settings.releaseInstance();
							//change to language setting page
							Bundle bundle = new Bundle();
							// Opens the language setting page with version 1 and dict-management
							// data, then closes this page.
							bundle.putInt("VERSION", 1);
							bundle.putParcelable("DICT_MANAGEMENT", Utility.PrepareIntentForDictManagement(this));
							Intent i2 = new Intent(this, LanguageSetting.class);
							i2.putExtras(bundle);
							startActivityForResult(i2, Const.LanguageSettingForResult);
							finish();
						}
					}
				}
			}
		}

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(aRequestCode, aResultCode, aData)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(aRequestCode, aResultCode, aData);
		}
		PPLog.releaseLog(TAG, "onActivityResult Leave");
	}

	@Override
	protected void onDestroy() {
		// Pending messages are removed before the handler is cleared, so a late purchase result is
		// not handled after teardown.
		super.onDestroy();
		PPLog.releaseLog(TAG, "onDestroy");

		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
		// The model singleton is released only if this activity still holds it.
		if (mModel != null) {
			BillingModel.releaseInstance();
			mModel = null;
		}
		PPLog.releaseLog(TAG, "onDestroy Leave");
	}

	/**
	 * Contains restore information
	 */
	@Override
	protected void onResume() {
		super.onResume();

		PPLog.releaseLog(TAG, "onResume");

		// Outside the activation-code version, a device with no account shows a warning and closes
		// the page before anything else is set up.
		if (!VersionManage.autoRedirectToActivationCodeVersion(mVersion, this)) {
			if (Utility.isEmptyAccount(this)) {
				Toast.makeText(this, getString(R.string.Net_main_no_google_account_warning), Toast.LENGTH_SHORT).show();
				PPLog.releaseLog(TAG, "onResume Leave 1");
				finish();
				return;
			}
		} else {
			// In Activation Code Version
			if (VersionManage.autoRedirectToActivationCodeVersion(mVersion, this)) {
				// In the activation-code version, any license other than FREE counts as purchased
				// and clears the translation count.
				if (BillingModel.mLicenseVersion != BillingModel.LicenseEnum.FREE) {
					// active license
					bPurchaseQualified = true;
					mModel.setTranslationCount(0);
				} else {
					// reject license
					bPurchaseQualified = false;
				}

				// Builds and marks the mode 3 rows on each resume in this version, using license
				// state only.
				initEngineDict(mModel.mTranStarLang, mModel.mTranStarIdHeader, mModel.mTranStarProductIdHeader, mAllTranStarLayout, 3);
				setBillingContent(mModel.mTranStarLang, null, mModel.mTranStarProductIdHeader, mAllTranStarLayout, 3);
			}
		}

		// To jump StartDict Layout
		RelativeLayout stardictgroup = (RelativeLayout) findViewById(R.id.stardict_layout);
		// The StarDict and Lingoes rows open FreeDictManagement with different
		// DictManagementTarget values and need no purchase state.
		if (stardictgroup != null) {
			stardictgroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("DictManagementTarget", "ManageStarDict");
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(BillingMain.this, FreeDictManagement.class);
					BillingMain.this.startActivity(intent);
				}
			});
		}

		RelativeLayout lingoesdictgroup = (RelativeLayout) findViewById(R.id.lingoesdict_layout);
		if (lingoesdictgroup != null) {
			lingoesdictgroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PPLog.releaseLog(TAG, "getLingoesDict.onClick");
					Bundle bundle = new Bundle();
					bundle.putString("DictManagementTarget", "ManageLingoesDict");
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(BillingMain.this, FreeDictManagement.class);
					PPLog.releaseLog(TAG, "getLingoesDict.onClick Leave by startActivity");
					BillingMain.this.startActivity(intent);
				}
			});
		}

		/*
		 * Set all title layouts visible first.
		 */
		FrameLayout DreyeTitleLayout = (FrameLayout) findViewById(R.id.dreye_title_layout);
		// All group titles and the two named mode 3 rows are made visible first, so a page that
		// was hidden on an earlier resume comes back when it is online again.
		FrameLayout CollinsTitleLayout = (FrameLayout) findViewById(R.id.collins_title_layout);
		if (DreyeTitleLayout != null)
			DreyeTitleLayout.setVisibility(View.VISIBLE);
		if (CollinsTitleLayout != null) {
			CollinsTitleLayout.setVisibility(View.VISIBLE);
		}
		FrameLayout TranStarTitleLayout = (FrameLayout) findViewById(R.id.transtar_title_layout);
		if (TranStarTitleLayout != null) {
			TranStarTitleLayout.setVisibility(View.VISIBLE);
		}
		RelativeLayout TranStarENCNLayout = (RelativeLayout) findViewById(R.id.transtar_en_cn_layout);
		if (TranStarENCNLayout != null) {
			TranStarENCNLayout.setVisibility(View.VISIBLE);
		}
		RelativeLayout TranStarJPCNLayout = (RelativeLayout) findViewById(R.id.transtar_jp_cn_layout);
		if (TranStarJPCNLayout != null) {
			TranStarJPCNLayout.setVisibility(View.VISIBLE);
		}
		// Part 1, offline or no purchase prompt in this version
		if (!Utility.hasInternetConnection(this) || !VersionManage.shouldPromptForPurchaseVersion(mVersion)) {
			// Hide the purchase layouts
			if (DreyeTitleLayout != null)
				DreyeTitleLayout.setVisibility(View.GONE);
			// Offline, or in a version that doesn't prompt for purchase, every built mode 4 and
			// mode 3 row is hidden.
			for (RelativeLayout dreye : mAllDreyeLayout) {
				dreye.setVisibility(View.GONE);
			}
			for (RelativeLayout transtar : mAllTranStarLayout) {
				transtar.setVisibility(View.GONE);
			}

			// Outside the activation-code version the mode 3 title and its two named rows are
			// hidden too.
			if(!VersionManage.autoRedirectToActivationCodeVersion(mVersion, this)) {
				if (TranStarTitleLayout != null) {
					TranStarTitleLayout.setVisibility(View.GONE);
				}
				if (TranStarENCNLayout != null) {
					TranStarENCNLayout.setVisibility(View.GONE);
				}
				if (TranStarJPCNLayout != null) {
					TranStarJPCNLayout.setVisibility(View.GONE);
				}
			} else {
				// In the activation-code version the mode 3 title and its two named rows are shown
				// again; this runs after the loop above, so it overrides the hiding for those
				// views.
				if (TranStarTitleLayout != null) {
					TranStarTitleLayout.setVisibility(View.VISIBLE);
				}
				if (TranStarENCNLayout != null) {
					TranStarENCNLayout.setVisibility(View.VISIBLE);
				}
				if (TranStarJPCNLayout != null) {
					TranStarJPCNLayout.setVisibility(View.VISIBLE);
				}
			}

			// Mode 2 rows are hidden in every such case.
			if (CollinsTitleLayout != null)
				CollinsTitleLayout.setVisibility(View.GONE);
			for (RelativeLayout collins : mAllCollinsLayout) {
				collins.setVisibility(View.GONE);
			}
		}

		// Part 2
		if (!ENABLE_IN_BUILT_VAILD && VersionManage.shouldPromptForPurchaseVersion(mVersion))
		{
			// Starts two independent checks: the helper's inventory query, and the model's
			// purchase check that posts codes 100, 103 or 101 to mHandler.
			initBilling();
			mModel.hasPurchased(mHandler, 100, 103, 101);
		}
		PPLog.releaseLog(TAG, "onResume Leave");
	}

	// For Dict Layout Button
	@Override
	public void onClick(View aView) {
		PPLog.releaseLog(TAG, "onClick aView = " + aView);

		// The tag was set in initEngineDict, so only rows built there should use this listener.
		ViewHolder holder = (ViewHolder) aView.getTag();
		// An empty product id only shows a toast; the detail page still opens.
		if (holder.mProductID == null || holder.mProductID.length() == 0) {
			Toast.makeText(this, "product id empty", Toast.LENGTH_LONG).show();
		}

		Intent intent = new Intent();
		intent.setClass(this, DictDetail.class);

		// The detail page gets the product id, the paid flag as last set by setBillingContent, the
		// language at holder.mID in the group's array, and the engine mode.
		intent.putExtra("productID", holder.mProductID);
		intent.putExtra("isPaid", holder.mIsPay);

		if (holder.mEngineMode == 2) {
			intent.putExtra("lang", mModel.mCollinsLang[holder.mID]);
		} else if (holder.mEngineMode == 3) {
			// Unqualified mode 3 rows show the limit toast, but still open the detail page with
			// the same language.
			if (bPurchaseQualified || VersionManage.autoRedirectToActivationCodeVersion(mVersion, this)) {
				intent.putExtra("lang", mModel.mTranStarLang[holder.mID]);
			} else {
				Toast.makeText(this, com.zenvetia.pencam.main.R.string.Prot_lite_function_limit, Toast.LENGTH_SHORT).show();
				intent.putExtra("lang", mModel.mTranStarLang[holder.mID]);
			}
		} else if (holder.mEngineMode == 4) {
			intent.putExtra("lang", mModel.mDreyeLang[holder.mID]);
		}
		intent.putExtra("engine", holder.mEngineMode);

		PPLog.releaseLog(TAG, "onClick Leave by startActivity");
		startActivity(intent);
	}

	/*
	 * ============================================================================
	 * Private Class
	 *
	 * ============================================================================
	 */
	private class ViewHolder {
		/**
		 * Per-row data: product id for billing, index into the group's language array, engine mode
		 * (2, 3 or 4) and paid flag.
		 */
		private String mProductID;
		private int mID;
		private int mEngineMode;
		private boolean mIsPay = false;
	}
}
