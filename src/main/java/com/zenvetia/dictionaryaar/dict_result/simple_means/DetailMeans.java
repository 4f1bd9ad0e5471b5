/*
 * Six strings, a list of means and an int split. All are public fields with no logic, and split
 * defaults to 0.
 */
package com.zenvetia.dictionaryaar.dict_result.simple_means;

import java.util.ArrayList;

public class DetailMeans {
    public String word_mean;
    public String text;
    public ArrayList<String> means;
    public String beg_end;
    public String has_mean;
    public String part;
    public String exp;
    public int split;
}
