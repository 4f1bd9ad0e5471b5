/*
 * Strings tips and bx, a SynonymDataSynWords object and a SynonymDataEx list, all as public
 * fields.
 */
package com.zenvetia.dictionaryaar.dict_result.synonym;

import java.util.ArrayList;

public class SynonymData {
    public String tips;
    public String bx;
    public SynonymDataSynWords mSynonymDataSynWords;
    public ArrayList<SynonymDataEx> SynonymDataEx;
}
