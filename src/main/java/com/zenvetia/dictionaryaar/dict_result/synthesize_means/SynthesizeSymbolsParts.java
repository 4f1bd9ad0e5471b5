/*
 * A part_name string and a list of SynthesizeSymbolsPartsMeans, with no logic.
 */
package com.zenvetia.dictionaryaar.dict_result.synthesize_means;

import java.util.ArrayList;

public class SynthesizeSymbolsParts {
    public String part_name;
    public ArrayList<SynthesizeSymbolsPartsMeans> means;
}
