/*
 * A chenyu string and a list of Means, as public fields.
 */
package com.zenvetia.dictionaryaar.dict_result.zdict;

import java.util.ArrayList;

public class Detail {
    public String chenyu;
    public ArrayList<Means> means;
}
