/*
 * Carries one history or bookmark record between the database layer and the screens as public
 * fields, and flattens it into an Android Parcel so it can travel in an Intent or Bundle. The
 * Parcel constructor reads the fields in the same order writeToParcel writes them: fifteen
 * strings, then one int. The two lists must therefore change together. copyValueFrom is the one
 * place that lists every field for copying, and both the copy constructor and reset go through it.
 */
package com.zenvetia.wddatabaseaar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One history or bookmark record. Times are epoch milliseconds as strings; type and rating are
 * the names of BookmarkProtos' Item.Type and Item.Rating; tags are comma-separated category UUIDs.
 */
public class DictWordField implements Parcelable {
    public String mData;
    public String mDataLang;
    public String mTrans;
    public String mTransLang;
    public String mSearchEngine;
    public String mWebContent;
    public String mType;
    public String mRating;
    public String mTags;
    public String mWordID;
    public String mHistoryUUID;
    public String mBookMarkUUID;
    public String mDictDB;
    public String mCreateTime;
    public String mLastUsedTime;
    /**
     * PPSQLite's row readers never set this field, so records built from the database hold 0 here.
     * A non-zero value is kept only through copies and parcels.
     */
    public int mUseLocalTTS;

    public DictWordField() {
    }

    public DictWordField(DictWordField aField) {
        copyValueFrom(aField);
    }

    /**
     * This is a shallow copy: the strings are shared references, which does no harm because String
     * is immutable. A field added to the class must also be added here, or copies and reset will
     * keep its old value.
     */
    public void copyValueFrom(DictWordField aField) {
        mData = aField.mData;
        mDataLang = aField.mDataLang;
        mTrans = aField.mTrans;
        mTransLang = aField.mTransLang;
        mSearchEngine = aField.mSearchEngine;
        mWebContent = aField.mWebContent;
        mType = aField.mType;
        mRating = aField.mRating;
        mTags = aField.mTags;
        mWordID = aField.mWordID;
        mHistoryUUID = aField.mHistoryUUID;
        mBookMarkUUID = aField.mBookMarkUUID;
        mDictDB = aField.mDictDB;
        mCreateTime = aField.mCreateTime;
        mLastUsedTime = aField.mLastUsedTime;
        mUseLocalTTS = aField.mUseLocalTTS;
    }

    public void reset() {
        // Copying from a fresh instance sets every string back to null and mUseLocalTTS to 0. The
        // object stays the same, so anyone holding a reference to it sees the cleared values.
        copyValueFrom(new DictWordField());
    }

    /**
     * The reads must match writeToParcel field for field. A Parcel carries no field names, so one
     * value out of place shifts every later field into the wrong member.
     */
    protected DictWordField(Parcel in) {
        mData = in.readString();
        mDataLang = in.readString();
        mTrans = in.readString();
        mTransLang = in.readString();
        mSearchEngine = in.readString();
        mWebContent = in.readString();
        mType = in.readString();
        mRating = in.readString();
        mTags = in.readString();
        mWordID = in.readString();
        mHistoryUUID = in.readString();
        mBookMarkUUID = in.readString();
        mDictDB = in.readString();
        mCreateTime = in.readString();
        mLastUsedTime = in.readString();
        mUseLocalTTS = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mData);
        dest.writeString(mDataLang);
        dest.writeString(mTrans);
        dest.writeString(mTransLang);
        dest.writeString(mSearchEngine);
        dest.writeString(mWebContent);
        dest.writeString(mType);
        dest.writeString(mRating);
        dest.writeString(mTags);
        dest.writeString(mWordID);
        dest.writeString(mHistoryUUID);
        dest.writeString(mBookMarkUUID);
        dest.writeString(mDictDB);
        dest.writeString(mCreateTime);
        dest.writeString(mLastUsedTime);
        dest.writeInt(mUseLocalTTS);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this static field by name when it unparcels a DictWordField. createFromParcel
     * hands the work to the Parcel constructor.
     */
    public static final Creator<DictWordField> CREATOR = new Creator<DictWordField>() {
        @Override
        public DictWordField createFromParcel(Parcel in) {
            return new DictWordField(in);
        }

        @Override
        public DictWordField[] newArray(int size) {
            return new DictWordField[size];
        }
    };
}
