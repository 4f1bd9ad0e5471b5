package com.zenvetia.recognize;

/**
 * Message codes of the sentence screen's handler.
 */
public class RecognizeContentPref
{
    /** A sentence bookmark was saved. */
    public static final int BOOKMARKS_SAVE_HANDLER_ID = 0x5e01;
}
