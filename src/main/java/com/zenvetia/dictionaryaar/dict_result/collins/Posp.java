/*
 * A single public label string, null until something assigns it.
 */
package com.zenvetia.dictionaryaar.dict_result.collins;

public class Posp {
    public String mLabel;
}
