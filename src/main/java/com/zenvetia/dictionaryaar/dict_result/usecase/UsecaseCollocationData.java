/*
 * A p string and a list of UsecaseCollocationDataEx, with no logic.
 */
package com.zenvetia.dictionaryaar.dict_result.usecase;

import java.util.ArrayList;

public class UsecaseCollocationData {
    public String p;
    public ArrayList<UsecaseCollocationDataEx> ex;
}
