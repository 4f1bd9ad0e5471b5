/*
 * A tag string and a list of OXFordEntryDataData, with no behavior.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

public class OXFordEntryData {
    public String tag;
    public ArrayList<OXFordEntryDataData> mOXFordEntryDataData;
}
