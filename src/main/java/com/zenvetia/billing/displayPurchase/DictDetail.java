/*
 * Shows a product detail page for a dictionary add-on and lets the user buy it and then download
 * its database files. The page is an HTML asset picked by engine mode, device country and language
 * pair, with the store price filled in. onCreate reads the product id, engine mode, language pair
 * and paid flag from the intent extras. onResume then either starts billing setup (initBilling,
 * then the inventory query, then showUI) or, on activation-code builds, shows the page directly.
 * mIsPayment and mBuyState are the shared state: updateUI recomputes mBuyState from mIsPayment and
 * from whether the database files exist, and both the action-bar button and onClick branch on it.
 */
package com.zenvetia.billing.displayPurchase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.billing.util.IabHelper;
import com.zenvetia.billing.util.IabResult;
import com.zenvetia.billing.util.Inventory;
import com.zenvetia.billing.util.Purchase;
import com.zenvetia.billing.util.SkuDetails;
import com.zenvetia.dictionaryaar.engine.CollinsDBHelper;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.TranstarEngine;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.engine.DownLoadEngine;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.pencam.main.R;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.record.CombineHtml;
import com.zenvetia.setting.License_register;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DictDetail extends AppCompatActivity implements View.OnClickListener {
	private static final String TAG = "DictDetail";

	/**
	 * The three buy states used by updateUI and onClick. mBuyState starts at -1, which matches
	 * none of them, so a click does nothing until changeCurrentStatue has run.
	 */
	private final int PRODUCT_STATE_NOT_PURCHASE = 101;
	private final int PRODUCT_STATE_PURCHASED = 102;
	private final int PRODUCT_STATE_DOWNLADED = 103;

	/**
	 * Request code for the License_register screen; onActivityResult checks it before passing
	 * results on to the billing helper.
	 */
	private static final int REQUEST_CODE_REGISTER = 2691;
	private int mVersion = 0;
	
	/**
	 * Replaced by the intent's "engine" value. Modes 2, 3 and 4 choose the database checks and
	 * download path. Any other value makes isDownLoad return false and download do nothing.
	 */
	private int mEngineMode = -1;
	/**
	 * Only a default; showUI rebuilds it from the engine mode and the device country before
	 * loading the asset.
	 */
	private String mDirectory = "collins" + "/en/";
	/**
	 * The language pair; updateUI splits it on "_" and uses both parts, e.g. "en_zh" gives
	 * recognition "en" and translation "zh".
	 */
	private String mLang = "en_zh";

	private LinearLayout mLLPaymentButton;
	private ImageButton mPaymentButton;
	private WebView mWebView;

	private ProgressDialog mProgressDialog = null;
	/**
	 * onDestroy waits this long plus 1000 ms before destroying the WebView.
	 */
	private static final long ZOOM_CONTROLS_TIMEOUT = ViewConfiguration
			.getZoomControlsTimeout();

	// Billing.
	// (arbitrary) request code for the purchase flow
	private static final int RC_REQUEST = 10001;
	// Product id of the product we're purchasing.
	private String mProductID = "";
	// Product price
	private String mPrice = "";
	// Current product state
	private int mBuyState = -1;

	// If any product has been paid
	private boolean mIsPayment = false;

	// The helper object
	private IabHelper mHelper;

	/***************************************************************************
	 * Respond Message Receiver for Billing Queries.
	 ***************************************************************************
	 */

	// Listener that's called when the inventory query is finished
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			PPLog.releaseLog(TAG,
					"mGotInventoryListener.onQueryInventoryFinished");

			// On a failed query the page is still rendered with whatever mPrice holds, and the
			// spinner from initBilling is dismissed; the purchase record is left alone.
			if (result.isFailure()) {
				showUI();
				setWaitScreen(false);
				PPLog.releaseLog(TAG,
						"mGotInventoryListener.onQueryInventoryFinished Leave 1");
				return;
			}

			// If the store returned no details for this id, mPrice keeps its old value and showUI
			// leaves the price cell unfilled.
			SkuDetails skuDetail = inventory.getSkuDetails(mProductID);
			if (skuDetail != null) {
				mPrice = skuDetail.getPrice();
			}

			Purchase vipPurchase = inventory.getPurchase(mProductID);
			List<Purchase> purList = inventory.getAllPurchases();
			// The record is cleared only when neither this product nor any other purchase is
			// owned; owning any purchase, even of another sku, saves it. mIsPayment is not changed
			// here, so the button still follows the intent's isPaid flag.
			if ((vipPurchase == null)
					&& ((purList == null) || (purList.size() <= 0))) {
				// Clear purchased record.
				BillingModel.getInstance(DictDetail.this)
						.clearPurchasedRecord();
				BillingModel.releaseInstance();
			} else {
				// There is a purchased product. Store Payment state for
				// later use.
				BillingModel.getInstance(DictDetail.this)
							.savePurchasedRecord();
				BillingModel.releaseInstance();

				// On the lite build, owning any purchase raises a FREE license to FULL in the
				// shared static field; other license levels are kept.
				if (VersionManage
						.isGooglePlayLiteVersion(VersionManage
								.getApplicationVersion(DictDetail.this))) {
					// If we are using Google Play Lite version, the Free
					// Version will become Full Version now.
					if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE) {
						BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
					}
				}
			}

			showUI();

			setWaitScreen(false);

			PPLog.releaseLog(TAG,
					"mGotInventoryListener.onQueryInventoryFinished Leave 2");
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			PPLog.releaseLog(TAG,
					"mPurchaseFinishedListener.onIabPurchaseFinished");

			// Of the failures, only response 7 marks the license FULL and sets mIsPayment. It
			// neither saves the purchase record nor starts a download, so the next updateUI shows
			// the download button.
			if (result.isFailure()) {
				// Response 7: the item is already owned.
				if (result.getResponse() == 7) {
					BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;

					mIsPayment = true;
				}
			} else if (purchase.getSku().equals(mProductID)) {
				// Save Payment state for later use.
				BillingModel.getInstance(DictDetail.this)
						.savePurchasedRecord();
				BillingModel.releaseInstance();
				// A successful purchase of a different sku changes nothing. For this sku the
				// record is saved, a FREE license becomes FULL, and the download starts at once.
				if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE)
					BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;

				mIsPayment = true;

				// download dictionary files after successful purchase.
				download(mEngineMode);
			}
			// Runs on every outcome; after a fresh purchase mBuyState becomes PURCHASED until the
			// files are present.
			updateUI();
			PPLog.releaseLog(TAG,
					"mPurchaseFinishedListener.onIabPurchaseFinished Leave, mIsPayment = "
							+ mIsPayment);
		}
	};

	/***************************************************************************
	 * Respond Message Receiver for download results and WebView cleanup.
	 ***************************************************************************
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			PPLog.releaseLog(TAG, "mHandler.handleMessage");

			// Messages come from the download engines, which were handed mHandler, and from
			// onDestroy. Code 1 marks the product paid and refreshes the button, code 2 only
			// recomputes mBuyState without touching views, and code 3 shows a failure toast and
			// refreshes.
			switch (msg.what) {
			case 2:
				changeCurrentStatue(mIsPayment);
				break;
			case 1:
				mIsPayment = true;
				updateUI();
				break;
			case 3:
				Toast.makeText(DictDetail.this,
						getString(R.string.Com_download_db_fail),
						Toast.LENGTH_SHORT).show();
				updateUI();
				break;
			// Posted with a delay by onDestroy. Nulling the field makes a repeated message
			// harmless.
			case 10960: {
				if (mWebView != null) {
					mWebView.destroy();
				}
				mWebView = null;
			}
				break;
			default:
				break;
			}

			PPLog.releaseLog(TAG, "mHandler.handleMessage Leave");
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PPLog.releaseLog(TAG, "onCreate");

		// Replaces the default handler for every thread of the process, not just this activity's.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this,
				Const.StartupPage));

		mVersion = VersionManage.getApplicationVersion(this);

		/*******************************************************************************
		 * Lock screen rotation.
		 *******************************************************************************/
		VersionManage.requestDisableRotation(this);

		setContentView(com.zenvetia.worldictionary.R.layout.billing_product_detail);

		Bundle data = getIntent().getExtras();
		// Without extras the activity closes before any view setup.
		if (data == null) {
			PPLog.releaseLog(TAG, "onCreate Leave 1, bundle == null");
			finish();
			return;
		}
		// Missing keys give null for the strings, 0 for "engine" (no engine mode) and false for
		// "isPaid".
		mProductID = data.getString("productID");
		mEngineMode = data.getInt("engine");
		mLang = data.getString("lang");
		mIsPayment = data.getBoolean("isPaid");

		if (mProductID == null)
			Toast.makeText(this, "mProductID=" + mProductID, Toast.LENGTH_SHORT)
					.show();

		// The action bar is built after the content view, so mPaymentButton exists before onResume
		// or initBilling touches it.
		mWebView = (WebView) findViewById(com.zenvetia.worldictionary.R.id.product_detail_webview);

		setActionbar(com.zenvetia.worldictionary.R.layout.dictdetail_actionbar);

		PPLog.releaseLog(TAG, "onCreate Leave 2");
	}

	/**
	 * Inflates the custom action-bar layout, wires its back area to finish(), and makes this
	 * activity the click listener of the payment container, so onClick receives its clicks.
	 */
	private void setActionbar(int layoutId) {
		PPLog.releaseLog(TAG, "setActionbar");

		RelativeLayout actionbar = (RelativeLayout) LayoutInflater.from(this)
				.inflate(layoutId, null);

		final FrameLayout aLLBackPreviousPage = (FrameLayout) actionbar
				.findViewById(com.zenvetia.worldictionary.R.id.fl_back_to_previous_page);
		if (aLLBackPreviousPage != null) {
			aLLBackPreviousPage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PPLog.releaseLog(TAG, "aLLBackPreviousPage.onClick");
					finish();

					PPLog.releaseLog(TAG, "aLLBackPreviousPage.onClick Leave");
				}
			});
		}

		mPaymentButton = (ImageButton) actionbar
				.findViewById(com.zenvetia.worldictionary.R.id.product_payment_button);
		mLLPaymentButton = (LinearLayout) actionbar
				.findViewById(com.zenvetia.worldictionary.R.id.ll_product_payment_button);
		mLLPaymentButton.setOnClickListener(this);

		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setCustomView(actionbar, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT));
			bar.setIcon(new ColorDrawable(Color.TRANSPARENT));
			bar.setDisplayShowTitleEnabled(false);
			bar.setDisplayShowHomeEnabled(false);
			bar.setDisplayShowCustomEnabled(true);
			
			// After setCustomView the custom view's parent is the toolbar. Zeroing its insets and
			// padding lets the custom bar span the full width.
			Toolbar parent=(Toolbar)actionbar.getParent();
			parent.setContentInsetsAbsolute(0,0);
			parent.setContentInsetsRelative(0,0);
			parent.setPadding(0,0,0,0);
		}

		PPLog.releaseLog(TAG, "setActionbar Leave 2");
	}

	@Override
	protected void onResume() {
		super.onResume();

		PPLog.releaseLog(TAG, "onResume");

		// On standard builds, a missing account closes the page with a toast. Billing starts only
		// when ENABLE_IN_BUILT_VAILD is false, and the page is then rendered by the inventory
		// listener. On activation-code builds the page is shown at once, and a FULL license marks
		// the product paid.
		if (!VersionManage.autoRedirectToActivationCodeVersion(mVersion, this)) {
			if (Utility.isEmptyAccount(this)) {
				Toast.makeText(
						DictDetail.this,
						DictDetail.this
								.getResources()
								.getString(
										com.zenvetia.worldictionary.R.string.Net_main_no_google_account_warning),
						Toast.LENGTH_SHORT).show();
				PPLog.releaseLog(TAG, "onResume Leave 1");
				finish();
				return;
			}

			if (!BillingMain.ENABLE_IN_BUILT_VAILD) {
				initBilling();
			}
		} else {
			showUI();

			if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL) {
				mIsPayment = true;
				changeCurrentStatue(mIsPayment);
				updateUI();
			}
		}
		PPLog.releaseLog(TAG, "onResume Leave 2");
	}

	/**
	 * Each true call creates and shows a new spinner that cannot be cancelled; a false call
	 * dismisses only the one stored last.
	 */
	private void setWaitScreen(boolean aIsShowWaitScreen) {
		PPLog.releaseLog(TAG, "setWaitScreen, aIsShowWaitScreen = "
				+ aIsShowWaitScreen);

		if (aIsShowWaitScreen) {
			mProgressDialog = new ProgressDialog(DictDetail.this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getText(com.zenvetia.worldictionary.R.string.Com_load_message));
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		} else {
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		}

		PPLog.releaseLog(TAG, "setWaitScreen Leave");
	}

	private void showUI() {
		PPLog.releaseLog(TAG, "showUI");

		// Builds the asset path from the engine mode and country, e.g. mode 3, country HK and
		// mLang "en_zh" load "transtar/tw/en_zh.htm". Countries other than TW, HK and CN use the
		// en folder.
		String aCountryCode = Locale.getDefault().getCountry();
		String dictID = "collins";
		if (mEngineMode == 3) { // Transtar
			dictID = "transtar";
		} else if (mEngineMode == 4) { // Dr.eye
			dictID = "dreye";
		}

		if (aCountryCode.equals("TW") || aCountryCode.equals("HK")) {
			mDirectory = dictID + "/" + "tw" + "/";
		} else if (aCountryCode.equals("CN")) {
			mDirectory = dictID + "/" + "cn" + "/";
		} else {
			mDirectory = dictID + "/" + "en" + "/";
		}
		String aFileName = mDirectory + mLang + ".htm";

		String html = CombineHtml.loadHtmlAsset(aFileName, this);

		String aPrice = getString(com.zenvetia.worldictionary.R.string.Com_about_price);

		// Fill in the price only when it is known.
		if (mPrice == null || mPrice.isEmpty()) {
			html = html.replace("<td> </td>", "<td> </td>");
		} else {
			// String.replace swaps every occurrence of the empty cell, so each placeholder cell
			// gets the price label followed by the store price.
			String aContent = "<td>" + aPrice + " " + mPrice + "</td>";
			html = html.replace("<td> </td>", aContent);
		}

		// Show product information.
		showGoogleDicWebView(html, aFileName);

		// Refreshing here makes the button match the current state whenever the page is rendered.
		updateUI();

		PPLog.releaseLog(TAG, "showUI Leave 2");
	}

	private void showGoogleDicWebView(String aHtml, String aFileName) {
		PPLog.releaseLog(TAG, "showGoogleDicWebView");

		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// Using the asset's own path as base URL lets relative links and images in the HTML
		// resolve inside the same asset folder.
		mWebView.loadDataWithBaseURL("file:///android_asset/" + aFileName,
				aHtml, "text/html", "utf-8", null);

		PPLog.releaseLog(TAG, "showGoogleDicWebView Leave");
	}

	/**
	 * Only sets mBuyState; views change when updateUI runs. Paid gives DOWNLADED if the files
	 * exist, otherwise PURCHASED. Unpaid gives NOT_PURCHASE even if the files are present.
	 */
	private void changeCurrentStatue(boolean aIsPayment) {
		PPLog.releaseLog(TAG, "changeCurrentStatue, aIsPayment = " + aIsPayment);

		if (aIsPayment) {
			if (isDownLoad(mEngineMode, mLang)) {
				mBuyState = PRODUCT_STATE_DOWNLADED;
			} else {
				mBuyState = PRODUCT_STATE_PURCHASED;
			}
		} else {
			mBuyState = PRODUCT_STATE_NOT_PURCHASE;
		}

		PPLog.releaseLog(TAG, "changeCurrentStatue Leave");
	}

	private boolean isDownLoad(int aEngineMode, String aKey) {
		PPLog.releaseLog(TAG, "isDownLoad");

		// Modes 2 and 3 need both databases, at the converted index and at index + 1.
		if (aEngineMode == 2) { // Collins
			int index = CollinsEngine.convertSupportLangs(aKey);
			if (CollinsDBHelper.isDbExist(this, index)
					&& CollinsDBHelper.isDbExist(this, index + 1)) {
				PPLog.releaseLog(TAG, "isDownLoad Leave 1");
				return true;
			}
		} else if (aEngineMode == 3) { // Transtar
			int index = TranstarEngine.convertSupportLangs(aKey);
			if (TranstarEngine.isDbExist(this, index)
					&& TranstarEngine.isDbExist(this, index + 1)) {
				PPLog.releaseLog(TAG, "isDownLoad Leave 2");
				return true;
			}
		} else if (aEngineMode == 4) { // Dr.eye

			// Mode 4 checks one file by key: "en" is accepted with either Chinese variant, either
			// Chinese variant needs "en", and other keys pair with themselves.
			if (aKey.equalsIgnoreCase("en")) {
				if (DrEyeEngine.isDbExist(this, aKey, "zh-CN")) {
					PPLog.releaseLog(TAG, "isDownLoad Leave 3");
					return true;
				}
				if (DrEyeEngine.isDbExist(this, aKey, "zh-TW")) {
					PPLog.releaseLog(TAG, "isDownLoad Leave 4");
					return true;
				}
			} else if (aKey.equalsIgnoreCase("zh-CN")
					|| aKey.equalsIgnoreCase("zh-TW")) {
				if (DrEyeEngine.isDbExist(this, aKey, "en")) {
					PPLog.releaseLog(TAG, "isDownLoad Leave 5");
					return true;
				}
			} else {
				if (DrEyeEngine.isDbExist(this, aKey, aKey)) {
					PPLog.releaseLog(TAG, "isDownLoad Leave 6");
					return true;
				}
			}

		}
		PPLog.releaseLog(TAG, "isDownLoad Leave 7");
		return false;
	}

	public void updateUI() {
		PPLog.releaseLog(TAG, "updateUI");

		changeCurrentStatue(mIsPayment);

		PPLog.debugLog(TAG, "updateUI, mBuyState: " + mBuyState);

		// NOT_PURCHASE only shows the container with its current icon. PURCHASED switches the icon
		// and label to download. DOWNLADED hides the button and may rewrite the language settings.
		switch (mBuyState) {
		case PRODUCT_STATE_NOT_PURCHASE:
			mLLPaymentButton.setVisibility(View.VISIBLE);
			break;
		case PRODUCT_STATE_PURCHASED:
			mPaymentButton.setImageResource(com.zenvetia.worldictionary.R.drawable.dic_download);
			((TextView) mLLPaymentButton.findViewById(com.zenvetia.worldictionary.R.id.tv_product_payment_word))
					.setText(com.zenvetia.worldictionary.R.string.Menu_Download);
			mLLPaymentButton.setVisibility(View.VISIBLE);
			break;
		case PRODUCT_STATE_DOWNLADED:
			PreferenceManager.getDefaultSharedPreferences(this);
			int transLangNumber = 0;
			String langs[]=mLang.split("_");
			String recogLang=langs[0];
			String transLang=langs[1];
			String[] aRecogLang = new String[1];
			String[] aTransLang = new String[1];

			// transLangNumber stays 0 for mode 4 and other modes, so their language settings are
			// never rewritten here.
			if (mEngineMode == 2) { // Collins
				transLangNumber = CollinsDBHelper.getSupportDBNumber(this);
			}
			else if (mEngineMode == 3) { // Transtar
				transLangNumber = TranstarEngine.getSupportDBNumber(this);
			}

			// If previous language setting is more than two directions and
			// current available language is one direction, this will change
			// language setting to one direction.
			if (transLangNumber == 1) {
				// When exactly one database direction is available, the saved settings become
				// one-entry lists taken from this product's pair.
				aRecogLang[0] = RecogLangManager.getBillingVaildLang(recogLang);
				aTransLang[0] = TranslateLangManager
						.getBillingVaildLang(transLang);

				LangManager.saveRecogLangSettings(aRecogLang, mEngineMode);
				LangManager.saveTransLangSettings(aTransLang, mEngineMode);
			}

			// Hide purchase button
			mLLPaymentButton.setVisibility(View.GONE);

			break;
		}

		PPLog.releaseLog(TAG, "updateUI Leave");
	}

	private void initBilling() {
		PPLog.releaseLog(TAG, "initBilling");

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		String base64EncodedPublicKey = getString(com.zenvetia.worldictionary.R.string.billing_publickey);
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// Debug logging is off.
		mHelper.enableDebugLogging(false);

		// Set the button disable until we know the billing service have been
		// initialed.
		mPaymentButton.setEnabled(false);

		// This spinner is dismissed by the inventory listener.
		setWaitScreen(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				PPLog.releaseLog(TAG,
						"mHelper.startSetup.onFinishedListener");

				// Quit if the setup failed.
				if (!result.isSuccess()) {
					PPLog.releaseLog(TAG,
							"mHelper.startSetup.onFinishedListener Leave 1");

					return;
				}

				// The button stays disabled unless setup succeeds.
				mPaymentButton.setEnabled(true);

				// IAB is fully set up. Now, let's get an inventory of
				// stuff we own.
				ArrayList<String> moreSkus = new ArrayList<String>();
				// onDestroy sets mHelper to null, so this check skips the query if the activity
				// was destroyed while setup was running.
				moreSkus.add(mProductID);
				if (mHelper != null)
					mHelper.queryInventoryAsync(moreSkus, mGotInventoryListener);

				PPLog.releaseLog(TAG,
						"mHelper.startSetup.onFinishedListener Leave 2");
			}
		});
	}

	private void download(int aEngineMode) {
		PPLog.releaseLog(TAG, "download, aEngineMode = " + aEngineMode);
		// Modes 2 and 3 use a new DownLoadEngine with the converted language index; mode 4 uses
		// the engine's own static download. Results arrive in mHandler; other modes start nothing.
		DownLoadEngine download = new DownLoadEngine();
		if (aEngineMode == 2) { // Collins
			int index = CollinsEngine.convertSupportLangs(mLang);
			download.download(this, index, mHandler, mEngineMode);
		} else if (aEngineMode == 3) { // Transtar
			int index = TranstarEngine.convertSupportLangs(mLang);
			PPLog.debugLog(TAG, "DictDetail download() lang: " + index);
			download.download(this, index, mHandler, mEngineMode);
		} else if (aEngineMode == 4) { // Dr.eye
			int index = DrEyeEngine.convertSupportLangs(mLang);
			DrEyeEngine.download(this,index, mHandler);
		}

		PPLog.releaseLog(TAG, "download Leave");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		PPLog.releaseLog(TAG, "onDestroy");

		// The WebView is detached now and destroyed later by the delayed message.
		if (mWebView != null && mWebView.getParent() != null) {
			((ViewGroup) mWebView.getParent()).removeView(mWebView);
		}

		// Destroy the WebView after its zoom controls have timed out.
		PPLog.debugLog(TAG,
				"mWebView Delay Message = " + (ZOOM_CONTROLS_TIMEOUT + 1000));
		// For a zoom timeout of T ms the WebView is destroyed T + 1000 ms from now.
		mHandler.sendEmptyMessageDelayed(10960, ZOOM_CONTROLS_TIMEOUT + 1000);

		// very important:
		if (mHelper != null)
			mHelper.dispose();
		// Clearing the field makes the null checks in onClick and in the setup callback skip the
		// disposed helper.
		mHelper = null;

		PPLog.releaseLog(TAG, "onDestroy Leave");
	}

	@Override
	public void onClick(View aView) {
		PPLog.releaseLog(TAG, "onClick, aView = " + aView);

		PPLog.debugLog(TAG, "DictDetail onClick() mBuyState: " + mBuyState);
		// Only NOT_PURCHASE and PURCHASED act; DOWNLADED and the initial -1 ignore clicks.
		switch (mBuyState) {
		case PRODUCT_STATE_NOT_PURCHASE:
			// Reload the product id from the intent if it is missing.
			if (mProductID == null) {
				Bundle data = getIntent().getExtras();
				if (data == null) {
					PPLog.releaseLog(TAG, "onClick, Leave 1");
					finish();
					return;
				}
				mProductID = data.getString("productID");
			}
			boolean isNetWorkEnable = false;
			// The purchase continues only when showNoInternetMsg returns true.
			if (Utility.showNoInternetMsg(this, aView)) {
				isNetWorkEnable = true;
			}
			// On activation-code builds, ids containing "transtar_id" open License_register and
			// other ids use the billing helper. On standard builds those ids instead buy the fixed
			// "worldict_license_full" sku with request code 101. The button is disabled before
			// launch.
			if (VersionManage.autoRedirectToActivationCodeVersion(mVersion,
					this)) {

				if ((mProductID != null) && isNetWorkEnable) {
					mPaymentButton.setEnabled(false);

					if ((mProductID != null) && (mProductID.contains("transtar_id"))) {
						Intent aIntent = new Intent(this,
								License_register.class);
						startActivityForResult(aIntent, REQUEST_CODE_REGISTER);
					} else if (mHelper != null) {
						mHelper.launchPurchaseFlow(this, mProductID,
								RC_REQUEST, mPurchaseFinishedListener);
					}
				}
			} else {
				if ((mHelper != null) && (mProductID != null)
						&& isNetWorkEnable) {

					mPaymentButton.setEnabled(false);

					if ((mProductID != null) && (mProductID.contains("transtar_id"))) {
						mHelper.launchPurchaseFlow(this, "worldict_license_full" ,101,
								mPurchaseFinishedListener);
					} else {
						mHelper.launchPurchaseFlow(this, mProductID,
								RC_REQUEST, mPurchaseFinishedListener);
					}
				}
			}
			break;
		case PRODUCT_STATE_PURCHASED:
			// A paid but missing product restarts the download on each click, with no network
			// check.
			download(mEngineMode);
			break;
		}

		PPLog.releaseLog(TAG, "onClick Leave 2");
	}

	// Called when returning from the purchase flow or the activation code page.
	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode,
			Intent aData) {
		PPLog.releaseLog(TAG, "onActivityResult, aRequestCode = " + aRequestCode
				+ ", aResultCode = " + aResultCode);
		// Only activation-code builds handle the register result here. RESULT_OK reads the
		// activation mode through a Settings instance created on the default preferences and
		// released right after. Any other result code returns without refreshing.
		if (VersionManage.autoRedirectToActivationCodeVersion(mVersion, this)) {
			if ((aRequestCode == REQUEST_CODE_REGISTER)
					&& (mProductID.contains("transtar_id"))) {

				if (aResultCode == RESULT_OK) {
					// Set Activation mode status
					final SharedPreferences aPreferences = PreferenceManager
							.getDefaultSharedPreferences(this);
					com.zenvetia.setting.Settings.getInstance(this,
							aPreferences);
					int aActivationMode = com.zenvetia.setting.Settings
							.getActivationMode(this);
					com.zenvetia.setting.Settings.releaseInstance();
					// Activation mode 1: paid.
					if (aActivationMode == 1) {
						// Set License state.
						if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE) {
							BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
						}
						mIsPayment = true;
						download(mEngineMode);
					}
					updateUI();
				}

				PPLog.releaseLog(TAG, "onActivityResult Leave 1");

				return;
			}
		}

		// Pass on the Android Activity result to the helper for handling
		if (!mHelper.handleActivityResult(aRequestCode, aResultCode, aData)) {
			super.onActivityResult(aRequestCode, aResultCode, aData);
		} else {
			mPaymentButton.setEnabled(true);
		}
		PPLog.releaseLog(TAG, "onActivityResult Leave 2");
	}

}
