/*
 * Stores lookup history, bookmarks, bookmark categories and the bookmark-to-category link table in
 * one SQLite file. It reads them back as DictWordField, SimpleDictWordField, HistoryDBData or
 * CategoryField objects. Every method reaches the database through db(), so the file is created,
 * and onCreate run, on first use. History rows and bookmarks are tied together by bookmarkUUID. A
 * bookmark's comma-separated tags column is mirrored into the link table by setTags after each
 * bookmark write. Many writes end with a local broadcast naming either the changed record or a
 * change to the whole table.
 */
package com.zenvetia.wddatabaseaar;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvetia.exchange.BookmarkProtos;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The record database: lookup history (tbHistory), bookmarks (tbBookMarker), bookmark categories
 * (tbBookMarkCategories) and the bookmark-to-category links (tbBookMarkCategoryMapping). One
 * instance serves the whole app. Changes are announced with LocalBroadcastManager broadcasts
 * (LocalBroadCast_*) that the record screens listen for.
 *
 * Sort codes of the list queries: 0 word, 1 and 2 time (creation time for bookmarks, lookup time
 * for history), 4 rating. Their flag is true for descending order (Z-A, newest, highest first).
 */
public class PPSQLite extends SQLiteOpenHelper {
    public static final String DB_NAME = "PPRecord.db";
    /**
     * A higher value makes SQLiteOpenHelper call onUpgrade. That method is empty, so an existing
     * file keeps the tables onCreate built.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_HISTORY = "tbHistory";
    public static final String TABLE_BOOKMARK = "tbBookMarker";
    public static final String TABLE_CATEGORY = "tbBookMarkCategories";
    public static final String TABLE_MAPPING = "tbBookMarkCategoryMapping";

    /** UUIDs of the built-in categories: the virtual "all bookmarks" one and the unfiled one. */
    public static final String ALL_CATEGORY_UUID = "00000000000000000000000000000000";
    /**
     * Of the two built-in categories, only this one is stored as a row, inserted in onCreate.
     * ALL_CATEGORY_UUID appears only as a filter value in typeCategory.
     */
    public static final String UNFILED_CATEGORY_UUID = "00000000000000000000000000000001";

    /**
     * This single instance is shared by the whole process, and getInstance's class-level lock
     * guards its creation.
     */
    private static PPSQLite sInstance;
    private final Context mContext;
    /**
     * Holds the last handle returned by getWritableDatabase. Only IsDBOpen reads it.
     */
    private SQLiteDatabase mDB;

    private PPSQLite(Context aContext) {
        super(aContext, DB_NAME, null, DB_VERSION);
        mContext = aContext;
    }

