/*
 * Three public string lists, tr, example and similar_word, each starting null.
 */
package com.zenvetia.dictionaryaar.dict_result.edict;

import java.util.ArrayList;

public class EDictItemTrGroup {
    public ArrayList<String> tr;
    public ArrayList<String> example;
    public ArrayList<String> similar_word;
}
