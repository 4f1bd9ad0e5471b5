/*
 * Holds four strings and lists of Posp, Gramarinfo and ValuesMeanType objects. All fields are
 * public, and each is null until set.
 */
package com.zenvetia.dictionaryaar.dict_result.collins;

import java.util.ArrayList;

public class CollinsEntryValues {
    public String mBoxrValue;
    public String mTran;
    public String mDef;
    public String mMeanID;
    public ArrayList<Posp> mPosp;
    public ArrayList<Gramarinfo> mGramarinfo;
    public ArrayList<ValuesMeanType> mValuesMeanType;
}
