/*
 * A pos string and a list of EDictItemTrGroup objects, with no logic.
 */
package com.zenvetia.dictionaryaar.dict_result.edict;

import java.util.ArrayList;

public class EDictItem {
    public String pos;
    public ArrayList<EDictItemTrGroup> mEDictItemTrGroup;
}
