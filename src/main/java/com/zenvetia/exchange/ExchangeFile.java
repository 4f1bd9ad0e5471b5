/*
 * Converts bookmarks to and from exchange files made of length-delimited protobuf messages.
 * createFile splits the bookmarks into parts of at most Const.MAX_PARTIAL_RECORD_COUNT and writes
 * each part with writeDelimitedTo. After each part, the listener can append more bookmarks to the
 * queue. readFile parses parts with parseDelimitedFrom until the stream ends, then turns the items
 * into DictWordField objects and reports each part. toItem and toField map between DictWordField's
 * string fields and the protobuf Item: nz and time turn null or unparsable values into empty
 * strings and zero, and toField turns several of those back into null.
 */
package com.zenvetia.exchange;

import android.content.Context;
import android.os.Environment;

import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.wddatabaseaar.DictWordField;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bookmark exchange files (.ppbm): a run of length-delimited BookmarkProtos.Bookmarks messages,
 * each holding up to Const.MAX_PARTIAL_RECORD_COUNT bookmarks.
 */
public class ExchangeFile {
    /**
     * readFile calls this only after it has parsed the whole file, so aTotalRecords is already
     * final on the first call.
     */
    public interface OnReadPartialDataReadyListener {
        /**
         * @param aTotalRecords number of bookmarks in the file
         * @param aPartIndex zero-based index of the part just read
         * @param aPartialDataList the part's bookmarks
         */
        void onReadPartialDataReady(int aTotalRecords, int aPartIndex, ArrayList<DictWordField> aPartialDataList);
    }

    /**
     * createFile adds the returned list to its pending queue and keeps looping while that queue is
     * not empty. Writing therefore stops once the earlier bookmarks are written and the listener
     * returns null or an empty list.
     */
    public interface OnWritePartialDataDoneListener {
        /** Called after each part is written; bookmarks it returns are written after the others. */
        ArrayList<DictWordField> onWritePartialDataDone(int aTotalParts, int aPartIndexTagZeroBase);
    }

    /** Makes the folder where exchange files are written (Worldictionary/Exchange on external storage). */
    public static void init(Context aContext) {
        // mkdirs also creates the Worldictionary parent if it is missing; an existing folder is
        // left as it is.
        new File(Environment.getExternalStorageDirectory(), "Worldictionary/Exchange").mkdirs();
    }

