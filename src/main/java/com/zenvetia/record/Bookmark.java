/*
 * Shows the user's saved bookmarks in two swipeable pages, words and sentences, each backed by a
 * BaseBookmarkFragment. A category drawer lists the stored categories with their bookmark counts,
 * a search box filters the visible page, and an edit mode lets the user delete, move or share
 * checked bookmarks. Bookmark exchange files arrive through intents or activity results and are
 * written into the database by ImportTask, which reads each file in parts and stores them in
 * batches. Fragment loads report back through OnDataSetChangedListener callbacks, so multi-step
 * work is chained word page first, sentence page second, inside nested callbacks. Long operations
 * send message 18 to mHandler before they start and 19 when they end, and Sync counts these so
 * that one busy dialog stays up until the last operation ends. Local broadcasts about bookmark and
 * category changes become targeted reloads and drawer recounts, and preference access is bracketed
 * by Settings.getInstance and Settings.releaseInstance.
 */
package com.zenvetia.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.cloudstorage.interfaces.BackupRestoreActivity;
import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.exchange.ExchangeFile;
import com.zenvetia.fileexplorer.FEResult;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.recognize.RecognizeContentComponent;
import com.zenvetia.recognize.RecognizeContentPref;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionary.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Bookmark extends AppCompatActivity {
    /**
     * Request code used when ChangeCategoryActivity is started from MoveBookmarkByCategoriesMenu.
     * onActivityResult matches it and passes the chosen category to mHandler as message 400.
     */
    private static final int ACTIVITY_REQUEST_CODE_PERFORM_CHANGE_BOOKMARK_CATEGORY = 19999;
    private static final String TAG = "Bookmark";

    /**
     * Positions in fragments, and therefore page indexes in the pager. onCreate adds the word
     * fragment first and the sentence fragment second, so these constants stay valid only while
     * that order is kept.
     */
    public static final int FRAGMENT_WORD = 0;
    public static final int FRAGMENT_SENTENCE = 1;
    /**
     * The same list object is handed to FragmentViewPagerAdapter, so clearing or filling it here
     * changes the page count the pager sees. The adapter must be notified afterwards, as onCreate
     * does.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private View rootView;
    private MyOwnViewPager myViewPager;
    private FragmentViewPagerAdapter mPagerAdapter;

    private TextView textView1, textView2;
    private ImageView imageView;
    private LinearLayout mSelectAllButton_LL;
    /**
     * Static, so every Bookmark instance shares it. setActionbar replaces it each time the edit
     * bar is inflated, and the code that changes its icon checks it for null first.
     */
    private static ImageButton mSelectAllButton;
    private AutoCompleteTextView mSearchText = null;
    private Drawable mSearchTextLeftDrawable = null;
    private Drawable mSearchTextRightDrawable = null;
    private PPSQLite mDbHelper;
    private ActionBar mActionBar;
    private RelativeLayout mLinearLayoutLoad;
    private TextView mTitleText = null;
    private LinearLayout mMore_Options_LL = null;
    private ImageButton mSort_Mechanism_Btn = null;
    private LinearLayout mSort_Mechanism_Btn_LL = null;
    private LinearLayout mOpenDrawerLL = null;
    private ProgressDialog mProgressDialog = null;
    private ImportTask mImportTask;
    /**
     * Trimmed search box text, written by afterTextChanged. The delayed search and
     * askToRestoreStatus read it to reapply a filter after a reload.
     */
    private String mSearchString = "";
    /**
     * Stored sort option per page, index 0 for words and 1 for sentences. onCreate loads both from
     * Settings, and OpenCustomSortMenu maps these option values to and from positions in the sort
     * dialog.
     */
    private int[] mCurrentSortIndex = {1, 1};
    private Bundle mCheckStatusBundle = new Bundle();
    private ProgressDialog mSearchFileDialog = null;
    private File[] mPtrListFile = null;
    private PPbmAdapter mPPbmListAdapter = null;
    /**
     * Row chosen in the exchange-file chooser dialog. PPbmAdapter checks the radio button only at
     * this position, and the OK button imports the file at this index.
     */
    private int mSelectItemIndex = 0;
    private AlertDialog mListDialog = null;
    protected AlertDialog mPopupWindow = null;
    protected PopupWindow mMenuPopupWindow = null;

    /**
     * True while the edit action bar is shown. setActionbar and restore_browse_mode change it, and
     * each change is mirrored into BaseBookmarkFragment.setInEditMode so both pages render the
     * same mode.
     */
    private boolean bInEditMode = false;
    private int offset = 0;
    /**
     * Index of the page the cursor and label colours currently mark. Only
     * MyOnPageChangeListener.onPageSelected updates it, and most page-specific actions read it to
     * pick the fragment.
     */
    private int currIndex = 0;
    /**
     * Width of the cursor image, zero until InitImageView measures it. The first page scroll
     * checks for zero to trigger that measurement.
     */
    private int bmpW = 0;
    private TextView[] label_array = new TextView[2];
    private FrameLayout[] label_parent_array = new FrameLayout[2];

    /**
     * UUID of the category both pages display. onCreate replaces this initial value with the
     * stored displayed category, and onDestroy writes the final value back to Settings.
     */
    private String mSpecifiedCategory = "00000000000000000000000000000000";

    private MyCategoriesAdapter mCategoriesAdapter = null;
    private LinearLayoutManager mCatetoriesLayoutManager;

    /**
     * Backing list for MyCategoriesAdapter. buildCategoryCountList empties and refills this same
     * object, so the adapter never needs a new list reference.
     */
    private List<CategoryField> mCurrentCategoryList = null;

    private boolean mViewPagerSwipeClickEnabled = true;
    private RecyclerView mCategoriesLv = null;
    /**
     * Mirrors the drawer state through mDrawerListener. The toggle button uses it to decide
     * between open and close, and onSaveInstanceState saves it so onCreate can reopen the drawer.
     */
    private boolean mBoolDrawerOpened = false;
    private DrawerLayout mDrawerLayout;
    /**
     * Set when a change should reload both pages. handle_drawer_closed consumes it and resets it,
     * so the reload happens once per change.
     */
    private boolean mDataModified = false;

    private LocalBroadcastManager mLbm = null;
    /**
     * Page that a record broadcast refers to. The receiver sets it from the record type, so it
     * reflects the most recent broadcast only.
     */
    private int mChangedRecordIndex = FRAGMENT_WORD;
    /**
     * Started in onCreate and stopped with quitSafely in onDestroy.
     */
    private HandlerThread mHandlerThread;
    /**
     * Matches the broadcast sent when system dialogs close. It is registered only while the
     * more-options menu is being shown, so the home key can dismiss that popup.
     */
    private final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    /**
     * Reference-counted busy dialog controller. onDestroy drains it and sets it to null, and
     * message 18 creates a new one if it is missing.
     */
    private Sync sync = new Sync();
    /**
     * Divisor for the timestamps written by Sync's trace logs. With 1 the logs show plain
     * milliseconds.
     */
    private int time_divider = 1;
    /**
     * True only between onResume and onPause or onDestroy. Message 18 and Sync.enter do not show
     * the busy dialog while it is false, so work finishing in the background cannot pop a dialog
     * over a paused screen.
     */
    protected boolean misShowWaitProgressDialog = true;
    protected ProgressDialog mWaitProgressdialog = null;
    private final Object mDBAccessSync = new Object();

    /**
     * Only records the flag. The reload it asks for happens when the drawer closes, and the
     * category click handler sets and clears it in the same step.
     */
    public void setDataModified(boolean aDataModified) {
        mDataModified = aDataModified;
    }

    /**
     * Handles a relaunch of the running activity. It swaps in the new intent, then acts only if
     * Settings still holds the pending-import flag. The flag is cleared before anything else, so
     * the same intent delivered again imports nothing. A path list in the FERESULT extra takes
     * priority over the intent's data URI.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PPLog.releaseLog(TAG, "onNewIntent");
        // Later getIntent calls in this method and elsewhere must see the new intent, not the one
        // the activity was first started with.
        setIntent(intent);
        if (getIntent() != null) {
            // A pending import request is handled only once
            boolean bToPerformImport = Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).getImportValue(this);
            if (bToPerformImport) {
                // The getInstance call that read the flag is released before the next getInstance,
                // keeping acquisitions and releases paired on both branches.
                Settings.releaseInstance();
                Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).setImportValue(this, false);
                Settings.releaseInstance();
                if (getIntent() != null) {
                    String action = getIntent().getAction();

                    if (action != null && action.equals(Intent.ACTION_VIEW)) {
                        Bundle extras = getIntent().getExtras();
                        if (extras != null) {
                            // Only ACTION_VIEW intents reach here. When the first path in the list
                            // is non-empty, the user is asked to confirm and the method returns,
                            // so the data URI below is not also offered.
                            FEResult feResult = (FEResult) extras.getSerializable("FERESULT");
                            String[] PtrFiles = feResult.mAllPath;
                            if (PtrFiles != null && PtrFiles.length > 0 && PtrFiles[0].isEmpty() == false) {
                                showAskImportDialog(PtrFiles, true);
                                return;
                            }
                        }
                        // Fallback when there is no usable path list. An existing file is offered
                        // for import. A missing file shows an error whose only button closes the
                        // activity.
                        Uri uri = getIntent().getData();
                        if (uri != null) {
                            File defaultFile = new File(uri.getPath());
                            if (defaultFile.exists()) {
                                String[] mAllPath_local = {uri.getPath()};
                                showAskImportDialog(mAllPath_local, true);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(String.format(getResources().getString(R.string.Data_openin_file_notfound_error), uri.getPath()));
                                builder.setPositiveButton(R.string.Com_yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Bookmark.this.finish();
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    }
                }
            } else {
                Settings.releaseInstance();
            }
        }
        PPLog.debugLog(TAG, "Leave onNewIntent");
    }

    /**
     * Dispatches results by request code. Cases that break out of the switch still reach the super
     * call at the end, while the add-bookmark and default cases return right after calling super
     * themselves.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_PERFORM_CHANGE_BOOKMARK_CATEGORY:
                // The new category UUID comes back in the extra read below. It is forwarded as
                // message 400 with the bundle key "category", and the handler moves the checked
                // bookmarks on a worker thread.
                if (resultCode == RESULT_OK) {
                    PPLog.debugLog("Quill20180604", "變更書籤類別的Activity 已經返回");
                    if (data != null) {
                        String aLastCategoryUUID = data.getStringExtra("最終的書籤類別字串");
                        if (aLastCategoryUUID != null) {
                            Message aChangeCategoryMsg = mHandler.obtainMessage(400);
                            Bundle aBundle = new Bundle();
                            aBundle.putString("category", aLastCategoryUUID);
                            aChangeCategoryMsg.setData(aBundle);
                            mHandler.sendMessage(aChangeCategoryMsg);
                        }
                    }
                    PPLog.debugLog("Quill20180604", "變更書籤類別的Activity 已經返回, 類別中包含的書籤數量已經重新統計");
                }
                break;
            // Result of ManageMyCategoryActivity, started with 1002 from the drawer's edit button.
            // The busy dialog is raised first, and every path through the posted runnable sends
            // message 19 to lower it.
            case 1002:
                mHandler.sendEmptyMessage(18);
                // The reload starts the fragments' load tasks, which touch their lists: on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //檢查類別是否出問題
                        Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
                        // Checks whether the stored displayed category still exists in
                        // mCurrentCategoryList. For example, if the displayed category was deleted
                        // in the manager, no entry matches its UUID and the fallback below runs.
                        String aUuidShouldDisplay = Settings.getDisplayedCategory(Bookmark.this);
                        PPLog.debugLog("測試載入次數", "在 onActvityResult,2 mSpecifiedCategory = " + mSpecifiedCategory);
                        Settings.releaseInstance();
                        boolean bExist = false;
                        for (CategoryField category : mCurrentCategoryList) {
                            String aCategoryField_UUID = category.mCategoryUUID;
                            if (aCategoryField_UUID.equalsIgnoreCase(aUuidShouldDisplay)) {
                                bExist = true;
                                break;
                            }
                        }
                        if (bExist == false) {
                            // Fallback category, the same constant CleaningBookmark assigns to
                            // imported records that have no tags. It is stored in Settings before
                            // the word page and then the sentence page reload, and message 19 is
                            // sent only after the sentence load completes.
                            mSpecifiedCategory = "00000000000000000000000000000001";
                            PPLog.debugLog("測試載入次數", "在 onActvityResult, mSpecifiedCategory = " + mSpecifiedCategory);
                            Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
                            Settings.setDisplayedCategory(Bookmark.this, mSpecifiedCategory);
                            Settings.releaseInstance();
                            final BaseBookmarkFragment aBookMarkFragment = (BaseBookmarkFragment) fragments.get(FRAGMENT_WORD);
                            aBookMarkFragment.setSpecifiedCategory(mSpecifiedCategory);
                            aBookMarkFragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener() {
                                @Override
                                public void onDataSetChanged(BaseBookmarkFragment fragment) {
                                    final BaseBookmarkFragment aSentenceBookmarkFragment = (BaseBookmarkFragment) fragments.get(FRAGMENT_SENTENCE);
                                    aSentenceBookmarkFragment.setSpecifiedCategory(mSpecifiedCategory);
                                    aSentenceBookmarkFragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener() {
                                        @Override
                                        public void onDataSetChanged(BaseBookmarkFragment fragment) {
                                            mHandler.sendEmptyMessage(19);

                                        }
                                    });
                                }
                            });
                        } else {
                            // The category still exists, so the lists are kept as they are and
                            // only the busy dialog is released.
                            mHandler.sendEmptyMessage(19);
                        }
                        //檢查結束

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mTitleText != null) {
                                    mTitleText.setText(getTitleText());
                                    mTitleText.setSelected(true);
                                }
                            }
                        });
                    }
                });
                break;
            // 9011 is the code used when BackupRestoreActivity is opened for import from the
            // more-options menu, and 1010 is handled the same way. A result without extras only
            // recounts the drawer, and only for 9011.
            case 9011:
            case 1010:
                if (resultCode == RESULT_OK) {
                    Bundle extras = null;
                    if (data != null) {
                        extras = data.getExtras();
                        if (extras == null) {
                            if (requestCode == 9011) {
                                UpdateDrawerListView(1);
                            }
                            super.onActivityResult(requestCode, resultCode, data);
                            return;
                        }
                        // No FERESULT means nothing was picked, so nothing is imported.
                        FEResult feResult = (FEResult) extras.getSerializable("FERESULT");

                        if (feResult == null) {
                            super.onActivityResult(requestCode, resultCode, data);
                            return;
                        }
                        String[] PtrFiles = feResult.mAllPath;
                        // No path list: fall back to the single file passed as data
                        if (PtrFiles == null) {
                            Uri uri = data.getData();
                            if (uri != null) {
                                String aPtrPath = uri.getPath();
                                if (aPtrPath != null) {
                                    PtrFiles = new String[]{aPtrPath};
                                }
                            }
                        }
                        // The user already picked these files, so the import starts without a
                        // confirmation dialog (bAskFirst false).
                        if (PtrFiles != null && PtrFiles.length > 0 && PtrFiles[0].isEmpty() == false) {
                            showAskImportDialog(PtrFiles, false);
                        }
                    }
                }
                break;
            // Add-bookmark result. When the boolean extra "a_Bookmark" is true, a save request is
            // sent to mRecognizeBookmarkHandler if one has been set.
            case AddBookmarkProcess.CONST_FROM_ADD_BOOKMARK_PROCESS:
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (data == null) {
                    return;
                }
                if (data.getExtras().getBoolean("a_Bookmark")) {
                    if (mRecognizeBookmarkHandler != null) {
                        if (mRecognizeBookmarkHandler != null) {
                            mRecognizeBookmarkHandler.sendEmptyMessage(RecognizeContentPref.BOOKMARKS_SAVE_HANDLER_ID);
                        }
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
                return;
            // Result after a bookmark was viewed. Judge codes 0 and 1 mark the data as modified,
            // so the next drawer close reloads both pages. The recount below runs for every
            // result, including a cancelled one.
            case 9876:
                PPLog.debugLog("Quill20180611", "查閱書籤內容後返回: data = " + data);
                if (data != null) {
                    PPLog.debugLog("Quill20180611", "查閱書籤內容後返回: data.getExtgras() = " + data.getExtras());
                }

                if ((resultCode == RESULT_OK) && (data != null)) {
                    Bundle bundle = data.getExtras();
                    int judge = bundle.getInt("JUDGE_CODE_ID");
                    switch (judge) {
                        case 0:
                            RecognizeContentComponent content = (RecognizeContentComponent) data.getSerializableExtra("RECOGNIZE_CONTENT");
                            setDataModified(true);
                            break;
                        case 1:
                            setDataModified(true);
                            break;
                        case 4:
                            break;

                    }
                }
                // Busy dialog up before the worker thread starts.
                mHandler.sendEmptyMessage(18);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UpdateDrawerListView(1);
                                for (int i = 0; i < fragments.size(); i++) {
                                    ((BaseBookmarkFragment) fragments.get(i)).Refresh(null);
                                }
                            }
                        });
                        // The refresh runnable and message 19 are both queued on the main thread's
                        // looper in that order, so the dialog is released only after the refresh
                        // has run.
                        mHandler.sendEmptyMessage(19);
                    }
                }).start();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
        // Reached by the category, manager, import and view-result cases after their own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the more-options popup, sized to half the visible window width. For a 1080-pixel
     * frame, both the minimum width and the popup width become 540. The popup is focusable, so
     * touching outside closes it. Its dismiss listener unregisters homePressReceiver, which the
     * browse bar registers just before showing the popup.
     */
    void InitMoreOptionsMenu() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        LayoutInflater layoutInflater = getLayoutInflater();
        View aMenuLayout = layoutInflater.inflate(R.layout.bookmark_custom_menu_layout, null);
        aMenuLayout.setMinimumWidth((int) (frame.width() * 0.5));
        mMenuPopupWindow = new PopupWindow(aMenuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMenuPopupWindow.setWidth((int) (frame.width() * 0.5));


        mMenuPopupWindow.setTouchable(true);
        mMenuPopupWindow.setOutsideTouchable(true);
        // Gives the popup an invisible background, which PopupWindow uses when deciding to dismiss
        // on outside touches.
        mMenuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PPLog.debugLog(TAG, "home press receiever unregister");
                // Unregistering a receiver that is not registered throws, for example when the
                // popup is dismissed twice, so the failure is only logged.
                try {
                    unregisterReceiver(homePressReceiver);
                } catch (Exception e) {
                    PPLog.debugLog(TAG, "unregisterReceiver homePressReceiver failure :" + e.getCause());
                    e.printStackTrace();
                }
            }
        });
        final Button bookmark_import_btn = (Button) aMenuLayout.findViewById(R.id.bookmark_menu_import_button);
        final Button bookmark_sort_btn = (Button) aMenuLayout.findViewById(R.id.bookmark_menu_sort_button);
        final Button bookmark_edit_btn = (Button) aMenuLayout.findViewById(R.id.bookmark_menu_edit_button);

        final FrameLayout fl_bookmark_import_btn = (FrameLayout) aMenuLayout.findViewById(R.id.fl_bookmark_menu_import_button);
        final FrameLayout fl_bookmark_sort_btn = (FrameLayout) aMenuLayout.findViewById(R.id.fl_bookmark_menu_sort_button);
        final FrameLayout fl_bookmark_edit_btn = (FrameLayout) aMenuLayout.findViewById(R.id.fl_bookmark_menu_edit_button);

        // One listener serves all three entries. It closes the menu first, then compares the
        // clicked view against both the button and its surrounding FrameLayout.
        View.OnClickListener aListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuPopupWindow.dismiss();
                if (v == bookmark_import_btn || v == fl_bookmark_import_btn) {
                    // Opens BackupRestoreActivity in its import session for the exchange file
                    // type. The chosen files come back to onActivityResult under 9011.
                    Bundle bundle = new Bundle();
                    bundle.putString("Session", "Import");
                    bundle.putString("ImportFileType", "ppbm");
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(Bookmark.this,
                            BackupRestoreActivity.class);
                    startActivityForResult(intent, 9011);
                } else if (v == bookmark_sort_btn || v == fl_bookmark_sort_btn) {
                    // Sorting needs at least one bookmark in the current category across both
                    // pages. A total of zero shows a toast instead of the sort dialog.
                    int aPastAllCount = 0;
                    for (int i = 0; i < fragments.size(); i++) {
                        aPastAllCount = aPastAllCount + ((BaseBookmarkFragment) fragments.get(i)).getCurrentCategoryBookmarkCount();
                    }
                    if (aPastAllCount == 0) {
                        Toast.makeText(Bookmark.this, R.string.Menu_no_data_for_operation, Toast.LENGTH_SHORT).show();
                    } else {
                        OpenCustomSortMenu(Bookmark.this, v);
                    }
                } else if (v == bookmark_edit_btn || v == fl_bookmark_edit_btn) {
                    // Edit mode is refused when both pages are empty, because there would be
                    // nothing to check.
                    int aGlobalCount = 0;
                    for (int i = 0; i < fragments.size(); i++) {
                        aGlobalCount = aGlobalCount + ((BaseBookmarkFragment) fragments.get(i)).getCurrentCategoryBookmarkCount();
                    }
                    if (aGlobalCount == 0) {
                        Toast.makeText(Bookmark.this, R.string.Menu_no_data_for_operation, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // setActionbar with the edit layout switches the whole screen into edit mode:
                    // flag, drawer, function bar and fragment mode.
                    setActionbar(R.layout.menu_bookmark_actionbar_edit);
                    mDrawerLayout.closeDrawers();

                    bInEditMode = true;
                    showFuncBtn(bInEditMode);
                    rootView.requestLayout();
                    BaseBookmarkFragment.setInEditMode(bInEditMode);

                    // Each page redraws so its rows reflect the new edit mode.
                    for (int i = 0; i < fragments.size(); i++) {
                        ((BaseBookmarkFragment) fragments.get(i)).Refresh(null);
                    }
                }
            }
        };

        fl_bookmark_import_btn.setOnClickListener(aListener);
        fl_bookmark_sort_btn.setOnClickListener(aListener);
        fl_bookmark_edit_btn.setOnClickListener(aListener);
    }

    /**
     * Resets mCurrentCategoryList to the categories restored from Settings, in stored order.
     * Counts are not set here; Statistic_Bookmark_Categories fills them afterwards.
     */
    private void buildCategoryCountList() {
        if (mCurrentCategoryList == null) {
            mCurrentCategoryList = new ArrayList<CategoryField>();
        } else {
            mCurrentCategoryList.clear();
        }

        List<CategoryField> temp = Settings.restoreUserDefinedCategory(Bookmark.this);
        for (CategoryField category : temp) {
            mCurrentCategoryList.add(category);
        }
    }

    private int mSelectedPos = -1;

    /**
     * Rebuilds the category list, remembers the drawer position of the displayed category in
     * mSelectedPos, and stores a bookmark count on each entry. The database queries run on the
     * calling thread. If no entry matches the displayed category, mSelectedPos keeps its previous
     * value.
     */
    private void Statistic_Bookmark_Categories() {
        buildCategoryCountList();
        int aIndex = 0;
        for (CategoryField category : mCurrentCategoryList) {
            CategoryField aCategoryField = category;
            if (aCategoryField.mCategoryUUID.equalsIgnoreCase(mSpecifiedCategory)) {
                mSelectedPos = aIndex;
            }
            int aCountedBookmarks = 0;
            // The all-zero category stands for all bookmarks
            if (aCategoryField.mCategoryUUID.equalsIgnoreCase("00000000000000000000000000000000")) {
                // The entry whose UUID equals this constant is counted with the overall bookmark
                // count instead of a per-category query.
                aCountedBookmarks = mDbHelper.getBookmarkCount();
            } else {
                // An empty filter string combined with the category UUID counts that category's
                // bookmarks.
                aCountedBookmarks = mDbHelper.queryBookmarkCount("", aCategoryField.mCategoryUUID);
            }
            // onBindViewHolder shows this value as the number in brackets next to the category
            // name.
            aCategoryField.mCountedBookmark = aCountedBookmarks;
            aIndex = aIndex + 1;
        }
    }

    /**
     * Recounts categories, collects the checked UUIDs of both pages without duplicates, and opens
     * ChangeCategoryActivity with them. The chosen category comes back through onActivityResult
     * and message 400.
     */
    void MoveBookmarkByCategoriesMenu(View aLocalView) {
        Statistic_Bookmark_Categories();
        String[] aPastCheckedBookmarksUUID = getCheckedBookmarksUUIDArray();
        Intent intent = new Intent();
        intent.putExtra("要變更類別的書籤列表", aPastCheckedBookmarksUUID);
        intent.setClass(Bookmark.this, ChangeCategoryActivity.class);
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_PERFORM_CHANGE_BOOKMARK_CATEGORY);
    }

    /**
     * Empties the search box, hides its drop-down and the keyboard, and reloads the current page
     * only if there was text before. Setting empty text also runs mTextWatcher, whose empty-text
     * branch reloads the current page when the previous text differed.
     */
    public void clearSearchText() {
        String aLastSearch = mSearchText.getText().toString();
        mSearchText.clearComposingText();
        mSearchText.dismissDropDown();
        mSearchText.setText("");
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
        if (aLastSearch != null && aLastSearch.isEmpty() == false) {
            ((BaseBookmarkFragment) fragments.get(currIndex)).LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener() {
                @Override
                public void onDataSetChanged(BaseBookmarkFragment fragment) {
                    fragment.Refresh(null);
                }
            });
        }
    }

    /**
     * A tag of 0 does nothing; every caller in this class passes 1. The recount runs on the
     * calling thread, and the adapter update and scroll are posted to the UI thread.
     */
    void UpdateDrawerListView(int aLocalTag) {
        PPLog.debugLog("測試載入次數", "UpdateDrawerListView 被調用, tag = " + aLocalTag);
        if (aLocalTag != 0) {
            Statistic_Bookmark_Categories();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCategoriesAdapter.notifyDataSetChanged();
                    if (mSelectedPos != -1) {
                        mCategoriesLv.scrollToPosition(mSelectedPos);
                    }
                    mCategoriesLv.invalidate();
                    PPLog.debugLog("測試載入次數", "UpdateDrawerListView 被調用, 完畢!");
                }
            });
            Log.d("20180613rowanLoga", "a");
        }
    }

    /**
     * Runs after the drawer has fully closed. If something marked the data as modified, both pages
     * reload the displayed category and the search text is set again, so an active filter is
     * applied to the fresh lists.
     */
    private void handle_drawer_closed() {
        mBoolDrawerOpened = false;
        if (mDataModified) {
            mDataModified = false;
            for (Fragment fragment : fragments) {
                ((BaseBookmarkFragment) fragment).LoadBookmarkByCategory(mSpecifiedCategory, mJustRefreshView);
            }
            // Setting the same text still runs afterTextChanged, and non-empty text schedules
            // FindRecords 150 ms later.
            String s = mSearchText.getText().toString();
            mSearchText.setText(s);
        }
    }

    /**
     * Runs after the drawer has fully opened. It scrolls to the displayed category and replaces
     * the edit button's listener from onCreate with one that also clears the search before the
     * category manager opens.
     */
    private void handle_drawer_opened(View dv) {
        mBoolDrawerOpened = true;
        if (mSelectedPos != -1) {
            mCategoriesLv.scrollToPosition(mSelectedPos);
        }
        ImageButton editecatebtn = (ImageButton) dv.findViewById(R.id.edit_categories_btn);
        editecatebtn.setOnClickListener(mDrawerEditBtnClickListener);
    }

    /**
     * Opens ManageMyCategoryActivity with request code 1002. onActivityResult then checks that the
     * displayed category still exists.
     */
    private View.OnClickListener mDrawerEditBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearSearchText();
            Intent intent = new Intent();
            intent.setClass(Bookmark.this, ManageMyCategoryActivity.class);
            startActivityForResult(intent, 1002);
        }
    };


    /**
     * Sum of the current-category bookmark counts of both pages, used to refuse sorting on empty
     * lists.
     */
    private int getBookmarksCount() {
        int aNumberRecordBM = 0;
        for (int i = 0; i < fragments.size(); i++) {
            aNumberRecordBM = aNumberRecordBM + ((BaseBookmarkFragment) fragments.get(i)).getCurrentCategoryBookmarkCount();
        }
        return aNumberRecordBM;
    }

    /**
     * Sum of checked rows across pages. Delete, move and share all require it to be non-zero.
     */
    private int getBookmarksCheckedCount() {
        int aNumberCheckedBMRecords = 0;
        for (int i = 0; i < fragments.size(); i++) {
            aNumberCheckedBMRecords = aNumberCheckedBMRecords + ((BaseBookmarkFragment) fragments.get(i)).getCheckedWords().size();
        }
        return aNumberCheckedBMRecords;
    }

    /**
     * Union of the checked UUIDs of all pages, keeping the first page's order and appending unseen
     * ones. For example, word [a, b] and sentence [b, c] give [a, b, c]. It returns null, not an
     * empty array, when nothing is checked.
     */
    private String[] getCheckedBookmarksUUIDArray() {
        ArrayList<String> aUUIDList = null;
        for (int i = 0; i < fragments.size(); i++) {
            final BaseBookmarkFragment aFragment = ((BaseBookmarkFragment) fragments.get(i));
            if (aUUIDList == null) {
                aUUIDList = aFragment.getCheckedWordsUUIDList();
            } else {
                ArrayList<String> aUUIDListFragment = aFragment.getCheckedWordsUUIDList();
                for (String UUID : aUUIDListFragment) {
                    if (aUUIDList.contains(UUID) == false) {
                        aUUIDList.add(UUID);
                    }
                }
            }
        }
        aUUIDList.trimToSize();
        String[] aUUIDArrayString = null;
        if (aUUIDList.size() < 1) {
            return null;
        }
        aUUIDArrayString = aUUIDList.toArray(new String[aUUIDList.size()]);
        return aUUIDArrayString;
    }

    /**
     * Inflates the given action bar layout as the custom view and switches the screen between edit
     * and browse mode to match it. It re-finds the title and the layout's buttons each time,
     * because every call inflates a new view tree.
     */
    private void setActionbar(int aBookmarkActionBarResource) {
        mActionBar = getSupportActionBar();
        mLinearLayoutLoad = (RelativeLayout) LayoutInflater.from(this).inflate(aBookmarkActionBarResource, null);
        mTitleText = (TextView) mLinearLayoutLoad.findViewById(R.id.bookmark_title);
        // Edit branch: sets edit mode on the screen and both fragments, then wires the select-all,
        // sort and back buttons found in the edit layout.
        if (aBookmarkActionBarResource == R.layout.menu_bookmark_actionbar_edit) {
            bInEditMode = true;
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            mDrawerLayout.closeDrawers();
            showFuncBtn(bInEditMode);
            rootView.requestLayout();
            BaseBookmarkFragment.setInEditMode(bInEditMode);


            // Points the shared select-all reference at the button in the newly inflated bar, so
            // icon updates reach the bar on screen.
            mSelectAllButton = (ImageButton) mLinearLayoutLoad.findViewById(R.id.bookmark_select_all);
            mSelectAllButton_LL = (LinearLayout) mLinearLayoutLoad.findViewById(R.id.ll_bookmark_select_all);
            if (mSelectAllButton_LL != null) {
                mSelectAllButton_LL.setOnClickListener(mSelectAllListener);
            }
            mSort_Mechanism_Btn = (ImageButton) mLinearLayoutLoad.findViewById(R.id.btn_edit_sort);
            mSort_Mechanism_Btn_LL = (LinearLayout) mLinearLayoutLoad.findViewById(R.id.ll_btn_edit_sort);
            if (mSort_Mechanism_Btn_LL != null) {
                mSort_Mechanism_Btn_LL.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int aNumberRecords = getBookmarksCount();
                        if (aNumberRecords <= 0) {
                            Utility.showNoDataWarning(Bookmark.this);
                        } else {
                            OpenCustomSortMenu(Bookmark.this, v);
                        }
                    }


                });
            }
            // The back arrow returns to browse mode only while edit mode is on.
            LinearLayout back2last_LL = (LinearLayout) mLinearLayoutLoad.findViewById(com.zenvetia.pencam.main.R.id.ll_back_to_previous_page);
            if (back2last_LL != null) {
                back2last_LL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bInEditMode) {
                            restore_browse_mode();
                        }
                    }
                });
            }
        } else if (aBookmarkActionBarResource == R.layout.menu_bookmark_actionbar_browse) {
            // Browse branch: unlocks the drawer and wires the more-options button and the drawer
            // toggle.
            bInEditMode = false;
            showFuncBtn(bInEditMode);
            rootView.requestLayout();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mDrawerLayout.closeDrawers();
            BaseBookmarkFragment.setInEditMode(bInEditMode);

            mOpenDrawerLL = (LinearLayout) mLinearLayoutLoad.findViewById(R.id.ll_category_drawer_toggle);
            mMore_Options_LL = (LinearLayout) mLinearLayoutLoad.findViewById(R.id.ll_btn_more_options);

            mMore_Options_LL.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Registered here and unregistered by the popup's dismiss listener, so a
                        // home key press while the menu is open closes it. A failure to register
                        // is logged and the menu still opens.
                        registerReceiver(homePressReceiver, homeFilter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mMenuPopupWindow != null) {
                        mMenuPopupWindow.showAsDropDown(mMore_Options_LL);
                    }
                }
            });
            // A new popup is built each time the browse bar is inflated.
            InitMoreOptionsMenu();
            if (mOpenDrawerLL != null) {
                // Reads the real drawer state so the toggle starts in step; after that
                // mDrawerListener keeps the flag current.
                mBoolDrawerOpened = mDrawerLayout.isDrawerOpen(Gravity.LEFT);
                View vView = mDrawerLayout.findViewById(R.id.bookmark_drawer_view);
                mOpenDrawerLL.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mBoolDrawerOpened) {
                            mDrawerLayout.closeDrawer(Gravity.LEFT);
                        } else {
                            mDrawerLayout.openDrawer(Gravity.LEFT);
                        }
                    }
                });
                if (mBoolDrawerOpened) {
                    if (vView != null) {
                        mDrawerLayout.closeDrawer(vView);
                    } else {
                        mDrawerLayout.closeDrawers();
                    }
                }
            }
        }

        // Installs the inflated layout as the whole action bar and hides the default title and
        // icon. Toolbar insets and padding are zeroed so the custom layout spans the full width.
        if (mActionBar != null) {
            mActionBar.setCustomView(mLinearLayoutLoad, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
            mActionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true);
            // Relies on setSupportActionBar in onCreate having made a Toolbar the parent of the
            // custom view.
            Toolbar toolbar = (Toolbar) mLinearLayoutLoad.getParent();
            toolbar.setContentInsetsAbsolute(0, 0);
            toolbar.setContentInsetsRelative(0, 0);
            toolbar.setPadding(0, 0, 0, 0);
        }
    }


    /**
     * Toggles the current page: if every bookmark is checked, all are unchecked; otherwise all are
     * checked. The icon then offers the opposite action. For example, with 3 bookmarks and 1
     * checked, all become checked and the unselect-all icon appears.
     */
    View.OnClickListener mSelectAllListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final BaseBookmarkFragment aFragment = (BaseBookmarkFragment) fragments.get(currIndex);
            final int allCat = aFragment.getCurrentCategoryBookmarkCount();
            if (allCat <= 0) {
                Toast.makeText(Bookmark.this, R.string.Menu_no_data_for_operation, Toast.LENGTH_SHORT).show();
                return;
            }
            int selCat = aFragment.getCheckedWordsCount();
            if (selCat == allCat) {
                aFragment.cancelAllWords();
            } else {
                aFragment.checkAllWords();
            }
            if (mSelectAllButton != null) {
                // selCat was read before the toggle, so a difference here means everything has
                // just been checked.
                if ((selCat != allCat) && allCat != 0) {
                    if (mSelectAllButton != null) {
                        mSelectAllButton.setImageResource(R.drawable.action_bar_unselect_all_selector);
                    }
                } else {
                    if (mSelectAllButton != null) {
                        mSelectAllButton.setImageResource(R.drawable.action_bar_select_all_selector);
                    }
                }
            }
        }
    };

    /**
     * Running total of bookmarks left in the current category after each page's delete, reset
     * before every delete.
     */
    private int mLeftBookmarkCount = 0;

    /**
     * Confirms, then deletes checked rows page by page on a worker thread, starting with the word
     * page. The completion listener moves on to the next page until the last one is done.
     */
    View.OnClickListener mDeleteListener = new View.OnClickListener() {
        public void onClick(View arg0) {
            if (getBookmarksCheckedCount() == 0) {
                Utility.showNoDataWarning(Bookmark.this, R.string.Com_prompt_to_select_bookmark);
                return;
            }
            mLeftBookmarkCount = 0;
            AlertDialog.Builder builder = new AlertDialog.Builder(Bookmark.this);
            builder.setMessage(R.string.Menu_bookmark_delete_message);
            builder.setPositiveButton(R.string.Menu_action_Delete,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Removes the checked words fragment by fragment, chaining to the next one when done
                            final BaseBookmarkFragment.BookmarkFragmentOnCompleteListener aListener = new BaseBookmarkFragment.BookmarkFragmentOnCompleteListener() {
                                @Override
                                public void onOperationComplete(BaseBookmarkFragment fg) {
                                    // For two pages: when the word page finishes (index 0), the
                                    // sentence page's delete starts with this same listener. When
                                    // the sentence page finishes (index 1), the drawer is
                                    // recounted, edit mode ends if no bookmarks remain, and the
                                    // busy dialog is released.
                                    mLeftBookmarkCount = mLeftBookmarkCount + fg.getCurrentCategoryBookmarkCount();
                                    int index = fragments.indexOf(fg);
                                    if (index == (fragments.size() - 1)) {
                                        UpdateDrawerListView(1);

                                        if (mLeftBookmarkCount <= 0) {
                                            if (bInEditMode == true) {
                                                restore_browse_mode();
                                            }
                                        }
                                        mHandler.sendEmptyMessage(19);
                                    } else if (index < (fragments.size() - 1)) {
                                        final BaseBookmarkFragment fragment = (BaseBookmarkFragment) fragments.get(index + 1);
                                        fragment.RemoveCheckedWords(fragment, this);
                                    }
                                    // Only the visible page updates the search box and the
                                    // select-all icon. An emptied page also loses its search text,
                                    // because there is nothing left to filter.
                                    if (index == currIndex) {
                                        final int aRemainingAllCount = fg.getCurrentCategoryBookmarkCount();
                                        if (aRemainingAllCount == 0) {
                                            mSearchText.clearComposingText();
                                            mSearchText.dismissDropDown();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mSearchText.setText("");
                                                }
                                            });
                                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
                                        }
                                        final int aRemainingCount = fg.getCheckedWordsCount();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mSelectAllButton != null) {
                                                    // The icon shows unselect-all only if every
                                                    // remaining row is checked and at least one remains.
                                                    if ((aRemainingCount == aRemainingAllCount) && aRemainingAllCount != 0) {
                                                        if (mSelectAllButton != null) {
                                                            mSelectAllButton.setImageResource(R.drawable.action_bar_unselect_all_selector);
                                                        }
                                                    } else {
                                                        if (mSelectAllButton != null) {
                                                            mSelectAllButton.setImageResource(R.drawable.action_bar_select_all_selector);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            };
                            // Busy dialog up before the worker starts. The final-page step above
                            // releases it with message 19.
                            mHandler.sendEmptyMessage(18);
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    BaseBookmarkFragment fg = (BaseBookmarkFragment) fragments.get(FRAGMENT_WORD);
                                    fg.RemoveCheckedWords(fg, aListener);
                                }
                            });
                            thread.start();
                        }
                    });
            builder.setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel,
                    null);
            builder.show();
        }
    };


    /**
     * 自定義排序 popup
     */
    protected void OpenCustomSortMenu(final Activity activity, View mButton) {

        // Shows the sort choices for the current page, preselecting the stored option. A new
        // choice is stored in Settings, the page is re-sorted, and the displayed category is saved
        // again. A null activity shows nothing.
        if (activity == null)
            return;

        String arr[] = this.getResources().getStringArray(R.array.Menu_bookmark_sort);

        // Re-reads the stored option, so a value saved elsewhere is shown instead of a stale copy.
        if (currIndex == FRAGMENT_WORD) {
            Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
            mCurrentSortIndex[currIndex] = Settings.getWordBookmarkSortPref(this);
            Settings.releaseInstance();
        } else if (currIndex == FRAGMENT_SENTENCE) {
            Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
            mCurrentSortIndex[currIndex] = Settings.getSentenceBookmarkSortPref(this);
            Settings.releaseInstance();
        }

        // Maps the stored sort option to its position in the choice list
        final int determined_old_item;

        // Stored option to dialog position: 4 to 1, 1 to 2, 2 to 3, and any other value, including
        // 0, to 0. The callback below maps back the other way, so choosing position 3 stores 2.
        switch (mCurrentSortIndex[currIndex]) {
            case 4:
                determined_old_item = 1;
                break;

            case 1:
                determined_old_item = 2;
                break;

            case 2:
                determined_old_item = 3;
                break;

            default:
                determined_old_item = 0;
                break;

        }

        Utility.DisplaySingleChoiceDialog(this, mButton, arr, null,
                determined_old_item,
                new Utility.SingleChoiceDialogCallBack() {

                    @Override
                    public void onItemSelected(int which, String item) {
                        // Choosing the option already in use does nothing.
                        if (determined_old_item != which) {
                            switch (which) {
                                case 0:
                                    mCurrentSortIndex[currIndex] = 0;
                                    break;

                                case 1:
                                    mCurrentSortIndex[currIndex] = 4;
                                    break;

                                case 2:
                                    mCurrentSortIndex[currIndex] = 1;
                                    break;

                                case 3:
                                    mCurrentSortIndex[currIndex] = 2;
                                    break;
                            }

                            if (currIndex == FRAGMENT_WORD) {
                                Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
                                Settings.setWordBookmarkSortPref(Bookmark.this, mCurrentSortIndex[currIndex]);
                                Settings.releaseInstance();
                            } else if (currIndex == FRAGMENT_SENTENCE) {
                                Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
                                Settings.setSentenceBookmarkSortPref(Bookmark.this, mCurrentSortIndex[currIndex]);
                                Settings.releaseInstance();
                            }
                            // The current sort is passed an empty category when mSpecifiedCategory
                            // equals this constant, and the category UUID otherwise.
                            String aLoadCategory = "";
                            if ("00000000000000000000000000000000".equalsIgnoreCase(mSpecifiedCategory) == false) {
                                aLoadCategory = mSpecifiedCategory;
                            }
                            ((BaseBookmarkFragment) fragments.get(currIndex)).SortBookmark(Bookmark.this, aLoadCategory, mCurrentSortIndex[currIndex],
                                    new BaseBookmarkFragment.OnDataSetChangedListener() {
                                        @Override
                                        public void onDataSetChanged(BaseBookmarkFragment fragment) {
                                            // Re-setting the search text reapplies any active
                                            // filter to the re-sorted list.
                                            String s = mSearchText.getText().toString();
                                            mSearchText.setText(s);
                                        }
                                    });
                            if (aLoadCategory == null || aLoadCategory.isEmpty()) {
                                Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
                                Settings.setDisplayedCategory(Bookmark.this, "00000000000000000000000000000000");
                                Settings.releaseInstance();
                            } else {
                                Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
                                Settings.setDisplayedCategory(Bookmark.this, aLoadCategory);
                                Settings.releaseInstance();
                            }

                        }
                    }

                    @Override
                    public void onDialogAbort() {

                    }
                });
    }

    /**
     * Background importer for exchange files. It gets one array of paths, divides the progress
     * range between mInitProgressValue and mFinalProgressValue evenly among the files, and stores
     * each file part by part in the database. A file that cannot be read within the size limit is
     * reported to the handler as message 404.
     */
    public static class ImportTask extends AsyncTask<String[], Integer, String> {
        private Context mContext;
        private Boolean mBoolLocalProgress;
        private float mInitProgressValue;
        private float mFinalProgressValue;
        private ProgressDialog mLocalProgressDialog;
        private final ImportTaskListener mListener;
        private Handler mHandler;
        private float remembered_progress;


        /**
         * The ProgressDialog argument is replaced in onPreExecute when local progress is on. The
         * handler receives the size warning.
         */
        public ImportTask(Context context, boolean a_BoolLocalProgress, float a_InitProgressValue, float a_FinalProgressValue,
                          ProgressDialog aExportProgressDialog, ImportTaskListener listener, Handler aHandler) {
            this.mContext = context;
            mBoolLocalProgress = a_BoolLocalProgress;
            mInitProgressValue = a_InitProgressValue;
            mFinalProgressValue = a_FinalProgressValue;
            mLocalProgressDialog = aExportProgressDialog;
            mListener = listener;
            mHandler = aHandler;
        }

        /**
         * Called on the main thread after the import, with the task's own dialog or null.
         */
        public interface ImportTaskListener {
            void onReturn(ProgressDialog aProgress);
        }

        /**
         * When local progress is requested, any dialog still showing is dismissed and a new
         * non-cancelable horizontal dialog starts at the initial progress.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mBoolLocalProgress) {
                if (mLocalProgressDialog != null && mLocalProgressDialog.isShowing()) {
                    mLocalProgressDialog.dismiss();
                }
                mLocalProgressDialog = new ProgressDialog(mContext);
                mLocalProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mLocalProgressDialog.setMessage(mContext.getText(com.zenvetia.pencam.main.R.string.Menu_bookmark_saving));
                // An empty number format hides the count text next to the bar.
                mLocalProgressDialog.setProgressNumberFormat("");
                mLocalProgressDialog.setCancelable(false);
                mLocalProgressDialog.setCanceledOnTouchOutside(false);
                mLocalProgressDialog.setProgress((int) mInitProgressValue);

                mLocalProgressDialog.show();
            }
        }

        /**
         * Imports each path in turn. A failure in one file is logged and the next file is still
         * processed.
         */
        @Override
        protected String doInBackground(String[]... arg0) {
            // Example: range 0 to 99 with 3 files gives each file 33, so file i starts at 33 * i.
            // With no files, the share is 0 and the loop does not run.
            double tmpPerFile = mFinalProgressValue - mInitProgressValue;
            // Share of the progress range assigned to each file
            final float PerFile = (float) (arg0 != null && arg0[0].length > 0 ? tmpPerFile / arg0[0].length : 0.0);

            long aExpProcAlready = System.currentTimeMillis();
            final float aBaseProgress = remembered_progress = mInitProgressValue;
            for (int i = 0; i < arg0[0].length; i++) {
                try {
                    final String aSingleFilePathName = arg0[0][i];
                    PPLog.debugLog("Quill20180712", "目前檔案 : " + aSingleFilePathName);
                    PPLog.debugLog("Quill20180712", "基本進度 : " + remembered_progress);
                    // Start of this file's share, read by the part callback below to place its
                    // progress.
                    remembered_progress = i * PerFile + aBaseProgress;

                    ArrayList<DictWordField> aBookmarks = ExchangeFile.readFile(aSingleFilePathName, new ExchangeFile.OnReadPartialDataReadyListener() {
                        @Override
                        public void onReadPartialDataReady(int aTotalParts, int aReadParts, ArrayList<DictWordField> aPartialDataList) {
                            Bookmark.CleaningBookmark(aPartialDataList);
                            int aNumberRecords = aPartialDataList.size();
                            // Progress inside the file: the file's start plus its share divided by
                            // the part count, multiplied by the records read so far (earlier parts
                            // times the part size, plus this part's size).
                            float aCurrentProgress = (float) (remembered_progress +
                                    PerFile * 1.0 / aTotalParts * (aReadParts * Const.MAX_PARTIAL_RECORD_COUNT + aNumberRecords)
                            );
                            // Each part is completed with defaults and written to the database
                            // before the bar moves, and this all runs on the background thread.
                            ImportBookmarkByPiece(mContext, aPartialDataList, mLocalProgressDialog, aCurrentProgress);
                            mLocalProgressDialog.setProgress((int) aCurrentProgress);
                            PPLog.debugLog("Quill20180712", "目前進度 : " + aCurrentProgress);
                        }
                    });
                    // A null result is treated as the file exceeding Const.MAX_BOOKMARK_FILE_SIZE.
                    // The path travels as the message object so the main thread can name the file
                    // in its warning.
                    if (aBookmarks == null) {
                        PPLog.releaseLog(Bookmark.TAG, "書籤交換檔案 : " + aSingleFilePathName + " 超過預期的大小 : " + Const.MAX_BOOKMARK_FILE_SIZE / 1024L / 1024L + " MegaBytes");
                        mHandler.sendMessage(mHandler.obtainMessage(404, aSingleFilePathName));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            aExpProcAlready = System.currentTimeMillis() - aExpProcAlready;
            PPLog.debugLog("計時", "匯入書籤檔案, 總共花費時間 = " + aExpProcAlready + " ms, " + (aExpProcAlready / 1000) + " sec");

            // No error text is produced, so onPostExecute always receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String aErrMessage) {
            super.onPostExecute(aErrMessage);
            // onDestroy cancels the task with cancel(false), which lets doInBackground finish but
            // keeps the listener from running.
            if (isCancelled()) {
                PPLog.debugLog("Quill 測試", "匯入任務在 PostExecute 已經取消");
                return;
            }
            // Only a dialog the task created itself is handed over; the listener finishes and
            // dismisses it after both pages reload.
            if (mListener != null) {
                if (mBoolLocalProgress) {
                    mListener.onReturn(mLocalProgressDialog);
                } else {
                    mListener.onReturn(null);
                }
            }
        }
    }

    /**
     * Fills missing fields of imported records with defaults before they are stored.
     *
     * @param aImportData
     */
    public static void CleaningBookmark(ArrayList<DictWordField> aImportData) {
        // Fills defaults in place: type from Type.valueOf(1), unspecified rating, and the fixed
        // fallback category for records without tags. The creation time is converted to
        // milliseconds text, the last-used time is set equal to it, and the word ID is set to -1.
        for (DictWordField bookmarkRecord : aImportData) {
            int i = aImportData.indexOf(bookmarkRecord);
            // The parsed time replaces the original text further down, so the original date format
            // is not kept.
            long createTime = Utility.parseStandardDate(bookmarkRecord.mCreateTime);
            String type = bookmarkRecord.mType;
            String rating = bookmarkRecord.mRating;
            String aCategoryUUID = bookmarkRecord.mTags;
            if (type == null) {
                type = BookmarkProtos.Bookmarks.Item.Type.valueOf(1).name();
            }
            if (rating == null) {
                rating = BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING.name();
            }
            if (aCategoryUUID == null) {
                aCategoryUUID = "00000000000000000000000000000001";
            }
            bookmarkRecord.mType = type;
            bookmarkRecord.mRating = rating;
            bookmarkRecord.mTags = aCategoryUUID;
            bookmarkRecord.mCreateTime = Long.toString(createTime);
            bookmarkRecord.mLastUsedTime = bookmarkRecord.mCreateTime;
            bookmarkRecord.mWordID = Integer.toString(-1);
            // Writes the same, already changed object back at its position.
            aImportData.set(i, bookmarkRecord);
        }
    }

    /**
     * Writes records in batches. A batch is flushed whenever i is a non-zero multiple of
     * MAX_PARTIAL_RECORD_COUNT - 1, and the remainder afterwards. With a constant of 4 and 7
     * records, the flushes hold indexes 0 to 3 at i = 3, then 4 to 6 at i = 6, and nothing
     * remains.
     */
    public static void ImportBookmarkByPiece(Context context, ArrayList<DictWordField> aImportData, ProgressDialog aDialog, float aCurrentProgress) {
        ArrayList<DictWordField> aBookmarks = new ArrayList<DictWordField>();
        aBookmarks.clear();
        for (int i = 0; i < aImportData.size(); i++) {
            aBookmarks.add(aImportData.get(i));
            if (i != 0 && (i % (Const.MAX_PARTIAL_RECORD_COUNT - 1)) == 0) {
                PPSQLite db = PPSQLite.getInstance(context);
                PPLog.debugLog(TAG, "開始匯入區塊");
                db.addBookmarksToDB(aBookmarks, false);
                PPLog.debugLog(TAG, "匯入區塊完成");
                aBookmarks.clear();
            }
        }
        if (aBookmarks.isEmpty() == false) {
            PPSQLite db = PPSQLite.getInstance(context);
            PPLog.debugLog(TAG, "開始匯入區塊 2");
            db.addBookmarksToDB(aBookmarks, false);
            PPLog.debugLog(TAG, "匯入區塊 2完成");
            aBookmarks.clear();
        }
    }

    /**
     * List adapter for the exchange-file chooser. The files are kept in its own list rather than
     * passed to ArrayAdapter, so getCount and getView read that list directly.
     */
    class PPbmAdapter extends ArrayAdapter<File> {
        LayoutInflater mInflater = null;
        ArrayList<File> mListFiles = new ArrayList<File>();
        Context mContext = null;

        /**
         * The super constructor gets no items; the overridden getCount reports mListFiles instead.
         */
        public PPbmAdapter(Context context, int textViewResourceId,
                           File[] files) {
            super(context, textViewResourceId);
            mListFiles.clear();
            for (File file : files) {
                mListFiles.add(file);
            }
            mContext = context;
        }

        @Override
        public int getCount() {
            return mListFiles.size();
        }

        /**
         * Reuses row views through their tag holder. Only the row at mSelectItemIndex is checked.
         * The radio button itself is not clickable, so the dialog's item click alone changes the
         * selection.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            FileView fileview = null;

            if (convertView == null) {
                if (mInflater == null) {
                    mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }

                view = mInflater.inflate(R.layout.file_list_item, null);
                fileview = new FileView();

                fileview.mDisplayFileName = (RadioButton) view.findViewById(R.id.file_item_filename);
                fileview.mDisplayFilePath = (TextView) view.findViewById(R.id.file_item_path);
                view.setTag(fileview);
            } else {
                view = convertView;
                fileview = (FileView) view.getTag();
            }

            File file = mListFiles.get(position);
            if (file != null) {
                fileview.mDisplayFileName.setText(file.getName());
                fileview.mDisplayFilePath.setText(file.getParent());
            }
            fileview.mDisplayFileName.setClickable(false);
            fileview.mDisplayFileName.setChecked(false);
            if (mSelectItemIndex == position) {
                fileview.mDisplayFileName.setChecked(true);
            }
            return view;
        }

        /**
         * The row position doubles as the item ID.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Row holder stored in the view tag, so reused rows skip findViewById.
     */
    class FileView {
        RadioButton mDisplayFileName;
        TextView mDisplayFilePath;
    }


    /**
     * Drawer list adapter over the outer mCurrentCategoryList. Each row shows a display title and
     * count, is highlighted when it is the displayed category, and forwards clicks with its
     * position to the listener set by onCreate.
     */
    public class MyCategoriesAdapter extends RecyclerView.Adapter {
        private Context mContext = null;
        private int mLayoutResourceID = 0;
        private LayoutInflater mInflater;
        OnItemClickListener itemClickListener = null;
        private View.OnClickListener mClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The position comes from the tag onBindViewHolder sets on the title row.
                final int aCurrentSelectedItemIndex = (Integer) view.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, aCurrentSelectedItemIndex);
                }

            }
        };

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        MyCategoriesAdapter(Context context, int layoutResourceId) {
            this.mContext = context;
            this.mLayoutResourceID = layoutResourceId;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mInflater.inflate(mLayoutResourceID, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            CategoryField category = mCurrentCategoryList.get(position);
            String aCategoryName = category.mCategoryName;
            String aCategoryUUID = category.mCategoryUUID;
            // Known default categories get a title from Utility; when that yields null or empty
            // text, the name stored with the category is used.
            String displayTitle = Utility.getDefaultCategoryDisplayTitle(mContext, aCategoryUUID);

            if ((displayTitle == null) || displayTitle.isEmpty()) {
                displayTitle = aCategoryName;
            }
            holder.category_title_view.setText(displayTitle);
            int aCountedBookmarks = category.mCountedBookmark;

            // Shown as the count in brackets, for example "(12)".
            holder.category_count_view.setText("(" + Integer.toString(aCountedBookmarks) + ")");
            holder.category_count_view.setVisibility(View.VISIBLE);
            holder.LL_category_title.setOnClickListener(mClickListener);
            holder.category_count_view.setVisibility(View.VISIBLE);

            holder.LL_category_title.setTag(Integer.valueOf(position));
            // The category click handler calls notifyItemChanged on the old and the new position,
            // so both rows rebind and the highlight moves.
            holder.itemView.setSelected(aCategoryUUID.equalsIgnoreCase(mSpecifiedCategory));

        }

        @Override
        public int getItemCount() {
            // Null until buildCategoryCountList first runs.
            if (mCurrentCategoryList == null)
                return 0;

            return mCurrentCategoryList.size();
        }
    }

    /**
     * Receives the adapter position of a tapped category row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the title, count and clickable container of one drawer row.
     */
    private final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView category_title_view;
        public TextView category_count_view;
        public LinearLayout LL_category_title;

        public ViewHolder(View itemView) {
            super(itemView);

            category_title_view = (TextView) itemView.findViewById(R.id.category_name_textView1);
            category_count_view = (TextView) itemView.findViewById(R.id.item_count_in_category_textView);
            LL_category_title = (LinearLayout) itemView.findViewById(R.id.ll_categories_view);
        }
    }

    /**
     * Dismisses the menu popup when system dialogs are closed with the reason "homekey".
     */
    private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
        // Extra key and value that the close-system-dialogs broadcast carries when the home key
        // was pressed; only that reason dismisses the menu.
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        PPLog.debugLog(TAG, "HOME Key Detected! set ConnectPdVisibility false");
                        if (mMenuPopupWindow != null) {
                            mMenuPopupWindow.dismiss();
                        }
                    }
                }
            }
        }
    };

    /**
     * No-op listener for loads that need no follow-up once they finish.
     */
    private BaseBookmarkFragment.OnDataSetChangedListener mJustRefreshView = new BaseBookmarkFragment.OnDataSetChangedListener() {
        @Override
        public void onDataSetChanged(BaseBookmarkFragment fragment) {

        }
    };
    /**
     * Receives the save request after an add-bookmark result; it is only used when not null.
     */
    private Handler mRecognizeBookmarkHandler = null;
    /**
     * Timing marks: mSystemStart comes from the "StartTicks" extra, mStartCreat is set at onCreate
     * and mEndOperation at each onResume.
     */
    long mSystemStart = 0;
    long mStartCreat = 0;
    long mEndOperation = 0;
    /**
     * Number of fragment load completions since the last drawer refresh.
     */
    private int mLoadCompleteCount = 0;
    /**
     * Registered on both fragments in onCreate. Every completion updates the title in browse mode,
     * and every second completion resets the counter and refreshes the drawer under the busy
     * dialog. For example, word finishes (count 1), sentence finishes (count 2, refresh, back to
     * 0). The counter does not check which fragment finished.
     */
    private BaseBookmarkFragment.OnDataSetChangedListener myDataSetChangeListener = new BaseBookmarkFragment.OnDataSetChangedListener() {
        @Override
        public void onDataSetChanged(BaseBookmarkFragment fragment) {
            if (fragment.equals(fragments.get(FRAGMENT_WORD))) {

            } else if (fragment.equals(fragments.get(FRAGMENT_SENTENCE))) {

            }
            if ((bInEditMode == false) && (mTitleText != null)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTitleText.setText(getTitleText());
                        mTitleText.setSelected(true);
                    }
                });
            }
            // Refresh the drawer once both fragments have finished loading
            mLoadCompleteCount = mLoadCompleteCount + 1;
            if (mLoadCompleteCount != 0 && (mLoadCompleteCount % 2) == 0) {
                mLoadCompleteCount = 0;
                mHandler.sendEmptyMessage(18);
                // The thread only posts back to the UI thread, where message 19 is sent after the
                // drawer and title update.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UpdateDrawerListView(1);
                                if (mTitleText != null) {
                                    mTitleText.setText(getTitleText());
                                    mTitleText.setSelected(true);
                                }
                                if (mHandler != null)
                                    mHandler.sendEmptyMessage(19);
                            }
                        });
                    }
                }).start();
            }
        }
    };
    /**
     * Set once onSaveInstanceState has run. onDestroy then leaves the fragments list intact.
     */
    private boolean mStateSaved = false;

    /**
     * Offers the file named by the intent's data URI for import. A missing file shows an error
     * whose button closes the activity; without a URI nothing happens.
     */
    private void ConfirmForLocalOpenIn() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            PPLog.debugLog(TAG, "******** uri.getPath = " + uri.getPath());
            uri.getScheme();
            String aPath = uri.getPath();
            File defaultFile = new File(aPath);
            if (defaultFile.exists()) {
                String[] mAllPath_local = {uri.getPath()};
                showAskImportDialog(mAllPath_local, true);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(String.format(getResources().getString(R.string.Data_openin_file_notfound_error), uri.getPath()));
                builder.setPositiveButton(R.string.Com_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Bookmark.this.finish();
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * Builds the screen: tabs, pager and search box, edit bar buttons, any pending import, the two
     * fragments, browse action bar, drawer, broadcast receiver and category list, in that order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PPLog.debugLog(TAG, "onCreate");
        mStartCreat = System.currentTimeMillis();
        Intent aIntent = getIntent();
        if (aIntent != null) {
            // A non-numeric "StartTicks" value would make parseLong throw.
            String aTimeRawFormat = aIntent.getStringExtra("StartTicks");
            if (aTimeRawFormat != null) {
                mSystemStart = Long.parseLong(aTimeRawFormat);
            }
        }
        super.onCreate(savedInstanceState);
        Activity aParent = getParent();
        final ComponentName aCallingComponentName = getCallingActivity();
        PPLog.releaseLog("測試書籤與歷史紀錄的返回流程", "aBookmarkParent = " + aParent);
        PPLog.releaseLog("測試書籤與歷史紀錄的返回流程", "calling componentName = " + aCallingComponentName);
        if (sync == null) {
            sync = new Sync();
        }
        setContentView(R.layout.menu_bookmark);
        setSupportActionBar((Toolbar) findViewById(com.google.android.gms.R.id.toolbar));
        rootView = findViewById(R.id.bookmark_rootview);
        textView1 = (TextView) findViewById(R.id.bookmark_vocabulary);
        textView2 = (TextView) findViewById(R.id.bookmark_sentence);
        // Labels are kept in page order so the cursor can be centred under the label of any page
        // index.
        label_array[0] = textView1;
        label_array[1] = textView2;

        label_parent_array[0] = (FrameLayout) findViewById(R.id.fl_bookmark_vocabulary);
        label_parent_array[1] = (FrameLayout) findViewById(R.id.fl_bookmark_sentence);
        // Tapping a label switches to its page after 150 ms.
        label_parent_array[0].setOnClickListener(new MyOnClickListener(0));
        label_parent_array[1].setOnClickListener(new MyOnClickListener(1));
        myViewPager = (MyOwnViewPager) findViewById(R.id.bookmark_viewPager);
        mViewPagerSwipeClickEnabled = true;
        myViewPager.enableViewPagerSwipe(mViewPagerSwipeClickEnabled);
        // The adapter attaches itself to the pager and installs itself as the page listener. The
        // extra listener moves the cursor and recolours the labels. The fragments list is still
        // empty here and is filled before notifyDataSetChanged below.
        mPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), myViewPager, fragments);
        mPagerAdapter.setOnExtraPageChangeListener(new MyOnPageChangeListener());

        // ExchangeFile is set up before the import checks further down can start reading files.
        ExchangeFile.init(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDbHelper = PPSQLite.getInstance(this);

        mSearchText = (AutoCompleteTextView) findViewById(R.id.bookmark_search);
        if (mSearchText != null) {
            // The left and right drawables are saved so the watcher can show the right, clearing,
            // drawable only while there is text. It is removed initially below.
            Drawable[] aSearchTextDrawables = mSearchText.getCompoundDrawables();
            mSearchTextLeftDrawable = aSearchTextDrawables[0];
            mSearchTextRightDrawable = aSearchTextDrawables[2];
            mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Hide the keyboard when search or done is pressed
                    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                            actionId == EditorInfo.IME_ACTION_DONE) {
                        mSearchText.dismissDropDown();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            mSearchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (v == mSearchText) {
                        mSearchText.dismissDropDown();
                        if (hasFocus) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mSearchText, InputMethodManager.SHOW_FORCED);

                        } else {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
                        }
                    }
                }
            });
            mSearchText.addTextChangedListener(mTextWatcher);
            // The touch listener is created before the right drawable is removed, so it keeps the
            // clearing icon's bounds. Tapping it clears non-empty text and re-enables the sort and
            // more-options buttons.
            mSearchText.setOnTouchListener(new RightDrawableOnTouchListener(mSearchText) {
                @Override
                public boolean onDrawableTouch(final MotionEvent event) {
                    String aCurrentString = mSearchText.getText().toString();
                    if (aCurrentString == null || aCurrentString.isEmpty()) {
                        return false;
                    }
                    clearSearchText();
                    if (mSort_Mechanism_Btn != null) {
                        mSort_Mechanism_Btn.setVisibility(View.VISIBLE);
                        mSort_Mechanism_Btn.setEnabled(true);
                    }
                    if (mMore_Options_LL != null) {
                        mMore_Options_LL.setVisibility(View.VISIBLE);
                        mMore_Options_LL.setEnabled(true);
                    }
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
                    return true;
                }
            });
            mSearchText.setCompoundDrawables(mSearchTextLeftDrawable, null, null, null);
        }


        FrameLayout delete_btn = (FrameLayout) findViewById(R.id.fl_bookmark_delete);
        if (delete_btn != null) {
            delete_btn.setOnClickListener(mDeleteListener);
        }

        FrameLayout move_btn = (FrameLayout) findViewById(R.id.fl_bookmark_change_category);
        if (move_btn != null) {
            move_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getBookmarksCheckedCount() == 0) {
                        Utility.showNoDataWarning(Bookmark.this, R.string.Com_prompt_to_select_bookmark);
                        return;
                    }
                    MoveBookmarkByCategoriesMenu(v);
                }
            });
        }


        FrameLayout share_btn = (FrameLayout) findViewById(R.id.fl_bookmark_share);
        if (share_btn != null) {
            share_btn.setOnClickListener(mShareListener);
        }

        // The same one-shot import flag as in onNewIntent, cleared before use. A missing extras
        // bundle or an empty first path falls back to the data URI.
        boolean bToPerformImport = Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this)).getImportValue(Bookmark.this);
        if (bToPerformImport) {
            Settings.releaseInstance();
            Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this)).setImportValue(Bookmark.this, false);
            Settings.releaseInstance();
            if (getIntent() != null) {
                String action = getIntent().getAction();

                if (action != null && action.equals(Intent.ACTION_VIEW)) {
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        FEResult feResult = (FEResult) extras.getSerializable("FERESULT");
                        String[] PtrFiles = feResult.mAllPath;
                        if (PtrFiles != null && PtrFiles.length > 0 && PtrFiles[0].isEmpty() == false) {
                            showAskImportDialog(PtrFiles, true);
                        } else {
                            ConfirmForLocalOpenIn();
                        }
                    } else {
                        ConfirmForLocalOpenIn();
                    }
                }
            }
        } else {
            Settings.releaseInstance();
        }
        // Browse layout and mode applied before the fragments exist.
        showFuncBtn(bInEditMode);
        rootView.requestLayout();
        BaseBookmarkFragment.setInEditMode(bInEditMode);
        // The two fragments are created in the fixed order the FRAGMENT_ constants assume, and
        // each gets mHandler through initFragment.
        fragments.clear();
        WordBookmarkFragment bookmark_word_fragment = new WordBookmarkFragment();
        bookmark_word_fragment.initFragment(mHandler);
        fragments.add(bookmark_word_fragment);

        SentenceBookmarkFragment bookmark_sentence_fragment = new SentenceBookmarkFragment();
        bookmark_sentence_fragment.initFragment(mHandler);
        fragments.add(bookmark_sentence_fragment);

        // Displayed category and both sort options are loaded once here and passed to the
        // fragments.
        Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
        mSpecifiedCategory = Settings.getDisplayedCategory(Bookmark.this);
        mCurrentSortIndex[0] = Settings.getWordBookmarkSortPref(this);
        mCurrentSortIndex[1] = Settings.getSentenceBookmarkSortPref(this);
        Settings.releaseInstance();


        ((BaseBookmarkFragment) fragments.get(FRAGMENT_WORD)).setSpecifiedCategory(mSpecifiedCategory);
        ((BaseBookmarkFragment) fragments.get(FRAGMENT_SENTENCE)).setSpecifiedCategory(mSpecifiedCategory);


        ((BaseBookmarkFragment) fragments.get(FRAGMENT_WORD)).setOnDataSetChangedListener(myDataSetChangeListener);
        ((BaseBookmarkFragment) fragments.get(FRAGMENT_SENTENCE)).setOnDataSetChangedListener(myDataSetChangeListener);

        // The pager now sees two pages.
        mPagerAdapter.notifyDataSetChanged();

        // Needs mDrawerLayout and rootView, which were found above.
        setActionbar(R.layout.menu_bookmark_actionbar_browse);

        if (mDrawerLayout != null) {
            mDrawerLayout.setDrawerListener(mDrawerListener);
            ImageButton edit_categories_btn = (ImageButton) mDrawerLayout.findViewById(R.id.edit_categories_btn);
            // This first edit-button listener is replaced by mDrawerEditBtnClickListener the first
            // time the drawer opens.
            edit_categories_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(Bookmark.this, ManageMyCategoryActivity.class);
                    startActivityForResult(intent, 1002);
                }
            });
            // Reopens the drawer if it was open when the state was saved; otherwise the drawer
            // starts closed.
            if (savedInstanceState != null) {
                mBoolDrawerOpened = savedInstanceState.getBoolean("mBoolDrawerOpened");
                if (mBoolDrawerOpened) {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                } else {
                    mDrawerLayout.closeDrawers();
                }
            } else {
                mDrawerLayout.closeDrawers();
            }
        }
        // The list exists before the adapter is created, so getItemCount has data; the counts are
        // filled in later by Statistic_Bookmark_Categories.
        buildCategoryCountList();
        mHandlerThread = new HandlerThread("BroadcastReceiverHandlerThread");
        mHandlerThread.start();
        Looper aLooper = mHandlerThread.getLooper();
        new Handler(aLooper);
        // Record and category change broadcasts handled by mBookmarkDataChangedReceiver; onDestroy
        // unregisters it.
        IntentFilter aIntentFilter = new IntentFilter();
        aIntentFilter.addAction("LocalBroadCast_BOOKMARK_Database_Changed");
        aIntentFilter.addAction("LocalBroadCast_Bookmark_Record_Changed");
        aIntentFilter.addAction("LocalBroadCast_Bookmark_Record_Added");
        aIntentFilter.addAction("LocalBroadCast_Bookmark_Record_Removed");
        aIntentFilter.addAction("LocalBroadCast_CATEGORY_Database_Changed");
        aIntentFilter.addAction("LocalBroadCast_CATEGORY_Record_Add");
        aIntentFilter.addAction("LocalBroadCast_CATEGORY_Record_Removed");

        mLbm = LocalBroadcastManager.getInstance(this);
        mLbm.registerReceiver(mBookmarkDataChangedReceiver, aIntentFilter);
        mCategoriesAdapter = new MyCategoriesAdapter(this, R.layout.browse_bookmark_categories_item_layout);

        mCatetoriesLayoutManager = new LinearLayoutManager(this);
        mCategoriesLv = (RecyclerView) mDrawerLayout.findViewById(R.id.bookmark_categories_recyclerView);


        mCategoriesLv.setLayoutManager(mCatetoriesLayoutManager);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                mCategoriesLv.getContext(),
                mCatetoriesLayoutManager.getOrientation());
        mCategoriesLv.addItemDecoration(mDividerItemDecoration);

        mCategoriesLv.setItemAnimator(new DefaultItemAnimator());
        mCategoriesLv.setAdapter(mCategoriesAdapter);
        // Selecting another category closes the drawer, clears the search, persists and titles the
        // new category, reloads both pages and moves the highlight. Selecting the displayed
        // category only closes the drawer and clears the search.
        mCategoriesAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                mDrawerLayout.closeDrawers();
                clearSearchText();
                CategoryField aCategoryField = mCurrentCategoryList.get(position);
                String aCategoryUUID = aCategoryField.mCategoryUUID;
                if (mSpecifiedCategory.equalsIgnoreCase(aCategoryUUID)) {
                    setDataModified(false);
                } else {
                    setDataModified(true);
                }

                if (mDataModified) {
                    // Cleared at once so handle_drawer_closed does not reload the pages a second
                    // time when the closing drawer settles.
                    mDataModified = false;
                    mSpecifiedCategory = aCategoryUUID;
                    if (mSelectedPos != -1) {
                        mCategoriesAdapter.notifyItemChanged(mSelectedPos);
                    }
                    mSelectedPos = position;
                    Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
                    Settings.setDisplayedCategory(Bookmark.this, mSpecifiedCategory);
                    Settings.releaseInstance();
                    if (mTitleText != null) {
                        mTitleText.setText(getTitleText());
                        mTitleText.setSelected(true);
                    }
                    for (int i = 0; i < fragments.size(); i++) {
                        final BaseBookmarkFragment aFragment = (BaseBookmarkFragment) fragments.get(i);
                        aFragment.setSpecifiedCategory(mSpecifiedCategory);
                        aFragment.LoadBookmarkByCategory(mSpecifiedCategory, mJustRefreshView);
                    }
                    String s = mSearchText.getText().toString();
                    mSearchText.setText(s);
                    mCategoriesAdapter.notifyItemChanged(position);
                    mCategoriesLv.invalidate();
                }
            }

        });
    }

    /**
     * With bAskFirst, the file names are listed and the import starts only on confirmation;
     * otherwise it starts at once. Either way the search is cleared, the data is marked modified,
     * and the task shows its own dialog from 0 to 99, which the listener completes to 100.
     */
    private void showAskImportDialog(final String[] aPaths, boolean bAskFirst) {
        PPLog.debugLog(TAG, "******** showAskImportDialog");
        if (bAskFirst) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String aFileNames = "";
            for (int i = 0; i < aPaths.length; i++) {
                String aPath = aPaths[i];
                // Keeps the text after the last slash or, failing that, backslash:
                // "/sdcard/x/b.ppbm" gives "b.ppbm", and a path with neither gives the whole path.
                int aSeparatorIndex = aPath.lastIndexOf("/");
                if (aSeparatorIndex == -1) {
                    aSeparatorIndex = aPath.lastIndexOf("\\");
                }
                aFileNames = aFileNames + aPath.substring(aSeparatorIndex + 1) + "\n";
            }
            PPLog.debugLog(TAG, "******** Mesage = " + String.format(getResources().getString(R.string.Menu_bookmark_import), aFileNames));
            builder.setMessage(String.format(getResources().getString(R.string.Menu_bookmark_import), aFileNames));
            builder.setCancelable(false);
            builder.setPositiveButton(com.zenvetia.pencam.main.R.string.Data_Import, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearSearchText();
                    dialog.dismiss();
                    setDataModified(true);
                    mImportTask = new ImportTask(Bookmark.this, true, 0,
                            99, null, mImportTaskListener, mHandler);
                    mImportTask.execute(new String[][]{aPaths});
                }
            });
            builder.setNegativeButton(com.zenvetia.imageinputaar.R.string.Menu_action_Cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            clearSearchText();
            setDataModified(true);
            mImportTask = new ImportTask(this, true, 0,
                    99, null, mImportTaskListener, mHandler);
            mImportTask.execute(new String[][]{aPaths});
        }
    }

    /**
     * Reopens the database closed in onPause, allows the busy dialog again and refreshes the title
     * in browse mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        misShowWaitProgressDialog = true;
        if (mDbHelper != null) {
            mDbHelper.ppopenDB();
        }
        if ((bInEditMode == false) && (mTitleText != null)) {
            mTitleText.setText(getTitleText());
            mTitleText.setSelected(true);
        }
        BaseBookmarkFragment.setViewIsShow(true);
        mEndOperation = System.currentTimeMillis();
    }

    /**
     * Blocks the busy dialog and closes the database until the next onResume.
     */
    @Override
    public void onPause() {
        misShowWaitProgressDialog = false;
        BaseBookmarkFragment.setViewIsShow(false);
        if (mDbHelper != null) {
            mDbHelper.close();
        }
        super.onPause();
    }

    /**
     * Saves the drawer state and each fragment's own state bundle under a fixed key, then records
     * that state was saved so onDestroy keeps the fragments list.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mBoolDrawerOpened", mBoolDrawerOpened);
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (i == 0) {
                    WordBookmarkFragment aFragment = (WordBookmarkFragment) fragments.get(i);
                    Bundle aSavedInstance = new Bundle();
                    aFragment.MySaveInstanceState(aSavedInstance);
                    outState.putBundle("WordBookmarkFragmentInstanceState", aSavedInstance);
                } else if (i == 1) {
                    SentenceBookmarkFragment aFragment = (SentenceBookmarkFragment) fragments.get(i);
                    Bundle aSavedInstance = new Bundle();
                    aFragment.MySaveInstanceState(aSavedInstance);
                    outState.putBundle("SentenceBookmarkFragmentInstanceState", aSavedInstance);
                }
            }
        }
        mStateSaved = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Cancels a running import, drains the busy dialog, stores the displayed category and releases
     * views and listeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        misShowWaitProgressDialog = false;
        if (mImportTask != null && (!mImportTask.isCancelled())) {
            mImportTask.cancel(false);
        }
        synchronized (this) {
            if (sync != null) {
                // Calls leave repeatedly until it reports a count of zero, which dismisses the
                // busy dialog.
                while (sync.leave() != 0) {
                }
                sync = null;
            }
        }
        if (mDbHelper != null) {
            mDbHelper.close();
        }
        if (mCheckStatusBundle != null) {
            mCheckStatusBundle.clear();
        }
        if ((mLbm != null) && (mBookmarkDataChangedReceiver != null)) {
            mLbm.unregisterReceiver(mBookmarkDataChangedReceiver);
        }
        mHandlerThread.quitSafely();
        Settings.getInstance(Bookmark.this, PreferenceManager.getDefaultSharedPreferences(Bookmark.this));
        // The category shown at exit becomes the one the next launch opens.
        Settings.setDisplayedCategory(Bookmark.this, mSpecifiedCategory);
        Settings.releaseInstance();
        if (myViewPager != null) {
            myViewPager.removeAllViews();
            myViewPager.setAdapter(null);
            myViewPager = null;
        }
        if ((mPopupWindow != null) && (mPopupWindow.isShowing())) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
        if ((mMenuPopupWindow != null) && (mMenuPopupWindow.isShowing())) {
            mMenuPopupWindow.dismiss();
        }
        mMenuPopupWindow = null;
        rootView = null;
        imageView = null;
        offset = 0;
        currIndex = 0;
        bmpW = 0;
        label_array[0] = null;
        label_array[1] = null;
        label_parent_array[0] = null;
        label_parent_array[1] = null;
        textView1 = null;
        textView2 = null;
        mPagerAdapter = null;
        // After a state save the list is kept; otherwise the fragment references are dropped.
        if (mStateSaved == false) {
            fragments.clear();
        }
    }

    /**
     * Reference-counted busy dialog: shown on the first enter(), dismissed when the count drops back to zero.
     */
    protected class Sync {
        /**
         * Number of operations currently holding the busy dialog. It never goes below zero.
         */
        private int reference_count = 0;
        private long start_time;
        private long end_time;

        /**
         * Does nothing while there is no dialog. Otherwise it counts one more holder and, if the
         * dialog is hidden, posts a show to the UI thread that is skipped once the activity is
         * finishing or paused. For example, two overlapping operations give counts 1 and 2 but
         * only one show.
         */
        public int enter() {
            synchronized (this) {
                if (mProgressDialog == null) {
                    return reference_count;
                }
                reference_count++;
                synchronized (mProgressDialog) {
                    if (reference_count > 0 && !mProgressDialog.isShowing()) {
                        start_time = System.currentTimeMillis();
                        PPLog.traceLog("EvaluationTime", "Start ProgressDialog at " + start_time / time_divider);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (!isFinishing() && misShowWaitProgressDialog) {
                                    mProgressDialog.show();
                                }
                            }
                        });
                    }
                }
                return reference_count;
            }
        }

        /**
         * Counts one holder fewer. At zero it posts the dismiss and drops the dialog. Continuing
         * the example, leaves give 1 and then 0, and only the second one dismisses.
         */
        public int leave() {
            synchronized (this) {
                if (mProgressDialog == null) {
                    return reference_count;
                }
                synchronized (this) {
                    if (reference_count > 0) {
                        reference_count--;
                    }
                    synchronized (mProgressDialog) {
                        if (reference_count == 0) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (mProgressDialog.isShowing()) {
                                        PPLog.debugLog("測試載入次數", "Bookmark, 忙碌對話盒消失");
                                        mProgressDialog.dismiss();
                                    }
                                    // Dropped so the next message 18 builds a new dialog.
                                    mProgressDialog = null;
                                }
                            });
                            end_time = System.currentTimeMillis();
                            PPLog.traceLog("EvaluationTime", "End ProgressDialog at " + end_time / time_divider);
                            PPLog.traceLog("EvaluationTime", "Displayed ProgressDialog = " + ((end_time - start_time) / time_divider));
                        }
                    }
                    return reference_count;
                }
            }
        }
    }

    private boolean mBoolFirstInitialDrawerLayout = true;
    /**
     * Full reload chain: word page from the database, then the sentence page, then both filtered
     * to the displayed category, and finally a category recount. It first removes its own pending
     * posts.
     */
    private Runnable reloadBookmarkRunnable = new Runnable() {
        public void run() {

            if (fragments != null && fragments.size() > 0) {
                BaseBookmarkFragment aBookMarkFragment = (BaseBookmarkFragment) fragments.get(FRAGMENT_WORD);
                if (aBookMarkFragment != null) {
                    mHandler.removeCallbacks(reloadBookmarkRunnable);
                    aBookMarkFragment.ReloadFromDB(new BaseBookmarkFragment.OnDataSetChangedListener() {
                        @Override
                        public void onDataSetChanged(BaseBookmarkFragment fragment) {
                            final BaseBookmarkFragment aSentenceBookmarkFragment = (BaseBookmarkFragment) fragments.get(FRAGMENT_SENTENCE);
                            aSentenceBookmarkFragment.ReloadFromDB(new BaseBookmarkFragment.OnDataSetChangedListener() {
                                @Override
                                public void onDataSetChanged(BaseBookmarkFragment fragment) {
                                    final BaseBookmarkFragment aBookMarkFragment = (BaseBookmarkFragment) fragments.get(FRAGMENT_WORD);
                                    aBookMarkFragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener() {
                                        @Override
                                        public void onDataSetChanged(BaseBookmarkFragment fragment) {
                                            final BaseBookmarkFragment aSentenceBookmarkFragment = (BaseBookmarkFragment) fragments.get(FRAGMENT_SENTENCE);
                                            aSentenceBookmarkFragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener() {
                                                @Override
                                                public void onDataSetChanged(BaseBookmarkFragment fragment) {
                                                    Statistic_Bookmark_Categories();
                                                }
                                            });
                                        }
                                    });
                                }
                            }, false);
                        }
                    }, false);
                }
            }
        }
    };

    /**
     * Turns local change broadcasts into the smallest reload that covers them. All work is skipped
     * while the fragments list is empty.
     */
    private BroadcastReceiver mBookmarkDataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String aAction = intent.getAction();
            if (aAction.equalsIgnoreCase("LocalBroadCast_BOOKMARK_Database_Changed")) {
                // Debounce: each database-changed broadcast cancels the pending reload and
                // schedules a new one 150 ms later, so a burst of broadcasts causes one reload.
                mHandler.removeCallbacks(reloadBookmarkRunnable);
                if (fragments.size() <= 0) {
                    return;
                }
                mHandler.postDelayed(reloadBookmarkRunnable, 150L);
            } else if (aAction.equalsIgnoreCase("LocalBroadCast_Bookmark_Record_Changed")) {
                if (fragments.size() <= 0) {
                    return;
                }
                final String aRecordUUIDString = intent.getStringExtra("BOOKMARK_CHANGED_RECORD_ID");
                String aRecordType = intent.getStringExtra("BOOKMARK_CHANGED_RECORD_TYPE");
                // The record type picks the page: SENTENCE goes to the sentence page, any other
                // type to the word page.
                mChangedRecordIndex = FRAGMENT_WORD;
                if (aRecordType.equalsIgnoreCase(BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name())) {
                    mChangedRecordIndex = FRAGMENT_SENTENCE;
                }
                final BaseBookmarkFragment aFragment = (BaseBookmarkFragment) fragments.get(mChangedRecordIndex);
                // The record is captured before the reload so its tags, text, rating and time can
                // be compared with the fresh copy.
                final DictWordField aPast_record = aFragment.getRecord(aRecordUUIDString);
                aFragment.ReloadRecord(aRecordUUIDString, new BaseBookmarkFragment.OnDataSetChangedListener() {
                    @Override
                    public void onDataSetChanged(BaseBookmarkFragment fragment) {
                        final DictWordField aCurrent_record = fragment.getRecord(aRecordUUIDString);
                        if (aPast_record != null && aCurrent_record != null) {
                            if (!aPast_record.mTags.equalsIgnoreCase(aCurrent_record.mTags)) {
                                UpdateDrawerListView(1);
                            }
                            // The sort option is the visible page's option, not necessarily that
                            // of the changed page.
                            int aCurrentSortIndex = mCurrentSortIndex[currIndex];
                            // Reload when the change can affect the current list or its order
                            if (!aPast_record.mTags.equalsIgnoreCase(aCurrent_record.mTags)
                                    && !mSpecifiedCategory.isEmpty()
                                    && !mSpecifiedCategory.equalsIgnoreCase("00000000000000000000000000000000")
                                    || mChangedRecordIndex != currIndex
                                    || aCurrentSortIndex == 0 && !aPast_record.mData.equalsIgnoreCase(aCurrent_record.mData)
                                    || aCurrentSortIndex == 4 && !aPast_record.mRating.equalsIgnoreCase(aCurrent_record.mRating)
                                    || (aCurrentSortIndex == 1 || aCurrentSortIndex == 2) && !aPast_record.mCreateTime.equalsIgnoreCase(aCurrent_record.mCreateTime)) {
                                fragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener() {
                                    @Override
                                    public void onDataSetChanged(BaseBookmarkFragment fragment) {
                                        fragment.Refresh(null);
                                    }
                                });
                            }
                        } else {
                            // A record missing before or after the reload always triggers a
                            // recount and a full category reload.
                            UpdateDrawerListView(1);
                            fragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener() {
                                @Override
                                public void onDataSetChanged(BaseBookmarkFragment fragment) {
                                    fragment.Refresh(null);
                                }
                            });
                        }
                    }
                });
            } else if (aAction.equalsIgnoreCase("LocalBroadCast_Bookmark_Record_Added")) {


                if (fragments.size() <= 0) {
                    return;
                }
                final String aRecordUUIDString = intent.getStringExtra("BOOKMARK_CHANGED_RECORD_ID");
                String aRecordType = intent.getStringExtra("BOOKMARK_CHANGED_RECORD_TYPE");
                mChangedRecordIndex = FRAGMENT_WORD;
                if (aRecordType.equalsIgnoreCase(BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name())) {
                    mChangedRecordIndex = FRAGMENT_SENTENCE;
                }

                final BaseBookmarkFragment aFragment = (BaseBookmarkFragment) fragments.get(mChangedRecordIndex);
                // The new record is inserted into its page, then the drawer counts are refreshed.
                aFragment.AddRecord(aRecordUUIDString, new BaseBookmarkFragment.OnDataSetChangedListener() {
                    @Override
                    public void onDataSetChanged(BaseBookmarkFragment fragment) {
                        final DictWordField aCurrent_record = fragment.getRecord(aRecordUUIDString);
                        UpdateDrawerListView(1);
                        int aCurrentSortIndex = mCurrentSortIndex[currIndex];
                        String aUUIDForTESTING = Utility.getUniqueIDFromInteger(0, 16);
                    }
                });
            } else if (aAction.equalsIgnoreCase("LocalBroadCast_Bookmark_Record_Removed")) {
                if (fragments.size() <= 0) {
                    return;
                }
                String aOriginalUUID = intent.getStringExtra("BOOKMARK_CHANGED_RECORD_ID");
                String aRecordType = intent.getStringExtra("BOOKMARK_CHANGED_RECORD_TYPE");
                mChangedRecordIndex = FRAGMENT_WORD;
                if (aRecordType.equalsIgnoreCase(BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name())) {
                    mChangedRecordIndex = FRAGMENT_SENTENCE;
                }
                final BaseBookmarkFragment aFragment = (BaseBookmarkFragment) fragments.get(mChangedRecordIndex);
                // The record is removed from its page, then the drawer counts are refreshed.
                aFragment.RemoveRecord(aOriginalUUID, new BaseBookmarkFragment.OnDataSetChangedListener() {
                    @Override
                    public void onDataSetChanged(BaseBookmarkFragment fragment) {
                        UpdateDrawerListView(1);
                    }
                });
            } else if (aAction.equalsIgnoreCase("LocalBroadCast_CATEGORY_Database_Changed")) {
                // Category additions and database changes only need new names and counts in the
                // drawer.
                UpdateDrawerListView(1);
            } else if (aAction.equalsIgnoreCase("LocalBroadCast_CATEGORY_Record_Add")) {
                UpdateDrawerListView(1);
            } else if (aAction.equalsIgnoreCase("LocalBroadCast_CATEGORY_Record_Removed")) {
                if (intent != null) {
                    String aOriginalCategoryUUID = intent.getStringExtra("類別的UUID");
                    if (aOriginalCategoryUUID != null && (aOriginalCategoryUUID.isEmpty() == false)) {
                        // Recounts on the UI thread under the busy dialog. A missing UUID is only
                        // logged.
                        mHandler.sendEmptyMessage(18);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                UpdateDrawerListView(1);
                                mHandler.sendEmptyMessage(19);
                            }
                        });
                    } else {
                        PPLog.debugLog("Bookmark", "標記有類別被移除, 但是廣播事件接收器沒有拿到被移除的類別原來的 UUID 字串");
                    }
                } else {
                    PPLog.debugLog("Bookmark", "標記有類別被移除, 但是廣播事件沒有帶入被移除的類別原來的 UUID 字串");
                }
            }
        }
    };


    DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        /**
         * Called when a drawer has settled in a completely open state.
         *
         * @param drawerView Drawer view that is now open
         */
        @Override
        public void onDrawerOpened(View drawerView) {
            handle_drawer_opened(drawerView);
        }

        /**
         * Called when a drawer has settled in a completely closed state.
         *
         * @param drawerView Drawer view that is now closed
         */
        @Override
        public void onDrawerClosed(View drawerView) {
            handle_drawer_closed();
        }


        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }


        @Override
        public void onDrawerStateChanged(int newState) {

        }

    };


    /**
     * Warns that a file was too large, naming only its last path segment. The dialog cannot be
     * cancelled by back or outside touch. If the context is not a running activity, the dialog is
     * not shown and the callback is told it was dismissed.
     */
    public static void ShowWarningFileSizeTooLarge(Context context, String aSingleFilePathName, DialogInterface.OnDismissListener aCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.Com_FileSize_Exceed);
        builder.setMessage(context.getString(R.string.Com_FileSize_Exceed_Body) + " : " + new File(aSingleFilePathName).getName());
        builder.setNegativeButton(R.string.Com_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
        builder.setCancelable(false);
        AlertDialog menu = builder.create();
        menu.setCanceledOnTouchOutside(false);
        if (aCallback != null) {
            menu.setOnDismissListener(aCallback);
        }
        // Only a running activity can show the dialog; otherwise report it as dismissed
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            Toast.makeText(context, R.string.Com_FileSize_Exceed_Body, Toast.LENGTH_SHORT).show();
            menu.show();
        } else if (aCallback != null) {
            aCallback.onDismiss(menu);
        }
    }


    /**
     * Main-thread handler for the screen. Its messages are 404 for the size warning, 401 to reload
     * after a move, the file-search result, 18 and 19 for the busy dialog, 400 to move checked
     * bookmarks, 402 to repaint one drawer row and 403 to clear the search.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 404:
                    String aSingleFilePathName = (String) msg.obj;
                    ShowWarningFileSizeTooLarge(Bookmark.this, aSingleFilePathName, null);
                    break;
                case 401:
                    askToRestoreStatus();
                    break;
                // When a file search finishes, its dialog closes and the found files are offered
                // in a single-choice list; an empty result shows a no-data message. Nothing
                // happens if no search dialog is set.
                case R.id.udm_search_bz2_finish:
                    if (mSearchFileDialog != null) {
                        mSearchFileDialog.dismiss();
                        mSelectItemIndex = 0;
                        if ((mPtrListFile != null) && (mPtrListFile.length > 0)) {
                            mPPbmListAdapter = new PPbmAdapter(Bookmark.this, R.layout.file_list_item, mPtrListFile);

                            mListDialog = new AlertDialog.Builder(Bookmark.this).setTitle(getResources().getString(R.string.Com_bookmark_title)).setCancelable(false).setNegativeButton(com.zenvetia.pencam.main.R.string.Menu_alert_dlg_button_cancel, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mListDialog != null) {
                                        mListDialog.dismiss();
                                        mListDialog = null;
                                    }
                                }
                            }).setPositiveButton(com.zenvetia.imageinputaar.R.string.Menu_alert_dlg_button_ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mListDialog != null) {
                                        mListDialog.dismiss();
                                        mListDialog = null;
                                    }

                                    // Imports the single selected file without another
                                    // confirmation.
                                    String[] PtrFiles = new String[1];
                                    PtrFiles[0] = mPtrListFile[mSelectItemIndex].getAbsolutePath();
                                    clearSearchText();
                                    setDataModified(true);

                                    mImportTask = new ImportTask(Bookmark.this, true, 0,
                                            99, null, mImportTaskListener, mHandler);
                                    mImportTask.execute(new String[][]{PtrFiles});

                                }
                            }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Back closes the dialog and drops the reference; returning
                                    // false still lets the default key handling run.
                                    if (keyCode == KeyEvent.KEYCODE_BACK && mListDialog != null) {
                                        mListDialog.dismiss();
                                        mListDialog = null;
                                    }
                                    return false;
                                }
                            }).setSingleChoiceItems(mPPbmListAdapter, -1, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Redraw so only the newly chosen radio button is checked.
                                    mSelectItemIndex = which;
                                    mPPbmListAdapter.notifyDataSetChanged();
                                }
                            }).create();
                            mListDialog.show();
                        } else {
                            mListDialog = new AlertDialog.Builder(Bookmark.this).setTitle(getResources().getString(R.string.Menu_bookmark_import))
                                    .setCancelable(false)
                                    .setMessage(getResources().getString(R.string.Com_bookmark_no_data))
                                    .setPositiveButton(getResources().getString(com.zenvetia.imageinputaar.R.string.Menu_alert_dlg_button_ok), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (mListDialog != null) {
                                                mListDialog.dismiss();
                                                mListDialog = null;
                                            }
                                        }
                                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            if (keyCode == KeyEvent.KEYCODE_BACK && mListDialog != null) {
                                                mListDialog.dismiss();
                                                mListDialog = null;
                                            }
                                            return false;
                                        }
                                    }).create();

                            mListDialog.show();
                        }
                    }
                    break;

                // Show the busy dialog
                case 18:
                    // Only while the screen is resumed: the dialog is created lazily and Sync
                    // counts this holder.
                    if (misShowWaitProgressDialog) {
                        if (mProgressDialog == null) {
                            mProgressDialog = new ProgressDialog(Bookmark.this);
                            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            mProgressDialog.setMessage(getText(R.string.Com_load_message));
                            mProgressDialog.setCancelable(false);
                            mProgressDialog.setCanceledOnTouchOutside(false);
                        }
                        if (sync == null) {
                            sync = new Sync();
                        }
                        synchronized (sync) {
                            sync.enter();
                        }
                    }
                    break;
                // Release the busy dialog
                case 19:
                    // With no Sync left, for example after onDestroy, there is nothing to release.
                    if (sync != null) {
                        synchronized (sync) {
                            sync.leave();
                        }
                    }
                    break;
                // Move the checked bookmarks to the category in the message data
                case 400:
                    Bundle aBundlePack = msg.getData();
                    if (aBundlePack != null) {
                        final String aNewCategory = aBundlePack.getString("category");
                        mHandler.sendEmptyMessage(18);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                Looper.prepare();
                                // Each page moves its checked bookmarks on this worker thread.
                                // Message 19 then lowers the busy dialog and 401 reloads the
                                // lists.
                                for (int i = 0; i < fragments.size(); i++) {
                                    final BaseBookmarkFragment aFragment = ((BaseBookmarkFragment) fragments.get(i));
                                    aFragment.getCheckedWordsCount();
                                    aFragment.MoveBookmarkByCategory(aNewCategory, null);
                                }
                                mHandler.sendEmptyMessage(19);
                                PPLog.debugLog("Quill20180612", "After MoveCategory, ASK_TO_RESTORE_STATUS");
                                Message aMsg = mHandler.obtainMessage(401);
                                mHandler.sendMessage(aMsg);
                            }
                        }).start();
                    }
                    break;
                case 402:
                    // arg1 carries the adapter position of the row to repaint.
                    mCategoriesAdapter.notifyItemChanged(msg.arg1);
                    break;
                case 403:
                    mSearchText.setText("");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Runs after an import: reloads the word page, then the sentence page, then completes and
     * closes the progress dialog and recounts the drawer. The task reference is cleared so
     * onDestroy has nothing to cancel.
     */
    private ImportTask.ImportTaskListener mImportTaskListener = new ImportTask.ImportTaskListener() {

        @Override
        public void onReturn(final ProgressDialog aProgressDialog) {
            final BaseBookmarkFragment aBookMarkFragment = (BaseBookmarkFragment) fragments.get(FRAGMENT_WORD);
            aBookMarkFragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener() {
                @Override
                public void onDataSetChanged(BaseBookmarkFragment fragment) {
                    final BaseBookmarkFragment aSentenceBookmarkFragment = (BaseBookmarkFragment) fragments.get(FRAGMENT_SENTENCE);
                    aSentenceBookmarkFragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener() {
                        @Override
                        public void onDataSetChanged(BaseBookmarkFragment fragment) {
                            if (aProgressDialog != null) {
                                if (aProgressDialog.isShowing()) {
                                    aProgressDialog.setProgress(100);
                                }
                            }
                            UpdateDrawerListView(1);
                            mImportTask = null;
                            if (aProgressDialog != null) {
                                if (aProgressDialog.isShowing()) {
                                    aProgressDialog.dismiss();
                                }
                            }
                        }
                    });
                }
            });
        }
    };


    /**
     * Exports the checked bookmarks of both pages into a new exchange file named with the fixed
     * prefix and a time stamp, then opens BackupRestoreActivity in its export session with the
     * file name and full path. Nothing happens when no row is checked.
     */
    private View.OnClickListener mShareListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (getBookmarksCheckedCount() == 0) {
                Utility.showNoDataWarning(Bookmark.this, R.string.Com_prompt_to_select_bookmark);
                return;
            }
            Utility.checkNCreateFolder(Environment.getExternalStorageDirectory().toString() + "/Worldictionary/Exchange");
            String timeString = Utility.getStandardTimeFormat();
            String aExchangeFileNamePrefix = "worldictionary";
            final String aExportFileName = aExchangeFileNamePrefix + "_" + Utility.getExportFileTimeFormat(timeString) + ".ppbm";
            String aExchangeDirectory = Environment.getExternalStorageDirectory().toString() + File.separator + "Worldictionary/Exchange";

            final ArrayList<DictWordField> words = new ArrayList<DictWordField>();
            for (int i = 0; i < fragments.size(); i++) {
                BaseBookmarkFragment bfragment = (BaseBookmarkFragment) fragments.get(i);

                //根據選中的uuid查找Bookmark Records
                ArrayList<String> ids = bfragment.getCheckedWordsUUIDList();

                for (String id : ids) {

                    // Each checked UUID is read back from the database, so the file holds the
                    // stored records rather than the rows on screen.
                    DictWordField word = mDbHelper.queryBookMarkByUUID(id);
                    words.add(word);
                }
            }

            // one file with the checked bookmarks of every tab
            if (words.size() > 0) {
                ExchangeFile.createFile(aExchangeDirectory + File.separator + aExportFileName, words, new ExchangeFile.OnWritePartialDataDoneListener() {
                    @Override
                    public ArrayList<DictWordField> onWritePartialDataDone(int aTotalParts, int aPartIndexTagZeroBase) {

                        // Called after a part is written; the record list is emptied at that
                        // point.
                        words.clear();
                        System.gc();
                        return null;
                    }
                });


            }

            Bundle bundle = new Bundle();
            bundle.putString("Session", "Export");
            bundle.putString("ExportFile", aExportFileName);
            bundle.putString("ExportData", aExchangeDirectory + File.separator + aExportFileName);
            Intent intent = new Intent();

            intent.putExtras(bundle);
            intent.setClass(Bookmark.this,
                    BackupRestoreActivity.class);
            startActivity(intent);

        }
    };

    /**
     * Trimmed text before the latest edit, compared with the new text to decide whether an empty
     * box needs a reload.
     */
    private String mBeforeText = "";
    /**
     * Debounced search on the current page plus the visibility of the clearing icon. Each change
     * cancels the pending search, so typing quickly runs FindRecords once, 150 ms after the last
     * keystroke.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        final Handler mDelaySearchTimer = new Handler();
        final Runnable mDelaySearchRunnable = new Runnable() {
            @Override
            public void run() {
                // Rechecked when the timer fires, because the box may have been emptied in the
                // meantime.
                if (mSearchString != null && mSearchString.isEmpty() == false) {
                    mSearchText.dismissDropDown();
                    ((BaseBookmarkFragment) fragments.get(mPagerAdapter.getCurrentPageIndex())).FindRecords(mSearchString, mJustRefreshView);
                }
            }
        };

        @Override
        public void afterTextChanged(Editable s) {
            mSearchString = s.toString().trim();
            mDelaySearchTimer.removeCallbacks(mDelaySearchRunnable);
            if (mSearchString != null && mSearchString.isEmpty() == false) {
                mDelaySearchTimer.postDelayed(mDelaySearchRunnable, 150L);
            } else if (mBeforeText.equalsIgnoreCase(mSearchString) == false) {
                ((BaseBookmarkFragment) fragments.get(mPagerAdapter.getCurrentPageIndex())).LoadBookmarkByCategory(mSpecifiedCategory, mJustRefreshView);
            }
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (s != null) {
                mBeforeText = s.toString().trim();
            } else {
                mBeforeText = "";
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The clearing icon appears with the first character and disappears when the box is
            // empty.
            String searchboxString = mSearchText.getText().toString();
            if (searchboxString != null && searchboxString.length() > 0) {
                mSearchText.setCompoundDrawables(
                        mSearchTextLeftDrawable, null,
                        mSearchTextRightDrawable, null);
            } else {
                mSearchText.setCompoundDrawables(
                        mSearchTextLeftDrawable, null,
                        null, null);
            }
        }
    };


    /**
     * Pager adapter that uses the fragments' root views as page objects. Fragments are added to
     * the fragment manager on demand, and switching pages clears the search.
     */
    public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private List<Fragment> fragments;
        private FragmentManager fragmentManager;
        private int currentPageIndex = 0;
        private MyOnPageChangeListener onExtraPageChangeListener;
        private MyOwnViewPager viewPager;
        /**
         * Set when a scroll passes halfway and reset on the next scroll state change.
         */
        private boolean bConfirmScrolled = false;

        /**
         * Setting itself on the pager here means the adapter is live as soon as it is constructed.
         */
        public FragmentViewPagerAdapter(FragmentManager fm, MyOwnViewPager vp, List<Fragment> fragments) {
            this.fragments = fragments;
            this.fragmentManager = fm;
            this.viewPager = vp;
            this.viewPager.setAdapter(this);
            this.viewPager.setOnPageChangeListener(this);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles are the bookmark type names for type numbers 1 and 2, matching page
            // indexes 0 and 1.
            return BookmarkProtos.Bookmarks.Item.Type.valueOf(position + 1).name();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Page objects are the views returned by instantiateItem, so identity is enough.
            return arg0 == arg1;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view leaves the pager; the fragment stays added for reuse.
            container.removeView(((BaseBookmarkFragment) fragments.get(position)).getView());
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final BaseBookmarkFragment f = (BaseBookmarkFragment) fragments.get(position);
            if (!f.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(f, f.getClass().getSimpleName());
                ft.commit();
                // Runs the add at once so the fragment's view exists before getView is called.
                fragmentManager.executePendingTransactions();
            }


            // A view still attached from an earlier call is not added a second time.
            if (f.getView().getParent() == null) {
                container.addView(f.getView());
            }

            return f.getView();
        }


        /**
         * Tracked by onPageSelected; the search watcher uses it to pick the fragment to filter or
         * reload.
         */
        public int getCurrentPageIndex() {
            return currentPageIndex;
        }


        public void setOnExtraPageChangeListener(MyOnPageChangeListener listener) {
            this.onExtraPageChangeListener = listener;
        }


        /**
         * Forwards to the cursor listener and records whether the drag passed halfway.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if (onExtraPageChangeListener != null) {
                onExtraPageChangeListener.onPageScrolled(arg0, arg1, arg2);
            }
            bConfirmScrolled = arg1 > 0.5;
        }


        @Override
        public void onPageSelected(int index) {
            // Clears the search only on a real page change, so the new page is not left filtered
            // by the other page's text.
            if (currentPageIndex != index) {
                clearSearchText();
            }
            currentPageIndex = index;
            if (onExtraPageChangeListener != null) {
                onExtraPageChangeListener.onPageSelected(index);
            }
        }


        @Override
        public void onPageScrollStateChanged(int state) {
            if (bConfirmScrolled) {
                bConfirmScrolled = false;
            }
            if (onExtraPageChangeListener != null) {
                onExtraPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Moves the page cursor, recolours the tab labels and, in edit mode, updates the select-all
     * icon for the page that became visible.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int one = offset * 2 + bmpW;
        int two = one * 2;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // The cursor width is known only after layout; initialise it on the first scroll
            if (bmpW == 0 && rootView != null) {
                // Measures and places the cursor, re-runs the selection logic for the current
                // page, and posts a jump without animation back to that page.
                InitImageView(rootView, currIndex);
                final int temp_index = currIndex;
                onPageSelected(temp_index);
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (myViewPager != null)
                            myViewPager.setCurrentItem(temp_index, false);
                    }
                });
            }
        }

        @Override
        public void onPageSelected(final int arg0) {
            // Cursor offset that centres it under a label. For a label from 0 to 360 and a
            // 120-pixel cursor, (360 + 0 - 120) / 2 = 120.
            final int left = (label_parent_array[currIndex].getRight() + label_parent_array[currIndex].getLeft() - bmpW) / 2;
            final int right = (label_parent_array[arg0].getRight() + label_parent_array[arg0].getLeft() - bmpW) / 2;
            int temp_left;
            // The start position is clamped to 0, for example before the cursor has been measured.
            if (left < 0) {
                temp_left = 0;
            } else {
                temp_left = left;
            }

            Animation animation = new TranslateAnimation(temp_left, (float) right, 0, 0);
            currIndex = arg0;
            animation.setFillAfter(true);
            // A zero-length animation that keeps its end state moves the cursor instantly.
            animation.setDuration(0);

            if (imageView != null)
                imageView.startAnimation(animation);
            switch (arg0) {
                case 0:
                    textView1.setTextColor(getResources().getColor(com.zenvetia.tipsmanager.R.color.white));
                    textView2.setTextColor(getResources().getColor(com.zenvetia.fileexplorer.R.color.pageview_title_text_color));
                    break;
                case 1:
                    textView2.setTextColor(getResources().getColor(com.zenvetia.tipsmanager.R.color.white));
                    textView1.setTextColor(getResources().getColor(com.zenvetia.fileexplorer.R.color.pageview_title_text_color));
                    break;
            }

            if (bInEditMode) {
                final BaseBookmarkFragment aFragment = ((BaseBookmarkFragment) fragments.get(arg0));
                final int allCat = aFragment.getCurrentCategoryBookmarkCount();
                int selCat = aFragment.getCheckedWordsCount();
                if (mSelectAllButton != null) {
                    // Matches mSelectAllListener: all rows checked and at least one present shows
                    // the unselect-all icon.
                    if ((selCat == allCat) && allCat != 0) {
                        if (mSelectAllButton != null) {
                            mSelectAllButton.setImageResource(R.drawable.action_bar_unselect_all_selector);
                        }
                    } else {
                        if (mSelectAllButton != null) {
                            mSelectAllButton.setImageResource(R.drawable.action_bar_select_all_selector);
                        }
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Switches the pager to a fixed page 150 ms after its label is tapped, if switching by swipe
     * or tap is enabled.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mViewPagerSwipeClickEnabled) {
                        myViewPager.setCurrentItem(index);
                    }
                }
            }, 150);
        }
    }

    /**
     * Display title for the current category, the same lookup the drawer uses for default
     * categories.
     */
    private String getTitleText() {
        return Utility.getDefaultCategoryDisplayTitle(Bookmark.this, mSpecifiedCategory);
    }

    /**
     * Places the page cursor under the label of the given page.
     */
    private void InitImageView(View rv, int temp_index) {
        // Needs the laid-out cursor width, which is why the first page scroll triggers this
        // instead of onCreate.
        imageView = (ImageView) rv.findViewById(R.id.cursor);

        bmpW = imageView.getWidth();
        rv.getContext().getResources().getDisplayMetrics();
        offset = 0;

        int center = (label_parent_array[temp_index].getRight() +
                label_parent_array[temp_index].getLeft() - bmpW) / 2;

        // A matrix translation places the image at the centre offset without changing its layout
        // position.
        Matrix matrix = new Matrix(imageView.getImageMatrix());
        matrix.reset();
        matrix.postTranslate(center, 0);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }

    /**
     * Shows the edit-mode function bar or the browse-mode title bar.
     *
     * @param b
     */
    private void showFuncBtn(boolean b) {
        // In edit mode, swiping follows mViewPagerSwipeClickEnabled; in browse mode it is always
        // enabled. Layouts not found are skipped.
        LinearLayout funclayout = (LinearLayout) findViewById(R.id.bookmark_funct_layout);
        RelativeLayout edit_func_title = (RelativeLayout) findViewById(R.id.layout_edit_funcTitle);
        RelativeLayout funcTitle = (RelativeLayout) findViewById(R.id.layout_funcTitle);
        if (b) {
            myViewPager.enableViewPagerSwipe(mViewPagerSwipeClickEnabled);
            if (funclayout != null)
                funclayout.setVisibility(View.VISIBLE);
            if (edit_func_title != null)
                edit_func_title.setVisibility(View.VISIBLE);
            if (funcTitle != null)
                funcTitle.setVisibility(View.GONE);
        } else {
            myViewPager.enableViewPagerSwipe(true);
            if (funclayout != null)
                funclayout.setVisibility(View.GONE);
            if (edit_func_title != null)
                edit_func_title.setVisibility(View.GONE);
            if (funcTitle != null)
                funcTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves edit mode and clears all selections.
     */
    private void restore_browse_mode() {
        // The flag is cleared first, on the calling thread. The bar swap is posted to the UI
        // thread, while both pages are unchecked and refreshed right away.
        bInEditMode = false;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearSearchText();
                setActionbar(R.layout.menu_bookmark_actionbar_browse);

                if (mTitleText != null) {
                    mTitleText.setText(getTitleText());
                    mTitleText.setSelected(true);
                }

            }
        });
        for (int i = 0; i < fragments.size(); i++) {
            final BaseBookmarkFragment fg = (BaseBookmarkFragment) fragments.get(i);
            fg.cancelAllWords();
            fg.Refresh(null);
        }
    }

    /**
     * Back leaves edit mode first and only closes the screen from browse mode.
     */
    @Override
    public void onBackPressed() {
        if (bInEditMode) {
            restore_browse_mode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Detects a press on a text view's right compound drawable, with 10 pixels of slack on every
     * side, and hands it to onDrawableTouch.
     */
    public abstract class RightDrawableOnTouchListener implements View.OnTouchListener {
        private Drawable mDrawable;
        private int mFuzz = 10;

        /**
         * @param keyword
         */
        public RightDrawableOnTouchListener(TextView keyword) {
            // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right
            // one. Any other array length leaves mDrawable null and touches are ignored.
            super();
            final Drawable[] drawables = keyword.getCompoundDrawables();
            if (drawables == null || drawables.length != 4) {
                return;
            }
            this.mDrawable = drawables[2];
        }

        /**
         * Only ACTION_DOWN counts. For a 600-pixel view, a 48-pixel drawable and 16 pixels of
         * right padding, x must be between 542 and 594.
         */
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && mDrawable != null) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                final Rect bounds = mDrawable.getBounds();
                if (x >= (v.getWidth() - bounds.width() - mFuzz)
                        && x <= (v.getWidth() - v.getPaddingRight() + mFuzz)
                        && y >= (v.getPaddingTop() - mFuzz)
                        && y <= ((v.getHeight() - v.getPaddingBottom()) + mFuzz)) {
                    return onDrawableTouch(event);
                }
            }
            return false;
        }

        /**
         * Returns whether the touch was consumed; false lets the view handle it normally.
         */
        public abstract boolean onDrawableTouch(final MotionEvent event);

    }

    /**
     * Reloads both pages in order under the busy dialog, reapplies the search filter to each, and
     * recounts the drawer. Edit mode ends when both pages are empty. Message 401 triggers it after
     * a category move.
     */
    private void askToRestoreStatus() {
        final BaseBookmarkFragment aBookMarkFragment = (BaseBookmarkFragment) fragments.get(FRAGMENT_WORD);
        mHandler.sendEmptyMessage(18);
        aBookMarkFragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener() {
            @Override
            public void onDataSetChanged(BaseBookmarkFragment fragment) {
                if (mSearchString != null && mSearchString.isEmpty() == false) {
                    fragment.FindRecords(mSearchString, null);
                }
                final BaseBookmarkFragment aSentenceBookmarkFragment = (BaseBookmarkFragment) fragments.get(FRAGMENT_SENTENCE);
                aSentenceBookmarkFragment.LoadBookmarkByCategory(mSpecifiedCategory, new BaseBookmarkFragment.OnDataSetChangedListener() {
                    @Override
                    public void onDataSetChanged(BaseBookmarkFragment fragment) {
                        if (mSearchString != null && mSearchString.isEmpty() == false) {
                            fragment.FindRecords(mSearchString, null);
                        }
                        UpdateDrawerListView(1);

                        int aGlobalCount = 0;
                        for (int i = 0; i < fragments.size(); i++) {
                            aGlobalCount = aGlobalCount + ((BaseBookmarkFragment) fragments.get(i)).getCurrentCategoryBookmarkCount();
                        }
                        if (aGlobalCount == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    restore_browse_mode();
                                }
                            });
                        }
                        mHandler.sendEmptyMessage(19);
                    }
                });
            }
        });
    }
}
