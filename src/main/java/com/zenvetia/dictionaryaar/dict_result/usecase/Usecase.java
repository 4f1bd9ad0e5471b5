/*
 * A Collocation object and a list of Idiom; both start null.
 */
package com.zenvetia.dictionaryaar.dict_result.usecase;

import java.util.ArrayList;

public class Usecase {
    public Collocation mCollocation;
    public ArrayList<Idiom> mIdiom;
}
