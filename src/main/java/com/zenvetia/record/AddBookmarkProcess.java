/*
 * Lets the user bookmark one dictionary record, rate it with a RatingBar and file it under one or
 * more categories, then returns the result to the calling screen. onCreate reads the record from
 * the intent extras, checks whether it is already bookmarked, loads its fields into a 15-slot
 * string array, sets the rating bar and turns the stored tags into the checked rows of a
 * CategorySelectAdapter. The done button in the custom action bar rebuilds that array,
 * AddorUpdateBookmark writes it through PPSQLite, and finishThisActivity hands back the bookmark
 * flag and UUID. mSelectedCategory is shared by onCreate, the add-category dialog and
 * buildLocalSelectedCategoryList, so it must be set before that method runs.
 */
package com.zenvetia.record;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.model.Const;
import com.zenvetia.pencam.main.R;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.recognize.Recognize;
import com.zenvetia.recognize.RecognizeContentPref;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;

import java.util.ArrayList;

/**
 * 點擊”選字”卡片，進入框詞的圖片頁面，再按下書籤時，進入後的畫面
 * 1. 清單為系統預設(先從檔案撈設定，沒有就用預設的)和使用者定義
 * 2. 清單可以知道這個字是哪幾類的
 * 3. 勾選哪幾類
 * 4. 使用者也可以更改清單並存檔
 */

public class AddBookmarkProcess extends AppCompatActivity {
    private static final String TAG = "AddBookmarkProcess";
    public static final int CONST_FROM_ADD_BOOKMARK_PROCESS = 5211;
    /**
     * Static, so the last value survives across instances of this activity until onCreate or the
     * add-category dialog overwrites it.
     */
    private static String mSelectedCategory="";     // 預期欲挑選的類別 UUID, 以逗號分隔
    private String unfiledUUID;
    /**
     * Loaded in onCreate from the 「無」 category UUID; used whenever the record carries no category,
     * so the selection is never empty.
     */
    private CategoryField defUnfiledCategory = null;
    private RecyclerView mLv = null;
    private CategorySelectAdapter mAdapter;
    /**
     * Categories from Settings with the virtual 「全部」 entry removed; the add-category dialog checks
     * new names against it and numbers new categories from its size.
     */
    ArrayList<CategoryField> mCategoryList = null;
    private LinearLayoutManager mLayoutManager;

    /**
     * Set when the record is already in the bookmarks or after a successful save;
     * finishThisActivity returns it as "a_Bookmark".
     */
    public boolean mIsBookmark = false;
    public String  mBookmarkUUID = null;

    private String mSelectedString = "";
    /**
     * Index of the virtual 「全部」 entry found by Utility.getCategoryPos; it is then removed from
     * mCategoryList by this index.
     */
    public int mVirtualAllTypePos = -1;

    /**
     * Shown by handler message 18 and dismissed by message 19.
     */
    private ProgressDialog 	mProgressdialog 	= null;	// 進度條

    private PPSQLite mDbHelper = null;

    private DictWordField mRecord;

    private String mWord = "";

    /**
     * Stays WORD unless the "BookmarkType" extra equals "Sentence" ignoring case; SENTENCE then
     * overrides the stored type when saving.
     */
    private BookmarkProtos.Bookmarks.Item.Type mBookmarkType = BookmarkProtos.Bookmarks.Item.Type.WORD;

    private RatingBar mRb = null;

    /**
     * From the "NotifySentenceUI" extra; when true, a successful save also messages the Recognize
     * screen's static handler.
     */
    private boolean mNotifySentenceUI = false;

    /**
     * The list handed to the adapter; it is reloaded from Settings on every initial_RecyclerView
     * call and does not get the 「全部」 removal applied to mCategoryList.
     */
    private ArrayList<CategoryField> mCurrentCategoryList = null;
    private Handler mHandler;

