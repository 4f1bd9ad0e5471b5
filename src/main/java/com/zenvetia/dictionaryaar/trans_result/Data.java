/*
 * One element of TransResult.data, with plain public fields the parser fills.
 */
package com.zenvetia.dictionaryaar.trans_result;

public class Data {
    public String src;
    public String dst;
    public int prefixWrap;
    public String[] relation;
    public String[] result;
}
