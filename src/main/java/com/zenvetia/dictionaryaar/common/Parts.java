/*
 * Public fields with no logic: two strings, a DetailMeans list and a string list, each null until
 * assigned.
 */
package com.zenvetia.dictionaryaar.common;

import com.zenvetia.dictionaryaar.dict_result.simple_means.DetailMeans;
import java.util.ArrayList;

public class Parts {
    public String mPart;
    public String mPartName;
    public ArrayList<DetailMeans> mDetailMeans;
    public ArrayList<String> mMeans;
}
