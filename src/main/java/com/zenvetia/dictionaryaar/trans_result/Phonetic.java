/*
 * One element of TransResult.mPhonetic, holding two public strings.
 */
package com.zenvetia.dictionaryaar.trans_result;

public class Phonetic {
    public String src_str;
    public String trg_str;
}
