/*
 * One public text string, null until assigned, and no other members.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

public class OXFordEntryDataBeforeContentText {
    public String text;
}
