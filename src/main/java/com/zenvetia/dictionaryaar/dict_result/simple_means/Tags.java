/*
 * Two public string arrays, mCore and mOther, both null until assigned.
 */
package com.zenvetia.dictionaryaar.dict_result.simple_means;

public class Tags {
    public String[] mCore;
    public String[] mOther;
}
