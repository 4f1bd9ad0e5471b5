package com.zenvetia.dictionaryaar;

/**
 * One row of the multi-dictionary list: the engine and what it answered.
 */
public class DicResultContent {
	public int mEngine;
	public String mHtml;
	public String mStringResult;
	public boolean mShowWeb;
	public boolean mIsInitial;

	public DicResultContent(int aEngine, String aHtml, String aStringResult, boolean aShowWeb, boolean aIsInitial) {
		mEngine = aEngine;
		mHtml = aHtml;
		mStringResult = aStringResult;
		mShowWeb = aShowWeb;
		mIsInitial = aIsInitial;
	}
}