    /** The shared instance, with its database open. */
    public static synchronized PPSQLite getInstance(Context aContext) {
        if (sInstance == null) {
            // Keeping the application context means no Activity passed in by the first caller is
            // held by this static field.
            sInstance = new PPSQLite(aContext.getApplicationContext());
        }
        // This runs on every call, not only the first. getInstance therefore also reopens the
        // database if it has been closed since.
        sInstance.ppopenDB();
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the file does not exist yet. The history and bookmark tables share their
        // content column names, including recongEngine, so fields() and toHistoryDBData can read a
        // cursor from either table.
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, historyUUID TEXT,"
                + " word TEXT, sourceLanguage TEXT, targetLanguage TEXT, recongEngine TEXT, tranResult TEXT,"
                + " webContent TEXT, tranTime INTEGER, bookmarkUUID TEXT, dictDB TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookmarkUUID TEXT,"
                + " word TEXT, sourceLanguage TEXT, targetLanguage TEXT, recongEngine TEXT, tranResult TEXT,"
                + " webContent TEXT, type TEXT, rating TEXT, tags TEXT, createTime INTEGER, lastUsedTime INTEGER,"
                + " wordID TEXT, historyUUID TEXT, dictDB TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CATEGORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, categoryUUID TEXT,"
                + " categoryName TEXT, categoryOrder INTEGER, modifyTime TEXT)");
        // The link table has no key or unique constraint. Duplicate links are kept out only
        // because setTags deletes a bookmark's links before inserting new ones.
        db.execSQL("CREATE TABLE " + TABLE_MAPPING + " (bookmarkUUID TEXT, categoryUUID TEXT)");
        // Seeds the built-in unfiled category in the new file. The all-bookmarks category never
        // gets a row.
        ContentValues values = new ContentValues();
        values.put("categoryUUID", UNFILED_CATEGORY_UUID);
        values.put("categoryName", Const.DEFAULT_CATEGORY[1]);
        values.put("categoryOrder", 1);
        values.put("modifyTime", Long.toString(System.currentTimeMillis()));
        db.insert(TABLE_CATEGORY, null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void ppopenDB() {
        db();
    }

    public boolean IsDBOpen() {
        return mDB != null && mDB.isOpen();
    }

    /**
     * Calls getWritableDatabase on each use. SQLiteOpenHelper keeps the opened database, so later
     * calls return it without reopening. The first call creates the file and runs onCreate.
     */
    private SQLiteDatabase db() {
        mDB = getWritableDatabase();
        return mDB;
    }

    public boolean IsDataInTable(String aTable) {
        return DatabaseUtils.queryNumEntries(db(), aTable) > 0;
    }

    /**
     * Maps a table name, ignoring case, to its UUID column. Any table other than history and
     * categories, the link table included, gets bookmarkUUID.
     */
    private static String uuidColumn(String aTable) {
        if (TABLE_HISTORY.equalsIgnoreCase(aTable)) {
            return "historyUUID";
        } else if (TABLE_CATEGORY.equalsIgnoreCase(aTable)) {
            return "categoryUUID";
        }
        return "bookmarkUUID";
    }

    /** True when a row of the table (tbHistory, tbBookMarker or tbBookMarkCategories) has this UUID. */
    public boolean IsUUIDInTable(String aTable, String aUUID) {
        // COLLATE NOCASE makes the match case-insensitive, so "ABC" finds a stored "abc".
        return DatabaseUtils.queryNumEntries(db(), aTable, uuidColumn(aTable) + " = ? COLLATE NOCASE", new String[]{aUUID}) > 0;
    }

    /**
     * Removing the dashes from a random UUID gives 32 hex characters. The loop draws again if that
     * value is already in this table.
     */
    private String newUUID(String aTable) {
        String uuid;
        do {
            uuid = UUID.randomUUID().toString().replace("-", "");
        } while (IsUUIDInTable(aTable, uuid));
        return uuid;
    }

    /**
     * Both extras are optional: a null key skips its extra, while a null value is still put.
     * LocalBroadcastManager delivers the intent only to receivers inside this app process.
     */
    private void send(String aAction, String aKey, String aValue, String aKey2, String aValue2) {
        Intent intent = new Intent(aAction);
        if (aKey != null) {
            intent.putExtra(aKey, aValue);
        }
        if (aKey2 != null) {
            intent.putExtra(aKey2, aValue2);
        }
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private static String nz(String aValue) {
        // Turns null into a string that can be bound as a selection argument, since Android
        // rejects null bind values. It also matches the IFNULL(dictDB, '') comparisons in the key
        // selections.
        return aValue == null ? "" : aValue;
    }

    private static String str(Cursor c, String aColumn) {
        int i = c.getColumnIndex(aColumn);
        // Returns null both for a column the cursor lacks and for SQL NULL. This lets fields()
        // read history, joined and bookmark cursors with one column list.
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    private static long time(String aTime) {
        // An import time that is null or not numeric falls back to the current time instead of
        // failing the record. For example, "abc" becomes now, and "1700" stays 1700.
        try {
            return Long.parseLong(aTime);
        } catch (NumberFormatException e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * Builds one ORDER BY term from a sort code: 0 sorts by word ignoring case, 4 by rating, and
     * any other code by the given time column.
     */
    private static String order(int aSortType, boolean aDescending, String aTimeColumn) {
        String column;
        if (aSortType == 0) {
            column = "word COLLATE NOCASE";
        } else if (aSortType == 4) {
            // Ratings are stored as enum names, so a CASE maps each name to its protobuf number
            // for numeric sorting. A null or unknown name ranks as 0. In descending order the
            // highest-numbered rating comes first.
            StringBuilder rating = new StringBuilder("CASE rating");
            for (BookmarkProtos.Bookmarks.Item.Rating r : BookmarkProtos.Bookmarks.Item.Rating.values()) {
                // getNumber throws on UNRECOGNIZED, so that constant is left out of the CASE.
                if (r != BookmarkProtos.Bookmarks.Item.Rating.UNRECOGNIZED) {
                    rating.append(" WHEN '").append(r.name()).append("' THEN ").append(r.getNumber());
                }
            }
            column = rating.append(" ELSE 0 END").toString();
        } else {
            column = aTimeColumn;
        }
        return column + (aDescending ? " DESC" : " ASC");
    }

    // ---------------------------------------------------------------- history

    /** History rows matching a selection, with the type, rating, tags and word id of their linked bookmark. */
    private static String historySelect(String aSelection) {
        // Filters tbHistory in a subquery first, so the selection must name tbHistory's columns.
        // The LEFT JOIN keeps history rows that have no bookmark and gives them null type, rating,
        // tags and wordID.
        return "SELECT h.*, b.type AS type, b.rating AS rating, b.tags AS tags, b.wordID AS wordID FROM (SELECT * FROM "
                + TABLE_HISTORY + " WHERE " + aSelection + ") h LEFT JOIN " + TABLE_BOOKMARK + " b ON h.bookmarkUUID = b.bookmarkUUID";
    }
    /**
     * The five parts that identify one lookup. IFNULL lets a row whose dictDB is NULL match the
     * argument nz produces for a null dictionary.
     */
    private static final String HISTORY_KEY = "word = ? AND sourceLanguage = ? AND targetLanguage = ?"
            + " AND recongEngine = ? AND IFNULL(dictDB, '') = ?";

    private ArrayList<DictWordField> queryHistory(String aSelection, String[] aArgs, String aOrder) {
        // History rows have only one time, so tranTime fills both mCreateTime and mLastUsedTime.
        return fields(db().rawQuery(historySelect(aSelection) + " ORDER BY " + aOrder, aArgs), "tranTime", "tranTime");
    }

    /** The rows of c as records (c closed); aCreateTime and aLastUsedTime name the columns of the two times. */
    private static ArrayList<DictWordField> fields(Cursor c, String aCreateTime, String aLastUsedTime) {
        ArrayList<DictWordField> list = new ArrayList<DictWordField>();
        while (c.moveToNext()) {
            DictWordField field = new DictWordField();
            field.mHistoryUUID = str(c, "historyUUID");
            field.mData = str(c, "word");
            field.mDataLang = str(c, "sourceLanguage");
            field.mTransLang = str(c, "targetLanguage");
            field.mSearchEngine = str(c, "recongEngine");
            field.mTrans = str(c, "tranResult");
            field.mWebContent = str(c, "webContent");
            field.mCreateTime = str(c, aCreateTime);
            field.mLastUsedTime = str(c, aLastUsedTime);
            field.mBookMarkUUID = str(c, "bookmarkUUID");
            field.mDictDB = str(c, "dictDB");
            field.mType = str(c, "type");
            field.mRating = str(c, "rating");
            field.mTags = str(c, "tags");
            field.mWordID = str(c, "wordID");
            list.add(field);
        }
        // The cursor is closed here, so callers must not use c after passing it in.
        c.close();
        return list;
    }

    /**
     * Appends to every list once per row, which keeps HistoryDBData's columns aligned. aHistory
     * chooses whether mTranTime holds tranTime or the bookmark's createTime.
     */
    private HistoryDBData toHistoryDBData(Cursor c, boolean aHistory) {
        HistoryDBData data = new HistoryDBData();
        while (c.moveToNext()) {
            data.mID.add(c.getLong(c.getColumnIndex("_id")));
            data.mHistoryUUIDs.add(str(c, "historyUUID"));
            data.mTranTime.add(c.getLong(c.getColumnIndex(aHistory ? "tranTime" : "createTime")));
            data.mKey.add(str(c, "word"));
            data.mSrcLang.add(str(c, "sourceLanguage"));
            data.mTargetLang.add(str(c, "targetLanguage"));
            data.mTranResult.add(str(c, "tranResult"));
            data.mBookmarkUUIDs.add(str(c, "bookmarkUUID"));
            data.mWebContent.add(str(c, "webContent"));
            data.mRecogEngine.add(str(c, "recongEngine"));
            data.mTags.add(str(c, "tags"));
            // Bookmark rows have these columns directly. History rows get them from the join and
            // have null when unlinked.
            data.mType.add(str(c, "type"));
            data.mRating.add(str(c, "rating"));
        }
        c.close();
        return data;
    }

    /** History rows matching a selection on tbHistory's columns, in word order. */
    public HistoryDBData queryHistoryResultFromDB(String aSelection, String[] aSelectionArgs) {
        // Sorts by word ignoring case, and among equal words puts the most recent lookup first.
        return toHistoryDBData(db().rawQuery(historySelect(aSelection)
                + " ORDER BY h.word COLLATE NOCASE, h.tranTime DESC", aSelectionArgs), true);
    }

    public void addHistoryResultToDB(String aSrcLang, String aTargetLang, String aEngine, String aWord, String aTrans,
                                     String aWebContent, long aTime, String aDictDB) {
        addHistory(aSrcLang, aTargetLang, aEngine, aWord, aTrans, aWebContent, aTime, aDictDB, false);
    }

    /** As addHistoryResultToDB, but an existing row also takes the new lookup time. */
    public void addHistoryResultToDBUpdateTime(String aSrcLang, String aTargetLang, String aEngine, String aWord, String aTrans,
                                               String aWebContent, long aTime, String aDictDB) {
        addHistory(aSrcLang, aTargetLang, aEngine, aWord, aTrans, aWebContent, aTime, aDictDB, true);
    }

    /**
     * One row per word, languages, engine and dictionary: a new lookup inserts it, a repeated one
     * updates its result (and its web content when one is given).
     */
    private void addHistory(String aSrcLang, String aTargetLang, String aEngine, String aWord, String aTrans,
                            String aWebContent, long aTime, String aDictDB, boolean aUpdateTime) {
        // Looks up the key in the latest-first order. If duplicate rows exist, only the first,
        // latest one is updated below.
        ArrayList<DictWordField> existing = queryHistoryResultList(aWord, aSrcLang, aTargetLang, aEngine, aDictDB);
        ContentValues values = new ContentValues();
        values.put("tranResult", aTrans);
        // A null or empty web content is left out of the values. On update the stored content is
        // kept; on insert the column stays NULL.
        if (aWebContent != null && !aWebContent.isEmpty()) {
            values.put("webContent", aWebContent);
        }
        if (existing.isEmpty()) {
            // Only a new row gets the key columns and a time. An update without aUpdateTime never
            // moves the row in time order.
            values.put("historyUUID", newUUID(TABLE_HISTORY));
            values.put("word", aWord);
            values.put("sourceLanguage", aSrcLang);
            values.put("targetLanguage", aTargetLang);
            values.put("recongEngine", aEngine);
            values.put("tranTime", aTime);
            // A null dictionary goes through nz, so the row matches HISTORY_KEY's IFNULL
            // comparison on later lookups.
            values.put("dictDB", nz(aDictDB));
            db().insert(TABLE_HISTORY, null, values);
            send("LocalBroadCast_History_Database_Changed", null, null, null, null);
            return;
        }
        String uuid = existing.get(0).mHistoryUUID;
        if (aUpdateTime) {
            values.put("tranTime", aTime);
        }
        db().update(TABLE_HISTORY, values, "historyUUID = ?", new String[]{uuid});
        // A new time can move the row in time-sorted lists, so the whole list is announced.
        // Otherwise only this one record is announced as changed.
        if (aUpdateTime) {
            send("LocalBroadCast_History_Database_Changed", null, null, null, null);
        } else {
            send("LocalBroadCast_History_Record_Changed", "HISTORY_CHANGED_RECORD_ID", uuid, null, null);
        }
    }

    public DictWordField queryHistoryRecordById(String aHistoryUUID) {
        // Ordered by _id, so if a UUID is duplicated the oldest row is returned.
        ArrayList<DictWordField> list = queryHistory("historyUUID = ?", new String[]{nz(aHistoryUUID)}, "h._id");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The history rows of one lookup key, the latest first. */
    public ArrayList<DictWordField> queryHistoryResultList(String aWord, String aSrcLang, String aTargetLang, String aEngine, String aDictDB) {
        return queryHistory(HISTORY_KEY, new String[]{nz(aWord), nz(aSrcLang), nz(aTargetLang), nz(aEngine), nz(aDictDB)},
                "h.tranTime DESC");
    }

    /** All history rows; sort type 0 by word, 1 and 2 by lookup time. */
    public ArrayList<DictWordField> getAllHistories(int aSortType, boolean aDescending) {
        // The selection "1" matches every row. The "h." prefix qualifies the order column against
        // the joined bookmark table, for example "h.tranTime DESC".
        return queryHistory("1", null, "h." + order(aSortType, aDescending, "tranTime"));
    }

    public void clearHistoryResultDB() {
        // Deletes every history row and announces a whole-table change. Bookmark rows are not
        // touched.
        db().delete(TABLE_HISTORY, null, null);
        send("LocalBroadCast_History_Database_Changed", null, null, null, null);
    }

    /**
     * mode 0: the latest row of a word, mode 1: the row with this history UUID. Index 0 source
     * language, 1 target, 2 word, 3 translation, 4 engine, 5 web content, 6 type, 7 rating, 8 tags,
     * 9 word id, 10 history UUID, 11 bookmark UUID, 12 dictionary; all null when there is no row.
     */
    public String[] queryHistoryResultForGoogleSearchFromDB(int aMode, String aKey) {
        // Mode 0 matches the word alone, ignoring languages, engine and dictionary, so the latest
        // lookup of that word in any language pair wins. Any mode other than 0 treats aKey as a
        // history UUID.
        ArrayList<DictWordField> list = queryHistory(aMode == 0 ? "word = ?" : "historyUUID = ?", new String[]{nz(aKey)},
                "h.tranTime DESC");
        // The array is always 13 long. Its slots stay null when nothing matches, so callers can
        // index it without checking the length.
        String[] result = new String[13];
        if (!list.isEmpty()) {
            DictWordField f = list.get(0);
            fill(result, f);
            result[10] = f.mHistoryUUID;
            result[11] = f.mBookMarkUUID;
            result[12] = f.mDictDB;
        }
        return result;
    }

    /**
     * Fills slots 0 to 9, the part of the layout that both lookup-for-search methods share.
     */
    private static void fill(String[] aResult, DictWordField f) {
        aResult[0] = f.mDataLang;
        aResult[1] = f.mTransLang;
        aResult[2] = f.mData;
        aResult[3] = f.mTrans;
        aResult[4] = f.mSearchEngine;
        aResult[5] = f.mWebContent;
        aResult[6] = f.mType;
        aResult[7] = f.mRating;
        aResult[8] = f.mTags;
        aResult[9] = f.mWordID;
    }

    public void assignHistoryBookmarkID(String aHistoryUUID, String aBookmarkUUID) {
        assignHistoryBookmarkID(aHistoryUUID, aBookmarkUUID, true);
    }

    public void assignHistoryBookmarkID(String aHistoryUUID, String aBookmarkUUID, boolean aNotify) {
        ContentValues values = new ContentValues();
        values.put("bookmarkUUID", aBookmarkUUID);
        // Only the history row is updated. The bookmark's own historyUUID column is left as it is.
        db().update(TABLE_HISTORY, values, "historyUUID = ?", new String[]{nz(aHistoryUUID)});
        if (aNotify) {
            send("LocalBroadCast_History_Record_Changed", "HISTORY_CHANGED_RECORD_ID", aHistoryUUID, null, null);
        }
    }

    public void removeHistoryBookmarkID(String aHistoryUUID) {
        ContentValues values = new ContentValues();
        // putNull stores SQL NULL. The row then joins to no bookmark and no longer matches any
        // bookmarkUUID = ? selection.
        values.putNull("bookmarkUUID");
        db().update(TABLE_HISTORY, values, "historyUUID = ?", new String[]{nz(aHistoryUUID)});
        send("LocalBroadCast_History_Record_Changed", "HISTORY_CHANGED_RECORD_ID", aHistoryUUID, null, null);
    }

    /** Writes new content into the history row with this UUID and into the rows linked to this bookmark. */
    public void updateHistoryRecordContent(String aHistoryUUID, String aBookmarkUUID, String aWord, String aSrcLang,
                                           String aTrans, String aTargetLang, String aEngine, String aWebContent, String aDictDB) {
        // Matches the history row itself and every row linked to the bookmark, so one edit reaches
        // all lookups of that bookmark.
        String where = "historyUUID = ? OR bookmarkUUID = ?";
        String[] args = {nz(aHistoryUUID), nz(aBookmarkUUID)};
        ArrayList<String> uuids = new ArrayList<String>();
        // The matching UUIDs are read before the update so each changed row can get its own
        // broadcast afterwards.
        Cursor c = db().query(TABLE_HISTORY, new String[]{"historyUUID"}, where, args, null, null, null);
        while (c.moveToNext()) {
            uuids.add(c.getString(0));
        }
        c.close();
        ContentValues values = new ContentValues();
        values.put("word", aWord);
        values.put("sourceLanguage", aSrcLang);
        values.put("tranResult", aTrans);
        values.put("targetLanguage", aTargetLang);
        values.put("recongEngine", aEngine);
        // Unlike addHistory, a null web content here overwrites the stored one with NULL.
        values.put("webContent", aWebContent);
        values.put("dictDB", nz(aDictDB));
        db().update(TABLE_HISTORY, values, where, args);
        for (String uuid : uuids) {
            send("LocalBroadCast_History_Record_Changed", "HISTORY_CHANGED_RECORD_ID", uuid, null, null);
        }
    }

    // ---------------------------------------------------------------- bookmarks

    private static final String BOOKMARK_KEY = "word = ? AND sourceLanguage = ? AND targetLanguage = ?"
            + " AND recongEngine = ? AND IFNULL(dictDB, '') = ?";

    private ArrayList<DictWordField> queryBookmarks(String aSelection, String[] aArgs) {
        // The default order puts the newest-created bookmark first.
        return queryBookmarks(aSelection, aArgs, "createTime DESC", null);
    }

    private ArrayList<DictWordField> queryBookmarks(String aSelection, String[] aArgs, String aOrder, String aLimit) {
        // Bookmarks keep creation and last-used times in separate columns, unlike history rows.
        return fields(db().query(TABLE_BOOKMARK, null, aSelection, aArgs, null, null, aOrder, aLimit), "createTime", "lastUsedTime");
    }

    private static ArrayList<SimpleDictWordField> simple(ArrayList<DictWordField> aList) {
        ArrayList<SimpleDictWordField> list = new ArrayList<SimpleDictWordField>();
        for (DictWordField field : aList) {
            list.add(new SimpleDictWordField(field));
        }
        return list;
    }

    /** Bookmarks with rows matching a selection on tbBookMarker's columns, in word order. */
    public HistoryDBData queryBookMark(String aSelection, String[] aSelectionArgs) {
        // Passing false makes mTranTime hold each bookmark's createTime.
        return toHistoryDBData(db().query(TABLE_BOOKMARK, null, aSelection, aSelectionArgs, null, null,
                "word COLLATE NOCASE"), false);
    }

    public DictWordField queryBookMarkByUUID(String aBookmarkUUID) {
        ArrayList<DictWordField> list = queryBookmarks("bookmarkUUID = ?", new String[]{nz(aBookmarkUUID)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** As queryHistoryResultForGoogleSearchFromDB's layout for indexes 0 to 9, then 10 bookmark UUID, 11 dictionary. */
    public String[] queryBookMarkForGoogleSearch(String aBookmarkUUID) {
        // The array is twelve slots long: 0 to 9 as in the history variant, then the bookmark UUID
        // and the dictionary. All slots stay null for an unknown UUID.
        String[] result = new String[12];
        DictWordField f = queryBookMarkByUUID(aBookmarkUUID);
        if (f != null) {
            fill(result, f);
            result[10] = f.mBookMarkUUID;
            result[11] = f.mDictDB;
        }
        return result;
    }

    /** The bookmarks of one lookup key; a null or empty type matches every type. */
    public ArrayList<DictWordField> getBookmarkRecord(String aWord, String aSrcLang, String aTargetLang, String aEngine,
                                                      String aDictDB, String aType) {
        String[] key = {nz(aWord), nz(aSrcLang), nz(aTargetLang), nz(aEngine), nz(aDictDB)};
        // When a type is given, it is matched ignoring case and added as a sixth bound argument
        // after the key.
        if (aType == null || aType.isEmpty()) {
            return queryBookmarks(BOOKMARK_KEY, key);
        }
        return queryBookmarks(BOOKMARK_KEY + " AND type = ? COLLATE NOCASE",
                new String[]{key[0], key[1], key[2], key[3], key[4], aType});
    }

    public boolean isInBookmark(String aWord, String aSrcLang, String aTargetLang, String aEngine, String aDictDB, String aType) {
        return !getBookmarkRecord(aWord, aSrcLang, aTargetLang, aEngine, aDictDB, aType).isEmpty();
    }

    public ArrayList<SimpleDictWordField> getSimpleBookmarkRecord(String aWord, String aSrcLang, String aTargetLang,
                                                                  String aEngine, String aDictDB) {
        return simple(getBookmarkRecord(aWord, aSrcLang, aTargetLang, aEngine, aDictDB, null));
    }

    public boolean isInBookmarkByWord(String aWord) {
        // Matches the word exactly and case-sensitively under SQLite's default collation, across
        // all languages and engines.
        return DatabaseUtils.queryNumEntries(db(), TABLE_BOOKMARK, "word = ?", new String[]{nz(aWord)}) > 0;
    }

    /**
     * These are the columns that insert and rewrite share. Each caller adds the UUID and the
     * times, because those differ between creating and rewriting.
     */
    private ContentValues bookmarkValues(String aSrcLang, String aTargetLang, String aEngine, String aWord, String aTrans,
                                         String aWebContent, String aType, String aRating, String aTags, String aWordID,
                                         String aDictDB) {
        ContentValues values = new ContentValues();
        values.put("sourceLanguage", aSrcLang);
        values.put("targetLanguage", aTargetLang);
        values.put("recongEngine", aEngine);
        values.put("word", aWord);
        values.put("tranResult", aTrans);
        values.put("webContent", aWebContent);
        values.put("type", aType);
        values.put("rating", aRating);
        values.put("tags", aTags);
        values.put("wordID", aWordID);
        values.put("dictDB", nz(aDictDB));
        return values;
    }

    private void setTags(String aBookmarkUUID, String aTags) {
        // Deleting first makes this a full replace. Calling it twice with the same tags still
        // leaves one link per distinct tag.
        db().delete(TABLE_MAPPING, "bookmarkUUID = ?", new String[]{aBookmarkUUID});
        if (aTags == null) {
            return;
        }
        // Splits on commas, trims each part and skips empty parts. For example, "a, b,,c" links
        // the bookmark to a, b and c. A tag repeated within the string gets two links.
        for (String tag : aTags.split(",")) {
            if (!tag.trim().isEmpty()) {
                ContentValues values = new ContentValues();
                values.put("bookmarkUUID", aBookmarkUUID);
                values.put("categoryUUID", tag.trim());
                db().insert(TABLE_MAPPING, null, values);
            }
        }
    }

    public boolean addBookMarkToDB(String aSrcLang, String aTargetLang, String aEngine, String aWord, String aTrans,
                                   String aWebContent, String aType, String aRating, String aTags, long aTime,
                                   String aWordID, String aBookmarkUUID, String aDictDB) {
        return addBookMarkToDB(aSrcLang, aTargetLang, aEngine, aWord, aTrans, aWebContent, aType, aRating, aTags, aTime,
                aWordID, aBookmarkUUID, aDictDB, true);
    }

    /**
     * Saves a bookmark under its UUID: a new one is created at aTime, an existing one is rewritten
     * and last used at aTime. aNotify sends LocalBroadCast_Bookmark_Record_Added or _Changed.
     */
    public boolean addBookMarkToDB(String aSrcLang, String aTargetLang, String aEngine, String aWord, String aTrans,
                                   String aWebContent, String aType, String aRating, String aTags, long aTime,
                                   String aWordID, String aBookmarkUUID, String aDictDB, boolean aNotify) {
        ContentValues values = bookmarkValues(aSrcLang, aTargetLang, aEngine, aWord, aTrans, aWebContent, aType, aRating,
                aTags, aWordID, aDictDB);
        // lastUsedTime is written on both paths, while createTime is written only on insert. A
        // rewrite therefore keeps the original creation time.
        values.put("lastUsedTime", aTime);
        // This check decides between update and insert, and also which broadcast is sent.
        boolean exists = IsUUIDInTable(TABLE_BOOKMARK, aBookmarkUUID);
        if (exists) {
            db().update(TABLE_BOOKMARK, values, "bookmarkUUID = ?", new String[]{aBookmarkUUID});
        } else {
            values.put("bookmarkUUID", aBookmarkUUID);
            values.put("createTime", aTime);
            // A failed insert returns before setTags, so no links are written for a bookmark row
            // that does not exist.
            if (db().insert(TABLE_BOOKMARK, null, values) < 0) {
                return false;
            }
        }
        setTags(aBookmarkUUID, aTags);
        if (aNotify) {
            // The bookmark's type goes with the UUID as a second extra.
            send(exists ? "LocalBroadCast_Bookmark_Record_Changed" : "LocalBroadCast_Bookmark_Record_Added",
                    "BOOKMARK_CHANGED_RECORD_ID", aBookmarkUUID, "BOOKMARK_CHANGED_RECORD_TYPE", aType);
        }
        return true;
    }

    /** Saves whole records (an import) in one transaction, keeping their times. */
    public void addBookmarksToDB(ArrayList<DictWordField> aBookmarks, boolean aNotify) {
        SQLiteDatabase db = db();
        // The whole batch runs in one transaction: an exception in any record rolls back all of
        // them. It also avoids one commit per row.
        db.beginTransaction();
        try {
            for (DictWordField f : aBookmarks) {
                // A record without a UUID gets a fresh one. A record with a UUID overwrites the
                // matching bookmark, so importing the same records twice does not duplicate them.
                String uuid = f.mBookMarkUUID == null || f.mBookMarkUUID.isEmpty() ? newUUID(TABLE_BOOKMARK) : f.mBookMarkUUID;
                ContentValues values = bookmarkValues(f.mDataLang, f.mTransLang, f.mSearchEngine, f.mData, f.mTrans,
                        f.mWebContent, f.mType, f.mRating, f.mTags, f.mWordID, f.mDictDB);
                values.put("createTime", time(f.mCreateTime));
                values.put("lastUsedTime", time(f.mLastUsedTime));
                // Unlike addBookMarkToDB, the import also stores the record's history link.
                values.put("historyUUID", f.mHistoryUUID);
                // Updates first and inserts only when no row matched, which gives an upsert keyed
                // on bookmarkUUID.
                if (db.update(TABLE_BOOKMARK, values, "bookmarkUUID = ?", new String[]{uuid}) == 0) {
                    values.put("bookmarkUUID", uuid);
                    db.insert(TABLE_BOOKMARK, null, values);
                }
                setTags(uuid, f.mTags);
            }
            // Without this call, endTransaction in the finally block rolls back the whole batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (aNotify) {
            // Sends one whole-table broadcast instead of one per record.
            send("LocalBroadCast_BOOKMARK_Database_Changed", null, null, null, null);
        }
    }

    /** Rewrites the bookmark with the record's UUID from the record. */
    public void updateBookmark(DictWordField aField, boolean aNotify) {
        ContentValues values = bookmarkValues(aField.mDataLang, aField.mTransLang, aField.mSearchEngine, aField.mData,
                aField.mTrans, aField.mWebContent, aField.mType, aField.mRating, aField.mTags, aField.mWordID, aField.mDictDB);
        // A null last-used time keeps the stored one. createTime and historyUUID are never changed
        // by this method.
        if (aField.mLastUsedTime != null) {
            values.put("lastUsedTime", time(aField.mLastUsedTime));
        }
        // If no bookmark matches, nothing is written, no links change and no broadcast is sent.
        if (db().update(TABLE_BOOKMARK, values, "bookmarkUUID = ?", new String[]{nz(aField.mBookMarkUUID)}) == 0) {
            return;
        }
        setTags(aField.mBookMarkUUID, aField.mTags);
        if (aNotify) {
            send("LocalBroadCast_Bookmark_Record_Changed", "BOOKMARK_CHANGED_RECORD_ID", aField.mBookMarkUUID,
                    "BOOKMARK_CHANGED_RECORD_TYPE", aField.mType);
        }
    }

    /** Deletes the bookmarks and unlinks their history rows; their category links go with removeBookmarkTag. */
    public void removeBookmarks(ArrayList<SimpleDictWordField> aBookmarks) {
        for (SimpleDictWordField bookmark : aBookmarks) {
            // Reading the stored row first skips UUIDs that no longer exist and supplies the type
            // for the broadcast.
            DictWordField field = queryBookMarkByUUID(bookmark.mBookMarkUUID);
            if (field == null) {
                continue;
            }
            String[] args = {field.mBookMarkUUID};
            db().delete(TABLE_BOOKMARK, "bookmarkUUID = ?", args);
            ContentValues values = new ContentValues();
            values.putNull("bookmarkUUID");
            // Clears the link on every history row that pointed at this bookmark. Later history
            // joins then show no type, rating or tags for those rows.
            db().update(TABLE_HISTORY, values, "bookmarkUUID = ?", args);
            send("LocalBroadCast_Bookmark_Record_Removed", "BOOKMARK_CHANGED_RECORD_ID", field.mBookMarkUUID,
                    "BOOKMARK_CHANGED_RECORD_TYPE", field.mType);
        }
    }

    public void removeBookmarkTag(ArrayList<SimpleDictWordField> aBookmarks) {
        for (SimpleDictWordField bookmark : aBookmarks) {
            db().delete(TABLE_MAPPING, "bookmarkUUID = ?", new String[]{nz(bookmark.mBookMarkUUID)});
        }
    }

    /** The bookmark's category UUIDs, comma-separated ("" for none). */
    public String queryBookmarkCategory(String aBookmarkUUID) {
        StringBuilder tags = new StringBuilder();
        Cursor c = db().query(TABLE_MAPPING, new String[]{"categoryUUID"}, "bookmarkUUID = ?", new String[]{nz(aBookmarkUUID)},
                null, null, "rowid");
        while (c.moveToNext()) {
            if (tags.length() > 0) {
                tags.append(",");
            }
            tags.append(c.getString(0));
        }
        c.close();
        return tags.toString();
    }

    /** Selection over tbBookMarker for a type ("" all) and a category ("" or the all-zero UUID: all). */
    private static String typeCategory(String aType, String aCategory, ArrayList<String> aArgs) {
        // Starts from the always-true "1" so each filter can be appended with AND. aArgs receives
        // its values in the same order as the ? marks.
        String where = "1";
        if (aType != null && !aType.isEmpty()) {
            where += " AND type = ? COLLATE NOCASE";
            aArgs.add(aType);
        }
        // The all-bookmarks category adds no filter. Any other category keeps only bookmarks
        // linked to it in the link table, with the UUID matched ignoring case.
        if (aCategory != null && !aCategory.isEmpty() && !ALL_CATEGORY_UUID.equals(aCategory)) {
            where += " AND bookmarkUUID IN (SELECT bookmarkUUID FROM " + TABLE_MAPPING + " WHERE categoryUUID = ? COLLATE NOCASE)";
            aArgs.add(aCategory);
        }
        return where;
    }

    public int queryBookmarkCount(String aType, String aCategory) {
        ArrayList<String> args = new ArrayList<String>();
        String where = typeCategory(aType, aCategory, args);
        return (int) DatabaseUtils.queryNumEntries(db(), TABLE_BOOKMARK, where, args.toArray(new String[0]));
    }

    public int getBookmarkCount() {
        // Counts every bookmark, whatever its type or category.
        return (int) DatabaseUtils.queryNumEntries(db(), TABLE_BOOKMARK);
    }

    public ArrayList<SimpleDictWordField> getAllBookmarksByTypeCategory(String aType, String aCategory, int aSortType,
                                                                        boolean aDescending) {
        return getAllBookmarksByTypeCategory(aType, aCategory, aSortType, aDescending, -1, -1);
    }

    /** A page (aCount rows from aOffset; -1 for all) of the bookmarks of a type and category. */
    public ArrayList<SimpleDictWordField> getAllBookmarksByTypeCategory(String aType, String aCategory, int aSortType,
                                                                        boolean aDescending, int aOffset, int aCount) {
        // An empty search text adds no word filter, so this lists the whole type and category.
        // Mechanism 0 is passed only because the argument is required.
        return searchBookmarkByTypeCategory2("", aType, aCategory, aSortType, aDescending, 0, aOffset, aCount);
    }

    /** As getAllBookmarksByTypeCategory, for words that begin with (aMechanism 0) or contain (1) aText. */
    public ArrayList<SimpleDictWordField> searchBookmarkByTypeCategory2(String aText, String aType, String aCategory,
                                                                       int aSortType, boolean aDescending, int aMechanism,
                                                                       int aOffset, int aCount) {
        ArrayList<String> args = new ArrayList<String>();
        String where = typeCategory(aType, aCategory, args);
        if (aText != null && !aText.isEmpty()) {
            where += " AND word LIKE ? ESCAPE '\\'";
            // Escapes the backslash first, then the LIKE wildcards, so the text matches literally.
            // For example, "50%_off" becomes "50\%\_off".
            String text = aText.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            // Mechanism 1 puts % on both sides (contains); any other value puts it only at the end
            // (begins with). For example, "ab" with mechanism 0 gives "ab%". SQLite's LIKE ignores
            // case for ASCII letters.
            args.add((aMechanism == 1 ? "%" : "") + text + "%");
        }
        // Builds SQLite's "offset,count" limit. Offset 20 and count 10 give "20,10", which is rows
        // 21 to 30. A negative count means no limit, and a negative offset is treated as 0.
        String limit = aCount < 0 ? null : Math.max(aOffset, 0) + "," + aCount;
        return simple(queryBookmarks(where, args.toArray(new String[0]), order(aSortType, aDescending, "createTime"), limit));
    }

    // ---------------------------------------------------------------- categories

    private static CategoryField category(Cursor c) {
        // Expects a cursor over the category table's columns. Without categoryOrder,
        // getColumnIndex returns -1 and getInt fails.
        CategoryField field = new CategoryField();
        field.mCategoryUUID = str(c, "categoryUUID");
        field.mCategoryName = str(c, "categoryName");
        field.mCategoryOrder = c.getInt(c.getColumnIndex("categoryOrder"));
        field.mCategoryModifyTime = str(c, "modifyTime");
        return field;
    }

    public CategoryField getCategory(String aCategoryUUID) {
        Cursor c = db().query(TABLE_CATEGORY, null, "categoryUUID = ? COLLATE NOCASE", new String[]{nz(aCategoryUUID)},
                null, null, null);
        CategoryField field = c.moveToFirst() ? category(c) : null;
        c.close();
        return field;
    }

    /** The stored categories (the unfiled one and the user's) in their order. */
    public ArrayList<CategoryField> getAllCategories() {
        ArrayList<CategoryField> list = new ArrayList<CategoryField>();
        // _id breaks ties between equal orders, so the earlier-inserted category comes first.
        Cursor c = db().query(TABLE_CATEGORY, null, null, null, null, null, "categoryOrder, _id");
        while (c.moveToNext()) {
            list.add(category(c));
        }
        c.close();
        return list;
    }

    private static ContentValues categoryValues(CategoryField aField) {
        ContentValues values = new ContentValues();
        values.put("categoryName", aField.mCategoryName);
        values.put("categoryOrder", aField.mCategoryOrder);
        values.put("modifyTime", aField.mCategoryModifyTime);
        return values;
    }

    public boolean addCategory(CategoryField aField) {
        return addCategory(aField, true);
    }

    public boolean addCategory(CategoryField aField, boolean aNotify) {
        ContentValues values = categoryValues(aField);
        values.put("categoryUUID", aField.mCategoryUUID);
        // categoryUUID has no unique constraint, so a repeated UUID inserts a second row instead
        // of failing.
        boolean result = db().insert(TABLE_CATEGORY, null, values) >= 0;
        if (result && aNotify) {
            // Both category broadcasts put the UUID under this same extra key.
            send("LocalBroadCast_CATEGORY_Record_Add", "類別的UUID", aField.mCategoryUUID, null, null);
        }
        return result;
    }

    /** Deletes a category and its links; the bookmarks' tags are rewritten by the caller first. */
    public void removeCategory(String aCategoryUUID) {
        String[] args = {nz(aCategoryUUID)};
        // The links are removed in the same call, so no bookmark stays linked to a deleted
        // category. The tags strings in tbBookMarker are not rewritten here.
        db().delete(TABLE_CATEGORY, "categoryUUID = ? COLLATE NOCASE", args);
        db().delete(TABLE_MAPPING, "categoryUUID = ? COLLATE NOCASE", args);
        send("LocalBroadCast_CATEGORY_Record_Removed", "類別的UUID", aCategoryUUID, null, null);
    }

    // ---------------------------------------------------------------- upkeep

    /** Gives rows that have no UUID one. */
    public void FillUUIDs() {
        // Covers the three tables that have a UUID column; the link table has none.
        for (String table : new String[]{TABLE_HISTORY, TABLE_BOOKMARK, TABLE_CATEGORY}) {
            String column = uuidColumn(table);
            // IFNULL makes NULL and empty UUIDs both count as missing.
            Cursor c = db().query(table, new String[]{"_id"}, "IFNULL(" + column + ", '') = ''", null, null, null, null);
            while (c.moveToNext()) {
                ContentValues values = new ContentValues();
                // Each update is written before the next UUID is drawn, so newUUID's table check
                // also avoids UUIDs given earlier in this loop.
                values.put(column, newUUID(table));
                db().update(table, values, "_id = ?", new String[]{c.getString(0)});
            }
            c.close();
        }
    }

    /** The number of bookmark-category links; an empty link table is first rebuilt from the bookmarks' tags. */
    public int CountBookmarkCategoryMapping() {
        // Rebuilds only when the link table is completely empty. A partly filled table is counted
        // as it is.
        if (DatabaseUtils.queryNumEntries(db(), TABLE_MAPPING) == 0) {
            Cursor c = db().query(TABLE_BOOKMARK, new String[]{"bookmarkUUID", "tags"}, null, null, null, null, null);
            while (c.moveToNext()) {
                // Uses setTags, so each bookmark's tags column is parsed the same way as on a
                // normal bookmark write.
                setTags(c.getString(0), c.getString(1));
            }
            c.close();
        }
        return (int) DatabaseUtils.queryNumEntries(db(), TABLE_MAPPING);
    }
}
