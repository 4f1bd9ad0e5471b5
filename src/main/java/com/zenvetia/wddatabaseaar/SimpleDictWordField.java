/*
 * Holds a bookmark's nine string fields, all public. It can start empty or be filled from a
 * DictWordField through copyValueFrom, which the copying constructor calls.
 */
package com.zenvetia.wddatabaseaar;

/**
 * The fields of a bookmark that its list rows show and sort on.
 */
public class SimpleDictWordField {
    public String mBookMarkUUID;
    public String mData;
    public String mDataLang;
    public String mTrans;
    public String mTransLang;
    public String mSearchEngine;
    public String mDictDB;
    public String mCreateTime;
    public String mRating;

    public SimpleDictWordField() {
    }

    public SimpleDictWordField(DictWordField aField) {
        copyValueFrom(aField);
    }

    /**
     * Each field takes the source field's value by plain reference assignment. A null aField fails
     * at the first read, before any field changes.
     */
    public void copyValueFrom(DictWordField aField) {
        mBookMarkUUID = aField.mBookMarkUUID;
        mData = aField.mData;
        mDataLang = aField.mDataLang;
        mTrans = aField.mTrans;
        mTransLang = aField.mTransLang;
        mSearchEngine = aField.mSearchEngine;
        mDictDB = aField.mDictDB;
        mCreateTime = aField.mCreateTime;
        mRating = aField.mRating;
    }
}
