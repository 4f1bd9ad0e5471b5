/*
 * Strings gr and pt plus a list of OXFordEntryDataBeforeContentText, as public fields with no
 * logic.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

import java.util.ArrayList;

public class OXFordEntryDataBeforeContent {
    public String gr;
    public String pt;
    public ArrayList<OXFordEntryDataBeforeContentText> mOXFordEntryDataBeforeContentText;
}
