/*
 * Two public strings, text and hoverText, with no behavior; both start null.
 */
package com.zenvetia.dictionaryaar.dict_result.oxford;

public class OXFordEntryLiJuDataTitleDataText {
    public String text;
    public String hoverText;
}
