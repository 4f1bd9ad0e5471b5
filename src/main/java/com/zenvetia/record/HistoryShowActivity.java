/*
 * Shows the saved lookup history as a searchable list split into sections, inside an activity with
 * a custom action bar. On each resume where the data is flagged dirty, LoadTask reads every
 * history record from PPSQLite in the sort order saved in Settings. It stores them in
 * mAllHistories and a shallow clone in mHistories, and addWordsToList turns mHistories into row
 * maps in mList. IndexAdapter then rebuilds mList_with_Section with section header rows, keyed by
 * first letter or by day, and builds the index used for fast scrolling. Typing filters
 * mAllHistories into mHistories by word prefix; row taps open the stored result page, and the row
 * button adds or removes a bookmark. Local broadcasts either flag a full reload or swap one
 * changed record in place.
 */
package com.zenvetia.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.billing.displayPurchase.BillingMain;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.GoogleTranslate;
import com.zenvetia.dictionaryaar.engine.LingoesDict;
import com.zenvetia.dictionaryaar.engine.StarDict;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.SpecialListView;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.wddatabaseaar.SimpleDictWordField;
import com.zenvetia.worldictionary.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds all list state for the screen. IndexAdapter is an inner class that reads the outer fields
 * mHistories, mList and mList_with_Section on every notifyDataSetChanged, so those fields must be
 * replaced or refilled before the adapter is notified.
 */
public class HistoryShowActivity extends AppCompatActivity
{
    private static final String TAG = "HistoryShowActivity";

    /**
     * Section key for words whose first character is not an ASCII letter A–Z. In letter mode those
     * rows are moved to the end of the list and grouped under this single header.
     */
    private static final String SECTION_OTHERS = "#";

    /**
     * Shared database helper; it is opened again in every onResume and closed in every onPause, so
     * queries are made only between those two calls.
     */
    protected PPSQLite mDBHelper;
    protected SpecialListView mHistoryListView;
    protected TextView mHistoryNoDataView;
    protected ProgressDialog mProgressDialog = null;
    /**
     * Set to false in onResume and to true on back. While it is true, onPause calls finish(), so a
     * pause after the back key ends the activity and a pause for a child page does not.
     */
    protected boolean mIsFinishActivity = true;
    /**
     * Full result of the last LoadTask, in the order returned by the query. Search filters copy
     * from this list and never shrink it, so clearing the search can restore every row without a
     * new query.
     */
    protected ArrayList<DictWordField> mAllHistories = null;
    /**
     * Rows currently shown. Each row map stores its index in this list under "Position", and
     * getView uses that index to fetch the DictWordField, so this list must not be reordered
     * between addWordsToList and the next bind.
     */
    protected ArrayList<DictWordField> mHistories = null;

    /**
     * One map per shown history, with the keys data, trans, langs, searchEngine, createdTime and
     * Position. In letter mode the adapter rewrites it into section order.
     */
    protected ArrayList<HashMap<String,String>> mList = new ArrayList<HashMap<String,String>>();
    /**
     * The list the adapter actually counts and draws: the same row maps, plus header maps that
     * hold only a "Section" key, placed before each group.
     */
    protected ArrayList<HashMap<String,String>> mList_with_Section = new ArrayList<HashMap<String,String>>();
    /**
     * Sort direction flags. LoadTask.doInBackground overwrites them from mCurrentSortIndex before
     * every query, so their starting values last only until the first load.
     */
    protected boolean mSortByAlphabetOnAscend = true;
    protected boolean mSortByDateOnAscend = false;
    protected boolean mCurrentSortOnAscend = mSortByAlphabetOnAscend;
    /**
     * Becomes true when a confirmed clear leaves the list empty; onBackPressed returns it to the
     * caller as the "clear_history" extra.
     */
    private boolean mIsAlreadyClearHistory = false;

    /**
     * Application version from VersionManage. It chooses which row-tap checks apply and which
     * engine string QueryOnlineAndShowDict sends.
     */
    private int mVersion = 0;

    /**
     * Guard value for mShowDetailItem. Because the guard is static, it is shared by every instance
     * and stays set until ReleaseDetailItemShowing clears it, which blocks double taps while the
     * result page is opening.
     */
    public final static int DETAIL_ITEM_SHOWING = 9997;
    protected static int mShowDetailItem = 0 ;

    protected PreferenceInfoManager     mPreferenceInfoManager;
    protected DictionaryMain            mDictionaryMain;

    /**
     * Sort state. mCurrentSortIndex is the menu choice, where the menu code labels 0 as
     * alphabetical, 1 as date and 2 as added date. mCurrentSortType is passed to getAllHistories,
     * and IndexAdapter reads it too: 1 or 2 selects day sections, and any other value selects
     * letter sections.
     */
    private int                         mCurrentSortType = -1;
    private int                         mCurrentAlphabetSortType = -1;
    private int                         mCurrentDateSortType = -1;
    private int                         mCurrentSortIndex = 1; //Date
    private VersionManage               mLiteManager = null;

    /**
     * Bookmark frame and button of the row that started AddBookmarkProcess. onActivityResult
     * updates them and then sets both back to null.
     */
    private FrameLayout activatedAddOrRemoveBookmark = null;
    private ImageButton activatedAddOrRemoveBookmarkBtn = null;

    private ActionBar                   mActionBar ;
    private LinearLayout                LLSortBtn;
    private LinearLayout                LLDeleteBtn;
    private RelativeLayout              mLinearLayoutLoad;
    private RecogLangManager            mRecogLangManager;
    private TranslateLangManager        mTranslateLangManager;
    private GoogleTranslate             mGoogleTranslate;
    private BaiduTranslate              mBaiduTranslate;

    /**
     * The search box and its cached left and right drawables. The right drawable acts as a clear
     * button and is attached only while the box holds non-blank text.
     */
    private AutoCompleteTextView mSearchText = null;
    private Drawable mSearchTextLeftDrawable = null;
    private Drawable mSearchTextRightDrawable = null;
    /**
     * Starts true so the first onResume loads the list. The database-changed broadcast sets it
     * true again, and onResume sets it false once it has started a reload.
     */
    private boolean mDataDirty = true;
    /**
     * Last trimmed search text. The delayed runnable reads it when it runs, not when it is posted,
     * so it always filters by the newest text.
     */
    private String mSearchString = "";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs the whole setup in order: it installs the crash handler, reads the sort
        // preferences, binds the list and the search box, builds the action bar, registers the
        // broadcast receiver and calls init. The data itself is loaded in onResume, not here.
        super.onCreate(savedInstanceState);

        // Set this activity to react to the default UncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));

        // Rotation is disabled for this screen through VersionManage, so the list is not rebuilt
        // by a configuration change.
        mVersion = VersionManage.getApplicationVersion(this);
        VersionManage.requestDisableRotation (HistoryShowActivity.this);

        setContentView(R.layout.history_tablelayout);

        Toolbar toolbar = (Toolbar) findViewById(com.google.android.gms.R.id.toolbar );
        setSupportActionBar(toolbar);

        // Each Settings access in this class sits between getInstance and releaseInstance; every
        // read and write below keeps that pairing.
        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        mCurrentSortIndex = Settings.getHistorySortPref(this);
        mCurrentSortType  = Settings.getHistorySortTypePref(this, mCurrentSortIndex);
        Settings.releaseInstance();
        // When the type saved for the current index is 2 or 1, the date sort type is read again
        // from the preference slot whose index equals that type. For example, index 1 with a saved
        // type of 2 reads slot 2 into mCurrentDateSortType.
        if ( mCurrentSortType == 2 ) {
            // Get current settings of sort type for adding date
            Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
            mCurrentDateSortType = Settings.getHistorySortTypePref(this, 2);
            Settings.releaseInstance();
        } else if ( mCurrentSortType == 1 ) {
            // Get current settings of sort type for using date
            Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
            mCurrentDateSortType = Settings.getHistorySortTypePref(this, 1);
            Settings.releaseInstance();
        }

        // Get current settings of sort type for alphabet ascend or descend.
        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        // The letter sort type always comes from slot 0, whatever the current index is.
        mCurrentAlphabetSortType = Settings.getHistorySortTypePref(this, 0);
        Settings.releaseInstance();

        mDBHelper = PPSQLite.getInstance(this);
        mHistoryListView = (SpecialListView)findViewById(R.id.bookmark_listview);
        mHistoryNoDataView = (TextView)findViewById(R.id.no_bookmark_textview);

