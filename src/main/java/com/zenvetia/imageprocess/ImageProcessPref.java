package com.zenvetia.imageprocess;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How ImageProcessMain is started (the "ImageProcessPref" extra): the entry type, the two paths
 * (source, then output or the card's back), the FileProvider authority, the frame's mode and, for
 * card recognition (type 2), the languages as string resource ids and engine numbers.
 */
public class ImageProcessPref implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The card reader's database path. */
	public static String mConnet_Database_Path;

	public int mType;
	public ArrayList<String> mPath;
	public String mProviderName;
	public int mCutFrameMode = 4;
	public boolean mIsCanMoveFrame = false;

	public ArrayList<Integer> mLanguage;
	public ArrayList<Byte> mLanguageOrder;
	public byte mDafultLanguage;
	public int mDafultLanguageName;
	public int mWhichShow;
	public byte mTraslateLanguage;
	public byte mDafultNearLanguage;
	public int mDafultNearLanguageName;

	public ImageProcessPref(ArrayList<String> aPath, int aType, String aDatabasePath, String aProviderName) {
		mPath = aPath;
		mType = aType;
		mConnet_Database_Path = aDatabasePath;
		mProviderName = aProviderName;
	}

	public void setFrameCornerMode(int aCutFrameMode, boolean aIsCanMoveFrame) {
		mCutFrameMode = aCutFrameMode;
		mIsCanMoveFrame = aIsCanMoveFrame;
	}
}
