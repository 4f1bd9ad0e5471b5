/*
 * A guide string, a word list and a SynonymData list, with no logic.
 */
package com.zenvetia.dictionaryaar.dict_result.synonym;

import java.util.ArrayList;

public class Synonym {
    public String guide;
    public ArrayList<String> words;
    public ArrayList<SynonymData> mSynonymData;
}
