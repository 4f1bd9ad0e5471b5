/*
 * Three public strings, tag, enText and chText, with no behavior.
 */
package com.zenvetia.dictionaryaar.dict_result.usecase;

public class IdiomDataContent {
    public String tag;
    public String enText;
    public String chText;
}
