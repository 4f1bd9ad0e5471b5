package com.zenvetia.wddatabaseaar;

/**
 * Constants of the record database.
 */
public class Const {
    /**
     * Names of the built-in categories; index i has the UUID Utility.getUniqueIDFromInteger(i, 16).
     * [0] is the virtual "all bookmarks" category, [1] the unfiled one.
     */
    public static final String[] DEFAULT_CATEGORY = {"All", "Unfiled"};
}
