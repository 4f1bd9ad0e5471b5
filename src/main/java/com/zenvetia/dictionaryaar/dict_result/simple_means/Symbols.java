/*
 * Eight public strings and a list of Parts, with no logic. A reader must null-check each field,
 * including the list, before use.
 */
package com.zenvetia.dictionaryaar.dict_result.simple_means;

import com.zenvetia.dictionaryaar.common.Parts;
import java.util.ArrayList;

public class Symbols {
    public String mWorldSymbol;
    public String symbol_mp3;
    public String mPhAm;
    public String mPhEn;
    public String mPhAmMp3;
    public String mPhEnMp3;
    public String mPhOther;
    public String mPhTTSMp3;
    public ArrayList<Parts> mParts;
}
