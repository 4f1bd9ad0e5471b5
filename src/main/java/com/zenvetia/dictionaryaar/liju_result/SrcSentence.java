/*
 * Holds one sentence string; LijuSentence pairs it with a DestSentence.
 */
package com.zenvetia.dictionaryaar.liju_result;

public class SrcSentence {
    public String mSentenceWord;
}
