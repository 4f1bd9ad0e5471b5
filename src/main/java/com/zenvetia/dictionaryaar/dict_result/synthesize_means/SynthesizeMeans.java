/*
 * word_name and word_id strings and a SynthesizeSymbols list, as public fields with no logic.
 */
package com.zenvetia.dictionaryaar.dict_result.synthesize_means;

import java.util.ArrayList;

public class SynthesizeMeans {
    public String word_name;
    public String word_id;
    public ArrayList<SynthesizeSymbols> symbols;
}
