/*
 * Holds one sentence string; LijuSentence pairs it with a SrcSentence.
 */
package com.zenvetia.dictionaryaar.liju_result;

public class DestSentence {
    public String mSentenceWord;
}
