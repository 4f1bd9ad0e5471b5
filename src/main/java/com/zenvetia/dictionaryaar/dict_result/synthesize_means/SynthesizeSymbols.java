/*
 * Two int ids, strings xg and word_symbol, and lists of CYSMeans and SynthesizeSymbolsParts, all
 * as public fields.
 */
package com.zenvetia.dictionaryaar.dict_result.synthesize_means;

import java.util.ArrayList;

public class SynthesizeSymbols {
    public int symbol_id;
    public int word_id;
    public String xg;
    public String word_symbol;
    public ArrayList<CYSMeans> cys;
    public ArrayList<SynthesizeSymbolsParts> parts;
}
