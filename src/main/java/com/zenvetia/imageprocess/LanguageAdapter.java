/*
 * Adapts a list of string resource ids to rows of simple_list_item_1, each showing its id's text.
 * The item is the id itself and the row id is its position. The list is stored, not copied, so the
 * caller's changes show after notifyDataSetChanged.
 */
package com.zenvetia.imageprocess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The card-recognition language list: one row per language name (string resource id).
 */
public class LanguageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Integer> mLanguage;

	public LanguageAdapter(Context aContext, ArrayList<Integer> aLanguage) {
		mContext = aContext;
		mLanguage = aLanguage;
	}

	@Override
	public int getCount() {
		return mLanguage.size();
	}

	@Override
	public Object getItem(int aPosition) {
		return mLanguage.get(aPosition);
	}

	@Override
	public long getItemId(int aPosition) {
		return aPosition;
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
		// A recycled row is reused and only its text is reset; the cast depends on
		// simple_list_item_1's root being a TextView.
		TextView view = (TextView) (aConvertView != null ? aConvertView
				: LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, aParent, false));
		view.setText(mContext.getString(mLanguage.get(aPosition)));
		return view;
	}
}
