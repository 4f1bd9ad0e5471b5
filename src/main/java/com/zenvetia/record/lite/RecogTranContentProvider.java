/*
 * Supplies search suggestions under this package's authority from three sources, chosen by URI
 * path: history, bookmarks and the SearchPPCoreDict word list. query takes the typed text, builds
 * a prefix range for the database sources, and returns a MatrixCursor of suggestion columns.
 * Stored records open with ACTION_VIEW, and dictionary words launch a new ACTION_SEARCH. The
 * provider is read-only, because its write methods change nothing.
 */
package com.zenvetia.record.lite;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MatrixCursor.RowBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zenvetia.record.SearchPPCoreDict;
import com.zenvetia.wddatabaseaar.HistoryDBData;
import com.zenvetia.wddatabaseaar.PPSQLite;

public class RecogTranContentProvider extends ContentProvider {

	/**
	 * This value is read once by the static initializers of CONTENT_URI and the matcher below. It
	 * must stay declared before them, and changing it afterwards does not affect either one.
	 */
	public static String AUTHORITY = "com.zenvetia.record.lite.RecogTranContentProvider";
	public static final String HISTORY_MIME_TYPE = "History";
	public static final String BOOKMARK_MIME_TYPE = "BookMark";
	public static final String KERNEL_DIC_MIME_TYPE = "KernelDic";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/search");
	private PPSQLite mDBHelper;

	private static final int SEARCH_HISTORY = 0;
	private static final int SEARCH_BOOKMARK = 1;
	private static final int SEARCH_KERNEL_DIC = 2;

	/**
	 * Turns a suggestion URI into the SEARCH_ code that getType and query switch on.
	 */
	private static final UriMatcher mURIMatcher = buildUriMatcher();

	private static UriMatcher buildUriMatcher()
	{
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		matcher.addURI(AUTHORITY, "history/" + SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_HISTORY);
		matcher.addURI(AUTHORITY, "bookmark/" + SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_BOOKMARK);
		matcher.addURI(AUTHORITY, "kerneldic/" + SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_KERNEL_DIC);
		return matcher;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public String getType(Uri uri)
	{
		switch (mURIMatcher.match(uri))
		{
			case SEARCH_HISTORY:
				return HISTORY_MIME_TYPE;
			case SEARCH_BOOKMARK:
				return BOOKMARK_MIME_TYPE;
			case SEARCH_KERNEL_DIC:
				return KERNEL_DIC_MIME_TYPE;
			default:
				// Unlike query, which returns an empty cursor, this method throws for an unknown
				// path.
				throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues bookMarkerData)
	{
		return null;
	}

	@Override
	public boolean onCreate()
	{
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] conditionParam, String sortOrder)
	{
		Cursor cursor = null;
		HistoryDBData data;

		// The database helper is created on first use and reused by later queries.
		if (mDBHelper == null)
			mDBHelper = PPSQLite.getInstance(getContext());

		// The first selection argument holds what the user typed, and an empty string yields null
		// instead of a cursor.
		String inputText = conditionParam[0];
		int inputTxtLength = inputText.length();
		if (inputTxtLength == 0)
			return null;

		// Upper bound of the prefix range: last character incremented by one
		char nextChar = inputText.charAt(inputTxtLength - 1);
		nextChar++;
		String nextString = inputText.substring(0, inputTxtLength - 1) + nextChar;
		// Example: "dog" becomes the range "dog" up to "doh", which covers "dog", "dogma" and
		// every other word with that prefix.
		String[] dbCondition = { inputText, nextString };

		// The row.add sequences below must match these five columns in count and order.
		MatrixCursor sourceCursor =
				new MatrixCursor(new String[] { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
						SearchManager.SUGGEST_COLUMN_QUERY, SearchManager.SUGGEST_COLUMN_INTENT_DATA,
						SearchManager.SUGGEST_COLUMN_INTENT_ACTION, });
		switch (mURIMatcher.match(uri))
		{
			case SEARCH_HISTORY:
				data = mDBHelper
						.queryHistoryResultFromDB("word >= ? and word < ? ", dbCondition);
				if (data.getKey().size() > 0)
				{
					// Key, ID and UUID lists are indexed together, so each must be at least as
					// long as the key list.
					for (int i = 0; i < data.getKey().size(); i++)
					{
						RowBuilder row = sourceCursor.newRow();
						row.add(data.getID().get(i));
						row.add(data.getKey().get(i));
						// The table name fills SUGGEST_COLUMN_QUERY, and the record's UUID (the id
						// SearchQueryResults reads) fills SUGGEST_COLUMN_INTENT_DATA for ACTION_VIEW.
						row.add("tbHistory");
						row.add(data.getHistoryUUIDs().get(i));
						row.add(Intent.ACTION_VIEW);
					}
				}
				cursor = sourceCursor;
				break;
			case SEARCH_BOOKMARK:
				data = mDBHelper
						.queryBookMark("word >= ? and word < ? ", dbCondition);
				if (data.getKey().size() > 0)
				{
					for (int i = 0; i < data.getKey().size(); i++)
					{
						RowBuilder row = sourceCursor.newRow();
						row.add(data.getID().get(i));
						row.add(data.getKey().get(i));
						row.add("tbBookMarker");
						row.add(data.getBookmarkUUIDs().get(i));
						row.add(Intent.ACTION_VIEW);
					}
				}
				cursor = sourceCursor;
				break;
			case SEARCH_KERNEL_DIC:
				// This four-column cursor takes the place of the earlier one, because dictionary
				// words have no intent data.
				sourceCursor =
						new MatrixCursor(new String[] { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_QUERY,
								SearchManager.SUGGEST_COLUMN_INTENT_ACTION });

				SearchPPCoreDict searchDict = new SearchPPCoreDict(getContext());
				String[] words = searchDict.getSearchDis(inputText);
				int idNum = 0;
				for (int i = 0; i < words.length; i++)
				{
					RowBuilder row = sourceCursor.newRow();
					// Row IDs are simply 0, 1, 2 and so on in the order the words are returned.
					row.add(idNum++);
					row.add(words[i]);
					// Showing and querying the same word with ACTION_SEARCH makes a tap search for
					// that word.
					row.add(words[i]);
					row.add(Intent.ACTION_SEARCH);
				}
				cursor = sourceCursor;
				break;
			default:
				// An unmatched URI returns the empty five-column cursor built above.
				cursor = sourceCursor;
				break;
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
