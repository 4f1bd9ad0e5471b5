/*
 * A tag and a list of OXFordEntryDataBeforeContent, all as public fields.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

public class OXFordEntryDataBefore {
    public String tag;
    public ArrayList<OXFordEntryDataBeforeContent> mOXFordEntryDatabeforeContent;
}
