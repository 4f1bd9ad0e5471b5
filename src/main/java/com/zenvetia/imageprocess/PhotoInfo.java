package com.zenvetia.imageprocess;

/**
 * The picture an ImageEditTask edits: the working copy, its full-size origin copy and the angle
 * still to be applied.
 */
public class PhotoInfo {
	public String mColorPath;
	public String mOriginTempPath;
	public int mAngle = 0;

	public PhotoInfo(String aColorPath) {
		mColorPath = aColorPath;
	}

	public void setOriginTempFilePath(String aOriginTempPath) {
		mOriginTempPath = aOriginTempPath;
	}
}
