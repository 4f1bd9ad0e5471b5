package com.zenvetia.dictionaryaar.trans_result;

import java.util.ArrayList;

public class TransResult {
    public ArrayList<Data> data;
    public String from;
    public String to;
    public String domain;
    public int type;
    public int status;
    public ArrayList<Phonetic> mPhonetic;
}
