package com.zenvetia.dictionaryaar;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.TranstarEngine;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.dictionaryaar.web.CombineHtml;

import java.util.ArrayList;

public class ShowResultListView extends ListView {
	private Context mContext;
	private ShowResultAdapter mShowResultAdapter;
	private ArrayList<DicResultContent> mDicResultContent;
	private Handler mForUSerHandler;
	private int mIssuedRunnable = 0;

	protected StarDict mStarDictEngine;
	protected LingoesDict mLingoesDictEngine;
	protected CollinsEngine mCollinsEngine;
	protected TranstarEngine mYiXingEngine;

	private ProgressDialog mProgressDialog;

	private GoogleTranslate mDictionaryGoogleTranslate;
	private BaiduTranslate mDictionaryBaiduTranslate;
	private DictQueryRule mDictQueryRule;

	private RecogLangManager mDictionaryRecogLangManager;
	private TranslateLangManager mDictionaryTranslateLangManager;

	private int mBaiduSelectIndex = 0;

	private WebView mGoogleBrowser;
	private MyJavaScriptInterface mGoogleJavaScriptInterface;
	private WebChromeClient mWebChromeClient;

	private WebView mBrowser;
	private MyJavaScriptInterface mBaiduJavaScriptInterface;

	private CombineHtml mCombineHtml;

	private String mGoogleWebContent;
	private int mHandlerID;
	private int mNeedTwice = 0;
	private boolean mIsSetGoogleAndBaiduEngine = false;
	private boolean mIsSetOtherEngine = false;
	private boolean mIsSearchFinish = true;
	private boolean mIsFirst = true;

	private String mSearchWord;
	private String mGoogleResult;
	private String mGoogleBody;// 單字發音與單字解釋
	private String mGooglePhonetics = "";// 單字發音

	private String mGoogleSourceExplaination = "";// 相關單字解釋

	private String mToken;
	private WebView mBaiduV2WV;
	private BaiduV2Javascript mBaiduV2Javascript;

	private Handler mShowResultHandler;
	private int mRetryCount = 0;
	private boolean mGoOnce = false;
	private boolean isPageFinish = false;
	private boolean mIsSearching = false;
	private String mBaiduSrcLang ="";
	private String mBaiduDestLang ="";
	private String mBaiduSrc = "";
	private String mBaiduDest = "";
	private int mIndex;

