/*
 * Shows the bookmarks of one type, optionally limited to one category, from the PPSQLite bookmark
 * database in a sectioned, fast-scrolling list, and provides the edit, move, delete and
 * single-record update operations that subclasses build on. LoadTask, SearchTask, SortTask and the
 * delayed TextWatcher query the database into mBookmarks. buildLocalSectionList then turns each
 * bookmark into a map in mList, and IndexAdapter.buildIndexList copies those maps into
 * mList_with_Section with header maps grouped by letter, date or rating, depending on
 * mCurrentSortType. Edit mode and the database helper are static, so every instance shares them,
 * while checkbox choices live per fragment in mCheckStatusBundle keyed by bookmark UUID. onAttach
 * must inflate the layout and onActivityCreated must set mDbHelper, mListView and adp before any
 * task or record method runs, because those paths use them without null checks.
 */
package com.zenvetia.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenvetia.billing.displayPurchase.BillingMain;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.main.VersionManage;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.SpecialListView;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.DictWordFieldComparator;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.wddatabaseaar.SimpleDictWordField;
import com.zenvetia.worldictionary.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply the abstract search, sort, reload and reorder operations declared near the
 * end. The nested tasks and record methods all read and rewrite the same mBookmarks, mList and
 * mList_with_Section fields, so any change to one list must be followed by buildLocalSectionList
 * and adp.buildIndexList to keep the others in step.
 */
public abstract class BaseBookmarkFragment extends Fragment {

    private static final String TAG = "BaseBookmarkFragment";

    /**
     * These two values are stored in mSearchMechanism and passed unchanged to
     * searchBookmarkByTypeCategory2 to choose how the search string is matched.
     */
    public static final int SEARCH_PREFIX = 0;
    public static final int SEARCH_CONTAINS = 1;

    /**
     * An empty string is what LoadBookmarkByCategory and SearchTask send to the database when the
     * fixed all-zero category constant is selected, and AddRecord and ReloadRecord accept every
     * record while it is empty.
     */
    protected String mCategory = "";

    public static BaseBookmarkFragment newInstance() {
        return null;
    }

    public BaseBookmarkFragment() {
        PPLog.debugLog(TAG, "new BaseFragment construct");
    }

    /**
     * The literal check only prints a stack trace as a diagnostic; the value is stored in
     * mCategory either way, so nothing is rejected here.
     */
    public void setSpecifiedCategory(String aCategory) {
        if ("全部".equalsIgnoreCase(aCategory)) {
            Exception e = new Exception("設置的時候就出現問題, 類別不可以為漢字");
            e.printStackTrace();
        }
        mCategory = aCategory;
    }

    /**
     * Static, so setViewIsShow changes the flag for every bookmark fragment at once rather than
     * for one instance.
     */
    protected static boolean mViewIsShown = false;

    /**
     * Callback fired after the fragment's list contents change, from the task's onPostExecute or
     * directly from the record methods, with the fragment passed back so a host can tell its
     * fragments apart.
     */
    public interface OnDataSetChangedListener {
        public void onDataSetChanged(BaseBookmarkFragment aFragment);
    }
    /**
     * Supplied through initFragment; LoadTask and SortTask send empty message 18 before loading
     * and 19 after, and skip both when this is null.
     */
    protected Handler mHandler;
    protected OnDataSetChangedListener dataSetChangedListener = null;

    public void setOnDataSetChangedListener(OnDataSetChangedListener listener){
        dataSetChangedListener = listener;
    }

    /**
     * Call before starting any load or sort if the host wants the start and end messages; a
     * fragment never given a handler simply sends none.
     */
    public void initFragment(Handler aHandler) {
        PPLog.debugLog(TAG, "new BaseFragment construct");
        mHandler = aHandler;
    }

    /**
     * 從這個類別的書籤中移除指定的類別, 移除後沒有任何類別的書籤改用替代類別
     *
     * @param aCategory 要移除的類別
     * @param aReplaceCategory 替代類別
     */
    public void removeCategory(String aCategory, String aReplaceCategory) {
        // 每次處理 500 筆, 已更新的書籤不再屬於該類別, 所以每次都從頭開始取
        int lPages = mDbHelper.queryBookmarkCount(mType, aCategory) / 500 + 1;
        // lPages comes from the count taken before any tag is rewritten: 1200 matches give
        // 1200/500+1 = 3 passes, an exact 1000 also gives 3 with the last pass empty, and 0 gives
        // a single empty pass.
        for (int page = 0; page < lPages; page++) {
            for (SimpleDictWordField bookmark : mDbHelper.getAllBookmarksByTypeCategory(mType, aCategory, mCurrentSortType, false, 0, 500)) {
                String lUUID = bookmark.mBookMarkUUID;
                // Tags are read back from the database per UUID because the simple list entries do
                // not carry them; they are stored as one comma-separated string.
                String lTags = mDbHelper.queryBookmarkCategory(lUUID);
                if (lTags.contains(aCategory)) {
                    // Rebuilds the list without the removed tag, compared ignoring case: removing
                    // "b" from "A,B,C" yields "A,C", while removing "B" from "B" leaves an empty
                    // string and the replacement category is used instead.
                    String[] lTagArray = lTags.split(",");
                    String lNewTags = "";
                    for (String lTag : lTagArray) {
                        if (!lTag.equalsIgnoreCase(aCategory)) {
                            if (!lNewTags.isEmpty()) {
                                lNewTags = lNewTags + ",";
                            }
                            lNewTags = lNewTags + lTag;
                        }
                    }
                    if (lNewTags.isEmpty()) {
                        lNewTags = lNewTags + aReplaceCategory;
                    }
                    // The full record is loaded by UUID so updateBookmark receives every field
                    // with only mTags changed.
                    DictWordField lField = mDbHelper.queryBookMarkByUUID(lUUID);
                    lField.mTags = lNewTags;
                    mDbHelper.updateBookmark(lField, false);
                }
            }
        }
    }

    /**
     * 返回目前這個書籤種類的書籤個數
     * @return
     */
    public int getBookmarkCount() {
        // Passes an empty category, the same value LoadBookmarkByCategory uses for the whole type,
        // so this counts from the database rather than from the in-memory list.
        int x = mDbHelper.queryBookmarkCount(mType, "");
        PPLog.debugLog("Boris20180612", "书签类型 : " + mType + ", 数量 = " + x);
        return x;
    }

    /**
     * 在將應用程式移動到背景時儲存目前的狀態
     */
    @Override
    public void onSaveInstanceState(final Bundle aSavedInstance) {
        super.onSaveInstanceState(aSavedInstance);

        // Saving goes through this hook so subclasses can add their own keys; an override that
        // skips the super call loses time_divider.
        MySaveInstanceState(aSavedInstance);
    }

    /**
     * Only time_divider is persisted here; MyRestoreSavedInstance reads it back in onCreate.
     */
    protected void MySaveInstanceState(final Bundle aSavedInstance) {
        aSavedInstance.putInt("time_divider", time_divider);
    }

    /**
     * Counts the loaded list, which reflects the current category and search string, so it can
     * differ from getBookmarkCount; returns 0 before any load has assigned mBookmarks.
     */
    public int getCurrentCategoryBookmarkCount() {
        if (mBookmarks == null) {
            return 0;
        } else {
            return mBookmarks.size();
        }
    }

    /**
     * Static setter, so it affects every bookmark fragment instance, not only the one it is called
     * on.
     */
    public static void setViewIsShow(boolean aViewIsShow) {
        mViewIsShown = aViewIsShow;
    }

    /**
     * Starts as the unspecified type name; every database query, the LoadTask sort preference and
     * the saved-state keys are built from the value this holds when they run.
     */
    protected String mType = BookmarkProtos.Bookmarks.Item.Type.UNSPECIFIED_TYPE.name();

    public Object wait_bookmark_update = null;

    /**
     * Static, so one call to setInEditMode switches checkboxes on or off in every fragment;
     * showDict and QueryOnlineAndShowDict do nothing while it is true.
     */
    protected static boolean mBoolInEditMode = false;
    /**
     * Section key for rows whose first character is not an ASCII letter; getListViewIndex groups
     * all such rows under it at the end of the list.
     */
    private static final String SECTION_OTHERS = "#";

    protected String mSearchString = "";
    /**
     * Stays -1 until LoadTask or SortTask sets it; -1 falls through to alphabetical sectioning in
     * IndexAdapter and to no re-sorting in SortRecordsInCurrentSortingMechanism.
     */
    protected int mCurrentSortType = -1;
    /**
     * Records the raw preference index LoadTask read from Settings; only 0, 1, 2 and 4 change
     * mCurrentSortType.
     */
    protected int mCurrentSortIndex = -1;
    protected boolean mSortByAlphabetOnAscend = true;
    protected boolean mSortByDateOnAscend = false;
    protected boolean mSortByRatingOnAscend = false;
    /**
     * Copied once at construction; later the tasks assign it from whichever per-field flag matches
     * the chosen sort.
     */
    protected boolean mCurrentSortOnAscend = mSortByAlphabetOnAscend;

    /**
     * Source list of bookmarks; the "Position" value in each map of mList indexes into it, so it
     * must not be reordered without rebuilding the maps.
     */
    protected ArrayList<SimpleDictWordField> mBookmarks = null;
    /**
     * One map per bookmark; getListViewIndex clears and refills it in display order, so its order
     * can differ from mBookmarks.
     */
    protected ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
    /**
     * Same maps as mList plus header maps carrying a "Section" key; this is what the adapter
     * counts and displays.
     */
    protected ArrayList<HashMap<String, String>> mList_with_Section = new ArrayList<HashMap<String, String>>();
    protected SpecialListView mListView = null;
    protected TextView mNoDataTextView = null;
    /**
     * Root view inflated in onAttach and returned by onCreateView, so the fragment keeps one view
     * tree for its whole attachment.
     */
    protected LinearLayout ll = null;
    protected IndexAdapter adp = null;

    public static void setInEditMode(boolean aBoolInEditMode) {
        mBoolInEditMode = aBoolInEditMode;
    }

    /**
     * 書籤資料庫
     */
    protected static PPSQLite mDbHelper = null;

    /**
     * Set in onAttach and used for runOnUiThread, Settings access and database lookups; AddRecord,
     * ReloadRecord, getRecord and RemoveRecord return early while it is null.
     */
    protected Activity mActivity = null;

    protected boolean mDataSetChanged = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        PPLog.debugLog(TAG, "BaseFragment, onAttach");

        LayoutInflater factory = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so any layout parameters on the root element of the layout
        // are not applied here.
        ll = (LinearLayout) factory.inflate(R.layout.menu_new_bookmark, null);

        mActivity = activity;

        // Read once per attach and later used to choose the online search engine in
        // QueryOnlineAndShowDict.
        mVersion = VersionManage.getApplicationVersion(mActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PPLog.debugLog(TAG, "BaseFragment, onCreate, savedInstanceState = " + savedInstanceState);

        // Only a recreated fragment has a bundle; a fresh one keeps time_divider at its default of
        // 1.
        if (savedInstanceState != null) {
            MyRestoreSavedInstance(savedInstanceState);
        }
    }

    /**
     * Divisor for the elapsed times LoadTask logs after calling listeners; it defaults to 1 and is
     * saved and restored with the instance state.
     */
    private int time_divider = 1;

