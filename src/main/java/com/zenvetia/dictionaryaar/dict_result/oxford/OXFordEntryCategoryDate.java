package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

/**
 * Holds an int n, three strings, a text list, and lists of OXFordEntryDataBefore and
 * OXFordEntryLiJuData. All fields are public, and n defaults to 0.
 */
public class OXFordEntryCategoryDate {
    public int n;
    public String tag;
    public String enText;
    public String chText;
    public ArrayList<String> texts;
    public ArrayList<OXFordEntryDataBefore> mOXFordEntryDatebefore;
    public ArrayList<OXFordEntryLiJuData> OXFordEntryLiJuData;
}
