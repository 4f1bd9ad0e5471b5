/*
 * Holds query results column by column. PPSQLite's toHistoryDBData appends one element to each of
 * the thirteen lists for every cursor row, so the lists stay the same length and share indexes.
 * The getters return the live lists, not copies. A caller that adds or removes an element in one
 * list must do the same in all the others, or the rows go out of step. The fields are
 * package-private so PPSQLite can fill them directly.
 */
package com.zenvetia.wddatabaseaar;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a history or bookmark query, column by column: index i of every list is row i.
 */
public class HistoryDBData {
    ArrayList<Long> mID = new ArrayList<Long>();
    ArrayList<String> mHistoryUUIDs = new ArrayList<String>();
    /**
     * For bookmark queries this list holds each bookmark's createTime, not a lookup time.
     */
    ArrayList<Long> mTranTime = new ArrayList<Long>();
    ArrayList<String> mKey = new ArrayList<String>();
    ArrayList<String> mSrcLang = new ArrayList<String>();
    ArrayList<String> mTargetLang = new ArrayList<String>();
    ArrayList<String> mTranResult = new ArrayList<String>();
    ArrayList<String> mBookmarkUUIDs = new ArrayList<String>();
    ArrayList<String> mWebContent = new ArrayList<String>();
    ArrayList<String> mRecogEngine = new ArrayList<String>();
    /**
     * For history queries, tags, type and rating come from the joined bookmark. They are null for
     * history rows with no linked bookmark.
     */
    ArrayList<String> mTags = new ArrayList<String>();
    ArrayList<String> mType = new ArrayList<String>();
    ArrayList<String> mRating = new ArrayList<String>();

    /** Row ids (SQLite _id). */
    public List<Long> getID() { return mID; }
    public List<String> getHistoryUUIDs() { return mHistoryUUIDs; }
    public List<Long> getTranTime() { return mTranTime; }
    /** The looked-up words. */
    public List<String> getKey() { return mKey; }
    public List<String> getSrcLang() { return mSrcLang; }
    public List<String> getTargetLang() { return mTargetLang; }
    public List<String> getTranResult() { return mTranResult; }
    public List<String> getBookmarkUUIDs() { return mBookmarkUUIDs; }
    public List<String> getWebContent() { return mWebContent; }
    public List<String> getRecogEngine() { return mRecogEngine; }
    public List<String> getTags() { return mTags; }
    public List<String> getType() { return mType; }
    public List<String> getRating() { return mRating; }
}
