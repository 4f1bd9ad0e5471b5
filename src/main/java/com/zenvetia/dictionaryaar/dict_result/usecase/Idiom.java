/*
 * Strings p and tag plus a list of IdiomData, with no logic.
 */
package com.zenvetia.dictionaryaar.dict_result.usecase;

import java.util.ArrayList;

public class Idiom {
    public String p;
    public String tag;
    public ArrayList<IdiomData> IdiomData;
}
