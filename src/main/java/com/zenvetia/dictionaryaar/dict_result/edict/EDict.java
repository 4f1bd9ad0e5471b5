/*
 * A word string and a list of EDictItem objects, with no logic.
 */
package com.zenvetia.dictionaryaar.dict_result.edict;

import java.util.ArrayList;

public class EDict {
    public String word;
    public ArrayList<EDictItem> mEDictItem;
}