    /**
     * Reads a whole file, handing each part to the listener as it is read. Returns null when the
     * file is larger than Const.MAX_BOOKMARK_FILE_SIZE.
     */
    public static ArrayList<DictWordField> readFile(String aPath, OnReadPartialDataReadyListener aListener) throws IOException {
        File file = new File(aPath);
        // The size is checked before the file is opened, so an oversized file is never parsed. A
        // missing file has length 0 and passes this check; the FileInputStream below then throws
        // FileNotFoundException.
        if (file.length() > Const.MAX_BOOKMARK_FILE_SIZE) {
            return null;
        }
        // Every part is parsed before any is reported, so the listener receives the full bookmark
        // count in its first call.
        List<BookmarkProtos.Bookmarks> parts = new ArrayList<BookmarkProtos.Bookmarks>();
        int total = 0;
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            BookmarkProtos.Bookmarks part;
            // parseDelimitedFrom returns null at a clean end of stream, which ends the loop. A
            // truncated or malformed message throws an IOException instead.
            while ((part = BookmarkProtos.Bookmarks.parseDelimitedFrom(in)) != null) {
                parts.add(part);
                total += part.getItemCount();
            }
        } finally {
            // Closing in finally releases the file even when parsing throws.
            in.close();
        }
        ArrayList<DictWordField> all = new ArrayList<DictWordField>();
        // For example, parts of 100, 100 and 37 items give a total of 237 and three listener calls
        // with indexes 0, 1 and 2.
        for (int i = 0; i < parts.size(); i++) {
            ArrayList<DictWordField> list = new ArrayList<DictWordField>();
            for (BookmarkProtos.Bookmarks.Item item : parts.get(i).getItemList()) {
                list.add(toField(item));
            }
            all.addAll(list);
            if (aListener != null) {
                aListener.onReadPartialDataReady(total, i, list);
            }
        }
        return all;
    }

    /** Writes the bookmarks to a new file in parts of Const.MAX_PARTIAL_RECORD_COUNT; false if it can't be written. */
    public static boolean createFile(String aPath, ArrayList<DictWordField> aBookmarks, OnWritePartialDataDoneListener aListener) {
        // Working on a copy leaves the caller's list unchanged, even though chunks are cleared
        // from this list and extra bookmarks are added to it.
        ArrayList<DictWordField> pending = new ArrayList<DictWordField>(aBookmarks);
        // try-with-resources flushes and closes the stream on both success and failure.
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(aPath))) {
            int index = 0;
            while (!pending.isEmpty()) {
                // This is a ceiling division plus the parts already written. With a limit of 100
                // and 250 pending at index 0, it gives (250+99)/100 = 3. The count can grow if the
                // listener later adds bookmarks.
                int totalParts = index + (pending.size() + Const.MAX_PARTIAL_RECORD_COUNT - 1) / Const.MAX_PARTIAL_RECORD_COUNT;
                // subList is a view of pending, so clearing it below removes these bookmarks from
                // the front of the queue.
                List<DictWordField> chunk = pending.subList(0, Math.min(pending.size(), Const.MAX_PARTIAL_RECORD_COUNT));
                BookmarkProtos.Bookmarks.Builder part = BookmarkProtos.Bookmarks.newBuilder();
                for (DictWordField field : chunk) {
                    part.addItem(toItem(field));
                }
                // writeDelimitedTo puts the message's varint length before it, which readFile's
                // parseDelimitedFrom depends on.
                part.build().writeDelimitedTo(out);
                // The clear happens after the part is built and before the listener's additions,
                // so new bookmarks go to the end and the loop moves forward.
                chunk.clear();
                if (aListener != null) {
                    ArrayList<DictWordField> more = aListener.onWritePartialDataDone(totalParts, index);
                    if (more != null) {
                        pending.addAll(more);
                    }
                }
                index++;
            }
        } catch (IOException e) {
            PPLog.releaseLog("ExchangeFile", "createFile " + aPath, e);
            return false;
        }
        return true;
    }

    /**
     * Protobuf setters do not accept null, so null fields are written as empty strings.
     */
    private static String nz(String aValue) {
        return aValue == null ? "" : aValue;
    }

    /**
     * A null or non-numeric time is written as 0, and toField reads 0 back as null.
     */
    private static long time(String aTime) {
        try {
            return Long.parseLong(aTime);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BookmarkProtos.Bookmarks.Item toItem(DictWordField aField) {
        BookmarkProtos.Bookmarks.Item.Builder item = BookmarkProtos.Bookmarks.Item.newBuilder()
                .setUuid(nz(aField.mBookMarkUUID))
                .setData(nz(aField.mData))
                .setDataLang(nz(aField.mDataLang))
                .setTrans(nz(aField.mTrans))
                .setTransLang(nz(aField.mTransLang))
                .setSearchEngine(nz(aField.mSearchEngine))
                .setWebContent(nz(aField.mWebContent))
                .setTags(nz(aField.mTags))
                .setCreateTime(time(aField.mCreateTime))
                .setLastUsedTime(time(aField.mLastUsedTime))
                .setWordId(nz(aField.mWordID))
                .setDictDb(nz(aField.mDictDB));
        // The type is set only when a name is present. valueOf needs the exact constant name, such
        // as "WORD"; otherwise the field keeps the proto default.
        if (aField.mType != null && !aField.mType.isEmpty()) {
            item.setType(BookmarkProtos.Bookmarks.Item.Type.valueOf(aField.mType));
        }
        if (aField.mRating != null && !aField.mRating.isEmpty()) {
            item.setRating(BookmarkProtos.Bookmarks.Item.Rating.valueOf(aField.mRating));
        }
        return item.build();
    }

    /**
     * Unset fields come back as null (type, tags, times) for the importer to fill in; an unset
     * rating is UNSPECIFIED_RATING, the value unrated bookmarks carry.
     */
    private static DictWordField toField(BookmarkProtos.Bookmarks.Item aItem) {
        DictWordField field = new DictWordField();
        // An empty uuid, which nz writes for a null one, comes back as null.
        field.mBookMarkUUID = aItem.getUuid().isEmpty() ? null : aItem.getUuid();
        field.mData = aItem.getData();
        field.mDataLang = aItem.getDataLang();
        field.mTrans = aItem.getTrans();
        field.mTransLang = aItem.getTransLang();
        field.mSearchEngine = aItem.getSearchEngine();
        field.mWebContent = aItem.getWebContent();
        // Only WORD and SENTENCE are kept; any other value, including the default, becomes null.
        field.mType = aItem.getType() == BookmarkProtos.Bookmarks.Item.Type.WORD
                || aItem.getType() == BookmarkProtos.Bookmarks.Item.Type.SENTENCE ? aItem.getType().name() : null;
        BookmarkProtos.Bookmarks.Item.Rating rating = aItem.getRating();
        // UNRECOGNIZED means a rating number this enum does not know; mapping it to
        // UNSPECIFIED_RATING keeps the stored name a real rating.
        field.mRating = (rating == BookmarkProtos.Bookmarks.Item.Rating.UNRECOGNIZED
                ? BookmarkProtos.Bookmarks.Item.Rating.UNSPECIFIED_RATING : rating).name();
        field.mTags = aItem.getTags().isEmpty() ? null : aItem.getTags();
        // 0 means unset here, because time() writes 0 for missing or unparsable times.
        field.mCreateTime = aItem.getCreateTime() == 0 ? null : Long.toString(aItem.getCreateTime());
        field.mLastUsedTime = aItem.getLastUsedTime() == 0 ? null : Long.toString(aItem.getLastUsedTime());
        field.mWordID = aItem.getWordId().isEmpty() ? null : aItem.getWordId();
        field.mDictDB = aItem.getDictDb();
        return field;
    }
}
