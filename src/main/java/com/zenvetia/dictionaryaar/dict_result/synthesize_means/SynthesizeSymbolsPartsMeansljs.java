/*
 * Two int ids, which default to 0, and the strings ls and ly.
 */
package com.zenvetia.dictionaryaar.dict_result.synthesize_means;

public class SynthesizeSymbolsPartsMeansljs {
    public int mean_id;
    public int lj_id;
    public String ls;
    public String ly;
}
