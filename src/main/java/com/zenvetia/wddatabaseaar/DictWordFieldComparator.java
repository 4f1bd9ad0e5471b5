/*
 * Reusable Comparator constants that sort SimpleDictWordField lists in memory by word, by creation
 * time or by rating. Each reads the field values as text and converts them per comparison.
 */
package com.zenvetia.wddatabaseaar;

import com.zenvetia.exchange.BookmarkProtos;

import java.util.Comparator;

/**
 * The orders of the bookmark lists: by word, by creation time, by rating.
 */
public class DictWordFieldComparator {
    public static final Comparator<SimpleDictWordField> SIMPLE_NAME_ALPHABET_ASC = new Comparator<SimpleDictWordField>() {
        @Override
        public int compare(SimpleDictWordField a, SimpleDictWordField b) {
            // Both words are trimmed and case is ignored, so " apple" and "Apple" compare equal. A
            // null mData throws NullPointerException.
            return a.mData.trim().compareToIgnoreCase(b.mData.trim());
        }
    };

    public static final Comparator<SimpleDictWordField> SIMPLE_CREATED_TIME_ASC = new Comparator<SimpleDictWordField>() {
        @Override
        public int compare(SimpleDictWordField a, SimpleDictWordField b) {
            // mCreateTime must be epoch milliseconds as text. A null or non-numeric value throws
            // NumberFormatException rather than sorting to one end.
            return Long.compare(Long.parseLong(a.mCreateTime), Long.parseLong(b.mCreateTime));
        }
    };

    public static final Comparator<SimpleDictWordField> SIMPLE_CREATED_TIME_DESC = new Comparator<SimpleDictWordField>() {
        @Override
        public int compare(SimpleDictWordField a, SimpleDictWordField b) {
            // Swapping the arguments reverses the ascending comparator, so the two orders cannot
            // drift apart.
            return SIMPLE_CREATED_TIME_ASC.compare(b, a);
        }
    };

    public static final Comparator<SimpleDictWordField> SIMPLE_RATING_DESC = new Comparator<SimpleDictWordField>() {
        @Override
        public int compare(SimpleDictWordField a, SimpleDictWordField b) {
            // Subtracting a's enum number from b's puts higher-numbered ratings first. valueOf
            // throws for a null name or one that is not a Rating constant.
            return BookmarkProtos.Bookmarks.Item.Rating.valueOf(b.mRating).getNumber()
                    - BookmarkProtos.Bookmarks.Item.Rating.valueOf(a.mRating).getNumber();
        }
    };
}
