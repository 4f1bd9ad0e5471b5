/*
 * Groups one reply's sections in public fields: SimpleMeans, SynthesizeMeans, ZDict, OXFord,
 * Collins, EDict and Usecase objects, a list of Synonym entries, a from string and an int lang. No
 * code here sets them, so any section a reply lacks stays null and lang stays 0. Readers must
 * check each one before use.
 */
package com.zenvetia.dictionaryaar.dict_result;

import com.zenvetia.dictionaryaar.dict_result.collins.Collins;
import com.zenvetia.dictionaryaar.dict_result.edict.EDict;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFord;
import com.zenvetia.dictionaryaar.dict_result.simple_means.SimpleMeans;
import com.zenvetia.dictionaryaar.dict_result.synonym.Synonym;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeMeans;
import com.zenvetia.dictionaryaar.dict_result.usecase.Usecase;
import com.zenvetia.dictionaryaar.dict_result.zdict.ZDict;
import java.util.ArrayList;

/**
 * Part of a parsed online translation reply; the parser fills the fields and the HTML builders read them.
 */
public class DictResult {
    public SimpleMeans simple_means;
    public SynthesizeMeans synthesize_means;
    public ZDict zdict;
    public OXFord oxford;
    public Collins collins;
    public EDict edict;
    public Usecase usecase;
    public ArrayList<Synonym> synonym;
    public String from;
    public int lang;
}
