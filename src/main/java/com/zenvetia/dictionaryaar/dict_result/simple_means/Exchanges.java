/*
 * Seven public strings with no logic; any field not assigned stays null.
 */
package com.zenvetia.dictionaryaar.dict_result.simple_means;

public class Exchanges {
    public String mWordThird;
    public String mWordDone;
    public String mWordPl;
    public String mWordEst;
    public String mWordIng;
    public String mWordEr;
    public String mWordPast;
}