    protected void MyRestoreSavedInstance(final Bundle aSavedInstance) {
        time_divider = aSavedInstance.getInt("time_divider");
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {

        // Returns the same view tree every time instead of inflating a new one, so an existing
        // adapter is refreshed to show current rows when the view is attached again.
        if (adp != null) {
            adp.notifyDataSetChanged();
        }

        return ll;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PPLog.debugLog(TAG, "BaseFragment, onActivityCreated savedInstanceState = " + savedInstanceState);

        // mDbHelper is static, so this assignment serves every instance; removeCategory and
        // getBookmarkCount need some fragment to have reached this point first.
        mDbHelper = PPSQLite.getInstance(mActivity);
        mListView = (SpecialListView)ll.findViewById(R.id.bookmark_listview);
        mNoDataTextView = (TextView)ll.findViewById(R.id.no_bookmark_textview);

        // 準備要執行搜尋的 Adapter
        if (mListView != null) {
            // mBookmarks is usually still null on first creation, in which case this only empties
            // both map lists and the adapter starts with no rows.
            buildLocalSectionList(mBookmarks);
            // 提供資料來源
            adp = new IndexAdapter(this.getContext(), R.layout.menu_bookmark_item, R.layout.menu_bookmark_item_section, mList, mList_with_Section, mBookmarks);

            // The adapter keeps references to the fragment's lists; buildIndexList later re-reads
            // the fragment fields, so replacing mBookmarks or mList is picked up on the next
            // rebuild.
            mListView.setAdapter(adp);
            mListView.setOnItemClickListener(itemListener);

            // Fast scrolling is switched on here only when rows already exist; refreshListView
            // enables it unconditionally after every later load.
            if (mList.size()>0) {
                mListView.setFastScrollEnabled(true);
            }
            else {
                if (adp != null) {
                    adp.notifyDataSetChanged();
                }
            }
            long aCurrentTime = System.currentTimeMillis();
            mListView.postInvalidate();
        }

        // Restores the saved category and list position stored under this fragment's mType key, if
        // the arguments carry them.
        restoreStateFromArguments();
    }

    @Override
    public void onStart() {
        // This and the following lifecycle overrides through onDetach only call super and log.
        super.onStart();
        PPLog.debugLog(TAG, "BaseFragment, onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        PPLog.debugLog(TAG, "BaseFragment, onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        PPLog.debugLog(TAG, "BaseFragment, onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        PPLog.debugLog(TAG, "BaseFragment, onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PPLog.debugLog(TAG, "BaseFragment, onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PPLog.debugLog(TAG, "BaseFragment, onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        PPLog.debugLog(TAG, "BaseFragment, onDetach");
    }

    /**
     * Passed to every search query; SEARCH_PREFIX is the default until something assigns
     * SEARCH_CONTAINS.
     */
    protected int mSearchMechanism = SEARCH_PREFIX;
    /**
     * 編輯模式時, remember select or not
     */
    protected Bundle mCheckStatusBundle = new Bundle();

    /**
     * View references for one row: section rows fill the section fields, bookmark rows fill the
     * rest, and getView builds a new holder for every call.
     */
    class Holder {
        public LinearLayout mSectionLayout;
        public TextView mSectionTitle;
        public RatingBar mSectionRatingBar;

        public RelativeLayout mDataContainerRelativeLayout;
        public FrameLayout mCheckBoxLayout;
        public CheckBox mCheckBox;
        public TextView mDictText;
        public TextView mLangsText;
        public TextView mDataText;
        public TextView mTransText;

        public FrameLayout mFLSectionRatingBar;
        public FrameLayout mFLSectionTitle;
        public FrameLayout mFLImageView_show_detail;

        /**
         * Copied from the row map's "Position" key, so it indexes mBookmarks even after
         * getListViewIndex has reordered the display rows.
         */
        public int mBookmarkIndex;
    }

    protected void showDict(final DictWordField aWord, final boolean aShowShareMenu) {
        // Tapping a row during edit mode must only toggle selection, so opening the result screen
        // is blocked.
        if (mBoolInEditMode) {
            return;
        }

        Intent i = new Intent();
        i.putExtra("id", aWord.mBookMarkUUID);
        i.putExtra("tablename", "tbBookMarker");
        i.putExtra("word", aWord.mData);
        i.putExtra("wordtran", aWord.mTrans);
        i.putExtra("src", aWord.mDataLang);
        i.putExtra("target", aWord.mTransLang);
        i.putExtra("searchEngine", aWord.mSearchEngine);
        i.putExtra("html", aWord.mWebContent);
        i.putExtra("searchResult", aWord.mWebContent);
        i.putExtra("Record", aWord);
        // 不顯示 search bar
        i.putExtra("BlockSearchBar", true);

        // For local dictionary engines the stored dictionary name is matched, ignoring case,
        // against the installed dictionaries, and only the first match adds its name, file name
        // and path; without a match no extra keys are sent.
        if ("stardict".equalsIgnoreCase(aWord.mSearchEngine)) {
            if (aWord.mDictDB != null && ! aWord.mDictDB.isEmpty()) {
                for (StarInfo info : StarDict.getStarInfo(mActivity)) {
                    if (info.mStarDictName.equalsIgnoreCase(aWord.mDictDB)) {
                        i.putExtra("stardict_db_name", info.mStarDictName);
                        i.putExtra("stardict_db_filename", info.mStarDictFileName);
                        i.putExtra("stardict_db_path", info.mStarDictPath);
                        break;
                    }
                }
            }
        }
        else if ("lingoes".equalsIgnoreCase(aWord.mSearchEngine)) {
            if (aWord.mDictDB != null && ! aWord.mDictDB.isEmpty()) {
                for (StarInfo info : LingoesDict.getLingoesInfo(mActivity)) {
                    if (info.mStarDictName.equalsIgnoreCase(aWord.mDictDB)) {
                        i.putExtra("lingoes_db_name", info.mStarDictName);
                        i.putExtra("lingoes_db_filename", info.mStarDictFileName);
                        i.putExtra("lingoes_db_path", info.mStarDictPath);
                        break;
                    }
                }
            }
        }
        // The host activity starts the screen, so its result arrives in the activity's
        // onActivityResult with request code 9876, not in this fragment.
        i.setClass(getActivity(), SearchQueryResults.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getActivity().startActivityForResult(i, 9876);
    }

    /**
     * Builds a fresh web search for the word with only the text and languages, so no stored result
     * or dictionary file is passed on.
     */
    protected void QueryOnlineAndShowDict(final DictWordField aWord, final boolean aShowShareMenu) {
        if (mBoolInEditMode) {
            return;
        }

        Intent i = new Intent();
        i.putExtra("word", aWord.mData);
        i.putExtra("src", aWord.mDataLang);
        i.putExtra("target", aWord.mTransLang);
        // The engine name sent depends only on the application version read in onAttach, not on
        // the engine stored in aWord.
        i.putExtra("searchEngine", (VersionManage.isBaiDuOnLineDefaultVersion(mVersion) ? "baidu" : "google"));
        i.setAction("android.intent.action.WEB_SEARCH");
        i.setClass(getActivity(), SearchQueryResults.class);
        getActivity().startActivityForResult(i, 9876);
    }

    /**
     * Shows a dialog naming the dictionary from Utility.prepareDictName; with aContainOnlineOption
     * a positive button retries the word through the online search.
     */
    protected void showUnSupportedDictDialog(final Context aContext, final DictWordField aWord, final boolean aContainOnlineOption) {
        String lStr = getString(R.string.Menu_unsupported_dict);
        String[] langStrs = Utility.prepareDictName(aContext, aWord);
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        if (aContainOnlineOption) {
            builder.setMessage(String.format(lStr, langStrs[0], langStrs[1]));
        }
        else {
            // Without the online option the message keeps only the first sentence: for a template
            // "%1$s is unsupported. Try %2$s online?" the text before and including the first "."
            // is formatted with just the first name; if neither "." nor the full-width stop
            // appears after index 0, the whole template is used.
            int lIndex = lStr.indexOf(".");
            if (lIndex<0) {
                lIndex = lStr.indexOf("。");
            }
            if (lIndex>0) {
                builder.setMessage(String.format(lStr.substring(0, lIndex + 1), langStrs[0]));
            }
            else {
                builder.setMessage(String.format(lStr, langStrs[0], langStrs[1]));
            }
        }
        builder.setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (aContainOnlineOption) {
            builder.setPositiveButton(R.string.Com_use_online_dictionary, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 用線上字典嘗試翻譯看看
                    DictWordField lResult = new DictWordField();

                    // Settings is acquired and released around each read; the same pairing appears
                    // everywhere the class reads a preference.
                    Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                    lResult.mSearchEngine = Settings.getRecogEngine(aContext);
                    Settings.releaseInstance();

                    lResult.mTransLang = aWord.mTransLang;
                    lResult.mDataLang = aWord.mDataLang;
                    lResult.mData = aWord.mData;
                    // An empty dictionary name marks the new request as not tied to any local
                    // dictionary file.
                    lResult.mDictDB = "";
                    QueryOnlineAndShowDict(lResult, false);
                }
            });
        }

        builder.create().show();
    }

    /**
     * Same message trimming as showUnSupportedDictDialog, but the positive button opens the
     * purchase screen and the online retry sits on the negative button.
     */
    protected void showPurchaseDictOrOnlineDictDialog(final Context aContext, final DictWordField aWord, final boolean aContainOnlineOption) {
        String lStr = getString(R.string.Menu_you_dont_have_this_dict);
        String[] langStrs = Utility.prepareDictName(aContext, aWord);
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        if (aContainOnlineOption) {
            builder.setMessage(String.format(lStr, langStrs[0], langStrs[1]));
        }
        else {
            int lIndex = lStr.indexOf(".");
            if (lIndex<0) {
                lIndex = lStr.indexOf("。");
            }
            if (lIndex>0) {
                builder.setMessage(String.format(lStr.substring(0, lIndex + 1), langStrs[0]));
            }
            else {
                builder.setMessage(String.format(lStr, langStrs[0], langStrs[1]));
            }
        }

        builder.setPositiveButton(R.string.Menu_buy_dicts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Uses the fragment's startActivity with aContext only as the Intent's source, so
                // the fragment must still be attached when the button is pressed.
                startActivity(new Intent(aContext, BillingMain.class));
            }
        });

        if (aContainOnlineOption) {
            builder.setNegativeButton(R.string.Com_use_online_dictionary, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 用線上字典嘗試翻譯看看
                    DictWordField lResult = new DictWordField();

                    Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                    lResult.mSearchEngine = Settings.getRecogEngine(aContext);
                    Settings.releaseInstance();

                    lResult.mTransLang = aWord.mTransLang;
                    lResult.mDataLang = aWord.mDataLang;
                    lResult.mData = aWord.mData;
                    lResult.mDictDB = "";
                    QueryOnlineAndShowDict(lResult, false);
                }
            });
        }

