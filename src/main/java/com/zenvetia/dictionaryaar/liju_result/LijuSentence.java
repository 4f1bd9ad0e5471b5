/*
 * One example entry: the two sentences and the mFrom string.
 */
package com.zenvetia.dictionaryaar.liju_result;

public class LijuSentence {
    public SrcSentence mSrcSentence;
    public DestSentence mDestSentence;
    public String mFrom;
}
