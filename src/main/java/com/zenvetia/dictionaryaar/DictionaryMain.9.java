package com.zenvetia.dictionaryaar;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.OfflineData;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.TranstarEngine;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.dictionaryaar.web.CombineHtml;
import java.util.ArrayList;

/**
 * Runs dictionary queries and routes results to the Google, Baidu or offline engines, reporting
 * back through mForUserHandler and mDictionaryHandler.
 */
public class DictionaryMain {
	private Activity mActivity;
	private Handler mForUserHandler;
	
	private CombineHtml mCombineHtml;	

	protected StarDict mStarDictEngine;
	protected LingoesDict mLingoesDictEngine;
	protected CollinsEngine mCollinsEngine;
    protected TranstarEngine mTranstarEngine;

	/**
	 * Static, so the count of outstanding SearchWordAsyncTask runs is shared by every
	 * DictionaryMain instance; the StarDict engine is closed when it falls to zero.
	 */
	public static Integer TaskCount = new Integer(0);
	private int mAction;

	/**
	 * Static flag shared by all instances; when set, action 0 goes through the Google web page
	 * instead of posting a result to the caller's handler.
	 */
	public static boolean mIsGoogleJavaScriptDic = false;
	private WebView mGoogleBrowser;
	private WebView mBaiduV2WV;
	private PreferenceInfoManager mPreferenceInfoManager;

	//Google
	private String mGoogleHeader;
	private String mGoogleBody;
	private String mGoogleWebContent;
	private String mGoogleResult;

	//Baidu
	private String mBaiduHeader;
	private String mBaiduBody;

	private ShowResultListView mShowResultListView;
	private RecogLangManager mDictionaryRecogLangManager;
	private TranslateLangManager mDictionaryTranslateLangManager;
	private BaiduTranslate mDictionaryBaiduTranslate;
	private GoogleTranslate mDictionaryGoogleTranslate;
	private DictQueryRule mDictQueryRule;

	private String mSearchWord;
	private String mSign;
	private String mToken;
	private String mCookie;
	private String mGtk;
	private String mBaiduSrc;
	private String mBaiduDest;
	private long mStartTime;

	private String mBaiduWebContent;
	private Handler mDictionaryHandler;
	private boolean isSecond;

	private boolean mIsSearching;
	private boolean mBoolBaiduSearchFinish;
	private int MAX_WAIT_TIME;
	private int EACH_RETRY_SLICE_TIME;

	Utility.ShouldRequery	mNeedRequery;

	/**
	 * Polls for as long as mIsSearching stays true and sends a single timeout message to
	 * mDictionaryHandler once the limit is reached.
	 */
	private class TimerThread implements Runnable {
		@Override
		public void run() {
			while(mIsSearching) {
				long record = System.currentTimeMillis() - mStartTime;
				long[] time = Utility.getRecordTime(record);
				// report a timeout once the seconds part of the elapsed time reaches 30
				if(time[2] >= 30) {
					Message msg = new Message();
					msg.what = R.id.dictionaryaar_search_timeout;
					mDictionaryHandler.sendMessage(msg);
					setTimer(false);
					mStartTime = 0;
				}
			}
		}
	}

