/*
 * Two strings, two string arrays, Exchanges and Tags objects, a Symbols list and an int mIsCRI,
 * all as public fields.
 */
package com.zenvetia.dictionaryaar.dict_result.simple_means;

import java.util.ArrayList;

public class SimpleMeans {
    public String mWordName;
    public String from;
    public String[] mWordMeans;
    public String[] mItems;
    public Exchanges mExchanges;
    public Tags mTags;
    public ArrayList<Symbols> mSymbols;
    public int mIsCRI;
}
