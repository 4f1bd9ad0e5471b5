package com.zenvetia.dictionaryaar;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DictQueryRule;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.OfflineData;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.TranstarEngine;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.dictionaryaar.web.CombineHtml;
import com.zenvetia.dictionaryaar.web.HtmlDict;
import java.util.ArrayList;

public class DictionaryMain{
	private Activity mActivity;

	public static DrEyeEngine mDrEyeEngine;
	public static Integer TaskCount = new Integer(0);

	private DictQueryRule mDictQueryRule;
	private GoogleTranslate mDictionaryGoogleTranslate;
	private BaiduTranslate mDictionaryBaiduTranslate;
	private RecogLangManager mDictionaryRecogLangManager;
	private TranslateLangManager mDictionaryTranslateLangManager;
	private PreferenceInfoManager mPreferenceInfoManager;
	private CombineHtml mCombineHtml;

	protected CollinsEngine mCollinsEngine;
	protected LingoesDict mLingoesDictEngine;
	protected StarDict mStarDictEngine;
	protected TranstarEngine mTranstarEngine;
	
	private String mSearchWord;
	private int mAction;
	Utility.ShouldRequery mNeedRequery;
	/**
	 * Background lookup for one key. mAction 0 is single-word mode, 1 is online suggestion mode
	 * (the dictionary query is skipped), and 2 is continuous mode; finishID and handler are kept
	 * for reporting back.
	 */
	private class SearchWordAsyncTask extends AsyncTask<Void, Integer, String> {
		ArrayList<DicResultContent> aDicResultContent;
		String aResult = "";
		String mSearchWord = "";
		String mWebContent = "";
		String mOriginalWord = "";
	    Handler mHandler;
	    int mFinishID;
	    long TaskID;
	    int mAction;
	    String aEngineName = "";
		String aDictDBName = "";
		String orgGoogleLang = "";
	    String transGoogleLang = "";
	    String orgBaiduLang = "";
	    String transBaiduLang = "";
	    String array[] = null;

	    public SearchWordAsyncTask(String key, Handler handler, int finishID, int action) {
	    		mSearchWord = key;
	    		mHandler = handler;
	    		mFinishID = finishID;
	    		mAction = action;
	    		// Each constructed task increments the shared count and takes its creation time in
	    		// milliseconds as its id.
	    		synchronized (TaskCount) {
		            TaskCount++;
		            TaskID = System.currentTimeMillis();
	    		}
	    }

	    @Override
	    protected void onPreExecute() {
	    		// Runs on the UI thread before doInBackground, so every field read there is filled
	    		// here; the result list starts empty for each task.
	    		aDicResultContent = new ArrayList<DicResultContent>();
			//disable cache file check
			mNeedRequery.setRequery(false);

			// parse query string set
			array = Utility.parseRecogResultString(mSearchWord, mPreferenceInfoManager);

			aEngineName = mPreferenceInfoManager.getRecogEngine();
			aDictDBName = Utility.getDictDBName(aEngineName, mPreferenceInfoManager);

			orgGoogleLang = mDictionaryRecogLangManager.getCurGoogleSearchLangStringId();
			transGoogleLang = mDictionaryTranslateLangManager.getCurGoogleSearchLangStringId();
			String orgGoogleLangRegional = RecogLangManager.getCurGoogleSearchLangStringId(mActivity, orgGoogleLang);
			String transGoogleLangRegional = TranslateLangManager.getCurGoogleSearchLangStringId(mActivity, transGoogleLang);

			// Regional ids are used only as a pair; if either one is empty, both fall back to the
			// global ids, so a regional id is never mixed with a global one.
			if(!orgGoogleLangRegional.isEmpty()&&!transGoogleLangRegional.isEmpty()) //If don't have transGoogleLangRegional language, need to use global language to call translation.
				mDictionaryGoogleTranslate.setTranslateLang(orgGoogleLangRegional, transGoogleLangRegional);
			else
				mDictionaryGoogleTranslate.setTranslateLang(orgGoogleLang, transGoogleLang);

			orgBaiduLang = mDictionaryRecogLangManager.getCurBaiduSearchLangStringId();
			transBaiduLang = mDictionaryTranslateLangManager.getCurBaiduSearchLangStringId();
			String orgBaiduLangRegional = RecogLangManager.getCurBaiduSearchLangStringId(mActivity, orgBaiduLang);
			String transBaiduLangRegional = TranslateLangManager.getCurBaiduSearchLangStringId(mActivity, transBaiduLang);
			if(!orgBaiduLangRegional.isEmpty()&&!transBaiduLangRegional.isEmpty()) //If don't have transBaiduLangRegional language, need to use global language to call translation.
				mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLangRegional, transBaiduLangRegional);
			else
				mDictionaryBaiduTranslate.setTranslateLang(orgBaiduLang, transBaiduLang);
			
			initEngine(orgGoogleLang, transGoogleLang, mAction);
			
