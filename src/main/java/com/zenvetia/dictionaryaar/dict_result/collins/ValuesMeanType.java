package com.zenvetia.dictionaryaar.dict_result.collins;

import java.util.ArrayList;

/**
 * Holds two strings and a list of Example objects, all as public fields.
 */
public class ValuesMeanType {
    public String mInfoType;
    public String mInfoID;
    public ArrayList<Example> mExample;
}