	class NoTokenSearchClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every redirect in this same WebView; returning true stops the system from
			// opening an external browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The cookie is captured only on the first finished page, while mCookie is still null
			// or empty; later pages keep it.
			if(mCookie == null || mCookie.isEmpty()) {
				CookieManager cookieManager = CookieManager.getInstance();
				mCookie = cookieManager.getCookie(url);
				mBaiduV2WV.loadUrl("javascript:window.HTML_OUT.showHTML('<head>'+ document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}
			Log.d("20180903devLog", "isSecond: " + isSecond);
			// The sign is requested only once per search: isSecond is cleared right after, so any
			// later page finish does not post a second request.
			if(isSecond) {
				// Argument format is "<gtk>,<word>"; with a gtk of "1.2" and a word of " cat " it
				// becomes "1.2,cat".
				String mQuery = mGtk + "," + mSearchWord.trim();
				// escape backslashes and single quotes for the JavaScript string literal
				mQuery = mQuery.replace("\\", "\\\\").replace("'", "\\'");
				// call callJS() in the page with mQuery to get the sign
				mBaiduV2WV.evaluateJavascript("javascript:callJS('" + mQuery + "')", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String value) {
						mSign = value.replace("\"", ""); // the returned value is wrapped in double quotes
						Log.d("20180903devLog", "mSign: " + mSign);
						new SearchBaiduV2TranslationAsyncTask().execute();
					}
				});
				isSecond = false;
			}
			super.onPageFinished(view, url);
		}
	}

	class HastokenSearchClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Unlike NoTokenSearchClient, this requests a new sign and posts a search on every
			// finished page.
			String mQuery = mGtk + "," + mSearchWord.trim();
			// escape backslashes and single quotes for the JavaScript string literal
			mQuery = mQuery.replace("\\", "\\\\").replace("'", "\\'");
			// call callJS() in the page with mQuery to get the sign
			mBaiduV2WV.evaluateJavascript("javascript:callJS('" + mQuery + "')", new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {
					mSign = value.replace("\"", ""); // the returned value is wrapped in double quotes
					Log.d("20180903devLog", "mSign: " + mSign);
					new SearchBaiduV2TranslationAsyncTask().execute();
				}
			});
			super.onPageFinished(view, url);
		}
	}

	/**
	 * The creator fills these fields before execute(); mSearchWord and mAction here shadow the
	 * outer fields of the same names.
	 */
	private class SearchWordAsyncTask extends AsyncTask<Void,Integer,String>
	{
		String aResult = "";
		String mSearchWord = "";
		String mWebContent = "";
        String orgGoogleLang = "";
        String transGoogleLang = "";
		String orgBaiduLang = "";
		String transBaiduLang = "";
        Handler mHandler;
        int mFinishID;
        int mAction;

		@Override
		protected String doInBackground(Void... params) {
			// aResult is passed in as the query input; the rest of onPostExecute runs only when
			// this returns "ok".
			return mDictQueryRule.query(aResult);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {

			if (mAction == 1){
				// Action 1 fills the list view with one empty placeholder for each dictionary that
				// can be switched to for the current language pair.
				ArrayList<String> dictOption = getCanSwitchDictionary(mDictionaryRecogLangManager.getCurSelectLangAbbreviation(), mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
                ArrayList<Integer> dictTypeList = new ArrayList<Integer>();

                for (int i=0; i<dictOption.size(); i++) {
                    int iIndex = getEngineIndex(mActivity, dictOption.get(i));
                    dictTypeList.add(Integer.valueOf(iIndex));
                }
                ArrayList<DicResultContent> dicResultList = new ArrayList<DicResultContent>();
                for (int i=0; i<dictTypeList.size(); i++) {
                    dicResultList.add(new DicResultContent( dictTypeList.get(i), null, null, false, true ));
                }

                if (mShowResultListView != null) {
		            mShowResultListView.setHandlerAndID(mForUserHandler, mFinishID);
                    mShowResultListView.setRecogAndTransManager(mDictionaryRecogLangManager, mDictionaryTranslateLangManager);
                    // Engines are handed to the list view only the first time; later searches
                    // reuse them.
                    if (!mShowResultListView.getIsSetEngine()) {
                        mShowResultListView.setGoogleAndBaiduEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);
                        mShowResultListView.setOtherEngine(mDictQueryRule, mCollinsEngine, mTranstarEngine, mStarDictEngine, mLingoesDictEngine);
                    }
					mShowResultListView.setSearchWord(mSearchWord);
					mShowResultListView.setCombineHtml(mCombineHtml);
                    mShowResultListView.init( dicResultList );
                }
            }

			if(result.equals("ok")){
				Message msgGogRet = new Message();
				String[] sytContent;
				switch (mAction){
				case 0:
					if(mIsGoogleJavaScriptDic){
						mGoogleHeader	=	initFile(mActivity, "Header_Google.html");
						mGoogleBody		=	initFile(mActivity, "BodyDictionary_Google.html");
						mGoogleResult	= aResult;
						mGoogleWebContent = mWebContent;
						
						if(Utility.checkInternetConnection(mActivity)){
							Log.d("20190220devloga", "a");
							// 每次重新網頁之前清空拿掉先前的翻譯內容
							if(mGoogleBrowser != null) {
								mGoogleBrowser.loadUrl("about:blank");
							}
							googleTranslate(mActivity, orgGoogleLang, transGoogleLang, mSearchWord, mDictionaryHandler, R.id.google_translation_resultss);
				            mStartTime = System.currentTimeMillis();
				            setTimer(true);
				            Thread thread = new Thread(new TimerThread());
				            thread.start();     
						} else {
							msgGogRet.what	=	R.id.dictionaryaar_search_timeout; 
							mDictionaryHandler.sendMessage(msgGogRet);
						}
					}else{
						if(mPreferenceInfoManager.getEngineMode() == 6){
							mBaiduHeader	=	initFile(mActivity, "Header_Baidu.html");
							mBaiduBody		=	initFile(mActivity, "BodyDictionary_Baidu.html");	
							mBaiduWebContent = mWebContent;

							mBoolBaiduSearchFinish = false;
							Log.d("20180807devLoga", "SearchWordAsyncTask ONE_DICTIONARY mBoolBaiduSearchFinish: " + mBoolBaiduSearchFinish + " Time: " + String.valueOf(MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME));
							//---------------------判斷來源語言不能等於目的語言---------------------
							if(orgBaiduLang.equals(transBaiduLang)){
								Message msgBaiduRet = new Message();
								msgBaiduRet.what	=	R.id.baidu_translation_resultss;
								msgBaiduRet.arg1	=	0; //Default成功
								mDictionaryHandler.sendMessage(msgBaiduRet);
							}else{
								if(Utility.checkInternetConnection(mActivity)){
									searchBaidu(orgBaiduLang, transBaiduLang, mSearchWord, false);
									mStartTime = System.currentTimeMillis();
									setTimer(true);
									Thread thread = new Thread(new TimerThread());
									thread.start();
								} else {
									mBoolBaiduSearchFinish = false;
									msgGogRet.what	=	R.id.dictionaryaar_search_timeout;
									mDictionaryHandler.sendMessage(msgGogRet);
								}
							}
						}else{				
							// The offline result and web content are sent to mHandler below, with
							// arg1 0 for a dictionary lookup.
							mNeedRequery.getRequery();	
							sytContent = new String[]{aResult, mWebContent};
							msgGogRet.arg1	=	0;
							msgGogRet.obj	=	sytContent;
						}
					}
				break;

				case 2:
					if( mPreferenceInfoManager.getEngineMode() == 6 ){
						mBoolBaiduSearchFinish = false;
						Log.d("20180807devLoga", "SearchWordAsyncTask STRING mBoolBaiduSearchFinish: " + mBoolBaiduSearchFinish + " Time: " + String.valueOf(MAX_WAIT_TIME / EACH_RETRY_SLICE_TIME));
						mBaiduHeader	=	initFile(mActivity, "Header_Baidu.html");
						mBaiduBody		=	initFile(mActivity, "BodyDictionary_Baidu.html");
						mBaiduWebContent = mWebContent;
						searchBaidu(orgBaiduLang, transBaiduLang, mSearchWord, true);
					}else{
						sytContent = new String[]{aResult};
						// arg1 2 marks a plain string result with no web content.
						msgGogRet.arg1	=	2;
						msgGogRet.obj	=	sytContent;
					}
					break;	
				}

				// Action 1 only builds the list and never decrements TaskCount or closes the
				// offline database.
				if(mAction != 1){
					if(mIsGoogleJavaScriptDic != true){
						// The Google page and Baidu searches report through mDictionaryHandler, so
						// mHandler gets a message only for the offline path.
						if(mPreferenceInfoManager.getEngineMode() != 6){
							msgGogRet.what = mFinishID;
							mHandler.sendMessage(msgGogRet);
						}
					}

					synchronized (TaskCount) {
						TaskCount--;
						if ((TaskCount <= 0)&&(mStarDictEngine != null)) {
							mStarDictEngine.close();
							mStarDictEngine = null;
						}

					}
					OfflineData.closeDB();
				}
				
			}

		}
	}

	public static class BaiduQueryResult {
		public String aKeyWord;
		public String aSrcLang;
		public String aDesLang;
	}

	private class SearchBaiduV2TranslationAsyncTask extends AsyncTask<Void,Integer,String>
    {
        String orgBaiduLang;
        String transBaiduLang;
		String result;

        @Override
        protected void onPreExecute() {
            orgBaiduLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
            transBaiduLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();

            // Falls back to the raw language ids when either mapped name is empty.
            String sourceLang = RecogLangManager.getCurBaiduSearchLangStringId(mActivity, orgBaiduLang);
            String dectinationLang = TranslateLangManager.getCurBaiduSearchLangStringId(mActivity, transBaiduLang);

            if (sourceLang.isEmpty() || dectinationLang.isEmpty()) {
                mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLang, transBaiduLang);
            } else {
                mDictionaryBaiduTranslate.setTranslateLang(sourceLang, dectinationLang);
            }
			mBaiduSrc = WebDict.MappingLangForBaidu(orgBaiduLang);
			mBaiduDest = WebDict.MappingLangForBaidu(transBaiduLang);
        }

		@Override
		protected String doInBackground(Void... Void) {
			// A post is made only when the languages, word, sign, token and cookie are all set;
			// otherwise "error" is returned.
			if ((mBaiduSrc != null) && (mBaiduDest != null) && (mSearchWord != null) && (mSign != null) && (mToken != null) && (mCookie != null)) {
				return Utility.postConnect(mBaiduSrc, mBaiduDest, mSearchWord, mSign, mToken, mCookie);
			}

			return "error";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			final Message baiduMessage = mDictionaryHandler.obtainMessage();
			baiduMessage.what = R.id.baidu_v2_search_finish;
			// The raw response, or "error", is passed on unparsed in obj.
			baiduMessage.obj = result;
			mDictionaryHandler.sendMessage(baiduMessage);
		}
    }

}