			mDictQueryRule.setOnlineEngine(mDictionaryGoogleTranslate, mDictionaryBaiduTranslate);
			mDictQueryRule.setLang(mDictionaryRecogLangManager, mDictionaryTranslateLangManager);

			// For any other source language mOriginalWord stays "", and the engine branches below
			// test for "" to choose the typed word over the stemmed one.
			if(orgGoogleLang.equals(mActivity.getResources().getString(R.string.GoogleLanguageID_English)))//if the origin lang is EN, then stem the word
				mOriginalWord = Utility.originalWord(mSearchWord);

	    }

		/**
		 * Returns "ok" in every path except Google mode with no translator, which returns ""
		 * before mWebContent is combined into a page.
		 */
		@Override
		protected String doInBackground(Void... params) {

			// skipped for online suggestion mode
			if (mAction != 1) {
				// avoid crash
				if (mSearchWord.length() > 0 && array.length > 0) {
					// get result string
					// check local dict and online(google) dict
					
					// StarDict engine in continuous mode
					if (mPreferenceInfoManager.getEngineMode() == 5 && mAction == 2){
						if (mStarDictEngine != null) {
							mStarDictEngine.openOCRDatabase();
							
							// Text shown when nothing is found; the html checks below compare
							// against it case-insensitively to tell a real entry from a miss.
							final String result = "("+mActivity.getString( R.string.Com_translation_no_result)+")";

		    	    				String dictHtml = null;
							//do translation-stardict.do search, dictionary is OCR only.
		    	    				mStarDictEngine.getDictPathAndName();
		    	    				if (mOriginalWord.equals(""))
		    	    					dictHtml = mStarDictEngine.doTranslate(mSearchWord, true);
		    	    				else
		    	    					dictHtml = mStarDictEngine.doTranslate(mOriginalWord, true);
		    	    				if(dictHtml!=null&&!dictHtml.isEmpty())
		    	    					aResult = parserTagForStarDict(dictHtml);
		    	    				else
		    	    					aResult = result;

	    				}

					} else {
						// Only the first parsed entry is queried.
						aResult = mDictQueryRule.getWordQueryResult(array[0], mPreferenceInfoManager);
					}

				}
			}
			
			// single word mode
			if (mAction == 0) {
				String dictHtml = "";
				final String result = "("+mActivity.getString( R.string.Com_translation_no_result)+")";
				
				switch (mPreferenceInfoManager.getEngineMode()) {
				case 2: // Collins
					if (mCollinsEngine != null){
						dictHtml = mCollinsEngine.getDictHtml(mSearchWord);
						// The engine's short translation replaces aResult only when the earlier
						// query gave nothing or just echoed the word, and only when the html
						// lookup found a real entry. The same rule is used for Transtar, Lingoes,
						// Google and offline data.
						if (aResult==null || aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord)) {
							if(dictHtml!=null&&!dictHtml.isEmpty()&&!dictHtml.equalsIgnoreCase(result))
								aResult = mCollinsEngine.doTranslate(mSearchWord);
							
						}
					}
					
					break;

				case 5: // StarDict
					if (mStarDictEngine != null) {
							mStarDictEngine.openOCRDatabase();
							mStarDictEngine.getDictPathAndName();
							if (mOriginalWord.equals(""))
								dictHtml = mStarDictEngine.doTranslate(mSearchWord,true);
							else
								dictHtml = mStarDictEngine.doTranslate(mOriginalWord,true);
			    	    				aResult = parserTagForStarDict(dictHtml);
					}
					break;

				case 3: // Transtar
					Log.d("TranstarSearch","SearchWordAsyncTask icase PreferenceInfoManager.TRANSTAR_DB");
					boolean isYiXingExist = false;
			        Log.d("TranstarSearch","SearchWordAsyncTask orgGoogleLang: "+orgGoogleLang+" transGoogleLang:"+transGoogleLang);
			        // Transtar is rebuilt when the language pair changes and dropped when no
			        // database exists for the pair.
			        isYiXingExist = TranstarEngine.isLangDbExist(mActivity, orgGoogleLang, transGoogleLang);
			        Log.d("TranstarSearch","SearchWordAsyncTask isYiXingExist: "+isYiXingExist);
			        
			        if (isYiXingExist) {
			        	if (mTranstarEngine != null) {
			        		 if (!mTranstarEngine.isConsistLang(orgGoogleLang, transGoogleLang)) {
			        			 mTranstarEngine = new TranstarEngine();
				  				 mTranstarEngine.init(mActivity, orgGoogleLang, transGoogleLang);	 
							 }
			        	} else {
			        		mTranstarEngine = new TranstarEngine();
			 				mTranstarEngine.init(mActivity, orgGoogleLang, transGoogleLang);	 
			        	}
			        	
			        } else {
			        	if (mTranstarEngine != null) {
			        		mTranstarEngine = null;
			        	}
			        }
			        
			        // Hands the current engines back to the query rule, so it does not keep a
			        // Transtar engine for another pair or one that was dropped.
			        mDictQueryRule.setEngine(mCollinsEngine, mTranstarEngine, mDrEyeEngine, mStarDictEngine, mLingoesDictEngine);
					if (mTranstarEngine != null) {
						
						if (mOriginalWord.equals("")){
							dictHtml = mTranstarEngine.getDictHtml(mSearchWord);
							Log.d("TranstarSearch","SearchWordAsyncTask a dictHtml: "+dictHtml);
							if (aResult==null || aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord)) {
								if(dictHtml!=null&&!dictHtml.isEmpty()&&!dictHtml.equalsIgnoreCase(result))
									aResult = mTranstarEngine.doTranslate(mSearchWord);
								
							}
						}else{
							
							dictHtml = mTranstarEngine.getDictHtml(mOriginalWord);
							Log.d("TranstarSearch","SearchWordAsyncTask b dictHtml: "+dictHtml);
							if (aResult==null || aResult.isEmpty() || aResult.equalsIgnoreCase(mOriginalWord)) {
							if(dictHtml!=null&&!dictHtml.isEmpty()&&!dictHtml.equalsIgnoreCase(result))
							aResult = mTranstarEngine.doTranslate(mOriginalWord);
							}
							
						}
					}
					break;

				case 4: // DrEye
					if (mDrEyeEngine != null) {
						// Unlike the other engines, DrEye overwrites aResult whenever the engine
						// exists.
						aResult = mDrEyeEngine.doTranslate(mSearchWord);
						dictHtml = mDrEyeEngine.getDictHtml(mSearchWord);
					}
					break;

				case 7: // Lingoes
					if (mLingoesDictEngine != null) {
						mLingoesDictEngine.getDictPathAndName();
						if (mOriginalWord.equals("")) {
							dictHtml = mLingoesDictEngine.doTranslate(mSearchWord,true);
							if (aResult==null || aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord)) {
							if(dictHtml!=null&&!dictHtml.isEmpty()&&!dictHtml.equalsIgnoreCase(result))
							aResult = mLingoesDictEngine.doTranslate(mSearchWord,false);
							}
						}else {
							dictHtml = mLingoesDictEngine.doTranslate(mOriginalWord,true);
							if (aResult==null || aResult.isEmpty() || aResult.equalsIgnoreCase(mOriginalWord)) {
							if(dictHtml!=null&&!dictHtml.isEmpty()&&!dictHtml.equalsIgnoreCase(result))
							aResult = mLingoesDictEngine.doTranslate(mOriginalWord,false);
							}
						}
					}
					break;