	// Token is known: compute the sign in the local page, then query Baidu.
	class HastokenSearchClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			String param = (mGtk + "," + mSearchWord.trim())
					.replace("\\", "\\\\").replace("'", "\\'");
			mBaiduV2WV.evaluateJavascript("javascript:callJS('" + param + "')",
					new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {
							mSign = value.replace("\"", "");
							Log.d("20180903alexLog", "mSign: " + mSign);
							new SearchBaiduV2TranslationAsyncTask().execute();
						}
					});
			super.onPageFinished(view, url);
		}
	}

	public void setHandlerAndID(Handler handler, int id) {
		mForUSerHandler = handler;
		mHandlerID = id;
	}

	public void setRecogAndTransManager(RecogLangManager aDictionaryRecogLangManager,
			TranslateLangManager aDictionaryTranslateLangManager) {
		mDictionaryRecogLangManager = aDictionaryRecogLangManager;
		mDictionaryTranslateLangManager = aDictionaryTranslateLangManager;
	}

	public void setGoogleAndBaiduEngine(GoogleTranslate googleTranslate,
			BaiduTranslate baiduTranslate) {
		mDictionaryGoogleTranslate = googleTranslate;
		mDictionaryBaiduTranslate = baiduTranslate;
		mIsSetGoogleAndBaiduEngine = true;
	}

	public void setOtherEngine(DictQueryRule zenvetia, CollinsEngine collins,
			TranstarEngine yiXing, StarDict star, LingoesDict lingoesDict) {
		mDictQueryRule = zenvetia;
		mCollinsEngine = collins;
		mYiXingEngine = yiXing;
		mStarDictEngine = star;
		mLingoesDictEngine = lingoesDict;
		mIsSetOtherEngine = true;
	}

	public boolean getIsSetEngine() {
		return mIsSetGoogleAndBaiduEngine && mIsSetOtherEngine;
	}

	public void changeEngine() {
		mIsSetGoogleAndBaiduEngine = false;
		mIsSetOtherEngine = false;
	}

	public void setSearchWord(String word) {
		mSearchWord = word;
	}

	public void setCombineHtml(CombineHtml combineHtml) {
		mCombineHtml = combineHtml;
	}

	public void init(ArrayList<DicResultContent> arrayList) {
		clean();
		mDicResultContent = arrayList;
		if (mShowResultAdapter != null) {
			mShowResultAdapter.setResultValue(mDicResultContent);
			mShowResultAdapter.notifyDataSetChanged();
		}
		mIsFirst = true;
		if (mDicResultContent.get(0).mEngine == 6) {
			boolean checkInternetConnection = Utility
					.checkInternetConnection(mContext);
			if (checkInternetConnection) {
				baiduV2(0);
			} else {
				Log.d("20190709alexlog", "init");
				new SearchWordAsyncTask(mContext, 0).execute();
				mIsSearchFinish = false;
			}
		} else {
			new SearchWordAsyncTask(mContext, 0).execute();
			mIsSearchFinish = false;
		}
	}

	private void clean() {
		mGoogleResult = "";
		mGooglePhonetics = "";
		mGoogleSourceExplaination = "";
		mGoogleWebContent = "";
		mGoogleBody = "";
	}

	private void baiduV2(int index) {
		mBaiduSelectIndex = index;
		if (mToken != null && !mToken.isEmpty()) {
			mBaiduV2WV.setWebViewClient(new HastokenSearchClient());
			mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
			mBaiduV2WV.loadUrl("file:///android_asset/dict/bdsign.html");
		} else {
			// 第一次開啟
			mBaiduV2WV.setWebViewClient(new NoTokenSearchClient());
			mBaiduV2WV.addJavascriptInterface(mBaiduV2Javascript, "HTML_OUT");
			mBaiduV2WV.loadUrl("https://fanyi.baidu.com/");
		}
	}

	public void itemClick(int position) {
		clean();
		if (mIsSearchFinish) {
			transDicNameIntIDToString(position);
			mIndex = position;
			if (mDicResultContent.get(position).mHtml == null
					|| mDicResultContent.get(position).mHtml.equals("")
					|| mDicResultContent.get(position).mStringResult == null
					|| mDicResultContent.get(position).mStringResult.isEmpty()
					|| mDicResultContent.get(position).mStringResult
							.equalsIgnoreCase(getResources().getString(
									R.string.Com_translation_no_result))) {
				Log.d("20180829alexLogaa", "itemClick() bb");
				if (mDicResultContent.get(position).mShowWeb) {
					mDicResultContent.get(position).mShowWeb = false;
					mShowResultAdapter.notifyDataSetChanged();
				} else {
					boolean checkInternetConnection = Utility
							.checkInternetConnection(mContext);
					if (mDicResultContent.get(position).mEngine == 6) {
						if (!checkInternetConnection) {
							new SearchWordAsyncTask(mContext, position)
									.execute();
							mIsSearchFinish = false;
						} else {
							baiduV2(position);
						}
					} else {
						if (mDicResultContent.get(position).mEngine == 0) {
							mNeedTwice++;
						}
						new SearchWordAsyncTask(mContext, position).execute();
						mIsSearchFinish = false;
					}
				}
			} else {
				Log.d("20180829alexLogaa", "itemClick() aa");
				if (mDicResultContent.get(position).mShowWeb) {
					mDicResultContent.get(position).mShowWeb = false;
				} else {
					mDicResultContent.get(position).mShowWeb = true;
					Message message = new Message();
					message.arg1 = 1;
					message.arg2 = position;
					message.obj = mDicResultContent;
					message.what = mHandlerID;
					if (mForUSerHandler != null) {
						mForUSerHandler.sendMessage(message);
					}
				}
				mShowResultAdapter.notifyDataSetChanged();
			}
		}
	}

	private String transDicNameIntIDToString(int id) {
		String dicStringName = "";
		switch (mDicResultContent.get(id).mEngine) {
		case 1:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_lang_zenvetia_dictionary_list);
			break;
		case 6:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_lang_baidu_dictionary_list);
			break;
		case 0:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_lang_online_dictionary_list);
			break;
		case 2:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_Collins_Dictionary_title);
			break;
		case 3:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_Transtar_Dictionary_title);
			break;
		case 5:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_star_dictionary_title);
			break;
		case 7:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_lingoes_dictionary_title);
			break;
		case 4:
			dicStringName = mContext
					.getString(R.string.recogaar_Com_dreye_dictionary_title);
			break;
		}
		return dicStringName;
	}

	public void googleTranslate(Context context, String srcLang,
			String destLang, String langCode, Handler handler,
			int handlerWhatId) {
		mGoogleBrowser = new WebView(mContext);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mGoogleBrowser.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		mGoogleBrowser.setWebChromeClient(mWebChromeClient);
		mGoogleBrowser.getSettings().setJavaScriptEnabled(true);
		mGoogleBrowser.getSettings().setDefaultTextEncodingName("utf-8");
		mGoogleBrowser.addJavascriptInterface(mGoogleJavaScriptInterface,
				"HTML_OUT");
		mGoogleBrowser.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mGoogleBrowser
						.loadUrl("javascript:HTML_OUT.getPhonetics(document.getElementsByClassName('tlid-transliteration-content transliteration-content')[0].innerHTML);");
				mGoogleBrowser
						.loadUrl("javascript:HTML_OUT.getSourceExplaination(document.getElementsByClassName('gt-cc-r')[0].innerHTML);");
				mGoogleBrowser
						.loadUrl("javascript:HTML_OUT.getTranslate(document.getElementsByClassName('gt-cc-l')[0].innerHTML);");
			}
		});
		mGoogleBrowser.loadUrl("https://translate.google.com/m/translate?hl="
				+ langCode + "#" + srcLang + "/" + destLang + "/" + langCode);
	}

	private void showOrHideProgressDialog(boolean show) {
		if (mProgressDialog != null) {
			if (show) {
				mProgressDialog.show();
			} else {
				mProgressDialog.dismiss();
			}
		}
	}

	@SuppressWarnings("unused")
	private void searchBaidu(String aSrcLang, String aDesLang, String aKeyWord,
			boolean hasResultShowNoResult) {

		mBaiduSrc = WebDict.MappingLangForBaidu(aSrcLang);
		mBaiduDest = WebDict.MappingLangForBaidu(aDesLang);

		mBaiduJavaScriptInterface.setLanguage(mBaiduSrc, mBaiduDest);

		mBaiduJavaScriptInterface
				.setNoDict(hasResultShowNoResult);

		mGoOnce = false;
		mRetryCount = 0;
		mIssuedRunnable = 0;

		 baiduTranslate(mBaiduSrc, mBaiduDest, aKeyWord, mShowResultHandler,
					 R.id.baidu_translation_resultss, hasResultShowNoResult);

	}

	// 開始百度翻譯

	public void baiduTranslate(String aSrcLang, String aDesLang,
			String aKeyWord, Handler handler,	int handlerWhatID, boolean hasResultShowNoResult) {

		mBaiduJavaScriptInterface.setInput("");
		
		mBrowser.loadUrl("javascript:document.getElementsByClassName('j-clearBtn')[0].click();");	
		
		mBrowser.getSettings().setJavaScriptEnabled(true);
		mBrowser.getSettings().setDefaultTextEncodingName("utf-8");

		mBrowser.addJavascriptInterface(mBaiduJavaScriptInterface, "HTML_OUT");

		mBaiduJavaScriptInterface.setNoDict(hasResultShowNoResult);
		mBaiduJavaScriptInterface.setInput(aKeyWord);
		mBrowser.setWebViewClient(WordSearch);

		isPageFinish = false;
		log("這次查詢的來源語系 = " + aSrcLang);
		log("這次查詢的目標語系 = " + aDesLang);
		log("這次查詢的目標單字 = " + aKeyWord);

		DictionaryMain.mBaiduQueryResult.clear();
		DictionaryMain.BaiduQueryResult BDItem = new DictionaryMain.BaiduQueryResult();
		BDItem.aSrcLang = aSrcLang;
		BDItem.aDesLang = aDesLang;
		BDItem.aKeyWord = aKeyWord;
		DictionaryMain.mBaiduQueryResult.add(BDItem);		

		String aURL = "https://fanyi.baidu.com/";
		String aURLKeyword = Uri.encode(aKeyWord);

		log("百度翻譯, 等待翻譯的字串為 : " + "https://fanyi.baidu.com/#" + aSrcLang + "/"
				+ aDesLang + "/" + aURLKeyword);		

		if (aSrcLang.equalsIgnoreCase(mBaiduSrcLang)
				&& aDesLang.equalsIgnoreCase(mBaiduDestLang)) {
			
			// Escape the keyword so it stays inside the JavaScript string literal
			String aBaiduValue = String.format("javascript:"
					+ "document.getElementById('j-textarea').value='%s';"
					+ "document.getElementsByClassName('trans-btn j-tranBtn')[0].click();",
					aKeyWord.replace("\\", "\\\\").replace("'", "\\'"));
			mBrowser.loadUrl(aBaiduValue);
		
		}
		else {
			mBrowser.loadUrl(aURL + "#" + aSrcLang + "/" + aDesLang + "/" + aURLKeyword);
			mBaiduSrcLang = aSrcLang;
			mBaiduDestLang = aDesLang;
		}	
	}	

	private void setTimer(boolean isSearching) {
		mIsSearching = isSearching;
	}
	
}
