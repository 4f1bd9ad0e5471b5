/*
 * Wraps one list of SynthesizeSymbolsPartsMeans; the list starts null.
 */
package com.zenvetia.dictionaryaar.dict_result.synthesize_means;

import java.util.ArrayList;

public class CYSMeans {
    public ArrayList<SynthesizeSymbolsPartsMeans> means;
}
