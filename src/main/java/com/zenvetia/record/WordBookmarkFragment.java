/*
 * The word bookmark tab, working on state shared through BaseBookmarkFragment: mBookmarks, adp,
 * mListView, mDbHelper and mCategory. Loading, searching and sorting each start a task that
 * carries the listener to tell when the data changes, while Refresh and ReloadFromDB post their
 * work to the UI thread. The constructor sets mType and the row-tap listener, so the sentence
 * subclass only swaps mType. Moving a record rebuilds the sections and the index before the
 * adapter is notified.
 */
package com.zenvetia.record;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.main.VersionManage;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.SimpleDictWordField;

import java.util.HashMap;

/**
 * The bookmark tab of words. It loads its category once its view exists; a tapped row opens the
 * bookmark (or offers to buy or look it up online when the phone lacks its dictionary).
 */
public class WordBookmarkFragment extends BaseBookmarkFragment {

    public WordBookmarkFragment() {
        mType = BookmarkProtos.Bookmarks.Item.Type.WORD.name();
        itemListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
                HashMap<String, String> lMap = adp.getItem(aPosition);
                // Section header rows carry a "Section" key and are not bookmarks; taps in edit
                // mode are ignored too.
                if (lMap == null || lMap.get("Section") != null || mBoolInEditMode) {
                    return;
                }
                // "Position" maps the visible row back to its index in mBookmarks.
                SimpleDictWordField lItem = mBookmarks.get(Integer.parseInt(lMap.get("Position")));
                // The full record is read on each tap; a bookmark missing from the database does
                // nothing.
                DictWordField lWord = mDbHelper.queryBookMarkByUUID(lItem.mBookMarkUUID);
                if (lWord == null) {
                    return;
                }
                boolean lNeedQuery = Utility.ifNeedRequery(lWord);
                boolean lOnline = Utility.UseOnlineEngine(lWord.mSearchEngine);
                boolean lSupport = Utility.isSupportDict(mActivity, lWord.mDataLang, lWord.mTransLang, lWord.mSearchEngine, lWord.mDictDB);
                // When mVersion calls for purchase prompts, only a word that needs a requery, uses
                // no online engine and lacks a supported dictionary gets the purchase-or-online
                // dialog.
                if (VersionManage.shouldPromptForPurchaseVersion(mVersion)) {
                    if (lNeedQuery && !lOnline && !lSupport) {
                        showPurchaseDictOrOnlineDictDialog(mActivity, lWord, true);
                        return;
                    }
                } else {
                    // Stardict and lingoes words skip the unsupported check but still face the
                    // purchase test below.
                    if (!"stardict".equalsIgnoreCase(lWord.mSearchEngine) && !"lingoes".equalsIgnoreCase(lWord.mSearchEngine) && !lSupport) {
                        showUnSupportedDictDialog(mActivity, lWord, true);
                        return;
                    }
                    if (lNeedQuery && !lOnline && !lSupport) {
                        showPurchaseDictOrOnlineDictDialog(mActivity, lWord, true);
                        return;
                    }
                }
                // Reached only when no dialog was shown.
                showDict(lWord, false);
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle aSavedInstanceState) {
        super.onActivityCreated(aSavedInstanceState);
        // The first load reports to the screen's listener (dataSetChangedListener).
        LoadBookmarkByCategory(mCategory, null);
    }

    @Override
    public void FindRecords(String aKeyword) {
        FindRecords(aKeyword, null);
    }

    @Override
    public void FindRecords(String aKeyword, OnDataSetChangedListener aListener) {
        mSearchString = aKeyword;
        new SearchTask(getContext(), aKeyword, aListener).execute();
    }

    @Override
    public void Refresh(final OnDataSetChangedListener aListener) {
        // Posted to the UI thread, since the adapter and list view may only be touched there; the
        // listener is called after the list has been redrawn.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adp != null) {
                    adp.notifyDataSetChanged();
                }
                if (mListView != null) {
                    mListView.invalidateViews();
                }
                refreshListView();
                if (aListener != null) {
                    aListener.onDataSetChanged(WordBookmarkFragment.this);
                }
            }
        });
    }

    /** Sorts the bookmarks of category aCategory ("" for all) by aSortField (0 word, 1/2 time, 4 rating). */
    @Override
    public void SortBookmark(Context aContext, String aCategory, int aSortField, OnDataSetChangedListener aListener) {
        new SortTask(aContext, mType, aCategory, aSortField, aListener).execute();
    }

    @Override
    public void ReloadFromDB(final OnDataSetChangedListener aListener, final boolean _isGoTop) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reloads mCategory as it is at run time; _isGoTop also scrolls the list to its
                // first row.
                new LoadTask(getContext(), mType, mCategory, aListener).execute();
                if (_isGoTop && mListView != null) {
                    mListView.setSelection(0);
                }
            }
        });
    }

    @Override
    public void PromptListItemToFirst(SimpleDictWordField aRecord) {
        moveRecord(aRecord, true);
    }

    @Override
    public void PromptListItemToLast(SimpleDictWordField aRecord) {
        moveRecord(aRecord, false);
    }

    private void moveRecord(SimpleDictWordField aRecord, boolean aFirst) {
        // Does nothing when mBookmarks is null or no UUID matches, ignoring case.
        for (int i = 0; mBookmarks != null && i < mBookmarks.size(); i++) {
            if (mBookmarks.get(i).mBookMarkUUID.equalsIgnoreCase(aRecord.mBookMarkUUID)) {
                SimpleDictWordField lItem = mBookmarks.remove(i);
                // After remove the list is one shorter, so adding at size() appends: in a list of
                // 5, moving index 1 to last leaves 4 items and then inserts at 4.
                mBookmarks.add(aFirst ? 0 : mBookmarks.size(), lItem);
                // Positions have shifted, so the sections and the index are rebuilt before the
                // adapter redraws.
                buildLocalSectionList(mBookmarks);
                if (adp != null) {
                    adp.buildIndexList();
                }
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // adp is null until the list has been built.
        if (adp != null) {
            adp.notifyDataSetChanged();
        }
    }
}
