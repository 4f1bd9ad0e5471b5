/*
 * Holds id and type strings and a list of CollinsEntryValues, all as public fields.
 */
package com.zenvetia.dictionaryaar.dict_result.collins;

import java.util.ArrayList;

public class Entry {
    public String mEntrID;
    public String mType;
    public ArrayList<CollinsEntryValues> mCollinsEntryValues;
}