        builder.create().show();
    }

    protected void refreshListView() {
        // Posted to the UI thread because the tasks and record methods call this from other
        // threads too.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 設定列表可以快速拉動
                if (mListView != null) {
                    mListView.setFastScrollEnabled(true);
                }
                if (mBookmarks == null || mBookmarks.size() == 0) {
                    // An empty list also clears every stored selection, so checked UUIDs from an
                    // earlier load cannot reappear later.
                    if (mCheckStatusBundle != null) {
                        mCheckStatusBundle.clear();
                    }
                    if (mListView != null) {
                        mListView.setVisibility(View.GONE);
                    }
                    if (mNoDataTextView != null) {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mListView != null) {
                        mListView.setVisibility(View.VISIBLE);
                    }
                    if (mNoDataTextView != null) {
                        mNoDataTextView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 更新 check status list
     *
     * @param aBookmark
     */
    protected void updateCheckStatuList(SimpleDictWordField aBookmark, boolean aBoolChecked) {
        // A null bookmark, as getView passes when "Position" is out of range, is ignored;
        // unchecking removes the key so the bundle holds only checked UUIDs.
        if (aBookmark == null) {
            return;
        }
        if(aBoolChecked) {
            mCheckStatusBundle.putBoolean(aBookmark.mBookMarkUUID, aBoolChecked);
        }else {
            mCheckStatusBundle.remove(aBookmark.mBookMarkUUID);
        }
    }

    /**
     * 查詢目前的 check status 是否勾選?
     *
     * @param aBookmark
     * @return
     */
    protected boolean queryCheckStatuList(SimpleDictWordField aBookmark) {
        if (aBookmark == null) {
            return false;
        }
        // Bundle.getBoolean returns false for a missing key, which is how unchecked bookmarks
        // read.
        return mCheckStatusBundle.getBoolean(aBookmark.mBookMarkUUID);
    }

    /**
     * 取得所有被勾選的項目
     *
     * @return
     */
    protected ArrayList<SimpleDictWordField> getCheckedWords(){
        // Only bookmarks currently in mBookmarks are returned, in list order; checked UUIDs that
        // are no longer loaded are ignored, and mBookmarks must not be null here.
        ArrayList<SimpleDictWordField> aCheckedList = new ArrayList<SimpleDictWordField>();
        for (SimpleDictWordField bookmark : mBookmarks) {
            boolean aBoolChecked = mCheckStatusBundle.getBoolean(bookmark.mBookMarkUUID);
            if (aBoolChecked) {
                aCheckedList.add(bookmark);
            }
        }
        return aCheckedList;
    }

    protected int getCheckedWordsCount(){
        int x = 0;
        // Unlike getCheckedWords this guards against a list that has not been loaded yet and
        // returns 0.
        if (mBookmarks != null && ! mBookmarks.isEmpty()) {
            for (SimpleDictWordField bookmark : mBookmarks) {
                boolean aBoolChecked = mCheckStatusBundle.getBoolean(bookmark.mBookMarkUUID);
                if (aBoolChecked) {
                    x++;
                }
            }
        }
        return x;
    }

    /**
     * 取得所有被勾選的項目 Id
     *
     * @return
     */
    protected ArrayList<String> getCheckedWordsUUIDList(){
        ArrayList<String> aCheckedList = new ArrayList<String>();
        for (SimpleDictWordField bookmark : mBookmarks) {
            boolean aBoolChecked = mCheckStatusBundle.getBoolean(bookmark.mBookMarkUUID);
            if (aBoolChecked) {
                aCheckedList.add(bookmark.mBookMarkUUID);
            }
        }
        return aCheckedList;
    }

    /**
     * Remove words from database
     *
     * @param aWords the words will be remove
     */
    protected void removeWordsFromDB(ArrayList<SimpleDictWordField> aWords){
        // An empty list returns before touching the database; otherwise the bookmark rows are
        // removed first and their tag links second.
        if (aWords.size()==0) {
            return;
        }
        mDbHelper.removeBookmarks(aWords);
        mDbHelper.removeBookmarkTag(aWords);
    }

    /**
     * 清單項目被點選時的 listener
     */
    protected AdapterView.OnItemClickListener itemListener = null;

    public class SimpleAlphabetsSortAsc implements Comparator<SimpleDictWordField>{
        @Override
        public int compare(SimpleDictWordField word1, SimpleDictWordField word2) {
            // Leading and trailing spaces and letter case are ignored, so " apple" and "Apple"
            // compare as equal and keep their relative order in a stable sort.
            return word1.mData.trim().compareToIgnoreCase(word2.mData.trim());
        }
    }

    public class SimpleAlphabetsSortDesc implements Comparator<SimpleDictWordField>{
        @Override
        public int compare(SimpleDictWordField word1, SimpleDictWordField word2) {
            // Flips the ascending result to plus or minus one, so "b" sorts before "a".
            int aResult = word1.mData.trim().compareToIgnoreCase(word2.mData.trim());
            if (aResult < 0) {
                aResult = 1;
            } else if (aResult >0) {
                aResult = -1;
            }
            return aResult;
        }
    }

    public class SimpleDateSortAsc implements Comparator<SimpleDictWordField>{
        @Override
        public int compare(SimpleDictWordField word1, SimpleDictWordField word2) {
            // mCreateTime is parsed as a long and the difference clamped to plus or minus one
            // before the int cast, so a gap such as 3,000,000,000 ms cannot overflow to a wrong
            // sign; a non-numeric time throws NumberFormatException.
            long aResult = Long.parseLong(word1.mCreateTime) - Long.parseLong(word2.mCreateTime);
            if (aResult > 0) {
                aResult = 1;
            } else if (aResult < 0) {
                aResult = -1;
            }
            return (int) aResult;
        }
    }

    public class SimpleDateSortDesc implements Comparator<SimpleDictWordField>{
        @Override
        public int compare(SimpleDictWordField word1, SimpleDictWordField word2) {
            // Same clamping as the ascending date order with the signs swapped, so newer times
            // come first.
            long aResult = Long.parseLong(word1.mCreateTime) - Long.parseLong(word2.mCreateTime);
            if (aResult < 0) {
                aResult = 1;
            } else if (aResult >0) {
                aResult = -1;
            }
            return (int) aResult;
        }
    }

    public class SimpleRatingSortAsc implements Comparator<SimpleDictWordField>{
        @Override
        public int compare(SimpleDictWordField word1, SimpleDictWordField word2) {
            // Compares by the numeric value of the Rating enum named by mRating; Enum.valueOf
            // throws IllegalArgumentException for a name that is not a Rating constant.
            return BookmarkProtos.Bookmarks.Item.Rating.valueOf(word1.mRating).getNumber() - BookmarkProtos.Bookmarks.Item.Rating.valueOf(word2.mRating).getNumber();
        }
    }

    public class SimpleRatingSortDesc implements Comparator<SimpleDictWordField>{
        @Override
        public int compare(SimpleDictWordField word1, SimpleDictWordField word2) {
            // Rating numbers are small, so the subtraction cannot overflow before the sign is
            // flipped.
            int aResult = BookmarkProtos.Bookmarks.Item.Rating.valueOf(word1.mRating).getNumber() - BookmarkProtos.Bookmarks.Item.Rating.valueOf(word2.mRating).getNumber();
            if (aResult < 0) {
                aResult = 1;
            } else if (aResult >0) {
                aResult = -1;
            }
            return aResult;
        }
    }

    /**
     * One comparator instance per fragment, created with the fragment because the comparator
     * classes are inner classes.
     */
    protected Comparator<SimpleDictWordField> mSimpleWordAlphabetsComparatorAsc = new SimpleAlphabetsSortAsc();

    protected Comparator<SimpleDictWordField> mSimpleWordAlphabetsComparatorDesc = new SimpleAlphabetsSortDesc();

    protected Comparator<SimpleDictWordField> mSimpleWordDateComparatorAsc = new SimpleDateSortAsc();

    protected Comparator<SimpleDictWordField> mSimpleWordDateComparatorDesc = new SimpleDateSortDesc();

    protected Comparator<SimpleDictWordField> mSimpleWordRatingAsc = new SimpleRatingSortAsc();

    protected Comparator<SimpleDictWordField> mSimpleWordRatingDesc = new SimpleRatingSortDesc();

    /**
     * 搜尋字串變動時, 延遲 150 ms 後重新搜尋書籤
     */
    protected TextWatcher mTextWatcher = new TextWatcher() {
        // Created with the fragment, so it posts to the looper of the thread that built the
        // fragment, and the search runs on that thread.
        final Handler mDelaySearchTimer = new Handler();
        final Runnable mDelaySearchRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads mSearchString and the other fields when the delay ends, not when the key
                // was typed, so only the latest text is searched.
                ArrayList<SimpleDictWordField> lResult = mDbHelper.searchBookmarkByTypeCategory2(mSearchString, mType, mCategory, mCurrentSortType, mCurrentSortOnAscend, mSearchMechanism, mLoadOffset, mLoadCount);
                mBookmarks = lResult;
                buildLocalSectionList(mBookmarks);
                if (adp != null) {
                    adp.buildIndexList();
                    adp.notifyDataSetChanged();
                }
                refreshListView();
            }
        };

        @Override
        public void afterTextChanged(Editable aEditable) {
            // Removing the pending runnable before reposting means a burst of keystrokes each less
            // than 150 ms apart triggers a single search after the last one.
            mSearchString = aEditable.toString();
            mDelaySearchTimer.removeCallbacks(mDelaySearchRunnable);
            mDelaySearchTimer.postDelayed(mDelaySearchRunnable, 150L);
        }

        @Override
        public void beforeTextChanged(CharSequence aSequence, int aStart, int aCount, int aAfter) {
        }

        @Override
        public void onTextChanged(CharSequence aSequence, int aStart, int aBefore, int aCount) {
        }
    };

    /**
     * Searches off the UI thread: the list is cleared before, mBookmarks and both map lists are
     * rebuilt in the background, and the adapter is reattached afterwards.
     */
    class SearchTask extends AsyncTask<Object, Object, ArrayList<SimpleDictWordField>> {
        /**
         * Captures the search text at construction and shadows the fragment's field, so later
         * typing does not change a search already running.
         */
        private String mSearchString = "";

        private Context mContext;
        private OnDataSetChangedListener mListener = null;

        public SearchTask(final Context aContext, final String aSearch, OnDataSetChangedListener aListener) {
            mContext = aContext;
            mSearchString = aSearch;
            mListener = aListener;
        }

        @Override
        protected void onPreExecute() {
            PPLog.debugLog("Boris20180710", "SearchTask.onPreExecute");

            ClearListView();
        }

        @Override
        protected ArrayList<SimpleDictWordField> doInBackground(final Object... aParams) {
            // 找出這個類別下的所有儲存的書籤
            ArrayList<SimpleDictWordField> lResult;
            // The all-zero constant and an empty category both become an empty category in the
            // query.
            if ("00000000000000000000000000000000".equalsIgnoreCase(BaseBookmarkFragment.this.mCategory) || BaseBookmarkFragment.this.mCategory.isEmpty()) {
                lResult = mDbHelper.searchBookmarkByTypeCategory2(mSearchString, mType, "", mCurrentSortType, mCurrentSortOnAscend, mSearchMechanism, mLoadOffset, mLoadCount);
            }
            else {
                lResult = mDbHelper.searchBookmarkByTypeCategory2(mSearchString, mType, mCategory, mCurrentSortType, mCurrentSortOnAscend, mSearchMechanism, mLoadOffset, mLoadCount);
            }
            PPLog.debugLog("BaseBookmarkFragment", "SearchTask 搜尋書籤結果已經準備好, lResult.size = " + lResult.size());
            // mBookmarks is replaced by a new list here, and buildIndexList makes the adapter
            // follow it; the list view itself is refreshed only in onPostExecute.
            mBookmarks = lResult;
            buildLocalSectionList(mBookmarks);
            if (adp != null) {
                adp.buildIndexList();
            }
            return lResult; // 回傳搜尋結果
        }

        @Override
        protected void onPostExecute(final ArrayList<SimpleDictWordField> aObject) {
            PPLog.debugLog("BaseBookmarkFragment", "SearchTask 搜尋書籤結果完成, 準備顯示");
            PrepareListView();
            PPLog.debugLog("BaseBookmarkFragment", "SearchTask 搜尋書籤結果完成, 準備顯示2");
            if (mListener != null) {
                mListener.onDataSetChanged(BaseBookmarkFragment.this);
            }
        }
    }

    /**
     * Re-queries with a new sort order and refills mBookmarks in place, surrounded by the same
     * handler messages as LoadTask.
     */
    class SortTask extends AsyncTask<Object, Object, Object> {
        private Context mContext;
        private int mSortType;
        /**
         * Type and category come from the constructor and shadow the fragment's fields, while the
         * search string, search mechanism, offset and count are read from the fragment.
         */
        private String mType = "";
        private String mCategory = "";
        private OnDataSetChangedListener mListener;

        public SortTask(final Context aContext, String aType, String aCategory, int aSortType, OnDataSetChangedListener aListener) {
            mContext = aContext;
            mSortType = aSortType;
            mType = aType;
            mCategory = aCategory;
            mListener = aListener;
        }

        @Override
        protected void onPreExecute() {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(18);
            }

            PPLog.debugLog("Boris20180710", "SortTask.onPreExecute");

            ClearListView();
        }

        @Override
        protected Object doInBackground(final Object... aParams) {
            // Maps the requested sort to mCurrentSortType and its direction flag; any value other
            // than 0, 1, 2 or 4 keeps the previous sort settings.
            switch (mSortType) {
                case 0: // 字母排序
                    mCurrentSortType = 0;
                    mSortByAlphabetOnAscend = false;
                    mCurrentSortOnAscend = mSortByAlphabetOnAscend;
                    break;
                case 1: // 時間排序
                    mCurrentSortType = 1;
                    mSortByDateOnAscend = true;
                    mCurrentSortOnAscend = mSortByDateOnAscend;
                    break;
                case 2: // 時間排序
                    mCurrentSortType = 2;
                    mSortByDateOnAscend = false;
                    mCurrentSortOnAscend = mSortByDateOnAscend;
                    break;
                case 4: // 評分排序
                    mCurrentSortType = 4;
                    mSortByRatingOnAscend = true;
                    mCurrentSortOnAscend = mSortByRatingOnAscend;
                    break;
            }
            ArrayList<SimpleDictWordField> lResult = mDbHelper.searchBookmarkByTypeCategory2(mSearchString, mType, mCategory, mCurrentSortType, mCurrentSortOnAscend, mSearchMechanism, mLoadOffset, mLoadCount);
            // Alphabetical results are sorted again in memory with the trimmed, case-insensitive
            // ascending comparator, whatever order the query returned.
            if (mSortType == 0) {
                Collections.sort(lResult, mSimpleWordAlphabetsComparatorAsc);
            }
            // Appends into the existing list that ClearListView emptied in onPreExecute, so the
            // adapter's reference stays valid; mBookmarks must not be null when this runs.
            for (SimpleDictWordField simpleDictWordField : lResult) {
                mBookmarks.add(simpleDictWordField);
            }
            lResult.clear();
            buildLocalSectionList(mBookmarks);
            if (adp != null) {
                adp.buildIndexList();
            }
            PPLog.debugLog("Boris20180710", "SearchTask.doInBackground Done");
            return null;
        }

        @Override
        protected void onPostExecute(final Object aObject) {
            PPLog.debugLog("Boris20180710", "SortTask.onPostExecute");
            PrepareListView();
            PPLog.debugLog("Boris20180710", "SortTask.onPostExecute 2");
            // A listener given to the task takes precedence; the fragment-wide listener is used
            // only when none was given.
            if (mListener != null) {
                mListener.onDataSetChanged(BaseBookmarkFragment.this);
            }
            else if (dataSetChangedListener != null) {
                dataSetChangedListener.onDataSetChanged(BaseBookmarkFragment.this);
            }
            if (mHandler != null) {
                mHandler.sendEmptyMessage(19);
            }
        }
    }

    /**
     * 將書籤清單顯示出來
     */
    private void PrepareListView(){
        // Reattaches the adapter that ClearListView detached; this must run on the UI thread, as
        // it does from each task's onPostExecute.
        mListView.setAdapter(adp);

        if (adp != null) {
            PPLog.debugLog(TAG, "載入完畢, 通知 ListView 更新");
            adp.notifyDataSetChanged();
        }
        PPLog.debugLog(TAG, "mListView 顯示的數量 = " + mListView.getCount());
        PPLog.debugLog(TAG, "adapter 顯示的數量 = " + adp.getCount());
        mListView.invalidate();
        refreshListView();
    }

    /**
     * 清除清單內容
     */
    private void ClearListView(){
        // Empties mBookmarks in place so the adapter, which shares the list, sees no rows; adp and
        // mListView must already exist, and getActivity must not be null.
        if (mBookmarks != null) {
            mBookmarks.clear();
            buildLocalSectionList(mBookmarks);
            adp.buildIndexList();
            adp.notifyDataSetChanged();
        }
        PPLog.debugLog(TAG, "1 mListView 顯示的數量 = " + mListView.getCount());
        PPLog.debugLog(TAG, "1 adapter 顯示的數量 = " + adp.getCount());
        Activity activity = getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Detaching the adapter is posted to the UI thread, so it can run after the caller
                // returns; PrepareListView later attaches it again.
                mListView.setAdapter(null);
                mListView.invalidate();
            }
        });
    }

    /**
     * Build List for ListView
     *
     * @param aList source list
     */
    protected void buildLocalSectionList(ArrayList<SimpleDictWordField> aList) {

        PPLog.debugLog("Boris20180706", "buildLocalSectionList called");

        // Both map lists are always emptied first, so a null or empty source leaves the adapter
        // with no rows.
        mList.clear();
        mList_with_Section.clear();

        if (aList==null||0==aList.size()) {
            return;
        }
        for(int i = 0; i <aList.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            SimpleDictWordField lField = aList.get(i);
            // A null entry is skipped but still uses up its index i, so each "Position" value
            // keeps pointing at the matching slot of the source list.
            if (null != lField) {
                String langs = Utility.convertLangCodeToXMLString(getContext(), lField.mDataLang);
                String langTrans = Utility.convertLangCodeToXMLString(getContext(), lField.mTransLang);
                String dict = Utility.convertDictNameToXMLString(getContext(), lField.mSearchEngine);
                String dictDB = lField.mDictDB;
                // A dictionary name is appended after a dash, so an engine shown as "MyDict" with
                // dictionary "Pocket" becomes "MyDict - Pocket"; a null or empty name adds
                // nothing.
                if (null != dictDB && !dictDB.isEmpty()) {
                    dictDB = " - " + dictDB;
                } else {
                    dictDB = "";
                }

                // When the converted engine name equals "stardict" or "lingoes", ignoring case,
                // only the source language is shown; otherwise both appear as "source > target".
                if ("stardict".equalsIgnoreCase(dict) || "lingoes".equalsIgnoreCase(dict)) {
                    map.put("langs", langs);
                } else {
                    map.put("langs", langs + " > " + langTrans);
                }
                map.put("data", lField.mData);
                map.put("trans", lField.mTrans);
                map.put("searchEngine", dict + dictDB);
                map.put("createdTime", lField.mCreateTime);
                map.put("rating", lField.mRating);
                map.put("Position", Integer.toString(i));

                // The same map object goes into both lists, so edits to a map show up in both.
                mList.add(map);
                mList_with_Section.add(map);
            } else {
                PPLog.debugLog("Boris20180612", "取出的书签记录不应该为 null");
            }
        }
    }

    /**
     * 將選單中的 "全選" 功能加進來
     */
    public void checkAllWords() {
        // 先將所有的 Checked Status 清空
        mCheckStatusBundle.clear();
        // 將每一筆紀錄加入成為選取的狀態
        for (SimpleDictWordField bookmark : mBookmarks) {
            // Every loaded bookmark is marked; the bundle was cleared first, so bookmarks not in
            // the current list end up unselected, and invalidateViews is called directly, so the
            // caller must be on the UI thread.
            mCheckStatusBundle.putBoolean(bookmark.mBookMarkUUID, true);
        }
        // 並且重新整理清單畫面
        if (mListView != null) {
            mListView.invalidateViews();
        }
    }

    /**
     * 將選單中的 "全取消" 功能加進來
     */
    public void cancelAllWords() {
        // Clearing the bundle unchecks everything at once, and the redraw is posted to the UI
        // thread so this can be called from any thread.
        mCheckStatusBundle.clear();
        Activity activity = getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListView != null) {
                    mListView.invalidateViews();
                }
            }
        });
    }

    /**
     * 將選單中的 "刪除" 功能加進來
     */
    public void RemoveCheckedWords(BaseBookmarkFragment _self, BookmarkFragmentOnCompleteListener aListener) {
        // The checked bookmarks are deleted from the database before the in-memory list is
        // touched.
        ArrayList<SimpleDictWordField> lCheckedWords = getCheckedWords();
        removeWordsFromDB(lCheckedWords);

        SimpleDictWordField lFoundedBookmark = null;
        for (SimpleDictWordField bookmark : lCheckedWords) {
            lFoundedBookmark = null;
            // Finds the loaded entry with the same UUID, ignoring case, so the in-memory list
            // matches the database after the delete.
            for (int i = 0; i < mBookmarks.size(); i++) {
                lFoundedBookmark = mBookmarks.get(i);
                if (lFoundedBookmark.mBookMarkUUID.equalsIgnoreCase(bookmark.mBookMarkUUID)) {
                    break;
                }
            }
            if (lFoundedBookmark != null) {
                mBookmarks.remove(lFoundedBookmark);
            }
        }

        // The maps and section index are rebuilt right away, while the adapter notification is
        // posted to the UI thread.
        buildLocalSectionList(mBookmarks);
        if (adp != null) {
            adp.buildIndexList();
            Activity activity = getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adp.notifyDataSetChanged();
                }
            });
        }
        refreshListView();
        // The completion listener takes precedence; the fragment-wide data listener is used only
        // when none was given.
        if (aListener != null) {
            aListener.onOperationComplete(_self);
        }
        else if (dataSetChangedListener != null) {
            dataSetChangedListener.onDataSetChanged(this);
        }
    }

    /**
     * 載入指定類別的書籤
     */
    public void LoadBookmarkByCategory(String aCategory, OnDataSetChangedListener aListener) {
        PPLog.traceLog("EvaluationTime", "LoadBookmarkByCategory, aCategory = " + aCategory);
        mSearchString = "";  // the whole category: a later sort searches nothing (a cleared box comes here)
        // The all-zero category constant is stored as an empty category, and LoadTask receives
        // that normalized value.
        if ("00000000000000000000000000000000".equalsIgnoreCase(aCategory)) {
            mCategory = "";
        }
        else {
            mCategory = aCategory;
        }
        new LoadTask(getContext(), mType, mCategory, aListener).execute();
    }

    /**
     * 將勾選的書籤移動到指定的類別
     *
     * @return 移動的書籤數量
     */
    public int MoveBookmarkByCategory(String aTags, OnDataSetChangedListener aListener) {
        // Returns 0 without doing anything for a null or empty tag string, so callers can use the
        // count to tell whether anything moved.
        if (aTags == null || aTags.isEmpty()) {
            return 0;
        }
        ArrayList<SimpleDictWordField> lCheckedWords = getCheckedWords();
        int lMovedCount = 0;
        for (int i = 0; i < lCheckedWords.size(); i++) {
            SimpleDictWordField bookmark = lCheckedWords.get(i);
            int lFoundIndex = -1;
            for (int j = 0; j < mBookmarks.size(); j++) {
                SimpleDictWordField lItem = mBookmarks.get(j);
                // Loaded entries are matched by word, both languages, translation and engine,
                // ignoring case, not by UUID, and the first match is used.
                if (lItem.mData.equalsIgnoreCase(bookmark.mData) && lItem.mDataLang.equalsIgnoreCase(bookmark.mDataLang)
                        && lItem.mTransLang.equalsIgnoreCase(bookmark.mTransLang)
                        && lItem.mTrans.equalsIgnoreCase(bookmark.mTrans)
                        && lItem.mSearchEngine.equalsIgnoreCase(bookmark.mSearchEngine)) {
                    lFoundIndex = j;
                    break;
                }
            }
            if (lFoundIndex >= 0) {
                mBookmarks.remove(lFoundIndex);
                DictWordField lField = mDbHelper.queryBookMarkByUUID(bookmark.mBookMarkUUID);
                // The whole tag string is replaced, not extended: moving to "B" while viewing
                // category "A" drops the row from the list, moving to "A,B" puts it back at the
                // same index, and with an empty current category contains("") is true, so the row
                // always stays.
                lField.mTags = aTags;
                if (lField.mTags.contains(mCategory)) {
                    mBookmarks.add(lFoundIndex, bookmark);
                }
                mDbHelper.updateBookmark(lField, false);
                lMovedCount++;
            }
        }
        PPLog.debugLog("Boris20180613", "Move bookmark by Categories");
        // After the moves the subclass reloads from the database with the fragment-wide listener
        // and the list scrolled back to the top.
        ReloadFromDB(dataSetChangedListener, true);
        return lMovedCount;
    }

    /**
     * 將書籤記錄的資料清單建構在背景執行緒中
     *
     */
    class LoadTask extends AsyncTask<Object, Integer, ArrayList<SimpleDictWordField>> {
        /**
         * These fields shadow the fragment's mType and mCategory, so a load always uses the values
         * captured when the task was created.
         */
        private String mType = "";
        private String mCategory = "";
        private OnDataSetChangedListener mListener = null;

        private Context mContext;

        long time1;
        long time2;

        /**
         * 書籤紀錄資料清單建構的 Constructor
         *
         * @param aContext
         * @param aType
         * @param aCategory
         * @param aListener
         */
        public LoadTask(final Context aContext, String aType, String aCategory, OnDataSetChangedListener aListener) {
            mContext = aContext;
            mType = aType;
            mCategory = aCategory;
            // Only a diagnostic: the literal category still reaches the query unchanged.
            if ("全部".equalsIgnoreCase(aCategory)) {
                Exception e = new Exception("類別不可為漢字");
                e.printStackTrace();
            }
            mListener = aListener;

            // Start time for the total load duration traced in onPostExecute.
            time1 = System.currentTimeMillis();
        }

        @Override
        protected void onPreExecute() {
            PPLog.debugLog("測試載入次數", "LoadTask 準備載入書籤, mType = " + mType + ", 類別 = " + mCategory);
            if (mHandler != null) {
                mHandler.sendEmptyMessage(18);
            }

            ClearListView();
        }

        @Override
        protected ArrayList<SimpleDictWordField> doInBackground(final Object... aParams) {
            int aSortIndex;
            // Sentence bookmarks and all other types keep separate sort preferences in Settings.
            if ("Sentence".equalsIgnoreCase(mType)) {
                Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
                aSortIndex = Settings.getSentenceBookmarkSortPref(mContext);
                Settings.releaseInstance();
            } else {
                Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
                aSortIndex = Settings.getWordBookmarkSortPref(mContext);
                Settings.releaseInstance();
            }
            // Same mapping as SortTask; any index other than 0, 1, 2 or 4 leaves the previous sort
            // type and direction in place.
            switch (aSortIndex) {
                case 0: // 字母排序
                    mCurrentSortType = 0;
                    mSortByAlphabetOnAscend = false;
                    mCurrentSortOnAscend = mSortByAlphabetOnAscend;
                    break;
                case 1: // 時間排序
                    mCurrentSortType = 1;
                    mSortByDateOnAscend = true;
                    mCurrentSortOnAscend = mSortByDateOnAscend;
                    break;
                case 2: // 時間排序
                    mCurrentSortType = 2;
                    mSortByDateOnAscend = false;
                    mCurrentSortOnAscend = mSortByDateOnAscend;
                    break;
                case 4: // 評分排序
                    mCurrentSortType = 4;
                    mSortByRatingOnAscend = true;
                    mCurrentSortOnAscend = mSortByRatingOnAscend;
                    break;
            }
            mCurrentSortIndex = aSortIndex;
            PPLog.debugLog(TAG, "載入書籤, mCategory = " + mCategory);
            PPLog.debugLog(TAG, "載入書籤, mCurrentSortType = " + mCurrentSortType);
            PPLog.debugLog(TAG, "載入書籤, mCurrentSortOnAscend = " + mCurrentSortOnAscend);
            PPLog.debugLog(TAG, "載入書籤, aSortIndex = " + aSortIndex);

            long x1 = System.currentTimeMillis();
            // Loads every bookmark of the type and category, ignoring the search string, offset
            // and count that the search paths use.
            ArrayList<SimpleDictWordField> x = mDbHelper.getAllBookmarksByTypeCategory(mType, mCategory, mCurrentSortType, mCurrentSortOnAscend);
            PPLog.debugLog("Boris20180615", "根據型態以及類別載入所有書籤");
            PPLog.debugLog("Boris20180615", "mType = " + mType);
            PPLog.debugLog("Boris20180615", "mCategory = " + mCategory);
            PPLog.debugLog("Boris20180615", "mCurrentSortType = " + mCurrentSortType);
            PPLog.debugLog("Boris20180615", "mCurrentSortOnAscend = " + mCurrentSortOnAscend);
            PPLog.debugLog("Boris20180615", "x = " + x);
            // Checks the raw preference index, not mCurrentSortType, before re-sorting
            // alphabetically in memory with the ascending comparator.
            if (aSortIndex==0) {
                Collections.sort(x, mSimpleWordAlphabetsComparatorAsc);
            }
            PPLog.debugLog("Boris20180615", "2 x = " + x);
            long x2 = System.currentTimeMillis();
            String lWordOrSentencePrompt = "Word".equalsIgnoreCase(mType)?"單字":"句子";
            PPLog.debugLog("計時", "LoadTask 載入書籤紀錄, 書籤型態 = " + lWordOrSentencePrompt + ", 包含排序, 總共耗時 " + (x2-x1) + " ms, " + (x2-x1)/1000 + " sec");

            PPLog.debugLog("Boris20180710", "LoadTask.doInBackground Done");
            return x;
        }

        @Override
        protected void onPostExecute(final ArrayList<SimpleDictWordField> aObject) {

            long x1 = System.currentTimeMillis();
            // The fragment now holds the task's list, so later in-place edits such as SortTask's
            // append go into this list object.
            mBookmarks = aObject;
            // Without an adapter the map lists are not rebuilt, and PrepareListView still runs
            // next.
            if (adp != null) {
                buildLocalSectionList(mBookmarks);
                adp.buildIndexList();
            }
            PPLog.debugLog(TAG, "LoadTask 載入完畢, 設置 ListView Adapter");
            PrepareListView();
            PPLog.debugLog(TAG, "LoadTask 通知已經發出, 等待 ListView 更新");
            PPLog.debugLog("Boris20180615", "3 mType = " + mType);
            PPLog.debugLog("Boris20180615", "3 mCategory = " + mCategory);
            PPLog.debugLog("Boris20180615", "3 mBookmarks = " + mBookmarks);
            PPLog.debugLog("Boris20180615", "3 aObject = " + aObject);

            time2 = System.currentTimeMillis();
            PPLog.traceLog("Boris20180615", "LoadTask, time1 = " + (time2 - time1));
            PPLog.debugLog("Boris20180615", "CheckPoint 6");
            // The task's own listener takes precedence; the fragment-wide listener is called only
            // when the task has none.
            if (mListener == null) {
                PPLog.debugLog("Boris20180615", "CheckPoint 7");
                if (dataSetChangedListener != null) {
                    long time11 = System.currentTimeMillis();
                    PPLog.debugLog("Boris20180615", "CheckPoint 8");
                    dataSetChangedListener.onDataSetChanged(BaseBookmarkFragment.this);
                    PPLog.debugLog("Boris20180615", "CheckPoint 9");
                    long time22 = System.currentTimeMillis();
                    // Elapsed time is divided by time_divider before it is logged; with the
                    // default of 1 it is plain milliseconds.
                    PPLog.traceLog("Boris20180615", "LoadTask/dataSetChangedListener = " + dataSetChangedListener + ", elapse = " + ((time22 - time11) / time_divider) + " ms");
                }
            }
            else {
                PPLog.debugLog("Boris20180615", "CheckPoint 10");
                // 呼叫外部額外要求的事件通知
                if (mListener != null) {
                    long time11 = System.currentTimeMillis();
                    PPLog.debugLog("Boris20180615", "CheckPoint 11");
                    mListener.onDataSetChanged(BaseBookmarkFragment.this);
                    PPLog.debugLog("Boris20180615", "CheckPoint 12");
                    long time22 = System.currentTimeMillis();
                    PPLog.traceLog("Boris20180615", "LoadTask/mListener = " + mListener + ", elapse = " + ((time22 - time11) / time_divider) + " ms");
                }
            }
            PPLog.debugLog("LoadTask Boris20180615", "CheckPoint 13");
            long x2 = System.currentTimeMillis();
            String lWordOrSentencePrompt = "Word".equalsIgnoreCase(mType)?"單字":"句子";
            PPLog.debugLog("計時", "LoadTask 顯示書籤紀錄, 書籤型態 = " + lWordOrSentencePrompt + ", 總共耗時 " + (x2-x1) + " ms, " + (x2-x1)/1000 + " sec");
            if (mHandler != null) {
                mHandler.sendEmptyMessage(19);
            }

        }
    }

    /**
     * Filled in onAttach from VersionManage and read only when choosing the online search engine.
     */
    protected int mVersion = 0;
    /**
     * Both start at -1 and are passed unchanged to every searchBookmarkByTypeCategory2 call.
     */
    protected int mLoadOffset=-1;
    protected int mLoadCount=-1;

    /**
     * 依目前排序方式分節區顯示書籤的 Adapter
     *
     */
    class IndexAdapter extends ArrayAdapter implements SectionIndexer {
        /**
         * Points at whichever of the three indexers matches the current sort; each maps a section
         * name to the index of the first bookmark row after its header in the list with sections.
         */
        private LinkedHashMap<String, Integer> mCurrentIndexer;
        private LinkedHashMap<String, Integer> mAlphaIndexer;
        private LinkedHashMap<String, Integer> mTimeIndexer;
        private LinkedHashMap<String, Integer> mRatingIndexer;
        /**
         * Section names in the same order as the current indexer's keys, so a section number
         * indexes both this array and the indexer's entries.
         */
        private String[] mSections;
        /**
         * mData is the fragment's mList and mData_with_Section is its mList_with_Section once
         * buildIndexList has run.
         */
        private ArrayList<HashMap<String, String>> mData;
        private ArrayList<HashMap<String, String>> mData_with_Section;
        private ArrayList<SimpleDictWordField> mBookmarks;

        private Context mContext;
        private int mLayoutResourceID;
        private int mSectionLayoutResourceID;

        private LinkedHashMap<Integer, Integer> sectionToPosition = new LinkedHashMap<Integer, Integer>();
        private LinkedHashMap<Integer, Integer> positionToSection = new LinkedHashMap<Integer, Integer>();

        private int mCurrentSection = -1;

        /**
         * The adapter starts with alphabetical indexing and no sections until buildIndexList runs.
         */
        public IndexAdapter(final Context context, final int aElementLayout, final int aSectionLayout, final ArrayList<HashMap<String, String>> data, final ArrayList<HashMap<String, String>> data_with_Section, final ArrayList<SimpleDictWordField> aBookmarks) {
            super(context, aElementLayout, data);

            long aCurrentTime = System.currentTimeMillis();

            mAlphaIndexer = new LinkedHashMap<String, Integer>();
            mTimeIndexer = new LinkedHashMap<String, Integer>();
            mRatingIndexer = new LinkedHashMap<String, Integer>();

            this.mContext = context;
            this.mLayoutResourceID = aElementLayout;
            this.mSectionLayoutResourceID = aSectionLayout;
            this.mData = data;
            this.mData_with_Section = data_with_Section;
            this.mBookmarks = aBookmarks;

            mCurrentIndexer = mAlphaIndexer;
            mCurrentSection = -1;

            aCurrentTime = System.currentTimeMillis() - aCurrentTime;
            PPLog.traceLog("EvaluationTime", "consturct Adapter object = " + aCurrentTime);
        }

        /**
         * Replaces the list references without rebuilding sections; buildIndexList must still be
         * called to get headers.
         */
        public void setData(ArrayList<HashMap<String, String>> data, ArrayList<HashMap<String, String>> data_with_Section, ArrayList<SimpleDictWordField> aBookmarks) {
            mCurrentSection = -1;

            this.mData = data;
            this.mData_with_Section = data_with_Section;
            this.mBookmarks = aBookmarks;
        }

        /**
         * Rebuilds headers and indexes from the fragment's current lists, using the sort type in
         * effect at call time.
         */
        public void buildIndexList(){
            PPLog.debugLog("Boris20180706", "IndexAdapter.buildIndexList called");
            mCurrentSection = -1;

            // Re-reads the fragment fields because tasks replace mBookmarks with new list objects.
            mBookmarks = BaseBookmarkFragment.this.mBookmarks;
            mData = BaseBookmarkFragment.this.mList;
            // Clears the fragment's list directly before copying the maps in again, so the copies
            // buildLocalSectionList already added are not doubled.
            mList_with_Section.clear();
            if (mData != null && mBookmarks != null) {
                for (HashMap<String, String> map : mData) {
                    mList_with_Section.add(map);
                }
                mData_with_Section = mList_with_Section;

                // Only the indexer for the current sort type gets a fresh map, so stale entries
                // from an earlier build cannot leak in.
                if (BaseBookmarkFragment.this.mCurrentSortType == 1
                        || BaseBookmarkFragment.this.mCurrentSortType == 2) { // 時間排序
                    mTimeIndexer = new LinkedHashMap<String, Integer>();
                    getListViewIndex(mData, mData_with_Section);
                } else if (BaseBookmarkFragment.this.mCurrentSortType == 4) { // 評分排序
                    mRatingIndexer = new LinkedHashMap<String, Integer>();
                    getListViewIndex(mData, mData_with_Section);
                } else { // 字母排序
                    mAlphaIndexer = new LinkedHashMap<String, Integer>();
                    getListViewIndex(mData, mData_with_Section);
                }
            }
        }

        @Override
        public void notifyDataSetChanged(){
            super.notifyDataSetChanged();
        }

        /**
         * 依目前的排序方式在清單中插入節區標題, 並建立節區索引
         *
         * @return 所有節區名稱串接的字串
         */
        private String getListViewIndex(ArrayList<HashMap<String, String>> aData, ArrayList<HashMap<String, String>> aData_with_Section) {
            // Empty data returns before mSections and mCurrentIndexer are touched, so both keep
            // their values from the previous build.
            if (aData == null || aData.isEmpty()) {
                return null;
            }
            String lIndex = null;
            ArrayList<String> list = new ArrayList<String>();
            if (BaseBookmarkFragment.this.mCurrentSortType == 1 || BaseBookmarkFragment.this.mCurrentSortType == 2) {
                int lPos = 0;
                for (int i = 0; i < aData.size(); i++) {
                    long lDateTime = Long.parseLong(aData.get(i).get("createdTime"));
                    Date lDate = new Date(lDateTime);
                    // Formats in the device's default time zone, so the day a bookmark falls under
                    // depends on where the list is viewed.
                    SimpleDateFormat lDateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                    lIndex = lDateFormatter.format(lDate);
                    if (!list.contains(lIndex)) {
                        list.add(lIndex);
                        HashMap<String, String> sectionMap = new HashMap<String, String>();
                        sectionMap.put("Section", lIndex);
                        // HashMap equality compares contents, so a header for the same day that is
                        // already present is not inserted twice.
                        if (!aData_with_Section.contains(sectionMap)) {
                            // Example with two rows on one day and a third on the next: headers go
                            // in at 0 and 3, giving [H1, r0, r1, H2, r2], and the indexer stores
                            // day1 at 1 and day2 at 4.
                            aData_with_Section.add(i+lPos, sectionMap);
                        }
                        lPos++;
                    }
                    if (!mTimeIndexer.containsKey(lIndex)) {
                        mTimeIndexer.put(lIndex, i+lPos);
                    }
                }

                // The returned string is the section names joined with no separator, for example
                // "2020-01-012020-01-02".
                lIndex = "";
                for (int i = 0; i < list.size(); i++) {
                    lIndex += list.get(i);
                }
                mCurrentIndexer = mTimeIndexer;
            }
            else if (BaseBookmarkFragment.this.mCurrentSortType == 4) {
                int lPos = 0;
                // Unrated rows, those whose rating equals UNSPECIFIED_RATING's name, are moved to
                // the end in their original order, and the scan stops at the first row with no
                // rating value.
                String aRatingBlank = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name();
                // 將未評分的項目移動到清單的最後面來
                ArrayList<HashMap<String, String>> cachedData = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < aData.size(); i++) {
                    HashMap<String, String> aItem = aData.get(i);
                    String lDataEntry = aItem.get("rating");
                    if (lDataEntry==null||lDataEntry.isEmpty()) {
                        break;
                    }
                    if (lDataEntry.equalsIgnoreCase(aRatingBlank)) {
                        aData.remove(aItem);
                        cachedData.add(aItem);
                        // Stepping back after the removal keeps i on the element that slid into
                        // the current slot.
                        -- i;
                    }
                }
                for (int i = 0; i < cachedData.size(); i++) {
                    HashMap cachedItem = cachedData.get(i);
                    String lDataEntry = (String) cachedItem.get("rating");
                    if (lDataEntry==null||lDataEntry.isEmpty()) {
                        break;
                    }
                    aData.add(cachedItem);
                }
                cachedData.clear();

                // The list with sections is rebuilt from the reordered rows before headers are
                // inserted at i+lPos as in the date branch.
                aData_with_Section.clear();
                for (int i = 0; i < aData.size(); i++) {
                    aData_with_Section.add(aData.get(i));
                }
                for (int i = 0; i < aData.size(); i++) {
                    String lDataEntry = aData.get(i).get("rating");
                    // The rating name itself, such as "R5", is the section key; getView turns it
                    // into a star count.
                    lIndex = lDataEntry;
                    if (!list.contains(lIndex)) {
                        list.add(lIndex);
                        HashMap<String, String> sectionMap = new HashMap<String, String>();
                        sectionMap.put("Section", lIndex.toString());
                        aData_with_Section.add(i+lPos, sectionMap);
                        lPos++;
                    }
                    if (!mRatingIndexer.containsKey(lIndex)) {
                        mRatingIndexer.put(lIndex, i+lPos);
                    }
                }
                lIndex = "";
                for (String lStr : list) {
                    lIndex = lIndex + " " + lStr;
                }
                mCurrentIndexer = mRatingIndexer;
            }
            else {
                // Alphabetical branch: rows whose first character is not an ASCII letter move to
                // the end in their original order, and the scan stops at the first empty word.
                long aStartTime = System.currentTimeMillis();
                // 將非字母項目移動到清單的最後面來
                ArrayList<HashMap<String, String>> elements = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < aData.size(); i++) {
                    HashMap<String, String> aItem = aData.get(i);
                    String lDataEntry = aItem.get("data");
                    if (lDataEntry==null||lDataEntry.isEmpty()) {
                        break;
                    }
                    // Uppercasing with Locale.ROOT keeps the letter test independent of the
                    // device's language.
                    String lAlphabet = lDataEntry.substring(0, 1).toUpperCase(Locale.ROOT);
                    boolean isA_Alphabet = isAlphabets(lAlphabet.charAt(0));
                    if (!isA_Alphabet) {
                        aData.remove(aItem);
                        elements.add(aItem);
                        -- i;
                    }
                }
                for (int i = 0; i < elements.size(); i++) {
                    HashMap cachedItem = elements.get(i);
                    String lDataEntry = (String) cachedItem.get("data");
                    if (lDataEntry==null||lDataEntry.isEmpty()) {
                        break;
                    }
                    aData.add(cachedItem);
                }
                elements.clear();
                aData_with_Section.clear();
                for (int i = 0; i < aData.size(); i++) {
                    aData_with_Section.add(aData.get(i));
                }

                long aMoveDoneTime = System.currentTimeMillis();
                PPLog.traceLog("EvaluationTime", "getListViewIndex, 字母排序, 移動非字母的紀錄 = " + (aMoveDoneTime - aStartTime));

                int lPos = 0;
                for (int i = 0; i < aData.size(); i++) {
                    String lDataEntry = aData.get(i).get("data");
                    if (lDataEntry==null||lDataEntry.isEmpty()) {
                        break;
                    }

                    String lAlphabet = lDataEntry.substring(0, 1).toUpperCase();
                    boolean isA_Alphabet = isAlphabets(lAlphabet.charAt(0));

                    // Every non-letter row shares the "#" section, which falls last because those
                    // rows were moved to the end.
                    lIndex = (isA_Alphabet?lAlphabet:SECTION_OTHERS);

                    if (!list.contains(lIndex)) {
                        list.add(lIndex);
                        HashMap<String, String> sectionMap = new HashMap<String, String>();
                        sectionMap.put("Section", lIndex.toString());
                        aData_with_Section.add(i+lPos, sectionMap);
                        lPos++;
                    }
                    if (!mAlphaIndexer.containsKey(lIndex)) {
                        mAlphaIndexer.put(lIndex, i+lPos);
                    }
                }

                long aSectionDoneTime = System.currentTimeMillis();
                PPLog.traceLog("EvaluationTime", "getListViewIndex, 劃分節區 = " + (aSectionDoneTime - aMoveDoneTime));

                lIndex = "";
                for(String lStr : list){
                    lIndex = lIndex + lStr;
                }
                // Each section key is removed and put back in the order of list, which is the
                // order the sections were first seen, so the indexer's iteration order matches
                // list.
                if (BaseBookmarkFragment.this.mSortByAlphabetOnAscend) {
                    String lNewIndex = "";
                    for(int j = 0; j < lIndex.length(); j++){
                        Character lChar = lIndex.charAt(j);
                        lNewIndex = lChar.toString() + lNewIndex;
                        Integer lPosition = mAlphaIndexer.remove(lChar.toString());
                        mAlphaIndexer.put(lChar.toString(), lPosition);
                    }
                }
                mCurrentIndexer = mAlphaIndexer;
                PPLog.traceLog("EvaluationTime", "getListViewIndex, 統計索引 = " + (System.currentTimeMillis() - aSectionDoneTime));
            }

            // 將清單中每個節區內的紀錄排序
            long aCurrentTime = System.currentTimeMillis();
            // Final pass for every sort type: the rows inside each section are sorted and mData is
            // refilled in the new display order.
            Set<String> sections = mCurrentIndexer.keySet();
            ArrayList<String> sectionList = new ArrayList<String>(sections);
            Set<Map.Entry<String, Integer>> values = mCurrentIndexer.entrySet();
            Object[] lValueArray = values.toArray();
            int lTotalSections = values.size();
            ArrayList<HashMap<String, String>> lArrayList = new ArrayList<HashMap<String, String>>();
            // mData is the fragment's mList, so after this pass mList holds the rows in display
            // order without headers.
            aData.clear();

            for (int j = 0; j < lTotalSections; j++) {
                // 先取得這個節區的起始索引位置
                Integer lValue = (Integer) ((Map.Entry) lValueArray[j]).getValue();
                int lArrayListSize = 0;
                // Counts the rows from the section's first row up to the next header or the end of
                // the list; the header itself sits one index before lValue.
                for (int k = lValue.intValue(); k < aData_with_Section.size(); k++) {
                    HashMap item = aData_with_Section.get(k);
                    if (item.containsKey("Section")) {
                        break;
                    }
                    else {
                        ++ lArrayListSize;
                    }
                }
                lArrayList.clear();
                for (int k = 0; k < lArrayListSize; k++) {
                    lArrayList.add(aData_with_Section.get(k+lValue.intValue()));
                }
                // Each section's rows are sorted with Utility.EnglishComparator and written back
                // into the same slots, so header positions and indexer values stay valid.
                Collections.sort(lArrayList, new Utility.EnglishComparator());
                for (int k = 0; k < lArrayListSize; k++) {
                    HashMap item = lArrayList.get(k);
                    aData_with_Section.set(k+lValue.intValue(), item);
                    aData.add(item);
                }
            }
            aCurrentTime = System.currentTimeMillis() - aCurrentTime;
            PPLog.traceLog("EvaluationTime", "getListViewIndex, 根據統計結果移動節區紀錄 = " + aCurrentTime);

            // Built from the same key order as the indexer, which IsSectionStart and
            // getPositionForSection rely on.
            mSections = new String[sectionList.size()];

            sectionList.toArray(mSections);

            return lIndex;
        }

        /**
         * A position is a header when some section's first row comes right after it; returns that
         * section's number, or -1 for a bookmark row.
         */
        public int IsSectionStart(int lCurrentSection){
            Set<Map.Entry<String, Integer>> values = mCurrentIndexer.entrySet();
            Object[] lValueArray = values.toArray();
            int lTotalSections = values.size();

            for(int j = 0; j < lTotalSections; j++){
                Integer lValue = (Integer) ((Map.Entry) lValueArray[j]).getValue();
                if(lValue.intValue() == lCurrentSection + 1)
                    return j;
            }

            return -1;
        }

        @Override
        public HashMap<String, String> getItem(int position) {
            // Positions count header rows too, so the adapter's size and items come from the list
            // with sections, not from mData.
            if (mData_with_Section != null) {
                if (position < mData_with_Section.size()) {
                    return mData_with_Section.get(position);
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            if (mData_with_Section != null) {
                return mData_with_Section.size();
            }
            return 0;
        }

        @Override
        public int getPosition(Object item) {
            if (mData_with_Section != null) {
                return mData_with_Section.indexOf(item);
            }
            return -1;
        }

        @Override
        public View getView(int position, View aOldView, ViewGroup parent) {
            long aCurrentTime = System.currentTimeMillis();
            Holder holder = null;
            View view = aOldView;
            // Only logs an out-of-range position; the get below then throws, the exception is
            // logged and the row is drawn with a null map.
            if (position >= mData_with_Section.size()) {
                PPLog.debugLog("Boris20180709", "ArrayIndex out of range!");
            }

            // 是否為 Section?
            HashMap<String, String> map = null;
            try {
                map = mData_with_Section.get(position);
            }
            catch (Exception e) {
                PPLog.releaseLog(TAG, e.getMessage(), e);
            }
            boolean isSection = true;

            if (aOldView != null) {
                isSection = (Boolean)aOldView.getTag();
            }

            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // A new view is inflated on every call rather than reusing aOldView, and the Boolean
            // tag records whether it is a header row.
            if (map != null && map.get("Section") != null) {
                view = inflater.inflate(mSectionLayoutResourceID, parent, false);

                holder = new Holder();
                holder.mSectionLayout = (LinearLayout) view;
                holder.mSectionLayout.setVisibility(View.VISIBLE);
                holder.mSectionTitle = (TextView) holder.mSectionLayout.findViewById(R.id.section_title_textview);
                holder.mSectionRatingBar = (RatingBar) holder.mSectionLayout.findViewById(R.id.section_title_ratingbar);
                holder.mFLSectionTitle = (FrameLayout) holder.mSectionLayout.findViewById(R.id.fl_date_alphabets);
                holder.mFLSectionRatingBar = (FrameLayout) holder.mSectionLayout.findViewById(R.id.fl_rating_bar);

                // 在 View 裡加入 Tag
                view.setTag(Boolean.valueOf(true));
            }
            else {
                view = inflater.inflate(mLayoutResourceID, parent, false);

                holder = new Holder();
                holder.mDataContainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.linearlayout_data_container);
                holder.mCheckBoxLayout = (FrameLayout)view.findViewById(com.zenvetia.recognize.R.id.item_checkbox_layout);
                holder.mCheckBox = (CheckBox) view.findViewById(com.zenvetia.pencam.main.R.id.item_checkbox);
                holder.mDictText = (TextView) view.findViewById(R.id.item_dict);
                holder.mLangsText = (TextView) view.findViewById(R.id.item_langs);
                holder.mDataText = (TextView) view.findViewById(R.id.item_data);
                holder.mTransText = (TextView) view.findViewById(R.id.item_trans);
                holder.mFLImageView_show_detail = (FrameLayout) view.findViewById(R.id.fl_ImageView_show_detail);

                // 在 View 裡加入 Tag
                view.setTag(Boolean.valueOf(false));
            }
            // A row draws as a header only when its view was inflated as a header and the indexer
            // confirms a section starts there.
            int aSectionStart = IsSectionStart(position);
            boolean aBoolIsSection = (Boolean)view.getTag();
            if (aBoolIsSection && aSectionStart>=0) {

                if (BaseBookmarkFragment.this.mCurrentSortType == 4) {
                    holder.mFLSectionTitle.setVisibility(View.GONE);
                    holder.mFLSectionRatingBar.setVisibility(View.VISIBLE);

                    String lSection = mSections[aSectionStart];
                    int lRating = 0;
                    // Rating sections "R5" to "R1" become 5 to 1 stars, ignoring case; any other
                    // name, including the unrated one, hides the rating bar.
                    if ("R5".equalsIgnoreCase(lSection)) {
                        lRating = 5;
                    }
                    else if ("R4".equalsIgnoreCase(lSection)) {
                        lRating = 4;
                    }
                    else if ("R3".equalsIgnoreCase(lSection)) {
                        lRating = 3;
                    }
                    else if ("R2".equalsIgnoreCase(lSection)) {
                        lRating = 2;
                    }
                    else if ("R1".equalsIgnoreCase(lSection)) {
                        lRating = 1;
                    }
                    else {
                        lRating = 0;
                    }
                    if (lRating!=0) {
                        holder.mSectionRatingBar.setNumStars(lRating);
                        holder.mSectionRatingBar.setMax(lRating);
                    }
                    else {
                        holder.mFLSectionRatingBar.setVisibility(View.GONE);
                    }
                    holder.mSectionRatingBar.setRating(lRating);
                    holder.mSectionRatingBar.setIsIndicator(true);

                }
                else {
                    holder.mFLSectionTitle.setVisibility(View.VISIBLE);
                    holder.mFLSectionRatingBar.setVisibility(View.GONE);
                    holder.mSectionTitle.setText(mSections[aSectionStart]);
                }
            } else {
                // Outside edit mode the checkbox is hidden and the detail icon shown; in edit mode
                // the icon stays INVISIBLE so the row keeps its layout.
                if (!mBoolInEditMode) {
                    holder.mCheckBoxLayout.setVisibility(View.GONE);
                    holder.mFLImageView_show_detail.setVisibility(View.VISIBLE);
                }
                else {
                    holder.mFLImageView_show_detail.setVisibility(View.INVISIBLE);
                    holder.mCheckBoxLayout.setVisibility(View.VISIBLE);
                }
                view.requestLayout();

                // The preference is read once per drawn row, so a change to it shows up the next
                // time rows are drawn.
                Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                boolean lShowTransLangInfo = Settings.getShowTransLangInfo(mActivity);
                Settings.releaseInstance();

                if (map != null && lShowTransLangInfo) {
                    holder.mDictText.setText(map.get("searchEngine"));
                } else {
                    holder.mDictText.setText("");
                }

                holder.mLangsText.setText(map.get("langs"));
                String lData = map.get("data");
                holder.mDataText.setText(lData);
                String lTrans = map.get("trans");
                // A translation identical to the word, ignoring case, is blanked so the row does
                // not show the same text twice.
                if (lData != null && lData.equalsIgnoreCase(lTrans)) {
                    lTrans = "";
                }
                holder.mTransText.setText(lTrans);

                // "Position" links the row to its bookmark; a value outside mBookmarks leaves
                // simpleWord null, and that checkbox then shows unchecked and records nothing.
                holder.mBookmarkIndex = Integer.parseInt(map.get("Position"));
                SimpleDictWordField simpleWord = null;
                if (mBookmarks != null) {
                    PPLog.debugLog(TAG, "holder.mBookmarkIndex = " + holder.mBookmarkIndex);
                    PPLog.debugLog(TAG, "mBookmarks.size() = " + mBookmarks.size());
                    if (holder.mBookmarkIndex >-1 && holder.mBookmarkIndex < mBookmarks.size()) {
                        simpleWord = mBookmarks.get(holder.mBookmarkIndex);

                    }
                }
                // The checkbox carries its bookmark as a tag so the shared listener can find which
                // UUID to update.
                holder.mCheckBox.setTag(simpleWord);

                boolean lChecked = queryCheckStatuList(simpleWord);
                // 設定 CheckBox
                holder.mCheckBox.setChecked(lChecked);
                // The listener is attached after setChecked on a freshly inflated checkbox, so
                // restoring the stored state does not call updateCheckStatuList.
                holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                        SimpleDictWordField lItem = (SimpleDictWordField) btn.getTag();
                        updateCheckStatuList(lItem, isChecked);
                    }
                });
            }
            aCurrentTime = System.currentTimeMillis() - aCurrentTime;
            PPLog.traceLog("EvaluationTime", "getView, 繪製 " + position + " = " + aCurrentTime);
            return view;
        }

        public Object[] getSections() {
            return mSections;
        }

        /**
         * Returns the index of the section's first bookmark row, or -1 when the section number is
         * past the end of mSections.
         */
        public int getPositionForSection(int section) {
            if (mSections==null || mSections.length<=section){
                return -1;
            }
            return mCurrentIndexer.get(mSections[section]);
        }

        /**
         * Finds the last section starting at or before position: with starts [1, 4, 9], position 5
         * gives 1, position 10 gives 2, position 0 falls before the first start and gives 0, and
         * an empty indexer also returns 0.
         */
        public int getSectionForPosition(int position) {
            Set<Map.Entry<String, Integer>> values = mCurrentIndexer.entrySet();
            Object[] lValueArray = values.toArray();
            int lTotalSections = values.size();
            int i;
            for (i = 0; i < lTotalSections; i++) {
                Integer lValue = (Integer) ((Map.Entry) lValueArray[i]).getValue();

                // Last Section
                if (i == lTotalSections - 1 && lValue.intValue() <= position) {
                    break;
                } else if (i < lTotalSections - 1 && lValue.intValue() <= position) { // Not Last Section, but value less and equal position
                    Integer lValue2 = (Integer) ((Map.Entry) lValueArray[i + 1]).getValue();
                    if (lValue2.intValue() > position) {
                        break;
                    }
                } else if (i == 0 && position < lValue.intValue()) { // First Section and position smaller then frist section value
                    break;
                }
            }
            return i;
        }
    }

    /**
     * Only ASCII letters count, so an accented or non-Latin first character is grouped under the
     * "#" section.
     */
    public boolean isAlphabets(char c) {
        return (c>='a'&&c<='z') || (c>='A'&&c<='Z');
    }

    /**
     * Subclasses implement searching, re-sorting, reloading from the database and moving a record
     * to either end of the list.
     */
    public abstract void FindRecords(String aKeyword);
    public abstract void FindRecords(String aKeyword, OnDataSetChangedListener aListener);
    public abstract void Refresh(OnDataSetChangedListener aListener);
    public abstract void SortBookmark(Context aContext, String aType, int aSortField, OnDataSetChangedListener aListener);
    public abstract void ReloadFromDB(OnDataSetChangedListener aListener, boolean _isGoTop);
    public abstract void PromptListItemToFirst(SimpleDictWordField aRecord);
    public abstract void PromptListItemToLast(SimpleDictWordField aRecord);
    public abstract void notifyDataSetChanged();

    /**
     * Saved list position and category, restored from the fragment arguments under keys that
     * include mType; -1 and an empty string mean nothing was saved.
     */
    protected int mBackupCurrentListViewPos = -1;
    protected String mBackupCurrentCategory = "";

    Bundle savedState = null;
    /**
     * State is captured only while the view exists, and it is kept in the arguments bundle under a
     * key that includes mType, so fragments of different types sharing arguments do not overwrite
     * each other.
     */
    private void saveStateToArguments() {
        if (getView() != null) {
            savedState = saveState();
        }
        if (savedState != null) {
            Bundle b = getArguments();
            if (b != null){
                b.putBundle("internalSavedViewState_" + mType, savedState);
            }
        }
    }

    /**
     * Returns true only when the arguments held a saved bundle for this type and it was applied.
     */
    private boolean restoreStateFromArguments() {
        Bundle b = getArguments();
        if (b != null) {
            savedState = b.getBundle("internalSavedViewState_" + mType);
            if (savedState != null) {
             restoreState();
             return true;
            }
        }
        return false;
    }

    private void restoreState() {
        if (savedState != null) {
            mBackupCurrentCategory = savedState.getString("mBackupCurrentCategory_" + mType);
            mBackupCurrentListViewPos = savedState.getInt("mBackupCurrentListViewPos_" + mType);
            // A missing category means the saved bundle is unusable, so both values fall back to
            // their defaults.
            if (mBackupCurrentCategory == null) {
                mBackupCurrentListViewPos = -1;
                mBackupCurrentCategory = "";
            }
        }
    }

    private Bundle saveState() {
        Bundle state = new Bundle();
        state.putString("mBackupCurrentCategory_" + mType, mBackupCurrentCategory);
        state.putInt("mBackupCurrentListViewPos_" + mType, mBackupCurrentListViewPos);
        return state;
    }

    /**
     * The listener is called on every path, including the early returns, so callers can always
     * wait for it.
     */
    public void AddRecord(final String _id,  BaseBookmarkFragment.OnDataSetChangedListener aListener) {
        if (mActivity == null || _id == null || _id.isEmpty()) {
            if (aListener != null) {
                aListener.onDataSetChanged(this);
            }
            return;
        }
        PPSQLite dbHelper = PPSQLite.getInstance(mActivity);
        DictWordField lObject = dbHelper.queryBookMarkByUUID(_id);
        if (lObject == null) {
            if (aListener != null) {
                aListener.onDataSetChanged(this);
            }
            return;
        }
        // Any record is accepted while no category is selected; otherwise its tag string must
        // contain the current category as a substring.
        if (mCategory.isEmpty() || "00000000000000000000000000000000".equalsIgnoreCase(mCategory)) {
            // 什麼都不做
        }
        else if (lObject.mTags.indexOf(mCategory)>=0){
            // 什麼都不做
        }
        else {
            if (aListener != null) {
                aListener.onDataSetChanged(this);
            }
            return;
        }
        // The new entry is appended and the list re-sorted, so the adapter is rebuilt from a
        // sorted list rather than updated in place.
        SimpleDictWordField lSimpleObject = new SimpleDictWordField(lObject);
        InsertRecordInCurrentSortingMechanism(mBookmarks, lSimpleObject);

        buildLocalSectionList(mBookmarks);
        if (adp != null) {
            adp.buildIndexList();
            adp.notifyDataSetChanged();
        }
        refreshListView();

        if (aListener != null) {
            aListener.onDataSetChanged(this);
        }
    }

    protected void InsertRecordInCurrentSortingMechanism(ArrayList<SimpleDictWordField> _list, SimpleDictWordField _newRecord) {
        _list.add(_newRecord);

        SortRecordsInCurrentSortingMechanism(_list);
    }

    /**
     * Sort types 0, 1, 2 and 4 map to name ascending, created time descending, created time
     * ascending and rating descending; any other value leaves the list as it is.
     */
    protected void SortRecordsInCurrentSortingMechanism(ArrayList<SimpleDictWordField> _list) {
        if( mCurrentSortType == 0) {
            Collections.sort(_list, DictWordFieldComparator.SIMPLE_NAME_ALPHABET_ASC);
        }
        else if( mCurrentSortType == 1) {
            Collections.sort(_list, DictWordFieldComparator.SIMPLE_CREATED_TIME_DESC);
        }
        else if( mCurrentSortType == 2) {
            Collections.sort(_list, DictWordFieldComparator.SIMPLE_CREATED_TIME_ASC);
        }
        else if( mCurrentSortType == 4) {
            Collections.sort(_list, DictWordFieldComparator.SIMPLE_RATING_DESC);
        }
    }

    /**
     * Refreshes one loaded bookmark from the database: an accepted record is updated and
     * re-sorted, a record that no longer fits the category is removed, and the listener is called
     * on every path.
     */
    public void ReloadRecord(final String _id,  BaseBookmarkFragment.OnDataSetChangedListener aListener) {
        if (mBookmarks == null || mActivity == null || _id == null || _id.isEmpty()) {
            if (aListener != null) {
                aListener.onDataSetChanged(this);
            }
            return;
        }
        PPSQLite dbHelper = PPSQLite.getInstance(mActivity);
        DictWordField lObject = dbHelper.queryBookMarkByUUID(_id);
        if (lObject == null) {
            if (aListener != null) {
                aListener.onDataSetChanged(this);
            }
            return;
        }
        boolean lIsAccepted = false;
        // Acceptance is checked in order: tags containing the current category, then an empty
        // category, then the all-zero category constant.
        if (lObject.mTags != null && lObject.mTags.contains(mCategory)) {
            lIsAccepted = true;
        }
        else if(mCategory == null || mCategory.isEmpty()) {
            lIsAccepted = true;
        }
        else if (mCategory.equalsIgnoreCase("00000000000000000000000000000000")) {
            lIsAccepted = true;
        }
        else {
            // 不接受
        }
        boolean lShouldMoveToAnotherPosition = (!lIsAccepted);

        int lBookmarkIndex = 0;
        boolean lNeedUpdateAdapter = false;
        SimpleDictWordField foundedBookmark = null;
        for (lBookmarkIndex = 0; lBookmarkIndex < mBookmarks.size(); lBookmarkIndex++) {
            foundedBookmark = mBookmarks.get(lBookmarkIndex);
            if (_id.equalsIgnoreCase(foundedBookmark.mBookMarkUUID)) {
                // A change in any shown field counts, and a null field on the loaded copy is
                // always treated as changed.
                if (!foundedBookmark.mCreateTime.equalsIgnoreCase(lObject.mCreateTime)||
                    (foundedBookmark.mData==null||!foundedBookmark.mData.equalsIgnoreCase(lObject.mData))||
                    (foundedBookmark.mDictDB==null||!foundedBookmark.mDictDB.equalsIgnoreCase(lObject.mDictDB))||
                        (foundedBookmark.mTrans==null||!foundedBookmark.mTrans.equalsIgnoreCase(lObject.mTrans))||
                        (foundedBookmark.mDataLang==null||!foundedBookmark.mDataLang.equalsIgnoreCase(lObject.mDataLang))||
                        (foundedBookmark.mTransLang==null||!foundedBookmark.mTransLang.equalsIgnoreCase(lObject.mTransLang))||
                        (foundedBookmark.mSearchEngine==null||!foundedBookmark.mSearchEngine.equalsIgnoreCase(lObject.mSearchEngine))||
                        (foundedBookmark.mRating==null||!foundedBookmark.mRating.equalsIgnoreCase(lObject.mRating))) {
                    lNeedUpdateAdapter = true;
                }
                // Values are copied only when the record stays, since a rejected one is about to
                // be removed.
                if (!lShouldMoveToAnotherPosition) {
                    foundedBookmark.copyValueFrom(lObject);
                }
                break;
            }
        }
        // If the UUID was not found the loop ends at size, and nothing is changed or removed.
        if (lBookmarkIndex < mBookmarks.size()) {
            if (lShouldMoveToAnotherPosition == false) {
                mBookmarks.set(lBookmarkIndex, foundedBookmark);
                SortRecordsInCurrentSortingMechanism(mBookmarks);
            }
            else {
                mBookmarks.remove(lBookmarkIndex);
                lNeedUpdateAdapter = true;
            }
        }
        // An accepted record with no field changes is re-sorted but the adapter is not rebuilt.
        if (lNeedUpdateAdapter == true) {
            buildLocalSectionList(mBookmarks);
            if (adp != null) {
                adp.buildIndexList();
                adp.notifyDataSetChanged();
                refreshListView();
            }
        }
        if (aListener != null) {
            aListener.onDataSetChanged(this);
        }
    }

    public DictWordField getRecord(final String _id) {
        if (mActivity == null || _id == null || _id.isEmpty()) {
            return null;
        }
        // Reads straight from the database, so the result reflects stored data even when the
        // loaded list is stale.
        return mDbHelper.queryBookMarkByUUID(_id);
    }

    /**
     * Removes the bookmark from the in-memory list only; deleting the database row is left to the
     * caller, and mBookmarks must already be loaded.
     */
    public void RemoveRecord(final String _id,  BaseBookmarkFragment.OnDataSetChangedListener aListener) {
        if (mActivity == null || _id == null || _id.isEmpty()) {
            if (aListener != null) {
                aListener.onDataSetChanged(this);
            }
            return;
        }
        int lBookmarkIndex = 0;
        SimpleDictWordField foundedBookmark = null;
        for (lBookmarkIndex = 0; lBookmarkIndex < mBookmarks.size(); lBookmarkIndex++) {
            foundedBookmark = mBookmarks.get(lBookmarkIndex);
            if (_id.equalsIgnoreCase(foundedBookmark.mBookMarkUUID)) {
                break;
            }
        }
        if (lBookmarkIndex < mBookmarks.size()) {
            mBookmarks.remove(foundedBookmark);
        }
        // The lists are rebuilt even when the UUID was not found, and the listener is called on
        // every path.
        buildLocalSectionList(mBookmarks);
        if (adp != null) {
            adp.buildIndexList();
            adp.notifyDataSetChanged();
            refreshListView();
        }
        if (aListener != null) {
            aListener.onDataSetChanged(this);
        }
    }

    /**
     * Completion callback used by RemoveCheckedWords; it receives the fragment the caller passed
     * in.
     */
    public interface BookmarkFragmentOnCompleteListener {
        public abstract void onOperationComplete(BaseBookmarkFragment aHandler);
    }
}
