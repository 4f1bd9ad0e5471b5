/*
 * Five public strings with no logic; all start as null.
 */
package com.zenvetia.dictionaryaar.dict_result.collins;

public class Example {
    public String mEx;
    public String mTran;
    public String mExampleId;
    public String mTTsSize;
    public String mTTsMp3;
}
