/*
 * A tag and a list of OXFordEntryLiJuDataTitleDataText objects, as public fields with no logic.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

public class OXFordEntryLiJuDataTitleData {
    public String tag;
    public ArrayList<OXFordEntryLiJuDataTitleDataText> mOXFordEntryLiJuDataTitleDataText;
}
