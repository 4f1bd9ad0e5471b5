/*
 * Two public strings, enText and chText, with no behavior.
 */
package com.zenvetia.dictionaryaar.dict_result.synonym;

public class SynonymDataEx {
    public String enText;
    public String chText;
}
