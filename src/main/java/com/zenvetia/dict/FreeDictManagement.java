/*
 * Chooses which kind of dictionary to list from the launching intent, then fills a single-choice
 * list with the names of the dictionaries the library reports. It pre-checks the dictionary saved
 * in the library's preferences, and on a tap saves the tapped one and closes. The names are built
 * from mDictList in order, so a list position maps straight back to its StarInfo. Any extra other
 * than "ManageLingoesDict", including none at all, shows the StarDict list.
 */
package com.zenvetia.dict;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.worldictionary.R;

import java.util.ArrayList;

/**
 * Free dictionaries (from the dictionary store): lists the StarDict or Lingoes dictionary files
 * the dictionary library finds (extra DictManagementTarget "ManageStarDict" or
 * "ManageLingoesDict") and hands the one the user picks to the library's preferences, as the
 * dictionary switch dialog of DictionaryMain does.
 */
public class FreeDictManagement extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Fixed in onCreate; it picks which library call supplies the list and the saved name, and is
	 * passed on when the choice is saved.
	 */
	private boolean mIsLingoes = false;
	private ArrayList<StarInfo> mDictList;
	private PreferenceInfoManager mPreferenceInfoManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_dict_management);

		mIsLingoes = "ManageLingoesDict".equals(getIntent().getStringExtra("DictManagementTarget"));
		((TextView) findViewById(R.id.free_dict_title)).setText(mIsLingoes ? R.string.Com_lingoes_title : R.string.Com_stardict_title);

		mPreferenceInfoManager = PreferenceInfoManager.getInstance(this);
		mDictList = mIsLingoes ? LingoesDict.getLingoesInfo(this) : StarDict.getStarInfo(this);
		// A null list from the library becomes an empty one, so the loop and the adapter still
		// work and the empty view shows.
		if (mDictList == null) {
			mDictList = new ArrayList<StarInfo>();
		}
		String selectedName = mIsLingoes ? mPreferenceInfoManager.getSelectLingoesDictName() : mPreferenceInfoManager.getSelectStarDictName();

		ArrayList<String> names = new ArrayList<String>();
		for (StarInfo info : mDictList) {
			names.add(info.mStarDictName);
		}
		ListView list = (ListView) findViewById(R.id.free_dict_list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		list.setEmptyView(findViewById(R.id.free_dict_empty));
		// A saved name that matches no listed dictionary leaves every row unchecked; with
		// duplicate names, indexOf checks the first match.
		if (selectedName != null && names.indexOf(selectedName) >= 0) {
			list.setItemChecked(names.indexOf(selectedName), true);
		}
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
		// The same flag goes to setSelectDict so the choice is saved for the right kind of
		// dictionary; a single tap saves and closes with no confirmation.
		mPreferenceInfoManager.setSelectDict(mIsLingoes, mDictList.get(aPosition));
		finish();
	}
}
