/*
 * A main string and a sub list of strings, with no logic.
 */
package com.zenvetia.dictionaryaar.dict_result.zdict;

import java.util.ArrayList;

public class Des {
    public String main;
    public ArrayList<String> sub;
}
