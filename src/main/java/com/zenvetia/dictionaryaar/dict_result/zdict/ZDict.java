/*
 * A word string with a Simple and a Detail object, and no logic.
 */
package com.zenvetia.dictionaryaar.dict_result.zdict;

public class ZDict {
    public String mWord;
    public Simple mSimple;
    public Detail mDetail;
}
