package com.zenvetia.dictionaryaar.liju_result;

import java.util.ArrayList;

/**
 * Part of a parsed online translation reply; the parser fills the fields and the HTML builders read them.
 */
public class LijuResult {
    public ArrayList<LijuSentence> mLijuSentence;
    public ArrayList<String> mTag;
    public String mSingle;
}
