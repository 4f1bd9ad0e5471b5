/*
 * A pos string and a list of Des, as public fields.
 */
package com.zenvetia.dictionaryaar.dict_result.zdict;

import java.util.ArrayList;

public class Exp {
    public String pos;
    public ArrayList<Des> des;
}
