/*
 * Provides search suggestions drawn from history, bookmarks or a core dictionary, with the URI
 * path picking the source. query uses selectionArgs[0] as the typed prefix. For history and
 * bookmarks it builds a half-open range from that prefix, fetches matching rows through the shared
 * PPSQLite instance and writes them into a MatrixCursor. For the dictionary it returns the words
 * produced by SearchPPCoreDict. The write methods are stubs that return null or 0.
 */
package com.zenvetia.record.Tstore;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.zenvetia.record.SearchPPCoreDict;
import com.zenvetia.wddatabaseaar.HistoryDBData;
import com.zenvetia.wddatabaseaar.PPSQLite;

public class RecogTranContentProvider  extends ContentProvider {
    /**
     * Read at class initialisation to build CONTENT_URI and the matcher, so changing it afterwards
     * has no effect on them.
     */
    public static String AUTHORITY = "com.zenvetia.record.Tstore.RecogTranContentProvider";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/search");

    public static final String BOOKMARK_MIME_TYPE = "BookMark";
    public static final String HISTORY_MIME_TYPE = "History";
    public static final String KERNEL_DIC_MIME_TYPE = "KernelDic";

    /**
     * Values mURIMatcher yields for each registered path; anything else gives UriMatcher.NO_MATCH.
     */
    private static final int SEARCH_HISTORY = 0;
    private static final int SEARCH_BOOKMARK = 1;
    private static final int SEARCH_KERNEL_DIC = 2;

    private static final UriMatcher mURIMatcher = buildUriMatcher();

    /**
     * Registers "<source>/search_suggest_query" for history, bookmark and kerneldic under
     * AUTHORITY. Matching is on the whole path.
     */
    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher =  new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(AUTHORITY, "history/" + SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_HISTORY);
        matcher.addURI(AUTHORITY, "bookmark/" + SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_BOOKMARK);
        matcher.addURI(AUTHORITY, "kerneldic/" + SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_KERNEL_DIC);
        return matcher;
    }

    /**
     * Obtained on demand in query, not in onCreate.
     */
    private PPSQLite mDBHelper;

    @Override
    public boolean onCreate() {
        // Returns false; all setup is deferred to query.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Lazily obtain the shared database helper.
        if (mDBHelper == null) {
            mDBHelper = PPSQLite.getInstance(this.getContext());
        }
        HistoryDBData historyObject;
        // Assumes selectionArgs holds a non-null first element, the current prefix.
        String item = selectionArgs[0];
        // An empty prefix returns null and performs no lookup.
        if (item.length() == 0){
            return null;
        }

        // Prefix range: [item, item with its last char incremented)
        char c = (char)(item.charAt(item.length() - 1) + 1);
        selectionArgs = new String[]{item, item.substring(0, item.length()-1) + c};

        // History and bookmark rows are added in this column order.
        MatrixCursor cursor = new MatrixCursor(new String[] { "_id",SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_QUERY, "suggest_intent_data",SearchManager.SUGGEST_COLUMN_INTENT_ACTION});

        // URIs outside the three paths fall through to return this cursor empty.
        switch (mURIMatcher.match(uri)) {
            case SEARCH_HISTORY:
                // Keys and ids are read at the same index, so getID must cover every index of
                // getKey.
                historyObject = mDBHelper.queryHistoryResultFromDB("word >= ? and word < ? ", selectionArgs);
                if(historyObject.getKey().size() > 0){
                    for(int i=0; i<historyObject.getKey().size() ; i++){
                        MatrixCursor.RowBuilder builder = cursor.newRow();
                        builder.add(historyObject.getID().get(i));
                        builder.add(historyObject.getKey().get(i));
                        // The table label goes in the query column and the row id in the intent
                        // data, so a selection sends ACTION_VIEW for that id.
                        builder.add("tbHistory");
                        builder.add(historyObject.getID().get(i));
                        builder.add(Intent.ACTION_VIEW);
                    }
                }
                return cursor;
            case SEARCH_BOOKMARK:
                historyObject = mDBHelper.queryBookMark("word >= ? and word < ? ", selectionArgs);

                if(historyObject.getKey().size() > 0){
                    for(int i=0; i<historyObject.getKey().size() ; i++){
                        MatrixCursor.RowBuilder builder = cursor.newRow();
                        builder.add(historyObject.getID().get(i));
                        builder.add(historyObject.getKey().get(i));
                        // Bookmarks follow the same row layout with their own table label.
                        builder.add("tbBookMarker");
                        builder.add(historyObject.getID().get(i));
                        builder.add(Intent.ACTION_VIEW);
                    }
                }
                return cursor;

            case SEARCH_KERNEL_DIC:
                // The dictionary cursor has four columns and no intent data.
                cursor = new MatrixCursor(new String[] { "_id",SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_QUERY,SearchManager.SUGGEST_COLUMN_INTENT_ACTION});
                // selectionArgs[0] was set to the unchanged prefix, so the dictionary searches the
                // raw text.
                item = selectionArgs[0];
                // The array must be non-null, since its length drives the loop.
                String[] data = new SearchPPCoreDict(getContext()).getSearchDis(item);

                int j = 0;
                for(int i=0; i < data.length; i++){
                    MatrixCursor.RowBuilder builder = cursor.newRow();
                    // j equals i on every pass, giving ids 0 to n-1.
                    builder.add(j);
                    builder.add(data[i]);
                    builder.add(data[i]);
                    // The word doubles as display text and query, so choosing it starts
                    // ACTION_SEARCH for it.
                    builder.add(Intent.ACTION_SEARCH);
                    j++;
                }
                return cursor;
        }


        // Returned only for an unmatched URI.
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Gives a label per source and throws IllegalArgumentException for anything unregistered.
        switch (mURIMatcher.match(uri)) {
            case SEARCH_HISTORY: return HISTORY_MIME_TYPE;
            case SEARCH_BOOKMARK: return BOOKMARK_MIME_TYPE;
            case SEARCH_KERNEL_DIC: return KERNEL_DIC_MIME_TYPE;
            default: throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

}
