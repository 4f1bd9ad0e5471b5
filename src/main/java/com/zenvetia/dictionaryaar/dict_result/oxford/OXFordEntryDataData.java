package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

/**
 * Tag, text and p strings, an int n and a list of OXFordEntryCategoryDate. All fields are public,
 * and n defaults to 0.
 */
public class OXFordEntryDataData {
    public String tag;
    public String enText;
    public String chText;
    public int n;
    public String p;
    public String p_text;
    public ArrayList<OXFordEntryCategoryDate> mOXFordEntryCategoryDate;
}
