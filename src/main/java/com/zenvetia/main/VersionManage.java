/*
 * Works out which distribution flavour (a WDICT_* code) is running from the package name, the
 * presence of the Play Store package and launch extras, and answers per-flavour questions about
 * licensing, purchase prompts and promotion. The first construction records the channel flags and
 * build strings in static fields, which getApplicationVersion later reads. One shared AdWhirl
 * banner is built by CreateLiteAd and moved between parent layouts by addLiteAd and DeleteLiteAd.
 * getLogMessage builds a device, camera, license and network report, and showEmailError collects a
 * log in the background and mails it with that report. Activation mode is read and written through
 * Settings, each access bracketed by getInstance and releaseInstance.
 */
package com.zenvetia.main;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.WebDict;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.model.Const;
import com.zenvetia.pencam.main.R;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.ppbasicsupport.PermissionHelper;
import com.zenvetia.setting.LogCollector;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class VersionManage {
	
    // Worldictionary version
    public static final int Worldictionary_Vserion = 0;
    public static final int Worldictionary_Lite_number = 1;
    /**
     * Gates CreateLiteAd; while this is false no banner is built, so addLiteAd and DeleteLiteAd
     * return early and getLiteAd returns null.
     */
    public static final Boolean IsLiteShow = false;
    
    
    /**
     * Identifies the camera permission request made in getLogMessage, so the permission-result
     * callback can tell it apart from other requests.
     */
    private static final int REQUEST_CODE_FOR_CAMERA_ACCESS = 11111;
    
    private static final String TAG = "VersionManage";

    
	// Hami / KDDI から呼び出されたかどうかのフラグ
    private static boolean FOR_HAMI = false;
	/**
	 * Set only by the constructor from the "siName" extra; together with FOR_HAMI it picks among
	 * the release flavours in getApplicationVersion.
	 */
	private static boolean FOR_KDDI = false;
    
    /**
     * Used by onAlertButtonClickListener to start the store page; set on every construction, even
     * when the static initialisation is skipped.
     */
    protected Activity mActivity = null; 
    
	/**
	 * Replaced by Utility.getBuildTime on the first construction; until then it holds this
	 * literal.
	 */
	public static String BULID_TIME = "20180102";
	public static String BULID_YEAR = "2018";
	
	public static final String SI_ABOUT = "";
	
	// これはSI版本を選べるために
	// trueにするとSI版本です。
	public static final boolean IS_SI_VERSION = false;
	
    // 同じプログラムを利用するためにここでVersionを設定します。
    public static final int WDICT_GOOGLE_PLAY_LITE = 0;
	public static final int WDICT_GOOGLE_PLAY_RELEASE = 1;  
	public static final int WDICT_HAMI_RELEASE = 2;
	public static final int WDICT_KDDI_RELEASE = 3;       // au 
	public static final int WDICT_TSTORE_RELEASE = 4;     // TSTORE
	public static final int WDICT_SOFTBANK_RELEASE = 5;   // softbank ozmall
	/**
	 * The codes 0 to 6 are what getApplicationVersion returns and what every flavour predicate
	 * below takes as its flavor argument.
	 */
	public static final int WDICT_CHINA_LITE = 6;        // 大陸Lite版本

	/**
	 * Static, so a second showEmailError started before the first finishes replaces this
	 * reference, and only the newer dialog gets dismissed.
	 */
	private static ProgressDialog mProgressDialog;
	
	/**
	 * At most one banner exists per process; CreateLiteAd builds it only while this is null.
	 */
	private static AdWhirlLayout mAdwhirlLayout;
	/**
	 * Remembers the layout currently holding the banner so it can be detached before the banner is
	 * re-added or deleted.
	 */
	private static FrameLayout mAdParnetLayout;
	/**
	 * Created on the UI thread in onPreExecute, then used by doInBackground and onPostExecute of
	 * the same task.
	 */
	private static LogCollector mLogCollector;
    
	/**
	 * Once true, later constructions only store their activity and skip reading extras and build
	 * strings.
	 */
	public static boolean mBoolInitialized = false;
	
	/**
	 * 取得應用程式目前的運行版本
	 * 
	 * @param ctx
	 * @return
	 */
	public static int getApplicationVersion(Context ctx) {
		// Package names are compared case-insensitively. For example, the lite package on a device
		// with the Play Store package gives WDICT_GOOGLE_PLAY_LITE (0), and without it gives
		// WDICT_CHINA_LITE (6).
		String name = ctx.getPackageName();
		
		if ("com.zenvetia.worldictionaryLite".equalsIgnoreCase(name)) {
			// Lite版
			
			if(Utility.isPackageExists(ctx, "com.android.vending")){
			    // 有Google Play (Google_Play)
				return VersionManage.WDICT_GOOGLE_PLAY_LITE;
			}else{
				// 無Google Play (大陸)
				return VersionManage.WDICT_CHINA_LITE;
			}
			
		} else if ("com.zenvetia.worldictionary".equalsIgnoreCase(name)) {
			// 正式版 (Merchant)
			
			if(FOR_HAMI){
				return VersionManage.WDICT_HAMI_RELEASE;
			}else if(FOR_KDDI){
				return VersionManage.WDICT_KDDI_RELEASE;
			}else{
				return VersionManage.WDICT_GOOGLE_PLAY_RELEASE;
			}
			
		} else if ("com.zenvetia.worldictionaryTstore".equalsIgnoreCase(name)) {
			return VersionManage.WDICT_TSTORE_RELEASE;
		} else if ("com.mobiroo.n.wadecom.worldictionary".equalsIgnoreCase(name)){
			return VersionManage.WDICT_SOFTBANK_RELEASE;
		} else {
			// Any unrecognised package name falls back to the Play lite flavour.
			return VersionManage.WDICT_GOOGLE_PLAY_LITE;
		}
	}
	
	
	
	
    /**
     * 限制只使用直立畫面
     * 
     * @param activity
     */
    public static void requestDisableRotation(final Activity activity) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
 
	/**
	 * Locks portrait just like requestDisableRotation; the screen size is not checked.
	 */
	public static void Is10Tablet(Activity activity){
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	public VersionManage(Activity activity) {

		this.mActivity = activity;
		
		// Ensures the flags and build strings come only from the first activity that constructs
		// this class; extras on later launches are ignored.
		if(mBoolInitialized)
			return;
		
		// A null activity skips only the extras check; the build strings below are still fetched.
		if(activity!=null){
			// 檢查是否有從kddi或是Hami呼叫
			Intent intent = activity.getIntent();
			intent.getStringExtra("checkProtect");
			// A missing extra is null, and equalsIgnoreCase(null) is false, so both flags end up
			// cleared.
			String strExtra = intent.getStringExtra("siName");

			boolean fromKDDI = "FromKDDI".equalsIgnoreCase(strExtra);
			boolean fromHami = "FromHami".equalsIgnoreCase(strExtra);
			
			if(fromKDDI){
				FOR_KDDI = true; 
			}else{
				FOR_KDDI = false;
			}
			
			if(fromHami){
				FOR_HAMI = true;
			}else{
				FOR_HAMI = false;
			}
			
			// 兩者同時成立時視為皆不成立
			if( FOR_HAMI && FOR_KDDI ){	
				FOR_HAMI = false;
				FOR_KDDI = false;
			}
		}
		
		BULID_TIME = Utility.getBuildTime(activity);
		BULID_YEAR = Utility.getBuildYear(activity);
		
		// Set last, so if anything above throws, the flag stays false and the next construction
		// tries again.
		mBoolInitialized = true;
		
	}

	
	public void showFuncionLimitAlert() {
	}

	DialogInterface.OnClickListener onAlertButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				Intent goToMarket = 
					new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.zenvetia.worldictionary"));

				mActivity.startActivity(goToMarket);
				break;
			}
		}

	};
	
	/**
	 * Builds the banner at most once; later calls return without touching the existing layout.
	 */
	public static void CreateLiteAd(Activity activity)
	{
		if(IsLiteShow&&mAdwhirlLayout==null)
		{
	    	String keyAdWhirl = activity.getResources().getString(R.string.ad_WhirlKey);
	    	
	        // 1000 * 60 = 60000 ms, so the AdWhirl configuration expires after one minute.
	        AdWhirlManager.setConfigExpireTimeout(1000 * 60);
	        AdWhirlTargeting.setTestMode(false);
	        mAdwhirlLayout= new AdWhirlLayout(activity, keyAdWhirl);

		}
		else
		{
			return;
		}
	}

	/**
	 * The activity must implement AdWhirlLayout.AdWhirlInterface, or the cast below throws
	 * ClassCastException.
	 */
	public static void addLiteAd(FrameLayout adParentLayout, Activity activity, int gravity)
	{
		if(mAdwhirlLayout==null)
		{
			return;
		}
		
		// 先從原本的 parent 移除
		if(mAdwhirlLayout.getParent()!=null&&mAdParnetLayout!=null)
		{
			mAdParnetLayout.removeView(mAdwhirlLayout);
		}
		
		mAdwhirlLayout.setAdWhirlInterface((AdWhirlLayout.AdWhirlInterface) activity);
		
		FrameLayout.LayoutParams params;
		// Only Gravity.TOP gives top-centre placement; any other value, for example Gravity.BOTTOM
		// or 0, gives bottom-centre.
		if(gravity==Gravity.TOP)
		{
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		}
		else
		{
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}
		
		adParentLayout.addView(mAdwhirlLayout, params);
		// Recorded so the next addLiteAd or DeleteLiteAd can detach the banner from here.
		mAdParnetLayout = adParentLayout;
	}

	/**
	 * Detaches the banner but keeps the layout object, so a later addLiteAd reuses it instead of
	 * building a new one.
	 */
	public static void DeleteLiteAd()
	{
		if(mAdwhirlLayout==null)
		{
			return;
		}
		
		if(mAdwhirlLayout.getParent()!=null&&mAdParnetLayout!=null)
		{
			mAdParnetLayout.removeView(mAdwhirlLayout);
		}
		mAdParnetLayout = null;
	}

	public static AdWhirlLayout getLiteAd()
	{
		return mAdwhirlLayout;
	}

	/**
	 * 取得裝置、camera、授權及網路等資訊。
	 * 若尚未授予 camera 權限，會透過 PermissionHelper 向使用者要求並回傳空字串。
	 */
	public static <T extends Context & ActivityCompat.OnRequestPermissionsResultCallback> String getLogMessage(Context c, boolean aIsEngineSpeed) {
		Context context = c;
		
		String logMessage = "";
		
		// Get the header
		logMessage += c.getResources().getString(com.zenvetia.dictionaryaar.R.string.Com_ids_email_context);
		
		logMessage += "=================================\n";
		logMessage += "MANUFACTURER = " + Build.MANUFACTURER + "\n";
		logMessage += "MODEL = " + Build.MODEL + "\n";
		logMessage += "VERSION.SDK = " + Build.VERSION.SDK + "\n";
		logMessage += "VERSION.RELEASE = " + Build.VERSION.RELEASE + "\n";
		
		// Settings is opened just for the engine mode and language lookups and is released before
		// anything else runs; only the first entry of each language array is logged.
		Settings.getInstance(context, PreferenceManager.getDefaultSharedPreferences(context) );
		
		int i_engineMode =  Settings.getEngineMode(context);
		
		LanguageSetting.setVersion(1);

		String[] sLanguageConfigs = LangManager.getRecogLangSettings(i_engineMode, context);

		String[] sLanguageConfigs2 = LangManager.getTransLangSettings(i_engineMode, context);
		Settings.releaseInstance();
		
		logMessage += "Engine = " + i_engineMode + "\n";
		logMessage += "RecogLang = " + sLanguageConfigs[0] + "\n";
		logMessage += "TransLang = " + sLanguageConfigs2[0] + "\n";
		
		logMessage += "getOffset = " + TimeZone.getTimeZone("GMT").getOffset(System.currentTimeMillis()) + "\n";
		
		WindowManager manager = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)); 
		
		// The screen size and DPI lines are left out when no window service is returned.
		if(manager != null) {
			// screen
			logMessage += "SCREEN WIDTH = " + manager.getDefaultDisplay().getWidth() + "\n";
			logMessage += "SCREEN HEIGHT = " + manager.getDefaultDisplay().getHeight() + "\n";
			
			DisplayMetrics metrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(metrics);
            logMessage += "SCREEN X DPI = " + metrics.xdpi + "\n";
            logMessage += "SCREEN Y DPI = " + metrics.ydpi + "\n";
		}
		
		// api 23 以上需先取得 camera 權限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED) {
				PermissionHelper.requestPermissions(context,
						new String[]{Manifest.permission.CAMERA},
						REQUEST_CODE_FOR_CAMERA_ACCESS,
						null, null, 0, new String[] {String.format(context.getString(com.zenvetia.cloudstorage.R.string.promptWithoutCameraPermission),
								context.getString(com.zenvetia.ppjni.R.string.app_name))});
				return "";
			}
		}
		
		Camera camera = null;
		// Any RuntimeException from opening or querying the camera releases it and returns the
		// report so far with the exception message, skipping the license and network sections.
		try {
		    logMessage += "getNumberOfCameras = " + Camera.getNumberOfCameras() + "\n";
			
			// camera
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				camera = Camera.open( 0 );
			} else {
				camera = Camera.open( 0 );
			}
			
			if ( camera != null ) {
				Camera.Parameters p = camera.getParameters();
				List<Camera.Size> sizes = p.getSupportedPreviewSizes();
				if ( sizes != null && sizes.size() > 0 ) {
					// Each size adds two lines indexed from 0; for example, two preview sizes give
					// CAMERA[0] and CAMERA[1] width and height.
					for ( int i = 0; i < sizes.size(); i++ ) {
						logMessage += "CAMERA["+i+"].WIDTH = " + p.getSupportedPreviewSizes().get(i).width + "\n";
						logMessage += "CAMERA["+i+"].HEIGHT = " + p.getSupportedPreviewSizes().get(i).height + "\n";
					}
				}
				
				sizes = p.getSupportedPictureSizes();
				if ( sizes != null && sizes.size() > 0 ) {
					for ( int i = 0; i < sizes.size(); i++ ) {
						logMessage += "JPG["+i+"].WIDTH = " + p.getSupportedPictureSizes().get(i).width + "\n";
						logMessage += "JPG["+i+"].HEIGHT = " + p.getSupportedPictureSizes().get(i).height + "\n";
					}
				}
				// Released right after reading the parameters, so the camera is not kept open once
				// the report is built.
				camera.release();
			}
		} catch ( RuntimeException e ) {
			e.printStackTrace();
			if ( camera != null ) camera.release();
			return logMessage + "==> " + e.getMessage() + "\n";
		}
		
		c.getPackageName();

		int nVersion = VersionManage.getApplicationVersion(c);
		
		// Only the two lite flavours get a detailed license line; each other flavour gets a fixed
		// label.
		if(nVersion == VersionManage.WDICT_CHINA_LITE || nVersion == VersionManage.WDICT_GOOGLE_PLAY_LITE) {
			String mainMessage = "";
			
			Settings.getInstance(c,
					PreferenceManager.getDefaultSharedPreferences(c));
			int nActivationMode = Settings.getActivationMode(c);
			Settings.releaseInstance();
			
			// Activation modes 1 and 4 count as licensed whatever the billing state. Other modes
			// fall back to BillingModel.mLicenseVersion, and if none of its three values matches,
			// the label stays empty. China lite with FREE gives "License Mode : NOT Licensed(CN)".
			if ( nActivationMode == 1 ) {
				mainMessage = "Licensed(Activation)";
			} else if(nActivationMode == 4 ) {
				mainMessage = "Licensed(Play)";
			} else {
				if ( BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL) {
					mainMessage = "Licensed";
				} else if ( BillingModel.mLicenseVersion == BillingModel.LicenseEnum.PURCHASED_DICT ){
					mainMessage = "Licensed(Purchased Dict)";
				} else if ( BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE ) {
					mainMessage = "NOT Licensed";
				}
			}
			logMessage+="License Mode : " + mainMessage +
						(( nVersion == VersionManage.WDICT_CHINA_LITE ) ? "(CN)" : "") + "\n";

		} else if(nVersion == VersionManage.WDICT_KDDI_RELEASE){
			logMessage+="License Mode : For KDDI\n";
		} else if(nVersion == VersionManage.WDICT_TSTORE_RELEASE){
			logMessage+="License Mode : For Tstore\n";
		} else if(nVersion == VersionManage.WDICT_SOFTBANK_RELEASE){
			logMessage+="License Mode : For SoftBank\n";
		} else {
			logMessage+="License Mode : GooglePlay / Merchant\n";
		}
		
		logMessage += Const.OCR_Kernel + "\n";
		
		Settings.getInstance(c, 
				PreferenceManager.getDefaultSharedPreferences(c));
		
		logMessage += "Save Picture= " + Settings.getSaveAlbum()+"\n";
		
		Settings.releaseInstance();
		
        Settings.getInstance(c,
                PreferenceManager.getDefaultSharedPreferences(c));
		
        // Logged as a boolean that is true only when the stored value is exactly 1.
        logMessage += "Recognize Traditional Chinese Include HKSCS = " + (Settings.getRecogHKPref(c)==1) + "\n";

		Settings.releaseInstance();

		ConnectivityManager connectivityManager = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		
		// When there is no active or connected network, only the no-connect line is written and
		// the per-type lookups are skipped.
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			NetworkInfo.State mobile = null;
			NetworkInfo.State wifi = null;
			// Each lookup has its own try, so a failure on one type leaves that state null and the
			// other type is still checked.
			try {
				NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if(mobileInfo != null) {
					mobile = mobileInfo.getState();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			try {
				NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if(wifiInfo != null) {
					wifi = wifiInfo.getState();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			// Mobile is tested before Wi-Fi, so if both are connected or connecting, the line says
			// mobile.
			if (mobile == NetworkInfo.State.CONNECTED ||
					mobile == NetworkInfo.State.CONNECTING) {
				
				logMessage+="internet from:mobile 3G\n";
				
			} else if (wifi == NetworkInfo.State.CONNECTED ||
					wifi == NetworkInfo.State.CONNECTING) {
				
				logMessage+="internet from:wifi\n";
				
				
			} else {
				
				logMessage+="internet from =other\n";
				
			}
		}else{
			logMessage+="internet state no connect"+"\n";
		}
		
		logMessage+="From : Main Entry\n";
		
		       
		// Runs three translation requests one after another on the calling thread and reports the
		// mean in seconds; for example, 1500 ms in total gives 0.5. showEmailError passes false
		// here and times the requests itself in the background.
		if(aIsEngineSpeed){
			long sTime = System.currentTimeMillis();
			// 測試三次翻譯的平均速度
			for(int i=0;i<3;i++){
				WebDict.searchGoogleTran("en", "zh-tw", "test", null);
			}
			logMessage+="average translate speed:"+(((double) System.currentTimeMillis()-sTime)/3.0/1000.0)+"秒"+"\n";
		}
		return logMessage;
	}
	
	/**
	 * 收集 log 後以 email 寄出
	 *
	 * @param activity
	 * @param aIsInterntSpeed
     */
	public static void showEmailError(final Activity activity, final boolean aIsInterntSpeed) {
		// collect log first
		new AsyncTask<Void, Void, Boolean>() {
			// Same activity as the parameter, assigned in onPreExecute and used to build the
			// attachment Uri.
			Activity mActivity;
			String mSpeedMessage = "";
			
			@Override
			protected Boolean doInBackground(Void... data) {
				// mLogCollector was created in onPreExecute, which runs before this method.
				Boolean collected = mLogCollector.collect();
				if(aIsInterntSpeed){
					long sTime = System.currentTimeMillis();
					// 測試三次翻譯的平均速度
					for(int i=0;i<3;i++){
						WebDict.searchGoogleTran("en", "zh-tw", "test", null);
					}
					// Timed here, off the UI thread, and appended to the report later in
					// onPostExecute.
					mSpeedMessage = "average translate speed:"+(((double) System.currentTimeMillis()-sTime)/3.0/1000.0)+"秒"+"\n";
				}
				return collected;
			}
			
			@Override
			protected void onPreExecute() {
				mProgressDialog = new ProgressDialog(activity);
		        mProgressDialog.setTitle(com.zenvetia.ppjni.R.string.app_name);
		        mProgressDialog.setMessage(activity.getResources().getString(com.zenvetia.imageinputaar.R.string.Com_collect_log_wait));
		        mProgressDialog.setIndeterminate(true);
		        mProgressDialog.show();
		        
		        mLogCollector = new LogCollector(activity);
		        mActivity = activity;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				// send email
				Boolean hasGoogleMail = Utility.isPackageExists(activity, "com.google.android.gm");
				Boolean hasGooglePlayService = Utility.isPackageExists(activity, "com.android.vending");
				
				// The local part comes from VersionName_emailaddr and is joined to a fixed domain.
				String recipientsName = VersionName_emailaddr(activity) + "@mail.example";
				String recipient = VersionName_emailaddr(activity) + "@mail.example";
				String subject = VersionName_inconsist(activity) + " ";
				subject += getVersionString(activity);
				
								
				// The speed line is appended only when the report is non-empty, that is, when
				// getLogMessage did not stop to ask for camera permission.
				String message = getLogMessage(activity.getApplicationContext(), false);
				if(message.length() > 0) message += mSpeedMessage;
				
				String preface = "Preface\n" + "Preface line 2";
				
				String subjectWithTime = subject + " " + getTimeData();
								
				// Turns the "yyyy-MM-dd HH:mm:ss" timestamp into a name shaped like
				// "yyyyMMdd_HHmmss" by swapping the space for "_" and removing colons and dashes.
				String time = getNowDateInfo().replace(" ","_");
				time = time.replace(":","");
				time = time.replace("-","");
				String strGMTTime = time;
				String dataPath = Environment.getExternalStorageDirectory().toString();
				dataPath += File.separator+strGMTTime+".txt";
	
				// The send intent is used only when sendLogFile returns false. It attaches the log
				// file only if it exists, and grants read access only when something is attached.
				if (!mLogCollector.sendLogFile(recipientsName,subject, message,preface,dataPath,null)) {
					final String[] recipients = new String[]{recipient};
					
					Intent it = new Intent(Intent.ACTION_SEND_MULTIPLE);
					it.putExtra(Intent.EXTRA_EMAIL, recipients); 
					
					File fleLogCatFile = new File(dataPath);
					ArrayList<Uri> list = new ArrayList<Uri>();
					
					if ( fleLogCatFile.exists() ) {
						Uri path = Utility.getProperUri(mActivity, fleLogCatFile);
						list.add(path);
					}
					
					if(list.size()>0){
						it.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
						it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
					
					it.putExtra(Intent.EXTRA_SUBJECT, subjectWithTime);
					it.putExtra(Intent.EXTRA_TEXT, message);
					
					// When the mail app package or the Play Store package is missing, a chooser is
					// shown; otherwise the intent is started directly.
					if(!hasGoogleMail||!hasGooglePlayService){
						activity.startActivity(Intent.createChooser(it, null));
					}
					else{
						activity.startActivity(it);
					}
				}
				// Dismissed after the send attempt, whichever path was taken.
				if(mProgressDialog!=null){
					mProgressDialog.dismiss();
				}
			}
		}.execute();
	}
	
	
	
	/**
	 * Formats the current time in the device's default time zone as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getNowDateInfo(){
		long intervals= new Date().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(Long.valueOf(intervals));
	}

	/**
	 * Joins version name, build time and version code; for example, name "2.1" and code 35 give
	 * "v2.1.<build time>.35".
	 */
	public static String getVersionString(Context c) {
		return "v" + VersionManage.getVersionName(c) + "." + Utility.getBuildTime(c) + "." + VersionManage.getVersionCode(c);
	}

	/**
	 * Get the current package version.
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Get the current package version code.
	 */
	public static String getVersionCode(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return Integer.toString(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

    /**
     * Hours, minutes and seconds are not zero-padded, so 9:05:07 shows as "9:5:7" after the
     * locale's default date.
     */
    public static String getTimeData(){
        Date date = new Date();
        String myDate = date.getHours()+":"+date.getMinutes()+":"+date.getSeconds();
        DateFormat dateFormat = DateFormat.getDateInstance();
        myDate = dateFormat.format(date)+" "+myDate;
        return myDate;
    }

    /**
     * Unknown package names show a toast and keep the default prefix "android"; because of the
     * toast, this must run on a thread with a Looper.
     */
    public static String VersionName_emailaddr(Context c){
        String e = "android";

        if(c.getPackageName().equals("com.zenvetia.worldictionary")){
            e = "android";
        }
        else if(c.getPackageName().equals("com.zenvetia.worldictionaryLite")){
            e = "android";
        }
        else if(c.getPackageName().equals("com.zenvetia.worldictionaryTstore")){
            e = "tstore";
        }
        else if(c.getPackageName().equals("com.mobiroo.n.wadecom.worldictionary")){
            e = "android";
        }
        else if(c.getPackageName().equals("com.zenvetia.worldictionaryOzstore")){
            e = "ozstore";
        }
        else{
            Toast.makeText(c, "package name error", Toast.LENGTH_SHORT).show();
        }

        return e;

    }

    /**
     * Only the lite package gets a different subject name; every other package shares the same
     * one.
     */
    public static String VersionName_inconsist(Context c){
        if(c.getPackageName().equals("com.zenvetia.worldictionaryLite")){
            return "Worldictionary Free";
        }
        else{
            return "Worldictionary";
        }
    }
    
    /**
     * 判斷KDDI或TSTORE或ozmall的資格
     */
	public static void isKDDIOrTStoreOrSoftBank(Activity activity, boolean isKDDI, boolean isTStore, boolean isOzmall, String checkActivity, int versionId) {
		PPLog.releaseLog(TAG, "isKDDIOrTStoreOrSoftBank");
		if((isKDDI || isTStore || isOzmall) && "true".equalsIgnoreCase(checkActivity)){
			BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
			Settings.getInstance(activity, PreferenceManager.getDefaultSharedPreferences(activity));
			if(isKDDI){
				Settings.setActivationMode(activity, 6);
			}else if(isTStore){
				Settings.setActivationMode(activity, 8);
			}else if(isOzmall){	
				Settings.setActivationMode(activity, 7);
			}
			Settings.releaseInstance();
		} else if ((isKDDI || isTStore || isOzmall) && !"true".equalsIgnoreCase(checkActivity)) {
			PPLog.releaseLog(TAG, "isKDDIOrTStoreOrSoftBank check fail. Leave by calling finish");
			activity.finish();
		} else if (!isKDDI && !isTStore && !isOzmall) {
			if((versionId == 6) || (versionId == 7) || (versionId == 8)){
				BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FREE;
				Settings.getInstance(activity, PreferenceManager.getDefaultSharedPreferences(activity));
				Settings.setActivationMode(activity, 0);
				Settings.releaseInstance();
			}
		}
		PPLog.releaseLog(TAG, "isKDDIOrTStoreOrSoftBank Leave");
	}
	
	/**
	 * Opens Settings only for this read and releases it before returning.
	 */
	public static int getActivationMode(Activity activity) {
		Settings.getInstance(activity, PreferenceManager.getDefaultSharedPreferences(activity));
		int nActivationMode = Settings.getActivationMode(activity);
		Settings.releaseInstance();
		return nActivationMode;
	}
	
	/**
	 * Opens Settings only for this write and releases it afterwards.
	 */
	public static void setActivationMode(Activity activity, int mode ) {
		Settings.getInstance(activity, PreferenceManager.getDefaultSharedPreferences(activity));
		Settings.setActivationMode(activity, mode);
		Settings.releaseInstance();
	}
	
	/**
	 * Logs a description of the status and returns the status code as it is.
	 */
	public static int getGooglePlayServiceStatus(Context context) {
	     final int status = 
	     GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
	     if (status == ConnectionResult.SERVICE_MISSING) {
	    	 PPLog.releaseLog(TAG, "Google Play Service 不存在");
	     } else if (status == ConnectionResult.SERVICE_DISABLED) {
	    	 PPLog.releaseLog(TAG, "Google Play Service 被停用");
	     } else if (status == ConnectionResult.SERVICE_INVALID) {
	    	 PPLog.releaseLog(TAG, "Google Play Service Invalid");
	     } else {
	    	 PPLog.releaseLog(TAG, "Google Play Service 狀態為 : " + status);
	     }
	     return status;
	}
	
	/**
	 * Always true for WDICT_CHINA_LITE. Otherwise true when Play services are missing, disabled or
	 * invalid, or when the flavour is Play lite with activation mode 0 or 1 in the China region.
	 */
	public static boolean autoRedirectToActivationCodeVersion(int flavor, Context context) {
		boolean isForeariFlavor = isBaiDuOnLineDefaultVersion(flavor);
		
		int status = getGooglePlayServiceStatus(context);
		boolean isGoogleService = !isForeariFlavor ? (status == ConnectionResult.SERVICE_MISSING) || 
                (status == ConnectionResult.SERVICE_DISABLED) || (status == ConnectionResult.SERVICE_INVALID): true;
		
	    // 如果為 Lite 版且在中國大陸地區安裝, 則改用激活碼驗證
		boolean isFirstLiteInstalledInMainland = (isGooglePlayLiteVersion(flavor)
				&& ((Settings.getActivationMode(context) == 0)
						|| (Settings.getActivationMode(context) == 1))
				&& Utility.isChinaRegional(context)) ? true : false;
		PPLog.releaseLog("DevDebug", "是 Lite 版本第一次在大陸地區安裝嗎? ");
		
		return isGoogleService || isFirstLiteInstalledInMainland;
	}

	/**
	 * True only for the three store-release flavours WDICT_KDDI_RELEASE, WDICT_TSTORE_RELEASE and
	 * WDICT_SOFTBANK_RELEASE.
	 */
	public static boolean noOfficialPurchaseVersion(int flavor) {
		return ((flavor == VersionManage.WDICT_KDDI_RELEASE) || (flavor == VersionManage.WDICT_TSTORE_RELEASE) || (flavor == VersionManage.WDICT_SOFTBANK_RELEASE));
	}
	
	/**
	 * False for those three store releases and for WDICT_CHINA_LITE; true for the Play and
	 * WDICT_HAMI_RELEASE flavours.
	 */
	public static boolean shouldCheckPromotionAd(int flavor) {
		return ((flavor != VersionManage.WDICT_KDDI_RELEASE) &&
				(flavor != VersionManage.WDICT_TSTORE_RELEASE) &&
				(flavor != VersionManage.WDICT_SOFTBANK_RELEASE) &&
				(flavor != VersionManage.WDICT_CHINA_LITE));
	}

	/**
	 * Excludes the same four flavours as shouldCheckPromotionAd.
	 */
	public static boolean shouldPromptForPurchaseVersion(int flavor) {
		return ((flavor != VersionManage.WDICT_KDDI_RELEASE) &&
				(flavor != VersionManage.WDICT_TSTORE_RELEASE) &&
				(flavor != VersionManage.WDICT_SOFTBANK_RELEASE) &&
				(flavor != VersionManage.WDICT_CHINA_LITE));
	}

	public static boolean isGooglePlayLiteVersion(int flavor) {
	    return flavor == VersionManage.WDICT_GOOGLE_PLAY_LITE;
	}

	/**
	 * WDICT_HAMI_RELEASE counts as a Play release here.
	 */
	public static boolean isGooglePlayReleaseVersion(int flavor) {
	    return ((flavor == VersionManage.WDICT_GOOGLE_PLAY_RELEASE) || (flavor == VersionManage.WDICT_HAMI_RELEASE));
	}
	
	public static boolean isBaiDuOnLineDefaultVersion(int flavor) {
		return flavor == VersionManage.WDICT_CHINA_LITE;
	}

	/**
	 * True for every flavour except the two lite ones (0 and 6).
	 */
	public static boolean isDefaultLicensedVersion(int flavor) {
	    return ((flavor == VersionManage.WDICT_GOOGLE_PLAY_RELEASE) || (flavor == VersionManage.WDICT_KDDI_RELEASE) ||
	             (flavor == VersionManage.WDICT_TSTORE_RELEASE) || (flavor == VersionManage.WDICT_SOFTBANK_RELEASE) ||
	             (flavor == VersionManage.WDICT_HAMI_RELEASE));
	}

	/**
	 * True only for WDICT_SOFTBANK_RELEASE and WDICT_KDDI_RELEASE.
	 */
	public static boolean noPromptPurchaseButCanAddDictVersion(int flavor) {
		return 	(flavor == VersionManage.WDICT_SOFTBANK_RELEASE ||
		         flavor == VersionManage.WDICT_KDDI_RELEASE);
	}
	
	public static boolean promptForOutDoorUrlVersion(int flavor) {
		return (flavor == VersionManage.WDICT_SOFTBANK_RELEASE);
	}
	
	public static boolean noOutDoorUrlVersion(int flavor) {
		return (flavor == VersionManage.WDICT_KDDI_RELEASE);
	}

}
