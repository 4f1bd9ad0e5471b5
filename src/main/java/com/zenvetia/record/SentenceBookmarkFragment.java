package com.zenvetia.record;

import com.zenvetia.exchange.BookmarkProtos;

/**
 * The bookmark tab of sentences; it works as the word tab on the sentence bookmarks.
 */
public class SentenceBookmarkFragment extends WordBookmarkFragment {
    public SentenceBookmarkFragment() {
        mType = BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name();
    }
}
