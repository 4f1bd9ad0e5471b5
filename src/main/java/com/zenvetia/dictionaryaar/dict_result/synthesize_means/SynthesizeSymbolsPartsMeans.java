/*
 * Four id and meaning strings plus a list of SynthesizeSymbolsPartsMeansljs. Fields are public,
 * and each is null until set.
 */
package com.zenvetia.dictionaryaar.dict_result.synthesize_means;

import java.util.ArrayList;

public class SynthesizeSymbolsPartsMeans {
    public String mean_id;
    public String part_id;
    public String cy_id;
    public String word_mean;
    public ArrayList<SynthesizeSymbolsPartsMeansljs> ljs;
}
