package com.zenvetia.dictionaryaar.engine;

/**
 * One installed StarDict or Lingoes dictionary: its name, folder and file name.
 */
public class StarInfo {
	public String mStarDictName;
	public String mStarDictPath;
	public String mStarDictFileName;
}
