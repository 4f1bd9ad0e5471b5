package com.zenvetia.dictionaryaar.trans_result;

import java.util.ArrayList;

/**
 * Part of a parsed online translation reply; the parser fills the fields and the HTML builders read them.
 */
public class TransResult {
    public ArrayList<Data> data;
    public String from;
    public String to;
    public String domain;
    public int type;
    public int status;
    public ArrayList<Phonetic> mPhonetic;
}
