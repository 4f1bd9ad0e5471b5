/*
 * Collins record of two strings, two ints and a list of Entry objects, with no behavior.
 */
package com.zenvetia.dictionaryaar.dict_result.collins;

import java.util.ArrayList;

public class Collins {
    public String mWordName;
    public String mWordEmphasize;
    public int mFrequence;
    public int mWordID;
    public ArrayList<Entry> mEntry;
}
