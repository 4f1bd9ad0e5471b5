package com.zenvetia.dictionaryaar.liju_result;

import java.util.ArrayList;

public class LijuResult {
    public ArrayList<LijuSentence> mLijuSentence;
    public ArrayList<String> mTag;
    public String mSingle;
}
