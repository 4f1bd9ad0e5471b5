/*
 * A pinyin string and a list of Exp, with no logic.
 */
package com.zenvetia.dictionaryaar.dict_result.zdict;

import java.util.ArrayList;

public class Means {
    public String pinyin;
    public ArrayList<Exp> exp;
}
