/*
 * Tag, enText and chText strings with lists of OXFordEntryLiJuDataTitleData and
 * OXFordEntryDataBefore. Fields are public and start null.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

public class OXFordEntryLiJuData {
    public String tag;
    public String enText;
    public String chText;
    public ArrayList<OXFordEntryLiJuDataTitleData> OXFordEntryLiJuDataTitleData;
    public ArrayList<OXFordEntryDataBefore> mOXFordEntryDatebefore;
}
