/*
 * Strings p and word plus a list of explanation strings, with no logic.
 */
package com.zenvetia.dictionaryaar.dict_result.synonym;

import java.util.ArrayList;

public class SynonymDataSynWords {
    public String p;
    public String word;
    public ArrayList<String> mSynonymDataSynWordsExplain;
}
