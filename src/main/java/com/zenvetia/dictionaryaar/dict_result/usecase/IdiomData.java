/*
 * A tag and a list of IdiomDataContent, all as public fields.
 */
package com.zenvetia.dictionaryaar.dict_result.usecase;

import java.util.ArrayList;

public class IdiomData {
    public String tag;
    public ArrayList<IdiomDataContent> mIdiomDataContent;
}
