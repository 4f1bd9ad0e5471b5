package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

/**
 * Tag and name strings plus a list of OXFordEntryData, with no logic.
 */
public class OXFordEntry {
    public String tag;
    public String name;
    public ArrayList<OXFordEntryData> mOXFordEntryData;
}