    /**
     * Inflates the custom action bar and wires its back and done buttons. Back leaves without
     * saving, while done saves first and then leaves.
     */
    private void setActionbar(int layout_id) {
        RelativeLayout customactionbar_view = (RelativeLayout) LayoutInflater.from(this).inflate(layout_id, null);
        FrameLayout btn_previous_View = (FrameLayout) customactionbar_view.findViewById(R.id.framelayout_imageView_recognize_previous);
        btn_previous_View.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The argument is not read by finishThisActivity, which reports the field
                // mIsBookmark, so leaving this way still reports true for a record that was
                // already bookmarked.
                finishThisActivity(false);
            }
        });

        FrameLayout btn_done_View = (FrameLayout) customactionbar_view.findViewById(com.zenvetia.worldictionary.R.id.fl_btn_done_operation);
        btn_done_View.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String[] sBookmarkInfo = null;
                boolean is_sBookmarkInfo_saved_by_bookmark = false;
                if (mRecord != null) {
                    // Looks up an existing bookmark by the six key fields. A hit uses the stored
                    // row and marks it as an update; an empty list falls back to mRecord as a new
                    // bookmark. A null list leaves sBookmarkInfo null, so the click does nothing
                    // and the screen stays open.
                    ArrayList<DictWordField> Records = mDbHelper.getBookmarkRecord(mRecord.mData, mRecord.mDataLang, mRecord.mTransLang, mRecord.mSearchEngine, mRecord.mDictDB, mRecord.mType);
                    if (Records != null && Records.size() > 0) {
                        DictWordField record = Records.get(0);
                        // Slot layout shared with AddorUpdateBookmark: 0 data language, 1
                        // translation language, 2 data, 3 translation, 4 search engine, 5 web
                        // content, 6 type, 7 rating, 8 tags, 9 word ID, 10 history UUID, 11
                        // bookmark UUID, 12 dictionary DB; slots 13 and 14 stay null.
                        sBookmarkInfo = new String[15];
                        sBookmarkInfo[0] = record.mDataLang;
                        sBookmarkInfo[1] = record.mTransLang;
                        sBookmarkInfo[2] = record.mData;
                        sBookmarkInfo[3] = record.mTrans;
                        sBookmarkInfo[4] = record.mSearchEngine;
                        sBookmarkInfo[5] = record.mWebContent;
                        sBookmarkInfo[6] = record.mType;
                        // A missing rating is replaced by the UNSPECIFIED_RATING name, so slot 7
                        // always holds a valid enum name.
                        if (record.mRating==null || record.mRating.isEmpty()) {
                            record.mRating = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name();
                        }
                        sBookmarkInfo[7] = record.mRating;
                        sBookmarkInfo[8] = record.mTags;
                        sBookmarkInfo[9] = record.mWordID;
                        sBookmarkInfo[10] = record.mHistoryUUID;
                        sBookmarkInfo[11] = record.mBookMarkUUID;
                        sBookmarkInfo[12] = record.mDictDB;
                        is_sBookmarkInfo_saved_by_bookmark = true;
                    } else if (Records!=null && Records.size()==0){
                        sBookmarkInfo = new String[15];
                        sBookmarkInfo[0] = mRecord.mDataLang;
                        sBookmarkInfo[1] = mRecord.mTransLang;
                        sBookmarkInfo[2] = mRecord.mData;
                        sBookmarkInfo[3] = mRecord.mTrans;
                        sBookmarkInfo[4] = mRecord.mSearchEngine;
                        sBookmarkInfo[5] = mRecord.mWebContent;
                        sBookmarkInfo[6] = mRecord.mType;
                        if (mRecord.mRating==null || mRecord.mRating.isEmpty()) {
                            mRecord.mRating = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name();
                        }
                        sBookmarkInfo[7] = mRecord.mRating;
                        sBookmarkInfo[8] = mRecord.mTags;
                        sBookmarkInfo[9] = mRecord.mWordID;
                        sBookmarkInfo[10] = mRecord.mHistoryUUID;
                        sBookmarkInfo[11] = mRecord.mBookMarkUUID;
                        sBookmarkInfo[12] = mRecord.mDictDB;
                        is_sBookmarkInfo_saved_by_bookmark = false;
                    }
                }

                // Saving needs a data language in slot 0; without it nothing happens and the
                // activity stays open.
                if (sBookmarkInfo != null && sBookmarkInfo[0] != null) {
                    PPLog.traceLog("ZenveTia", "******** onClick, isBookmark = " + is_sBookmarkInfo_saved_by_bookmark);
                    mIsBookmark = AddorUpdateBookmark(is_sBookmarkInfo_saved_by_bookmark, sBookmarkInfo, mLv, mRb);
                    // Notifies the Recognize screen only when the caller asked for it and the save
                    // returned true, and only if that screen's static handler exists.
                    if (mNotifySentenceUI == true && mIsBookmark == true) {
                        if (Recognize.staticRecognizeActivityHandler != null) {
                            Recognize.staticRecognizeActivityHandler.sendEmptyMessage(RecognizeContentPref.BOOKMARKS_SAVE_HANDLER_ID);
                        }
                    }
                    // Finishes even when the save returned false; the caller then gets whatever
                    // mIsBookmark held before.
                    finishThisActivity(true);
                }

            }
        });

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(customactionbar_view, new ActionBar.LayoutParams(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT));
            actionBar.setIcon(new ColorDrawable(0));// 空白的圖案
            actionBar.setDisplayShowTitleEnabled(false);// 不顯示Title
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);

            // The custom view's parent is the support Toolbar; its insets and padding are zeroed
            // so the custom bar fills the full width.
            Toolbar parent =(Toolbar) customactionbar_view.getParent();
            parent.setContentInsetsAbsolute(0,0);
            parent.setContentInsetsRelative(0,0);
            parent.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Reloads the categories and builds a new CategorySelectAdapter on each call, so any checked
     * rows must be applied again afterwards, as onCreate and the add-category dialog do. mHandler
     * must already exist because it is handed to the adapter.
     */
    private void initial_RecyclerView() {
        // Settings must be acquired before restoreUserDefinedCategory and released right after;
        // onCreate and onResume use the same order.
        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        mCurrentCategoryList = Settings.restoreUserDefinedCategory(this);
        Settings.releaseInstance();

        mAdapter = new CategorySelectAdapter(this, mCurrentCategoryList, mHandler);

        mLayoutManager = new LinearLayoutManager(this);
        mLv.setLayoutManager(mLayoutManager);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                mLv.getContext(),
                mLayoutManager.getOrientation());
        mLv.addItemDecoration(mDividerItemDecoration);
        mLv.setAdapter(mAdapter);
        mLv.setItemAnimator(new DefaultItemAnimator());
        mLv.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                PPLog.debugLog(TAG, "ViewRecycled. holder = " + holder);
            }
        });

        mLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PPLog.debugLog(TAG, "onClick, v = " + v);
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears param_list and refills it with one CategoryField per UUID in mSelectedCategory,
     * looked up in the database. A UUID that matches one already added, ignoring case, is skipped.
     * For example, "A,B,a" yields the categories for A and B.
     */
    private void buildLocalSelectedCategoryList(ArrayList<CategoryField> param_list) {
        // Clearing first means the caller's list, such as the adapter's selected items in the
        // add-category dialog, is replaced outright.
        param_list.clear();
        boolean add_unfiled = false;
        String[] uuidList = mSelectedCategory.split(",");
        CategoryField current_category = null;
        if (uuidList != null && uuidList.length > 0) {
            for (String uuid : uuidList) {
                // The UUID of the looked-up category is compared, so every UUID in
                // mSelectedCategory must resolve to a category; onCreate makes sure the string is
                // never empty.
                current_category = mDbHelper.getCategory(uuid);
                boolean is_existing = false;
                for (CategoryField item : param_list) {
                    if (item.mCategoryUUID.equalsIgnoreCase(current_category.mCategoryUUID)) {
                        is_existing = true;
                        break;
                    }
                }
                if (is_existing == false) {
                    param_list.add(current_category);
                }
            }
        } else {
            // 建立空字串的話，以「無」(未歸檔)為主
            for (CategoryField item : param_list) {
                if (item.mCategoryUUID.equalsIgnoreCase(defUnfiledCategory.mCategoryUUID)) {
                    add_unfiled = true;
                    break;
                }
            }
            if (add_unfiled == false) {
                param_list.add(defUnfiledCategory);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Catch exception
        Thread.setDefaultUncaughtExceptionHandler (new MyExceptionHandler(this, Const.StartupPage));
        PPLog.releaseLog(TAG, "Andy 20170630 onCreate()");

        setContentView(com.zenvetia.worldictionary.R.layout.add_bookmark_activity_layout);

        Bundle extras = getIntent().getExtras();
        // With no extras there is no record to bookmark, so the activity closes before any view or
        // database setup.
        if(extras == null) {
            finish();
            return;
        }

        // The dialog cannot be cancelled by the user; only message 19 dismisses it.
        if (mProgressdialog==null) {
            mProgressdialog = new ProgressDialog(this);
            mProgressdialog.setCancelable(false);
            mProgressdialog.setMessage(getResources().getString(com.zenvetia.worldictionary.R.string.Com_load_message));
            mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        // Must be created before initial_RecyclerView, which passes it to the adapter. A
        // delete-category message has its index checked against mCurrentCategoryList and returns
        // with no further action. The isShowing checks make repeated 18 or 19 messages harmless.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == com.zenvetia.worldictionary.R.id.delet_category) {
                    int nID = msg.arg1;
                    if (nID < 0 || nID >= mCurrentCategoryList.size())
                        return;
                    return;
                }
                switch (msg.what) {
                    case 18:	// 啟動進度視窗
                        if (mProgressdialog != null && mProgressdialog.isShowing() == false) {
                            mProgressdialog.show();
                        }
                        break;
                    case 19:	// 關閉進度視窗
                        if (mProgressdialog != null && mProgressdialog.isShowing() == true) {
                            mProgressdialog.dismiss();
                        }
                        break;
                    default:
                        PPLog.debugLog(TAG, "這是甚麼訊息? " + msg.what);
                        PPLog.debugLog(TAG, "目前沒有預期要收到訊息");
                        break;
                }
            }
        };

        // On a fresh instance the field is null, so the shared PPSQLite instance is fetched.
        if (mDbHelper == null) {
            mDbHelper = PPSQLite.getInstance(getApplicationContext());
        } else {
            mDbHelper.ppopenDB();
        }
        // 取得「無」分類的 UUID
        unfiledUUID = Utility.getDefaultCategoryIDByName(this, com.zenvetia.wddatabaseaar.Const.DEFAULT_CATEGORY[1]);
        // Resolved before any list is built, because both the selection fallback and the category
        // list use it.
        defUnfiledCategory = mDbHelper.getCategory(unfiledUUID);
        // Sets the class loader so getParcelable can unmarshal DictWordField from the bundle.
        extras.setClassLoader(DictWordField.class.getClassLoader());
        mWord = extras.getString("Word");
        String bookmarkType = extras.getString("BookmarkType");
        if(bookmarkType!=null && !bookmarkType.isEmpty() && bookmarkType.equalsIgnoreCase("Sentence")){
            mBookmarkType = BookmarkProtos.Bookmarks.Item.Type.SENTENCE;
        }
        // When "Record" is absent, the "Record_pen" parcel is copied into a new DictWordField, so
        // mRecord points to an object after this block.
        mRecord = extras.getParcelable("Record");
        if (mRecord == null) {
            DictWordField pen_record = extras.getParcelable("Record_pen");
            mRecord = new DictWordField();
            mRecord.copyValueFrom(pen_record);
        }

        // getBoolean yields false when the extra is absent.
        Boolean sentence_flag = extras.getBoolean("NotifySentenceUI");
        if (sentence_flag != null) {
            mNotifySentenceUI = sentence_flag.booleanValue();
        } else {
            mNotifySentenceUI = false;
        }

        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        mCategoryList = Settings.restoreUserDefinedCategory(this);
        Settings.releaseInstance();

        // 移除虛擬的「全部」分類
        mVirtualAllTypePos = Utility.getCategoryPos(
                mCategoryList, "00000000000000000000000000000000", 1);
        // After removal, mCategoryList holds only real categories for the duplicate-name check and
        // for ordering.
        mCategoryList.remove(mVirtualAllTypePos);

        if (mRecord == null) {
            mIsBookmark = mDbHelper.isInBookmarkByWord(mWord);
        } else {
            mIsBookmark = mDbHelper.isInBookmark(mRecord.mData, mRecord.mDataLang, mRecord.mTransLang, mRecord.mSearchEngine, mRecord.mDictDB, mRecord.mType);
        }

        String[] strValueList = null;
        ArrayList<DictWordField> Records = null;
        DictWordField record = null;
        // For an existing bookmark the stored row fills the array. Slot 10 ends up holding the
        // history UUID and slot 11 the bookmark UUID, which is also kept for the result.
        if (mIsBookmark == true) {
            Records = mDbHelper.getBookmarkRecord(mRecord.mData, mRecord.mDataLang, mRecord.mTransLang, mRecord.mSearchEngine, mRecord.mDictDB, mRecord.mType);
            if (Records != null) {
                record = Records.get(0);
                strValueList = new String[15];
                strValueList[0] = record.mDataLang;
                strValueList[1] = record.mTransLang;
                strValueList[2] = record.mData;
                strValueList[3] = record.mTrans;
                strValueList[4] = record.mSearchEngine;
                strValueList[5] = record.mWebContent;
                strValueList[6] = record.mType;
                strValueList[7] = record.mRating;
                strValueList[8] = record.mTags;
                strValueList[9] = record.mWordID;
                strValueList[10] = record.mBookMarkUUID;
                strValueList[10] = record.mHistoryUUID;
                strValueList[11] = record.mBookMarkUUID;
                mBookmarkUUID = record.mBookMarkUUID;
            }
        }

        // When the record is not bookmarked or the stored row was unusable, the search history for
        // mWord is queried instead.
        if (strValueList == null || strValueList[0] == null || mIsBookmark == false) {
            strValueList = mDbHelper.queryHistoryResultForGoogleSearchFromDB(0, mWord);
        }

        if (strValueList != null && mRecord == null) {
            if (strValueList[0] == null) {
                finish();
            }
        } else if (mRecord != null) {
            // When the record is not bookmarked, the fields of mRecord replace whatever the
            // history query returned, so the passed record takes priority over history.
            if (strValueList == null || mIsBookmark == false) {
                strValueList = new String[15];
                strValueList[0] = mRecord.mDataLang;
                strValueList[1] = mRecord.mTransLang;
                strValueList[2] = mRecord.mData;
                strValueList[3] = mRecord.mTrans;
                strValueList[4] = mRecord.mSearchEngine;
                strValueList[5] = mRecord.mWebContent;
                strValueList[6] = mRecord.mType;
                strValueList[7] = mRecord.mRating;
                strValueList[8] = mRecord.mTags;
                strValueList[9] = mRecord.mWordID;
                strValueList[10] = mRecord.mHistoryUUID;
                strValueList[11] = mRecord.mBookMarkUUID;
                mBookmarkUUID = mRecord.mBookMarkUUID;
            }
        } else {
            finish();
        }

        mRb = (RatingBar) findViewById(com.zenvetia.worldictionary.R.id.ratingBar1);

        // A stored rating name is turned into its enum number for the stars. An empty rating shows
        // 0 stars, and slot 7 is set to the UNSPECIFIED_RATING name.
        if(strValueList[7] != null && !strValueList[7].isEmpty()) {
            mRb.setRating(BookmarkProtos.Bookmarks.Item.Rating.valueOf(strValueList[7]).getNumber());
        } else {
            mRb.setRating(0.0f);
            strValueList[7] = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name();
        }

        // Runs once, for _pos 1. If the ID that Utility builds from that integer is not in
        // mCategoryList, defUnfiledCategory is put at the front of the list.
        for (int _pos = 1; _pos < 2; _pos++) {
            String _uuid = Utility.getUniqueIDFromInteger(_pos, 16);
            boolean mIsExist = Utility.isExistingCategory(mCategoryList, _uuid, 1);
            if (!mIsExist) {
                mCategoryList.add(0, defUnfiledCategory);
            }
        }
        mLv = (RecyclerView) findViewById(com.zenvetia.worldictionary.R.id.book_categories_recyclerView);
        // Slot 8, the tags, holds the selected category UUIDs separated by commas; null or empty
        // falls back to the 「無」 UUID, so at least one UUID is always selected.
        mSelectedCategory = (strValueList[8]==null) ? "" : strValueList[8];
        mSelectedCategory = mSelectedCategory.isEmpty() ? defUnfiledCategory.mCategoryUUID : mSelectedCategory;
        PPLog.debugLog(TAG, "加入書籤的時候, 所選定的類別為 : " + mSelectedCategory);
        ArrayList<CategoryField> checkedCategory = new ArrayList<>();
        // The checked list is built first, initial_RecyclerView then creates the adapter, and only
        // then can the selection be applied to that new adapter.
        buildLocalSelectedCategoryList(checkedCategory);
        initial_RecyclerView();
        mAdapter.setSelectedItems(checkedCategory);
        mAdapter.notifyDataSetChanged();
        mAdapter.scrollToFirstSelected(mLv);

        final FrameLayout btn_add_category_view = (FrameLayout) AddBookmarkProcess.this.findViewById(com.zenvetia.worldictionary.R.id.fl_btn_add_category);
        // Opens a dialog that creates a user category, saves it and checks it right away.
        btn_add_category_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(com.zenvetia.worldictionary.R.layout.alert_add_user_category_layout, null);
                final EditText editText_user_input = (EditText) linearLayout.findViewById(com.zenvetia.worldictionary.R.id.edittext_user_input);

                AlertDialog.Builder alert = new AlertDialog.Builder(AddBookmarkProcess.this);
                alert.setTitle(com.zenvetia.worldictionary.R.string.Menu_enter_new_category_name)
                        .setView(linearLayout)
                        .setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(com.zenvetia.worldictionary.R.string.Menu_add_new_category, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String _input_category_name = editText_user_input.getText().toString().trim();
                                // A name is accepted only if it is non-empty after trimming, not
                                // already a name in mCategoryList (mode 0) and not a default
                                // category name.
                                if (_input_category_name != null &&
                                        !_input_category_name.isEmpty() &&
                                        Utility.isExistingCategory(mCategoryList, _input_category_name, 0) == false &&
                                        Utility.IsDefaultCategory(AddBookmarkProcess.this, _input_category_name) == false) {
                                    CategoryField current_category = new CategoryField();
                                    // The new UUID is made unique within the tbBookMarkCategories
                                    // table, and its order places it after every existing
                                    // category.
                                    current_category.mCategoryUUID = Utility.ConfirmedUniqueID(AddBookmarkProcess.this, null, "tbBookMarkCategories");
                                    current_category.mCategoryName = _input_category_name;
                                    current_category.mCategoryOrder = mCategoryList.size() + 1;
                                    current_category.mCategoryModifyTime = Utility.getStandardTimeFormat();

                                    PPSQLite pp_sqlite = PPSQLite.getInstance(AddBookmarkProcess.this);
                                    // Saved to the database first, then added to mCategoryList so
                                    // the next duplicate check sees it.
                                    pp_sqlite.addCategory(current_category, true);
                                    mCategoryList.add(current_category);

                                    // Captures the current checks before the list is rebuilt. The
                                    // new category is checked automatically: a lone 「無」 selection
                                    // is replaced by it, an empty one becomes it, and otherwise it
                                    // is appended, so "A" becomes "A,<new UUID>".
                                    ArrayList<CategoryField> saved_list = mAdapter.getSelectedItems();
                                    mSelectedCategory = Utility.buildSelctedCategoryString(saved_list);
                                    if (mSelectedCategory.equalsIgnoreCase(defUnfiledCategory.mCategoryUUID)) {
                                        mSelectedCategory = current_category.mCategoryUUID;
                                    } else if (mSelectedCategory.isEmpty()) {
                                        mSelectedCategory = current_category.mCategoryUUID;
                                    } else {
                                        mSelectedCategory = mSelectedCategory + "," + current_category.mCategoryUUID;
                                    }
                                    // Rebuilds saved_list from the updated string, recreates the
                                    // adapter so it reloads categories from Settings, then
                                    // reapplies the checks.
                                    buildLocalSelectedCategoryList(saved_list);
                                    initial_RecyclerView();
                                    mAdapter.setSelectedItems(saved_list);
                                    mAdapter.notifyDataSetChanged();
                                    mAdapter.scrollToFirstSelected(mLv);
                                } else if (_input_category_name != null &&
                                        !_input_category_name.isEmpty() &&
                                        (Utility.isExistingCategory(mCategoryList, _input_category_name, 0) == true ||
                                                Utility.IsDefaultCategory(AddBookmarkProcess.this, _input_category_name))) {
                                    Toast.makeText(AddBookmarkProcess.this, com.zenvetia.worldictionary.R.string.Menu_duplicate_category_detected, Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        setActionbar(com.zenvetia.worldictionary.R.layout.addbookmarkprocess_actionbar);
    }

    /**
     * Always returns RESULT_OK. The parameter shadows the field, but the bundle reads
     * this.mIsBookmark; BookmarkUUID is added only when known.
     */
    void finishThisActivity(boolean mIsBookmark) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("a_Bookmark", this.mIsBookmark);
        if (this.mBookmarkUUID != null) {
            bundle.putString("BookmarkUUID", this.mBookmarkUUID);
        }
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 建立或更新書籤資訊
     * @param isBookmark 是否已經是書籤
     * @param record 書籤資訊欄位
     */
    private boolean AddorUpdateBookmark(boolean isBookmark, String[] record, RecyclerView lv, RatingBar rb) {
        // Returns true only when slot 0 of the resolved array is non-empty and the row was
        // written. Categories come from the adapter's checked items, not from record[8].
        float rating = rb.getRating();
        String categorys    = "";
        ArrayList<CategoryField> mCheckedCategory = mAdapter.getSelectedItems();
        categorys = Utility.buildSelctedCategoryString(mCheckedCategory);

        // 類型編號: 0 未指定, 1 單字, 2 句子
        int type;
        // In both branches the type is the stored type name's number when slot 6 is set, and
        // otherwise is derived from mBookmarkType.
        if (isBookmark) {
            if (record == null) {
                type = BookmarkProtos.Bookmarks.Item.Type.UNSPECIFIED_TYPE_VALUE;
            } else {
                if (record[6] != null && !record[6].isEmpty()) {
                    type = BookmarkProtos.Bookmarks.Item.Type.valueOf(record[6]).getNumber();
                } else {
                    if (mBookmarkType == BookmarkProtos.Bookmarks.Item.Type.SENTENCE) {
                        type = BookmarkProtos.Bookmarks.Item.Type.SENTENCE_VALUE;
                    } else {
                        type = BookmarkProtos.Bookmarks.Item.Type.WORD_VALUE;
                    }
                }
            }
        } else {
            if (record == null) {
                type = BookmarkProtos.Bookmarks.Item.Type.UNSPECIFIED_TYPE_VALUE;
            } else {
                if (record[6] != null && !record[6].isEmpty()) {
                    type = BookmarkProtos.Bookmarks.Item.Type.valueOf(record[6]).getNumber();
                } else {
                    if (mBookmarkType == BookmarkProtos.Bookmarks.Item.Type.SENTENCE) {
                        type = BookmarkProtos.Bookmarks.Item.Type.SENTENCE_VALUE;
                    } else {
                        type = BookmarkProtos.Bookmarks.Item.Type.WORD_VALUE;
                    }
                }
            }
        }
        // SENTENCE overrides any type stored in slot 6.
        if(mBookmarkType== BookmarkProtos.Bookmarks.Item.Type.SENTENCE){
            type = BookmarkProtos.Bookmarks.Item.Type.SENTENCE_VALUE;
        }

        /*-----------ACTUALLY modifying DB Section ---------------*/
        String[] strValueList = null;
        String   historyUUID = null;
        if (isBookmark == false && record == null) {
            strValueList = mDbHelper.queryHistoryResultForGoogleSearchFromDB(0, mWord);
        }
        boolean is_valid = false;
        // Copies record into a fresh array, replacing slot 7 with the bar's rating cast to int
        // (3.5 stars gives 3) and slot 8 with the checked categories.
        if ((strValueList == null || strValueList[0]==null) && record != null) {
            strValueList = new String[15];
            strValueList[0] = record[0];
            strValueList[1] = record[1];
            strValueList[2] = record[2];
            strValueList[3] = record[3];
            strValueList[4] = record[4];
            strValueList[5] = record[5];
            strValueList[6] = record[6];
            strValueList[7] = BookmarkProtos.Bookmarks.Item.Rating.valueOf((int) rating).name();
            strValueList[8] = categorys;
            strValueList[9] = record[9];
            strValueList[10] = record[10];
            strValueList[11] = record[11];
            strValueList[12] = record[12];
        }

        if(strValueList != null && strValueList[0] != null && strValueList[0].isEmpty() == false) {
            is_valid = true;
            if (strValueList != null) {
                if (record != null) {
                    historyUUID = record[10];
                }
                // A missing word ID is stored as "-1".
                if (strValueList[9] == null) {
                    strValueList[9] = Integer.toString(-1);
                }
                // Reuses an existing bookmark UUID, otherwise makes one unique within
                // tbBookMarker; this UUID is also what finishThisActivity returns.
                if (strValueList[11] != null && !strValueList[11].isEmpty()) {
                    mBookmarkUUID = strValueList[11];
                } else {
                    mBookmarkUUID = Utility.ConfirmedUniqueID(this, null, "tbBookMarker");
                }
                // The argument order is not the slot order: search engine (slot 4) comes before
                // data and translation. The rating is rounded to the nearest value, so 2.5 stars
                // is stored as 3, and the time is the current milliseconds.
                mDbHelper.addBookMarkToDB(
                        strValueList[0],
                        strValueList[1],
                        strValueList[4],
                        strValueList[2],
                        strValueList[3],
                        strValueList[5],
                        BookmarkProtos.Bookmarks.Item.Type.valueOf(type).name(),
                        BookmarkProtos.Bookmarks.Item.Rating.valueOf((int)(rating + 0.5)).name(),
                        categorys,
                        System.currentTimeMillis(),
                        strValueList[9],
                        mBookmarkUUID,
                        strValueList[12],
                        true);
            }


            mIsBookmark = true;
            // Links the history entry from record slot 10 to the bookmark only when both UUIDs are
            // non-empty.
            if (historyUUID != null && mBookmarkUUID != null && !historyUUID.isEmpty() && !mBookmarkUUID.isEmpty()) {
                mDbHelper.assignHistoryBookmarkID(historyUUID, mBookmarkUUID, true);
            }
        }

        if (is_valid == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reloads mCategoryList and removes the 「全部」 entry again; the adapter keeps its own list, so
     * notifyDataSetChanged only redraws it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        mCategoryList = Settings.restoreUserDefinedCategory(this);
        Settings.releaseInstance();

        mVirtualAllTypePos = Utility.getCategoryPos(
                mCategoryList, "00000000000000000000000000000000", 1);
        mCategoryList.remove(mVirtualAllTypePos);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Only delegates to the superclass; no result from another activity is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }
}
