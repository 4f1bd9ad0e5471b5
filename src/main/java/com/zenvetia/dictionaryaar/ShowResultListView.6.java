package com.zenvetia.dictionaryaar;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;

public class ShowResultListView extends ListView {
	private class SearchBaiduV2TranslationAsyncTask extends
			AsyncTask<Void, Integer, String> {
		String orgBaiduLang, transBaiduLang;
		String result;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread, so mBaiduSrc and mBaiduDest are set before doInBackground
			// reads them.
			orgBaiduLang = mDictionaryRecogLangManager
					.getCurBaiduSearchLangStringId();
			transBaiduLang = mDictionaryTranslateLangManager
					.getCurBaiduSearchLangStringId();
			String mRecogLang = RecogLangManager
					.getCurBaiduSearchLangStringId(mContext, orgBaiduLang);
			String mTranslateLang = TranslateLangManager
					.getCurBaiduSearchLangStringId(mContext, transBaiduLang);
			// Uses the mapped language ids only when both exist; otherwise both raw ids are
			// passed, never a mix.
			if (!mRecogLang.isEmpty() && !mTranslateLang.isEmpty()) {
				mDictionaryBaiduTranslate.setTranslateLang(mRecogLang,mTranslateLang);
			} else {
				mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLang, transBaiduLang);
			}

			mBaiduSrc = WebDict.MappingLangForBaidu(orgBaiduLang);
			mBaiduDest = WebDict.MappingLangForBaidu(transBaiduLang);
			Log.d("20190318devlogvb", "orgBaiduLang: "+orgBaiduLang+" transBaiduLang: "+transBaiduLang);
			Log.d("20190318devlogvb", "mBaiduSrc: "+mBaiduSrc+" mBaiduDest: "+mBaiduDest);
		}

		@Override
		protected String doInBackground(Void... params) {

			if(mBaiduSrc != null && mBaiduDest != null && mSearchWord != null 
					&& mSign != null  && mToken != null && mCookie != null){
				String result = Utility.postConnect(mBaiduSrc, mBaiduDest, mSearchWord,
						mSign, mToken, mCookie);
				return result;

			}else {
				// This "error" string is posted like a real result, so the handler must tell the
				// two apart.
				return "error";				
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("20180903devLog", "SearchBaiduV2TranslationAsyncTask onPostExecute result: "+result);
			Message msg = mShowResultHandler.obtainMessage();
			msg.what = R.id.baidu_v2_search_finish;
			msg.obj = result;
			mShowResultHandler.sendMessage(msg);
		}

	}
	private String mSearchWord;
	private RecogLangManager mDictionaryRecogLangManager;
	private TranslateLangManager mDictionaryTranslateLangManager;
	
	private BaiduTranslate mDictionaryBaiduTranslate;
	private String mBaiduSrc = "";
    private String mBaiduDest = "";
	
    private WebView mBaiduV2WV;
    private String mSign;
    private String mGtk;
    private String mCookie;
    private String mToken;
    private boolean isSecond = false;
    private Handler mShowResultHandler;
    private Context mContext;

    private void log(String msg) {
        Log.d("20180123devlog", msg);
    }
    
    class HastokenSearchClient extends WebViewClient {
        /**
         * Follows redirects inside this WebView instead of an external browser.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Escape for embedding in a single-quoted JavaScript string literal
            String input = mGtk + "," + mSearchWord.trim();
            // Backslashes must be escaped before quotes, or the added backslashes get doubled:
            // it's becomes it\'s.
            input = input.replace("\\", "\\\\").replace("'", "\\'");
            mBaiduV2WV.evaluateJavascript("javascript:callJS('" + input + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // evaluateJavascript returns a JSON value, so a string arrives wrapped in
                    // double quotes; every quote is stripped.
                    mSign = s.replace("\"","");
                    Log.d("20180903devLog", "mSign: "+mSign);
                    // The task starts only after mSign is set, because doInBackground returns
                    // "error" while it is null.
                    new SearchBaiduV2TranslationAsyncTask().execute();
                }
            });
            super.onPageFinished(view, url);
        }
    }
    
    class NoTokenSearchClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
        	// The cookie is read only once, on the first finished page with no cookie yet.
        	if(mCookie ==null || mCookie.isEmpty()){
                CookieManager cookieManager = CookieManager.getInstance();
                mCookie = cookieManager.getCookie(url);
                // Passes the page HTML to the HTML_OUT JavaScript interface.
                mBaiduV2WV.loadUrl("javascript:window.HTML_OUT.showHTML('<head>'+"
                        + " document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        	}
            // The sign is computed only when isSecond is set.
            if(isSecond){
            
	            // Escape for embedding in a single-quoted JavaScript string literal
	            String input = mGtk + "," + mSearchWord.trim();
	            input = input.replace("\\", "\\\\").replace("'", "\\'");
	            mBaiduV2WV.evaluateJavascript("javascript:callJS('" + input + "')", new ValueCallback<String>() {
	                @Override
	                public void onReceiveValue(String s) {
	                    mSign = s.replace("\"","");
	                    Log.d("20180903devLog", "mSign: "+mSign);
	                    new SearchBaiduV2TranslationAsyncTask().execute();
	                }
	            });
	            // Cleared right away, before the async callback runs, so later page loads do not
	            // start another search.
	            isSecond = false;
            }	          
            super.onPageFinished(view, url);
        }
    }
}
