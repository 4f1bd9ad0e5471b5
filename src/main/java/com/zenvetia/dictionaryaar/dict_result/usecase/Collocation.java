/*
 * A desc string and a list of UsecaseCollocationData, with no behavior.
 */
package com.zenvetia.dictionaryaar.dict_result.usecase;

import java.util.ArrayList;

public class Collocation {
    public String desc;
    public ArrayList<UsecaseCollocationData> mUsecaseCollocationData;
}
