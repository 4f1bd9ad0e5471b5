/*
 * Wraps one list of OXFordEntry objects; the list starts null.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

public class OXFord {
    public ArrayList<OXFordEntry> mOXFordEntry;
}
