/*
 * Adapts a list of DicResultContent to dict_result_item rows. Each row shows the engine's title
 * and the short text result. When mShowWeb is set and HTML exists, the row also shows that HTML in
 * a WebView.
 */
package com.zenvetia.dictionaryaar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import java.util.ArrayList;

/**
 * Rows of ShowResultListView: the dictionary's name, its short answer and, when opened, its page.
 */
public class ShowResultAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DicResultContent> mResult;

	public ShowResultAdapter(Context aContext, ArrayList<DicResultContent> aResult) {
		mContext = aContext;
		mResult = aResult;
	}

	public void setResultValue(ArrayList<DicResultContent> aResult) {
		// Only swaps the reference; the list redraws after notifyDataSetChanged.
		mResult = aResult;
	}

	@Override
	public int getCount() {
		return mResult == null ? 0 : mResult.size();
	}

	@Override
	public Object getItem(int aPosition) {
		return mResult.get(aPosition);
	}

	@Override
	public long getItemId(int aPosition) {
		return aPosition;
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
		// Rows are recycled, so every view is set below, keeping no content from an earlier row.
		if (aConvertView == null)
			aConvertView = LayoutInflater.from(mContext).inflate(R.layout.dict_result_item, aParent, false);
		DicResultContent tmpItem = mResult.get(aPosition);
		((TextView) aConvertView.findViewById(R.id.dict_result_title)).setText(LanguageSetting.getEngineName(mContext, tmpItem.mEngine));
		((TextView) aConvertView.findViewById(R.id.dict_result_text)).setText(tmpItem.mStringResult == null ? "" : tmpItem.mStringResult);
		WebView tmpWeb = (WebView) aConvertView.findViewById(R.id.dict_result_web);
		if (tmpItem.mShowWeb && tmpItem.mHtml != null) {
			// The asset base URL lets relative links in the HTML load from the app's assets.
			tmpWeb.loadDataWithBaseURL("file:///android_asset/", tmpItem.mHtml, "text/html", "utf-8", null);
			tmpWeb.setVisibility(View.VISIBLE);
		} else {
			tmpWeb.setVisibility(View.GONE);
		}
		return aConvertView;
	}
}