				case 0: // online Google
					
					dictHtml = mDictionaryGoogleTranslate.getDicResult(mSearchWord, false, mNeedRequery);
					if (aResult==null || aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord)) {
						if(dictHtml!=null&&!dictHtml.isEmpty()&&!dictHtml.equalsIgnoreCase(result))
							aResult = mDictQueryRule.getGooglePhrase(mSearchWord,
									mDictQueryRule.ONLINE_TIME_OUT, mNeedRequery);
						
					}
					
					break;

				case 1: // offline phrase data
					dictHtml = OfflineData.getOfflinePhrase(mSearchWord,
							mDictionaryRecogLangManager.getCurKernelLangID(),
							mDictionaryTranslateLangManager.getCurSelectLangAbbreviation());
					if (aResult==null || aResult.isEmpty() || aResult.equalsIgnoreCase(mSearchWord)) {
						if(dictHtml!=null&&!dictHtml.isEmpty()&&!dictHtml.equalsIgnoreCase(result))
							aResult = dictHtml;
					}
					break;

				default:
					break;
				}
				
				// An empty or null lookup becomes the no-result text, so the page builder always
				// gets content. Baidu mode 6 has no case above and always arrives here with that
				// text.
				if (dictHtml==null || dictHtml!=null&&dictHtml.isEmpty()){
					dictHtml = result;
					
				}
				
				// online Baidu with the same source and target language
				if (mPreferenceInfoManager.getEngineMode() == 6)
					if (orgBaiduLang.equals(transBaiduLang))
						dictHtml = mSearchWord;

				mWebContent = dictHtml;
				
				int dictType=mPreferenceInfoManager.getEngineMode();
				HtmlDict dict = new HtmlDict();
				dict.mHtml=dictHtml;
				dict.mEngineMode=dictType;
				// Default is 3. In Google mode it becomes 2 when usingYahooCHT and 1 when
				// usingYahooJP, with CHT checked first.
				int transType=3;
				if(mPreferenceInfoManager.getEngineMode() == 0) {
					if (mDictionaryGoogleTranslate == null)
						return "";
					
					if (mDictionaryGoogleTranslate.usingYahooCHT()) {
						transType = 2;
					}
					else if  (mDictionaryGoogleTranslate.usingYahooJP()) {
						transType = 1;
					}
				}
				
				mWebContent =mCombineHtml.combineHtmls(mSearchWord,"",dict,transType);
				// The toggle button is removed after the page is combined, so it is stripped from
				// the final html.
				mWebContent = Utility.removeToggleButton(mActivity, mWebContent);
				
			}

			return "ok";
		}



	}

}