        // The list and the empty view both start hidden; the first addWordsToList or
        // showNonDataView decides which one appears.
        if (mHistoryListView != null && mHistoryNoDataView != null) {
            mHistoryListView.setVisibility(View.GONE);
            mHistoryNoDataView.setVisibility(View.GONE);
            mHistoryNoDataView.setText(R.string.Com_history_no_data);

            // mHistories is still null at this point. That is tolerated because the adapter
            // re-reads the outer list fields on every notifyDataSetChanged instead of keeping
            // these arguments.
            IndexAdapter adapter = new IndexAdapter(this, R.layout.menu_history_item, R.layout.history_section_layout, mList, mList_with_Section, mHistories);
            mHistoryListView.setAdapter(adapter);
        }


        mSearchText = (AutoCompleteTextView) findViewById(R.id.history_search);
        if (mSearchText != null) {
            mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The search and done keys only close the dropdown and the keyboard; the
                    // filtering itself comes from mTextWatcher.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                        mSearchText.dismissDropDown();

                        InputMethodManager imm = (InputMethodManager)getSystemService((Context.INPUT_METHOD_SERVICE));
                        // hide virtual keyboard
                        imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);

                        return true;
                    }
                    return false;
                }
            });

            mSearchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus forces the soft keyboard open, and losing focus hides it. The
                    // dropdown is closed in both cases.
                    if (v == mSearchText) {
                        mSearchText.dismissDropDown();
                        if (hasFocus) {
                            // show virtual keyboard
                            InputMethodManager imm = (InputMethodManager)getSystemService((Context.INPUT_METHOD_SERVICE));
                            imm.showSoftInput(mSearchText, InputMethodManager.SHOW_FORCED);
                        } else {
                            // hide virtual keyboard
                            InputMethodManager imm = (InputMethodManager)getSystemService((Context.INPUT_METHOD_SERVICE));
                            imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
                        }
                    }
                    return;
                }
            });
            // getCompoundDrawables returns left, top, right and bottom in that order, so indexes 0
            // and 2 are the icon and the clear button. They are cached before the right one is
            // stripped below, so onTextChanged can attach it again.
            Drawable[] drawables = mSearchText.getCompoundDrawables();
            mSearchTextLeftDrawable = drawables[0];
            mSearchTextRightDrawable = drawables[2];
            mSearchText.addTextChangedListener(mTextWatcher);
            // The listener takes the right drawable in its constructor, before
            // setCompoundDrawables removes it. The hit test therefore has real bounds even while
            // the clear icon is hidden.
            mSearchText.setOnTouchListener(new RightDrawableOnTouchListener(mSearchText) {
                @Override
                public boolean onDrawableTouch(final MotionEvent event) {
                    String text = mSearchText.getText().toString();
                    // With empty text the touch is not consumed, so it falls through to normal
                    // cursor handling.
                    if (text == null || text.isEmpty()) {
                        return false;
                    }

                    mSearchText.clearComposingText();
                    mSearchText.setText("");
                    // hide virtual keyboard
                    InputMethodManager imm = (InputMethodManager)getSystemService((Context.INPUT_METHOD_SERVICE));
                    imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
                    // Clears the filter directly; the same refill also follows from the watcher
                    // seeing empty text.
                    setSearchResult("");

                    return true;
                }
            });

            mSearchText.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
        }
        if ( mLiteManager == null) {
            mLiteManager = new VersionManage(this);
        }

        setActionbar(R.layout.historyshowactivity_actionbar);
        // The receiver is registered for the activity's whole life and is removed only in
        // onDestroy, so broadcasts sent while a child page is open still reach it.
        mLbm = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("LocalBroadCast_History_Database_Changed");
        filter.addAction("LocalBroadCast_History_Record_Changed");
        mLbm.registerReceiver(mHistoryDataChangedReceiver, filter);

        init();
    }//onCreate

    private void init() {

        // Builds the dictionary engine with mHandler as its message target; mHandler only logs the
        // message code. The language managers and translators are then taken from that
        // DictionaryMain instance.
        mDictionaryMain             = new DictionaryMain(this, mHandler, 51, 52);
        mDictionaryMain             .setVersion(true);
        mPreferenceInfoManager      = mDictionaryMain.getPreferenceInfoManager();
        LanguageSetting.setVersion  (1);
        mRecogLangManager           = mDictionaryMain.getRecogLangManager();
        mTranslateLangManager       = mDictionaryMain.getTranslateLangManager();
        mGoogleTranslate            = mDictionaryMain.getGoogleTranslate();
        mBaiduTranslate             = mDictionaryMain.getBaiduTranslate();
    }
    /**
     * Clears the static guard so the next row tap can open a result page.
     */
    public static void ReleaseDetailItemShowing() {
        mShowDetailItem = 0 ;
    }

    /**
     * Opens a single-choice dialog preselected with the saved sort index. A choice saves the index
     * and a sort type to Settings and reloads the list. Picking item 2, for example, stores type 1
     * under index 2, but LoadTask takes the query type from the index alone and uses type 2.
     */
    protected void OpenCustomSortMenu(final Activity activity, View displayView) {
        if (activity == null) {
            return;
        }
        // Sort options
        String[] profile_sort = activity.getResources().getStringArray(R.array.Menu_history_sort);
        // If no menu item is checked, use the index 0 as default selection.
        int default_select = 0;

        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        mCurrentSortIndex = Settings.getHistorySortPref(activity);
        Settings.releaseInstance();
        // Only indexes 0 to 2 are mapped; any other saved value keeps the default selection of 0.
        switch (mCurrentSortIndex) {
            case 0:
                default_select = 0;
                break;
            case 1:
                default_select = 1;
                break;
            case 2:
                default_select = 2;
                break;
        }

        Utility.SingleChoiceDialogCallBack singleChoiceDialogCallBack = new Utility.SingleChoiceDialogCallBack() {
            @Override
            public void onDialogAbort() {

            }

            @Override
            public void onItemSelected(int whichItem, String selectedText) {
                // Each choice sets the matching letter or date type and the index that
                // OpenCustomSortMenu uses next time to preselect the item.
                switch (whichItem) {
                    case 0:
                        // Sorted alphabetically
                        mCurrentAlphabetSortType = 1;
                        mCurrentSortType = mCurrentAlphabetSortType;
                        mCurrentSortIndex = 0;
                        break;
                    case 1:
                        // Sorted by date
                        mCurrentDateSortType = 0;
                        mCurrentSortType = mCurrentDateSortType;
                        mCurrentSortIndex = 1;
                        break;
                    case 2:
                        // Sorted by added date
                        mCurrentDateSortType = 1;
                        mCurrentSortType = mCurrentDateSortType;
                        mCurrentSortIndex = 2;
                        break;
                }
                // Save the current sort asc/desc to sp file.
                Settings.getInstance(HistoryShowActivity.this, PreferenceManager.getDefaultSharedPreferences(HistoryShowActivity.this));
                Settings.setHistorySortPref(HistoryShowActivity.this, mCurrentSortIndex);
                Settings.setHistorySortTypePref(HistoryShowActivity.this, mCurrentSortIndex, mCurrentSortType);
                Settings.releaseInstance();

                // The reload reapplies any text still in the search box once the new order has
                // been loaded.
                reloadKeepingSearch();
            }
        };

        Utility.DisplaySingleChoiceDialog(activity, displayView, profile_sort, null, default_select, singleChoiceDialogCallBack);


    }//OpenCustomSortMenu

    /**
     * Reloads the histories, or shows the empty view when there are none. The reload resets
     * mHistories to the full list, so the current search text is applied again once it completes.
     */
    private void reloadKeepingSearch() {
        if ( mDBHelper.IsDataInTable("tbHistory") == true ) {
            // The completion callback runs after onPostExecute has rebuilt the full list. Blank
            // search text leaves the full list as it is, and other text narrows it with the same
            // prefix filter used while typing.
            new LoadTask(HistoryShowActivity.this, "", new com.zenvetia.wddatabaseaar.Utility.OnCompleteListener() {
                @Override
                public void onOperationComplete(boolean isOperationSuccess) {
                    String searchString = mSearchText.getText().toString().trim();
                    if (searchString != null && !searchString.isEmpty() ) {
                        setSearchResult(searchString);
                    }
                }
            }).execute();
        } else {
            // When tbHistory has no rows, no task is started and only the empty view is shown.
            showNonDataView();
        }
    }

    private void setActionbar(int layoutid) {
        // Inflates the custom bar with no parent; it is attached when it becomes the action bar's
        // custom view further down.
        mLinearLayoutLoad = (RelativeLayout) LayoutInflater.from(this).inflate(layoutid, null);
        LinearLayout mBackBtn= (LinearLayout) mLinearLayoutLoad.findViewById(com.zenvetia.pencam.main.R.id.ll_back_to_previous_page);
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        LLDeleteBtn = (LinearLayout) mLinearLayoutLoad.findViewById(R.id.ll_history_clear_button);
        LLDeleteBtn.setOnClickListener(deleteBtnClickListener);

        LLSortBtn = (LinearLayout) mLinearLayoutLoad.findViewById(R.id.ll_history_sort_button);
        LLSortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sorting an empty table is refused with a toast, so the menu opens only when rows
                // exist.
                if ( mDBHelper.IsDataInTable("tbHistory") == false ) {
                    Toast.makeText(HistoryShowActivity.this, R.string.Menu_no_data_for_operation, Toast.LENGTH_SHORT).show();
                    return;
                }

                OpenCustomSortMenu(HistoryShowActivity.this, view);
            }
        });

        mActionBar = getSupportActionBar();
        if ( mActionBar != null ) {
            mActionBar.setCustomView(mLinearLayoutLoad, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            mActionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true);

            // Remove the toolbar insets and padding around the custom view.
            Toolbar parent =(Toolbar)mLinearLayoutLoad.getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setContentInsetsRelative(0, 0);
            parent.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        if ( mLiteManager != null ) {
            mLiteManager = null;
        }
        // Matches the registration in onCreate, so the receiver no longer calls into a destroyed
        // activity.
        if ( mLbm != null && mHistoryDataChangedReceiver != null ) {
            mLbm.unregisterReceiver(mHistoryDataChangedReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles two request codes. The bookmark result updates the pending row's tag and icon.
        // Request 9876 is the result page opened by a row tap; it clears the tap guard whatever
        // the result code is.
        if ( requestCode == AddBookmarkProcess.CONST_FROM_ADD_BOOKMARK_PROCESS && resultCode == Activity.RESULT_OK) {
            if ( data != null ) {
                Bundle data_bundle = data.getExtras();
                // Without extras, or without a pending row, nothing is changed and the pending
                // fields are kept.
                if (data_bundle == null || activatedAddOrRemoveBookmark == null) {
                    return;
                }

                boolean a_Bookmark = data_bundle.getBoolean("a_Bookmark");
                ItemAttribute itemAttribute = (ItemAttribute)activatedAddOrRemoveBookmark.getTag();
                // Saving the returned BookmarkUUID in the tag makes the next tap on the same
                // button take the remove path.
                itemAttribute.mBookmarkUUID = data_bundle.getString("BookmarkUUID");
                activatedAddOrRemoveBookmark.setTag(itemAttribute);
                if ( a_Bookmark ) {
                    activatedAddOrRemoveBookmarkBtn.setImageResource(R.drawable.ic_list_in_bookmark_selector);
                } else {
                    activatedAddOrRemoveBookmarkBtn.setImageResource(R.drawable.ic_list_not_in_bookmark_selector);
                }

                IndexAdapter adapter = ((IndexAdapter)mHistoryListView.getAdapter());
                // Rebuilds the sections and rebinds the rows, so the icon also follows the
                // record's bookmark state.
                adapter.notifyDataSetChanged();

                activatedAddOrRemoveBookmark = null;
                activatedAddOrRemoveBookmarkBtn = null;
            }
        } else if (requestCode == 9876) {
            ReleaseDetailItemShowing();
        }
    }//onActivityResult


    /**
     * Posts to the main thread. The runnable reads mSearchString when it runs, and empty text is
     * skipped because afterTextChanged already restored the full list for that case.
     */
    private final Handler mDelaySearchTimer = new Handler();
    private final Runnable mDelaySearchRunnable = new Runnable() {
        @Override
        public void run()
        {
            if(mSearchString == null || mSearchString.isEmpty()) {
                return;
            }
            setSearchResult(mSearchString);

        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

            // Any pending filter is cancelled first, so only the runnable for the latest edit
            // survives.
            mDelaySearchTimer.removeCallbacks(mDelaySearchRunnable);
            // With no helper or an empty table, editing never changes the list.
            if (mDBHelper == null || false == mDBHelper.IsDataInTable("tbHistory")) {
                return;
            }

            mSearchString = s.toString().trim();
            // Empty text refills mHistories from mAllHistories right away, without the delay, and
            // rebuilds the rows.
            if(mSearchString.isEmpty()){

                if (mHistories != null) {
                    mHistories.clear();
                }

                if (mAllHistories != null && mAllHistories.size() > 0) {
                    for (DictWordField aDField : mAllHistories) {
                        if (mHistories != null) {
                            mHistories.add(aDField);
                        }
                    }

                    if (mHistoryListView == null) {
                        return;
                    }

                    if (mHistories != null) {
                        addWordsToList(HistoryShowActivity.this, mHistories);
                    }
                    IndexAdapter adapter = ((IndexAdapter)mHistoryListView.getAdapter());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                mSearchText.clearComposingText();

            }else{
                // Filter after a short delay so fast typing does not search on every key.
                mDelaySearchTimer.postDelayed(mDelaySearchRunnable, 150);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Shows the clear icon only while the trimmed text is non-empty; text made only of
            // spaces counts as empty.
            String str = null;
            str = mSearchText.getText().toString().trim();
            if (str != null && str.length() > 0) {
                mSearchText.setCompoundDrawables(mSearchTextLeftDrawable, null, mSearchTextRightDrawable, null);
            } else {
                mSearchText.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
            }
        }
    };


    /**
     * Target for DictionaryMain messages; each message is only logged with its what code.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message obj)
        {
            PPLog.releaseLog( TAG, "mHandler obj.what is : " + obj.what);
        }
    };

    /**
     * Shared by both buttons of the clear dialog. The positive button empties the table and both
     * lists and resets the search box; the negative button does nothing.
     */
    DialogInterface.OnClickListener onAlertButtonClickListener =
            new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    switch (which)
                    {
                        case AlertDialog.BUTTON_POSITIVE:
                            if(mDBHelper!=null){
                                mDBHelper.clearHistoryResultDB();
                            }
                            // The in-memory lists are emptied in place, so the adapter, which
                            // re-reads these same fields, sees no rows.
                            mHistories.clear();
                            mAllHistories.clear();
                            mSearchText.dismissDropDown();
                            mSearchText.clearComposingText();
                            mSearchText.setText("");
                            // hide virtual keyboard
                            InputMethodManager imm = (InputMethodManager)getSystemService((Context.INPUT_METHOD_SERVICE));
                            imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);

                            if ( !mAllHistories.isEmpty() ) {
                                setSearchResult("");
                                addWordsToList(HistoryShowActivity.this, mHistories);
                            } else {
                                // Shows the empty view and records the clear, so onBackPressed
                                // reports clear_history as true.
                                showNonDataView();
                                mIsAlreadyClearHistory = true;
                            }
                            break;
                        case AlertDialog.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };

    View.OnClickListener deleteBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onClearButtonClick();
        }

    };

    /**
     * The ItemAttribute tag set in getView decides the action: a non-empty bookmark UUID means
     * remove, anything else opens AddBookmarkProcess to add one.
     */
    View.OnClickListener AddOrRemoveBookmarkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            boolean isRemoveBookmark = false;
            ItemAttribute itemAttribute = (ItemAttribute)view.getTag();
            if (itemAttribute != null && itemAttribute.mBookmarkUUID != null && !itemAttribute.mBookmarkUUID.isEmpty()) {
                isRemoveBookmark = true;
            }

            if (isRemoveBookmark) {
                // The item is in bookmarks: remove it and clear the bookmark UUID in its tag.

                String historyUUID = itemAttribute.mHistoryUUID;
                if (historyUUID == null || historyUUID.isEmpty()) {
                    return;
                }
                // The record is loaded again by its history UUID, to get the word, languages,
                // engine and dictionary used for the bookmark lookup.
                DictWordField dictWordField = mDBHelper.queryHistoryRecordById(historyUUID);
                if (dictWordField == null) {
                    return;
                }
                // Remove this bookmark from table
                ArrayList<SimpleDictWordField> simpleDictWordFields = mDBHelper.getSimpleBookmarkRecord(
                        dictWordField.mData,
                        dictWordField.mDataLang,
                        dictWordField.mTransLang,
                        dictWordField.mSearchEngine,
                        dictWordField.mDictDB);
                // Removes only when exactly one bookmark matches; zero or several matches leave
                // the table, the tag and the icon unchanged.
                if (simpleDictWordFields == null || simpleDictWordFields.size() != 1) {
                    return;
                }
                mDBHelper.removeBookmarks(simpleDictWordFields);
                // Remove this bookmark UUID
                mDBHelper.removeHistoryBookmarkID(itemAttribute.mHistoryUUID);
                itemAttribute.mBookmarkUUID = null;
                view.setTag(itemAttribute);

                ImageButton addOrRemoveBookmarkBtn = (ImageButton) view.findViewById(R.id.history_add_or_remove_bookmark);
                // The clicked view is the bookmark frame, so the button is found inside it.
                addOrRemoveBookmarkBtn.setImageResource(R.drawable.ic_list_not_in_bookmark_selector);
            } else {

                ItemAttribute tag = (ItemAttribute)view.getTag();
                if (tag == null) {
                    tag = new ItemAttribute();
                }

                // Kept so onActivityResult can update this row's tag and icon when
                // AddBookmarkProcess returns.
                activatedAddOrRemoveBookmark = (FrameLayout)view;
                activatedAddOrRemoveBookmarkBtn = (ImageButton) activatedAddOrRemoveBookmark.findViewById(R.id.history_add_or_remove_bookmark);

                RelativeLayout linearlayout_data_container = (RelativeLayout)view.getParent();
                TextView view_item_data = (TextView)linearlayout_data_container.findViewById(R.id.item_data);

                // Expects the parent to carry the history UUID as its tag, as getView sets on each
                // row view; a missing or empty UUID ends the click.
                String historyUUID = (String)(linearlayout_data_container.getTag());
                if (historyUUID == null || historyUUID.isEmpty()) {
                    return;
                }
                tag.mHistoryUUID = historyUUID;
                view.setTag(tag);

                String target_query_word = view_item_data.getText().toString();
                DictWordField dictWordField = mDBHelper.queryHistoryRecordById(historyUUID);
                if (dictWordField == null) {
                    return;
                }

                // When the word shown in the row no longer matches the stored record, ignoring
                // case, no add page is started.
                if (dictWordField.mData.equalsIgnoreCase(target_query_word) == false) {
                    return;
                }
                Bundle datBundle = new Bundle();
                datBundle.putString("Word", target_query_word);
                datBundle.putParcelable("Record", dictWordField);

                Intent intent = new Intent();
                intent.putExtras(datBundle);
                intent.setClass(HistoryShowActivity.this, AddBookmarkProcess.class);
                startActivityForResult(intent, AddBookmarkProcess.CONST_FROM_ADD_BOOKMARK_PROCESS);
            }
        }
    };
    private LocalBroadcastManager mLbm = null;
    /**
     * Handles two actions. A database change only flags a full reload for the next onResume. A
     * record change replaces that one record, found by UUID, in both lists.
     */
    private BroadcastReceiver mHistoryDataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ( action.equalsIgnoreCase("LocalBroadCast_History_Database_Changed")) {
                // Reload the histories on next resume.
                mDataDirty = true;

            } else if ( action.equalsIgnoreCase("LocalBroadCast_History_Record_Changed")) {
                // Replace the changed record in the lists.
                String queryRecordUUID = intent.getStringExtra("HISTORY_CHANGED_RECORD_ID");
                // Without a record id in the extra, the lists are left as they are.
                if ( queryRecordUUID == null || queryRecordUUID.isEmpty() ) {
                    return;
                }

                // Get record by UUID
                DictWordField dWordField = mDBHelper.queryHistoryRecordById(queryRecordUUID);

                // Finds the changed record in the full list by UUID, ignoring case, and replaces
                // it in place so later filters see the new data.
                int index_in_mAllHistories = -1;
                Iterator<DictWordField> allHistoriesIterator = mAllHistories.iterator();
                while( allHistoriesIterator.hasNext() ) {

                    DictWordField nextDWordField = allHistoriesIterator.next();
                    if( queryRecordUUID.equalsIgnoreCase(nextDWordField.mHistoryUUID) == true ) {
                        index_in_mAllHistories = mAllHistories.indexOf(nextDWordField);
                        break;
                    }
                }
                if ( index_in_mAllHistories != -1 ) {
                    mAllHistories.set(index_in_mAllHistories, dWordField);
                }

                // The same replacement in the shown list. Only a hit here rebuilds the rows,
                // because a record outside the current filter is not on screen.
                int index_in_mHistories = -1;
                Iterator<DictWordField> historiesIterator = mHistories.iterator();
                while( historiesIterator.hasNext() ) {

                    DictWordField nextDWordField = historiesIterator.next();
                    if( queryRecordUUID.equalsIgnoreCase(nextDWordField.mHistoryUUID) == true ) {
                        index_in_mHistories = mHistories.indexOf(nextDWordField);
                        break;
                    }
                }
                if ( index_in_mHistories != -1 ) {
                    mHistories.set(index_in_mHistories, dWordField);

                    // Refresh the UI
                    addWordsToList(HistoryShowActivity.this, mHistories);
                }

            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the list and shows the empty text; the row lists themselves are not touched.
     */
    private void showNonDataView() {
        if (mHistoryListView != null && mHistoryNoDataView != null) {
            mHistoryListView.setVisibility(View.GONE);
            mHistoryNoDataView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Case-insensitive prefix filter from mAllHistories into mHistories, followed by a row
     * rebuild. For example, "ap" keeps "Apple" and "apt" but drops "grape"; a null or empty word
     * keeps every record.
     */
    private void setSearchResult(String word) {

        // With no loaded data, the empty view is shown and mHistories is left as it was.
        if (mAllHistories == null || mAllHistories.size() <= 0) {
            showNonDataView();
            return;
        }

        mHistories.clear();
        for (int i = 0; i < mAllHistories.size(); i++) {
            DictWordField aDField = mAllHistories.get(i);

            if (word == null || word.isEmpty() || aDField.mData.toLowerCase().startsWith(word.toLowerCase()))
            {
                mHistories.add(aDField);
            }
        }

        addWordsToList(this, mHistories);
    }

    /**
     * Notifying the adapter also rebuilds its sections, so this is the single step that moves new
     * row maps onto the screen.
     */
    protected void refreshListView() {
        if (mHistoryListView != null){
            IndexAdapter adapter = ((IndexAdapter)mHistoryListView.getAdapter());
            if ( adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    View.OnClickListener mBrowseQueryResultListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The static guard drops taps while a result page is already opening or open.
            if (mShowDetailItem != 0 ) return;
            mShowDetailItem = DETAIL_ITEM_SHOWING;

            // getView sets the row view's tag to the record's history UUID.
            String historyUUID = (String)(view.getTag());

            final PPSQLite _sqlite = PPSQLite.getInstance(HistoryShowActivity.this);

            Intent intent = new Intent();
            DictWordField tmpDWordField = _sqlite.queryHistoryRecordById(historyUUID);
            if (tmpDWordField == null) {
                ReleaseDetailItemShowing();
                return;
            }

            // Drop stored web content that is invalid or comes from Dr.eye, so the word is queried again.
            if (Utility.isInValidWebContent(tmpDWordField.mWebContent) || "dreye".equalsIgnoreCase(tmpDWordField.mSearchEngine)) {
                tmpDWordField.mWebContent = "";
            }

            boolean isSupportDict = false;

            // Three checks drive the branches below: whether the stored result must be queried
            // again, whether its engine is online, and whether its dictionary is available for
            // these languages.
            boolean aNeedQuery = Utility.ifNeedRequery(tmpDWordField) ;

            boolean isOnlineQuery = Utility.UseOnlineEngine(tmpDWordField.mSearchEngine);

            isSupportDict = Utility.isSupportDict(HistoryShowActivity.this, tmpDWordField.mDataLang, tmpDWordField.mTransLang, tmpDWordField.mSearchEngine,tmpDWordField.mDictDB);

            // Versions that prompt for purchase offer buying or online lookup only when a new
            // query is needed, the engine is offline and the dictionary is unsupported.
            if ( VersionManage.shouldPromptForPurchaseVersion(mVersion) ) {
                if ( aNeedQuery && !isOnlineQuery && !isSupportDict) {
                    showPurchaseDictOrOnlineDictDialog(HistoryShowActivity.this, tmpDWordField);
                    ReleaseDetailItemShowing();
                    return;
                }
            } else {
                // Since the last clause requires an unsupported dictionary, this reduces to: the
                // engine is neither stardict nor lingoes, the dictionary is unsupported, and the
                // case is not a Baidu-default version using "TranStar". For example, an
                // unsupported engine with "TranStar" on a Baidu-default version skips this dialog
                // and goes on to the purchase check.
                if ( !tmpDWordField.mSearchEngine.equalsIgnoreCase("stardict") &&
                        !tmpDWordField.mSearchEngine.equalsIgnoreCase("lingoes") &&
                        ( !VersionManage.isBaiDuOnLineDefaultVersion(mVersion) ||
                          (VersionManage.isBaiDuOnLineDefaultVersion(mVersion) && !tmpDWordField.mSearchEngine.equalsIgnoreCase("TranStar") && !isSupportDict) ) &&
                        !isSupportDict ) {
                    showUnSupportedDictDialog(HistoryShowActivity.this, tmpDWordField);
                    ReleaseDetailItemShowing();
                    return;
                }
                if ( aNeedQuery && !isOnlineQuery && !isSupportDict ) {
                    showPurchaseDictOrOnlineDictDialog(HistoryShowActivity.this, tmpDWordField);
                    ReleaseDetailItemShowing();
                    return;
                }
            }

            intent.putExtra("id", historyUUID);
            intent.putExtra("tablename", "tbHistory");
            intent.putExtra("Record", tmpDWordField);

            ArrayList<DictWordField> contains = _sqlite.getBookmarkRecord(tmpDWordField.mData,
                                                                            tmpDWordField.mDataLang, tmpDWordField.mTransLang,
                                                                            tmpDWordField.mSearchEngine, tmpDWordField.mDictDB,
                                                                            tmpDWordField.mType);
            // Any bookmark with the same word, languages, engine, dictionary and type marks the
            // record as bookmarked.
            boolean a_bookmark = (contains == null || contains.isEmpty()) ? false : true;
            if (a_bookmark) {

                // A record without its own bookmark UUID borrows one: first from the bookmark
                // linked to the same history UUID, otherwise from the first match.
                if (tmpDWordField.mBookMarkUUID == null || tmpDWordField.mBookMarkUUID.isEmpty()) {

                    for ( int i = 0 ; i < contains.size() ; i++ ) {
                        DictWordField dWordField = contains.get(i);
                        if (dWordField.mHistoryUUID != null && dWordField.mHistoryUUID.equalsIgnoreCase(tmpDWordField.mHistoryUUID)) {
                            tmpDWordField.mBookMarkUUID = dWordField.mBookMarkUUID;
                            break;
                        }
                    }
                    if (tmpDWordField.mBookMarkUUID == null || tmpDWordField.mBookMarkUUID.isEmpty()) {
                        tmpDWordField.mBookMarkUUID = contains.get(0).mBookMarkUUID;
                    }
                }
            }

            // For local dictionaries, the installed entry whose name matches mDictDB, ignoring
            // case, adds its name, file and path to the intent; when nothing matches, no
            // dictionary extras are added.
            if ( "stardict".equalsIgnoreCase(tmpDWordField.mSearchEngine)) {
                if (tmpDWordField.mDictDB != null && !tmpDWordField.mDictDB.isEmpty()) {
                    for (StarInfo item : StarDict.getStarInfo(HistoryShowActivity.this)) {
                        if (item.mStarDictName.equalsIgnoreCase(tmpDWordField.mDictDB)) {
                            intent.putExtra("stardict_db_name", item.mStarDictName);
                            intent.putExtra("stardict_db_filename", item.mStarDictFileName);
                            intent.putExtra("stardict_db_path", item.mStarDictPath);
                            break;
                        }
                    }
                }
            } else if ( "lingoes".equalsIgnoreCase(tmpDWordField.mSearchEngine)) {
                if (tmpDWordField.mDictDB != null && !tmpDWordField.mDictDB.isEmpty()) {
                    for (StarInfo item : LingoesDict.getLingoesInfo(HistoryShowActivity.this)) {
                        if (item.mStarDictName.equalsIgnoreCase(tmpDWordField.mDictDB)) {
                            intent.putExtra("lingoes_db_name", item.mStarDictName);
                            intent.putExtra("lingoes_db_filename", item.mStarDictFileName);
                            intent.putExtra("lingoes_db_path", item.mStarDictPath);
                            break;
                        }
                    }
                }
            }

            intent.setClass(HistoryShowActivity.this, SearchQueryResults.class);
            // Request 9876 makes onActivityResult clear the tap guard when this page returns.
            startActivityForResult(intent, 9876);
        }
    };

    private void addWordsToList(Context context, ArrayList<DictWordField> dWordFields) {

        // The list stays hidden while it is rebuilt, and it is shown again only when there is at
        // least one row.
        mHistoryListView.setVisibility(View.GONE);
        // A null list or a null context clears both row lists and shows the empty view.
        if (dWordFields == null) {
            mList.clear();
            mList_with_Section.clear();

            if (mHistoryNoDataView != null) {
                mHistoryNoDataView.setVisibility(View.VISIBLE);
            }

            refreshListView();
            return;
        }

        if (context == null) {
            mList.clear();
            mList_with_Section.clear();

            if (mHistoryNoDataView != null) {
                mHistoryNoDataView.setVisibility(View.VISIBLE);
            }

            refreshListView();
            return;
        }

        mList.clear();
        mList_with_Section.clear();
        if (dWordFields.size() == 0) {
            if (mHistoryNoDataView != null) {
                mHistoryNoDataView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mHistoryNoDataView != null) {
                mHistoryNoDataView.setVisibility(View.GONE);
            }

            for (int i = 0; i < dWordFields.size(); i++) {
                HashMap<String, String> item = new HashMap<String, String>();

                DictWordField aDField = dWordFields.get(i);
                String langs = Utility.convertLangCodeToXMLString(context, aDField.mDataLang);
                String translang = Utility.convertLangCodeToXMLString(context, aDField.mTransLang);
                String search_engine = Utility.convertDictNameToXMLString(context, aDField.mSearchEngine);

                String dictdb = aDField.mDictDB;
                // A dictionary name is added as a suffix: for example, mDictDB "mydict" gives the
                // label plus " - mydict", while an empty or null name adds nothing.
                String dict_db_with_prefix = (dictdb != null && !dictdb.isEmpty()) ? " - "+ dictdb : "";
                // The check uses the converted display name. When it reads "stardict" or
                // "lingoes", only the source language is shown; otherwise the languages read
                // "source > target".
                if ("stardict".equalsIgnoreCase(search_engine) || "lingoes".equalsIgnoreCase(search_engine)){
                    item.put("langs", langs);
                } else {
                    item.put("langs", langs + " > " + translang);
                }
                item.put("data", aDField.mData);
                item.put("trans", aDField.mTrans);
                item.put("searchEngine", search_engine + dict_db_with_prefix);
                item.put("createdTime", aDField.mCreateTime);
                // The index into dWordFields, which is mHistories in every call here. It stays
                // correct after the adapter puts rows in section order.
                item.put("Position", Integer.toString(i));

                mList.add(item);
                // The same map objects go into both lists; the adapter clears mList_with_Section
                // and fills it again when notified.
                mList_with_Section.add(item);
            }

            mHistoryListView.setVisibility(View.VISIBLE);
        }

        refreshListView();
    }

    public void onClearButtonClick() {
        // With no rows, a toast is shown and no dialog opens.
        if ( mDBHelper.IsDataInTable("tbHistory") == false ) {

            Toast.makeText(this, R.string.Menu_no_data_for_operation, Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
        dlgAlert.setMessage(getResources().getString(R.string.Menu_clear_alert_dlg_msg));
        dlgAlert.setPositiveButton(getResources().getString(R.string.Menu_clear_string), onAlertButtonClickListener);
        dlgAlert.setNegativeButton(getResources().getString(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel), onAlertButtonClickListener);
        // Back, or a touch outside the dialog, closes it with neither button, so nothing is
        // cleared.
        dlgAlert.setCancelable(true);
        AlertDialog alert = dlgAlert.create();
        // In order to close the dialog when touching at other places.
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    @Override
    public void onBackPressed()
    {
        // Returns RESULT_OK with the clear flag, so the caller can tell whether history was wiped.
        // Setting mIsFinishActivity makes the following onPause finish the activity.
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putBoolean("clear_history", mIsAlreadyClearHistory);
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        mIsFinishActivity = true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The dialog is cancelled and the database closed on every pause; onResume prepares a new
        // dialog and opens the database again.
        if(mProgressDialog != null)
        {
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
        if(mDBHelper!=null){
            mDBHelper.close();
        }
        if (mIsFinishActivity)
            finish();
    }

    /**
     * Runs the history query off the main thread, with a blocking progress dialog shown. It then
     * publishes the result into mAllHistories and mHistories, rebuilds the rows and calls the
     * optional completion listener.
     */
    class LoadTask extends AsyncTask<Object, Object, Object> {

        private Context _context = null;
        private String _key = null;
        private com.zenvetia.wddatabaseaar.Utility.OnCompleteListener _op = null;

        public LoadTask(Context context, String key, com.zenvetia.wddatabaseaar.Utility.OnCompleteListener op) {
            super();
            _context = context;
            _key = key;
            _op = op;
        }



        @Override
        protected void onPreExecute() {

            // Any dialog from an earlier load is dismissed, and mProgressDialog is replaced by an
            // indeterminate dialog that cannot be cancelled.
            if ( mProgressDialog != null && mProgressDialog.isShowing() ) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;

            if (_context != null) {
                mProgressDialog = ProgressDialog.show(_context, "", _context.getString(R.string.Com_load_message), true, false);
            }

            mProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Object... param) {

            // The query type and direction come from the index alone: 0 gives type 0 with the
            // alphabet flag false, 1 gives type 1 ascending, and 2 gives type 2 descending. Any
            // other index keeps the previous type and direction.
            switch (mCurrentSortIndex) {
                case 0:
                    mCurrentSortType = 0;
                    mSortByAlphabetOnAscend = false;
                    mCurrentSortOnAscend = mSortByAlphabetOnAscend;
                    break;
                case 1:
                    mCurrentSortType = 1;
                    mSortByDateOnAscend = true;
                    mCurrentSortOnAscend = mSortByDateOnAscend;
                    break;
                case 2:
                    mCurrentSortType = 2;
                    mSortByDateOnAscend = false;
                    mCurrentSortOnAscend = mSortByDateOnAscend;
                    break;
            }

            return mDBHelper.getAllHistories(mCurrentSortType, mCurrentSortOnAscend);
        }

        @Override
        protected void onPostExecute(Object result) {

            mAllHistories = (ArrayList<DictWordField>) result;
            // A shallow clone: filtering mHistories never changes mAllHistories, but both lists
            // share the same DictWordField objects.
            mHistories = (ArrayList<DictWordField>) mAllHistories.clone();
            addWordsToList(_context, mHistories);

            // The listener runs after the full list has been rebuilt and before the progress
            // dialog is dismissed.
            if (_op != null) {
                _op.onOperationComplete(true);
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        mIsFinishActivity = false;

        // Matches the close in onPause; every query on this screen happens between the two.
        mDBHelper.ppopenDB();

        // Prepares a spinner dialog; LoadTask.onPreExecute dismisses it and shows its own.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(getResources().getString(R.string.Com_load_message));

        // Reloads only on the first resume and after a database-changed broadcast; returning from
        // a result page otherwise keeps the current list and filter.
        if ( mDataDirty == true ) {
            reloadKeepingSearch();
            mDataDirty = false;
        }
    }


    /**
     * Says that the record's dictionary is unsupported, filling the two placeholders from
     * prepareDictName. The positive button queries the same word and languages online with the
     * preferred recognition engine and no dictionary.
     */
    protected void showUnSupportedDictDialog(Context aContext, DictWordField aWord) {

        String message = getString(R.string.Menu_unsupported_dict);
        String engineName[] = Utility.prepareDictName(aContext, aWord);

        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(String.format(message, engineName[0], engineName[1]));
        builder.setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.Com_use_online_dictionary, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                DictWordField dField = new DictWordField();
                dField.mSearchEngine = mPreferenceInfoManager.getRecogEngine();
                dField.mTransLang = aWord.mTransLang;
                dField.mDataLang = aWord.mDataLang;
                dField.mData = aWord.mData;
                dField.mDictDB = "";
                QueryOnlineAndShowDict(dField, false);
            }
        });
        builder.create().show();
    }

    /**
     * Offers buying dictionaries through BillingMain, or the same online lookup that
     * showUnSupportedDictDialog offers.
     */
    protected void showPurchaseDictOrOnlineDictDialog(final Context aContext, final DictWordField aWord) {

        String message = getString(R.string.Menu_you_dont_have_this_dict);
        String engineName[] = Utility.prepareDictName(aContext, aWord);
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setMessage(String.format(message, engineName[0], engineName[1]));
        builder.setPositiveButton(R.string.Menu_buy_dicts, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(aContext, BillingMain.class));
            }
        });

        builder.setNegativeButton(R.string.Com_use_online_dictionary, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                DictWordField dField = new DictWordField();
                dField.mSearchEngine = mPreferenceInfoManager.getRecogEngine();
                dField.mTransLang = aWord.mTransLang;
                dField.mDataLang = aWord.mDataLang;
                dField.mData = aWord.mData;
                dField.mDictDB = "";
                QueryOnlineAndShowDict(dField, false);
            }
        });
        builder.create().show();
    }

    /**
     * Starts the result page with a web-search action. The engine extra depends only on the
     * version, "baidu" or "google", not on aDWord's engine, and aNeedQueryTranslate is not read.
     */
    protected void QueryOnlineAndShowDict(DictWordField aDWord, boolean aNeedQueryTranslate) {
        // Open the word in the result page with an online engine.
        Intent intent = new Intent();
        intent.putExtra("word", aDWord.mData);
        intent.putExtra("src", aDWord.mDataLang);
        intent.putExtra("target", aDWord.mTransLang);
        intent.putExtra("searchEngine", VersionManage.isBaiDuOnLineDefaultVersion(mVersion) ? "baidu" : "google");
        PPSQLite.getInstance(this);

        intent.setAction("android.intent.action.WEB_SEARCH");
        intent.setClass(this, SearchQueryResults.class);
        startActivity(intent);
    }

    /**
     * Only ASCII letters count. Accented or non-Latin first letters fail the test and put the word
     * in the "#" section.
     */
    public boolean isAlphabets(char c) {
        if (c >= 'a' && c <= 'z') {
            return true;
        }

        if (c >= 'A' && c <= 'Z') {
            return true;
        }
        return false;
    }

    /**
     * Adapter over mList_with_Section that also serves the list's section index. Header rows are
     * maps holding only "Section"; each indexer maps a section key to the position of that
     * section's first word row, in insertion order.
     */
    class IndexAdapter extends ArrayAdapter implements SectionIndexer
    {
        private LinkedHashMap<String, Integer> mAlphaIndexer = new LinkedHashMap<String, Integer>();
        private LinkedHashMap<String, Integer> mTimeIndexer = new LinkedHashMap<String, Integer>();
        private LinkedHashMap<String, Integer> mCurrentIndexer;
        private String[] mSections;
        private int mLayoutResourceID;
        private int mSectionLayoutResourceID;
        private Context mContext;
        private ArrayList<HashMap<String,String>> mData;
        private ArrayList<DictWordField> mHistories;
        private ArrayList<HashMap<String,String>> mData_with_Section;

        public IndexAdapter(Context context, int layoutResourceID,  int sectionLayoutResourceID,
                        ArrayList<HashMap<String,String>> data,  ArrayList<HashMap<String,String>> data_with_Section,
                        ArrayList<DictWordField> histories)
        {
            // The base class gets the plain data list, but getCount, getItem and getPosition are
            // overridden to use the sectioned list, so header rows count as rows.
            super(context, layoutResourceID, data);
            mContext = context;
            mLayoutResourceID = layoutResourceID;
            mSectionLayoutResourceID = sectionLayoutResourceID;
            mData = data;
            mData_with_Section = data_with_Section;
            mHistories = histories;

            // Starts in letter mode; getListViewIndex switches to the day indexer when the sort
            // type is 1 or 2.
            mCurrentIndexer = mAlphaIndexer;

            notifyDataSetChanged();

        }

        /**
         * Rebinds to the activity's current lists, which LoadTask may have replaced, clears the
         * sectioned list, and builds a fresh indexer map so keys from the last build drop out.
         */
        public void notifyDataSetChanged()
        {
            super.notifyDataSetChanged();
            mHistories = HistoryShowActivity.this.mHistories;
            mData = HistoryShowActivity.this.mList;
            HistoryShowActivity.this.mList_with_Section.clear();
            mData_with_Section = HistoryShowActivity.this.mList_with_Section;

            if(mCurrentSortType == 1 || mCurrentSortType == 2 )
            {
                mTimeIndexer = new LinkedHashMap<String, Integer>();
                getListViewIndex(mData, mData_with_Section);
            }
            else
            {
                mAlphaIndexer = new LinkedHashMap<String, Integer>();
                getListViewIndex(mData, mData_with_Section);
            }
        }

        /**
         * Rebuilds data_with_Section and the current indexer from data, and returns the section
         * keys joined in order. An empty or null list returns at once, leaving mSections and the
         * indexer as they were.
         */
        private String getListViewIndex( ArrayList<HashMap<String,String>> data, ArrayList<HashMap<String,String>> data_with_Section)
        {
            if(data == null || data.isEmpty())
                return null;

            ArrayList<String> sectionList = new ArrayList<String>();
            sectionList.clear();

            String str1 = "";
            int count_with_Section = 0;

            // Day mode relies on the query order. A header is inserted whenever a new day appears,
            // and index + count_with_Section is the row's position after the headers already
            // added. For example, rows on days D1, D1, D2 give header D1 at 0, rows at 1 and 2,
            // header D2 at 3 and the row at 4, with D1→1 and D2→4.
            if(mCurrentSortType == 1 || mCurrentSortType == 2 )
            {
                for(int index = 0; index < data.size(); index++)
                {
                    HashMap<String,String> item = data.get(index);
                    // createdTime is parsed as epoch milliseconds and formatted with the device's
                    // default time zone, so the day boundaries follow local time.
                    long addedDate = Long.parseLong(item.get("createdTime"));
                    String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(addedDate));
                    if( !sectionList.contains(dateString) )
                    {
                        sectionList.add(dateString);
                        HashMap<String,String> item_tmp = new HashMap<String,String>();
                        item_tmp.put("Section", dateString);
                        if( data_with_Section.contains(item_tmp) == false) {
                            data_with_Section.add(index + count_with_Section, item_tmp);
                        }
                        count_with_Section++;
                    }

                    data_with_Section.add(index + count_with_Section, item);
                    if (!mTimeIndexer.containsKey(dateString))
                    {
                        mTimeIndexer.put(dateString, index + count_with_Section);
                    }
                }


                // for sections string
                for(String str : sectionList)
                {
                    str1 += str;
                }

                mCurrentIndexer = mTimeIndexer;
            }
            else
            {
                // Move words that do not start with a letter to the end.
                ArrayList<HashMap<String,String>> UnLetterArray = new ArrayList<HashMap<String,String>>();
                // Moves rows that do not start with a letter to the end, keeping their order;
                // index-- checks again the slot that shifted down after a removal. For example,
                // ["1st","apple","#tag","bee"] becomes ["apple","bee","1st","#tag"].
                for(int index = 0; index < data.size(); index++)
                {
                    HashMap<String,String> str = data.get(index);
                    String word = str.get("data");
                    // An empty or null word stops the pass, leaving the rows after it where they
                    // are.
                    if(word == null || word.isEmpty())
                        break;

                    String letter = String.format("%s", word.substring(0,1).toUpperCase());

                    if( !isAlphabets(letter.charAt(0)))
                    {
                        data.remove(str);
                        UnLetterArray.add(str);
                        index--;
                    }
                }
                for(int index=0; index < UnLetterArray.size(); index++)
                {
                    HashMap<String,String> str = UnLetterArray.get(index);
                    String word = str.get("data");
                    if(word == null || word.isEmpty())
                        break;

                    data.add(str);
                }
                UnLetterArray.clear();

                data_with_Section.clear();
                for(int index = 0; index < data.size(); index++)
                {
                    data_with_Section.add(data.get(index));
                }

                // Inserts one header per new key, using the uppercase first letter or "#".
                // Continuing the example gives [A, apple, B, bee, #, 1st, #tag] with A→1, B→3 and
                // #→5.
                for(int index = 0; index < data.size(); index++)
                {
                    HashMap<String,String> str = data.get(index);
                    String word = str.get("data");
                    if(word == null || word.isEmpty())
                        break;

                    String letter = String.format("%s", word.substring(0,1).toUpperCase());
                    if ( !isAlphabets(letter.charAt(0)) ) {
                        letter = SECTION_OTHERS;
                    }
                    if( !sectionList.contains(letter) )
                    {
                        sectionList.add(letter);
                        HashMap<String,String> item_tmp = new HashMap<String,String>();
                        item_tmp.put("Section", letter.toString());
                        data_with_Section.add(index + count_with_Section, item_tmp);
                        count_with_Section++;
                    }
                    if (!mAlphaIndexer.containsKey(letter))
                    {
                        mAlphaIndexer.put(letter, index + count_with_Section);
                    }
                }

                // for sections string
                for(String str : sectionList)
                {
                    str1 += str;
                }

                if(mSortByAlphabetOnAscend == true)
                {
                    String reverseString = "";
                    for(int i = 0; i < str1.length(); i++)
                    {
                        Character ch = str1.charAt(i);
                        reverseString = ch.toString() + reverseString;
                        int count = mAlphaIndexer.remove(ch.toString());
                        mAlphaIndexer.put(ch.toString(), count);
                    }
                }
                mCurrentIndexer = mAlphaIndexer;
            }

            // The section titles are taken here in indexer order and become mSections at the end
            // of the method.
            Set<String> sectionLetters = mCurrentIndexer.keySet();
            // Section titles in index order
            ArrayList<String> sectionList1 = new ArrayList<String>(sectionLetters);

            // In letter mode, each section is sorted on its own. Starting at a section's first
            // word row, the loop counts rows until the next header, sorts that slice with
            // Utility.EnglishComparator and writes it back to the same positions. For example,
            // with A→1 and the rows "axe","ant" before header B at 3, the slice is 2 rows long.
            if(mCurrentSortType != 1 && mCurrentSortType != 2 )
            {
                //
                // Read section key and get its index from mCurrentIndexer,
                // then sort the words within each section.
                //
                Set<Map.Entry<String, Integer>> set = mCurrentIndexer.entrySet();
                Object[] array = set.toArray();
                int arraySize = set.size();
                int tempCount = 0;
                ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                // data is emptied and refilled section by section, so mList ends up in the same
                // order as the word rows on screen.
                data.clear();
                for (int i = 0; i < arraySize; ++i) {
                    Map.Entry<String, Integer> value = (Map.Entry<String, Integer>) array[i];
                    tempCount = value.getValue();
                    int sectionIndex = tempCount;
                    int num = 0;
                    while (sectionIndex < data_with_Section.size()) {
                        if (!data_with_Section.get(sectionIndex).containsKey("Section")) {
                            num++;
                            sectionIndex++;
                        } else
                            break;
                    }
                    list.clear();

                    HashMap<String, String> item_tmp = new HashMap<String, String>();
                    for (int j = 0; j < num; j++) {
                        item_tmp = data_with_Section.get(j + tempCount);
                        list.add(item_tmp);
                    }
                    Collections.sort(list, new Utility.EnglishComparator());

                    int tempCount1 = 0;
                    while (tempCount1 < num) {
                        item_tmp = list.get(tempCount1);
                        data_with_Section.set(tempCount1 + tempCount, item_tmp);
                        data.add(item_tmp);
                        tempCount1++;
                    }
                    tempCount += num;
                }
            }

            mSections = new String[sectionList1.size()];
            sectionList1.toArray(mSections);

            return str1;
        }

        /**
         * Returns the section number whose first word row is position + 1, which means position is
         * that section's header row; otherwise returns -1. With A→1 and B→3, position 2 returns 1.
         */
        public int IsSectionStart(int position)
        {
            Set<Map.Entry<String, Integer>> set = mCurrentIndexer.entrySet();
            Object[] array = set.toArray();
            int arraySize = set.size();

            for(int i = 0; i < arraySize; ++i)
            {
                Map.Entry<String, Integer> value = (Map.Entry<String, Integer>) array[i];
                int tempCount = value.getValue();
                if(tempCount == (position + 1))
                    return i;
            }

            return -1;
        }

        public HashMap<String,String> getItem(int position)
        {
            return mData_with_Section != null && position < mData_with_Section.size() ?
                    mData_with_Section.get(position) : null;
        }

        public int getCount()
        {
            return mData_with_Section != null ? mData_with_Section.size() : 0;
        }

        public int getPosition(Object item)
        {
            return mData_with_Section != null ? mData_with_Section.indexOf(item) : -1;
        }




        /**
         * Inflates a fresh view on every call, without reusing convertView. The "Section" key
         * decides between a header layout and a word-row layout, and a Boolean tag records which
         * one was built.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = null;
            Holder holder;

            HashMap<String,String> item = mData_with_Section.get(position);

            int sectionIndex;

            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();

            if ( item.get("Section") != null ) {
                view = inflater.inflate(mSectionLayoutResourceID, parent, false);
                holder = new Holder();
                holder.mSectionLayout = (LinearLayout)view;
                holder.mSectionLayout.setVisibility( View.VISIBLE );
                holder.mSectionTitle = (TextView) holder.mSectionLayout.findViewById(R.id.tv_history_section_title);
                holder.mFLSectionTitle = (FrameLayout) holder.mSectionLayout.findViewById(R.id.fl_date_alphabets);
                boolean boolean_isSection = true;
                view.setTag(boolean_isSection);
            } else {
                view = inflater.inflate(mLayoutResourceID, parent, false);
                holder = new Holder();
                holder.mDataContainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.linearlayout_data_container);
                holder.mAddBookmarkLayout = (FrameLayout) view.findViewById(R.id.bookmark_button_layout);
                holder.mAddBookmarkBtn = (ImageButton) view.findViewById(R.id.history_add_or_remove_bookmark);
                holder.mDictText = (TextView) view.findViewById(R.id.item_dict);
                holder.mLangsText = (TextView) view.findViewById(R.id.item_langs);
                holder.mDataText = (TextView) view.findViewById(R.id.item_data);
                holder.mTransText = (TextView) view.findViewById(R.id.item_trans);
                holder.mFLImageView_show_detail = (FrameLayout) view.findViewById(R.id.fl_ImageView_show_detail);
                boolean boolean_isSection = false;
                view.setTag(boolean_isSection);
            }

            sectionIndex = IsSectionStart(position);

            boolean boolean_isSection = false;
            Object obj = view.getTag();

            // The tag still holds the Boolean set above for both kinds of row; the word branch
            // later replaces it with the history UUID.
            if (obj instanceof Boolean) {
                boolean_isSection = (boolean)(view.getTag());
            } else {
                boolean_isSection = false;
            }

            // A header row gets its title from mSections only when IsSectionStart finds its
            // section; otherwise it falls into the word branch.
            if ( boolean_isSection != false && sectionIndex >= 0) {
                holder.mFLSectionTitle.setVisibility(View.VISIBLE);
                holder.mSectionTitle.setText(mSections[sectionIndex]);
            } else {

                view.requestLayout();
                // The setting for showing the engine label is read on every bind, so a change
                // takes effect on the next redraw; when it is off, the label is blank.
                Settings.getInstance(HistoryShowActivity.this, PreferenceManager.getDefaultSharedPreferences(HistoryShowActivity.this));
                boolean isShow = Settings.getShowTransLangInfo(HistoryShowActivity.this);
                Settings.releaseInstance();
                if ( isShow == true ) {
                    holder.mDictText.setText(item.get("searchEngine"));
                } else {
                    holder.mDictText.setText("");
                }
                holder.mLangsText.setText(item.get("langs"));

                holder.mLangsText.setText(item.get("langs"));
                String dataString = item.get("data");
                holder.mDataText.setText(dataString);

                String transString = item.get("trans");
                // The translation is hidden when it equals the word, ignoring case.
                transString = (dataString != null && dataString.equalsIgnoreCase(transString))  ? "" : transString;
                holder.mTransText.setText(transString);

                holder.mBookmarkIndex = Integer.parseInt(item.get("Position"));

                DictWordField dField = null;
                if (mHistories != null) {
                    // "Position" points into mHistories, not into the sectioned list, so the
                    // record stays correct after headers are inserted.
                    dField = mHistories.get(Integer.parseInt(item.get("Position")));
                }

                // The history UUID is read here by mBrowseQueryResultListener, and through the
                // parent by the bookmark listener's add path.
                view.setTag(dField.mHistoryUUID);
                view.setOnClickListener(mBrowseQueryResultListener);

                ItemAttribute itemAttribute = new ItemAttribute();
                itemAttribute.mHistoryUUID = dField.mHistoryUUID;
                itemAttribute.mBookmarkUUID = dField.mBookMarkUUID;

                holder.mAddBookmarkLayout.setTag(itemAttribute);
                holder.mAddBookmarkLayout.setOnClickListener(AddOrRemoveBookmarkClickListener);

                boolean a_bookmark = false;
                // The record's own bookmark UUID settles the icon; without it, the database is
                // asked whether an identical bookmark exists.
                if (dField.mBookMarkUUID != null && !dField.mBookMarkUUID.isEmpty()) {
                    a_bookmark = true;
                } else {
                    a_bookmark = mDBHelper.isInBookmark(dField.mData,
                                                        dField.mDataLang,
                                                        dField.mTransLang,
                                                        dField.mSearchEngine,
                                                        dField.mDictDB,
                                                        dField.mType);
                }

                if (a_bookmark) {
                    holder.mAddBookmarkBtn.setImageResource(R.drawable.ic_list_in_bookmark_selector);
                } else {
                    holder.mAddBookmarkBtn.setImageResource(R.drawable.ic_list_not_in_bookmark_selector);
                }
            }

            return view;
        }

        public Object[] getSections()
        {
            return mSections;
        }

        /**
         * Returns the position of the section's first word row, not of its header.
         */
        public int getPositionForSection(int section)
        {
            return mCurrentIndexer.get(mSections[section]);
        }

        /**
         * Linear scan that returns i where start(i) ≤ position < start(i+1). Positions before the
         * first start map to 0, and positions from the last start onward map to the last section.
         * With A→1, B→3 and #→5: position 0 gives 0, 4 gives 1 and 6 gives 2. An empty indexer
         * returns 0.
         */
        public int getSectionForPosition(int position)
        {
            int cindex;

            Set<Map.Entry<String, Integer>> set = mCurrentIndexer.entrySet();
            Object[] array = set.toArray();
            int arraySize = set.size();

            for( cindex = 0; cindex < arraySize ; cindex++)
            {
                Map.Entry<String, Integer> value = (Map.Entry<String, Integer>) array[cindex];
                int count = value.getValue();

                if( ((cindex < arraySize - 1) && count <= position) && (((Map.Entry<String, Integer>) array[cindex+1]).getValue() > position) )
                    return cindex;
                else if( (cindex == (arraySize - 1)) && count <= position)
                    return cindex;
                else if(cindex == 0 && position < count)
                    return cindex;


            }

            return cindex;
        }


    }//class IndexAdapter extends ArrayAdapter implements SectionIndexer

    /**
     * View references for one inflated row. A new one is made on each getView call and is not
     * stored on the view; mBookmarkIndex holds the row's Position.
     */
    class Holder
    {
        public  TextView mDictText, mLangsText, mDataText, mTransText;
        public  TextView  mSectionTitle;
        public  int mBookmarkIndex;
        public  LinearLayout mSectionLayout;
        public  ImageButton mAddBookmarkBtn;
        public  FrameLayout mFLSectionTitle;
        public  FrameLayout mAddBookmarkLayout;
        public  RelativeLayout mDataContainerRelativeLayout;
        public  FrameLayout mFLImageView_show_detail;
    }



    /**
     * Tag on a row's bookmark frame. A null or empty mBookmarkUUID sends the next click down the
     * add path.
     */
    public static class ItemAttribute {
        public String   mHistoryUUID;
        public String   mBookmarkUUID;
    }


    // The method decides what action to perform based on
    // the result of an action on the drawable
    public abstract class RightDrawableOnTouchListener implements View.OnTouchListener {
        // Tolerance in pixels around the drawable
        private int mFuzz = 10;
        /**
         * Taken once in the constructor. If the field had no right drawable at that time, it stays
         * null and onTouch never calls onDrawableTouch.
         */
        private Drawable mDrawable;

        /*
         * This constructor gets the right drawable of the text field.
         */
        public RightDrawableOnTouchListener(TextView view) {
            super();

            // Index 2 of the four compound drawables is the right one.
            final Drawable[] compounds = view.getCompoundDrawables();
            if (compounds != null && compounds.length == 4) {
                mDrawable = compounds[2];
            }
        }

        /**
         * This is the method that is called when there is a touch event on the
         * registered view
         *
         * Note: Only action down is processed
         *
         * Note: Returning a true from this method means we have consumed this
         * event if we have false is sent we are allowing the event to still
         * propagate to any other listeners
         */
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && mDrawable != null) {

                final int x = (int) event.getX();
                final int y = (int) event.getY();
                final Rect bounds = mDrawable.getBounds();

                // The hit box spans the drawable's width at the right edge, widened by mFuzz, and
                // the padded height widened by mFuzz. For example, a width of 600, a drawable 48
                // wide and a right padding of 12 accept x from 542 to 598.
                if (x >= (v.getWidth() - bounds.width() - mFuzz) && x <= (v.getWidth() - v.getPaddingRight() + mFuzz) && y >= (v.getPaddingTop() - mFuzz)
                        && y <= (v.getHeight() - v.getPaddingBottom()) + mFuzz) {
                    return onDrawableTouch(event);
                }
            }
            return false;
        }

        public abstract boolean onDrawableTouch(final MotionEvent event);

    }


}
