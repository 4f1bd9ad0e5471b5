/*
 * Serves search suggestions from three sources, chosen by URI path: saved history, bookmarks and
 * the SearchPPCoreDict word list. query reads the typed text, turns it into a prefix range for the
 * two database sources, and returns a MatrixCursor whose columns tell the search UI what to show
 * and which intent to fire. History and bookmark rows open a stored record with ACTION_VIEW, and
 * dictionary rows start a new ACTION_SEARCH. Insert, update and delete change nothing.
 */
package com.zenvetia.record.formal;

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
	 * This field is not final, but the static matcher and CONTENT_URI read it once during class
	 * initialization. It must stay declared above them, and reassigning it later changes neither
	 * of them.
	 */
	public static String AUTHORITY = "com.zenvetia.record.formal.RecogTranContentProvider";
	public static final String HISTORY_MIME_TYPE = "History";
	public static final String BOOKMARK_MIME_TYPE = "BookMark";
	public static final String KERNEL_DIC_MIME_TYPE = "KernelDic";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/search");
	private PPSQLite mDBHelper;

	private static final int SEARCH_HISTORY = 0;
	private static final int SEARCH_BOOKMARK = 1;
	private static final int SEARCH_KERNEL_DIC = 2;

	/**
	 * Maps each source's suggestion path under AUTHORITY to one of the SEARCH_ codes that getType
	 * and query switch on.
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
				// A URI outside the three suggestion paths is rejected here, while query answers
				// it with an empty cursor.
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

		// The database helper is fetched on the first query and kept for later ones.
		if (mDBHelper == null)
			mDBHelper = PPSQLite.getInstance(getContext());

		// The typed text arrives as the first selection argument, and an empty string returns no
		// cursor at all.
		String inputText = conditionParam[0];
		int inputTxtLength = inputText.length();
		if (inputTxtLength == 0)
			return null;

		// Upper bound of the prefix range: last character incremented by one
		char nextChar = inputText.charAt(inputTxtLength - 1);
		nextChar++;
		String nextString = inputText.substring(0, inputTxtLength - 1) + nextChar;
		// Example: "cat" gives the bounds "cat" and "cau", so the condition keeps words that start
		// with "cat", such as "catalog", in character order and excludes "cau".
		String[] dbCondition = { inputText, nextString };

		// Each row below must add exactly five values in this column order.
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
					// The ID, key and UUID lists are read at the same index, so they must line up
					// entry for entry with the key list.
					for (int i = 0; i < data.getKey().size(); i++)
					{
						RowBuilder row = sourceCursor.newRow();
						row.add(data.getID().get(i));
						row.add(data.getKey().get(i));
						// The table name goes into SUGGEST_COLUMN_QUERY, and the record's UUID (the id
						// SearchQueryResults reads) goes into SUGGEST_COLUMN_INTENT_DATA for the VIEW intent.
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
				// Dictionary rows carry no intent data, so this narrower four-column cursor
				// replaces the one built above.
				sourceCursor =
						new MatrixCursor(new String[] { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_QUERY,
								SearchManager.SUGGEST_COLUMN_INTENT_ACTION });

				SearchPPCoreDict searchDict = new SearchPPCoreDict(getContext());
				String[] words = searchDict.getSearchDis(inputText);
				int idNum = 0;
				for (int i = 0; i < words.length; i++)
				{
					RowBuilder row = sourceCursor.newRow();
					// Dictionary words have no stored ID, so row IDs are a running count starting
					// at 0.
					row.add(idNum++);
					row.add(words[i]);
					// The word fills both the shown text and the query column, and ACTION_SEARCH
					// makes choosing it run a fresh search for that word.
					row.add(words[i]);
					row.add(Intent.ACTION_SEARCH);
				}
				cursor = sourceCursor;
				break;
			default:
				// A URI that matches no source still gets the empty five-column cursor rather than
				// null.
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
