package com.zenvetia.fileexplorer;

import java.io.Serializable;

/**
 * How FileExplorerMainActivity looks and what it lists, passed under "FILE_EXPLORER_PREF".
 * The explorer reads the folder, the file type, the three layouts and the select-all icons; the
 * other arguments are taken as the callers give them and not read here.
 */
public class FEPref implements Serializable {
    public String mStartPath;
    public String mFileType;
    public int mMainLayout;
    public int mActionBarLayout;
    public int mAdapterLayout;
    public int mSelectAllIcon;
    public int mUnselectAllIcon;

    /**
     * @param startPath the folder to list; null lists the exchange folder
     * @param fileType  the extension (without the dot) of the files to list; null lists all
     */
    public FEPref(int mode, int selectMode, int maxCount, String startPath, String fileType,
                  int mainLayout, int actionBarLayout, int adapterLayout, int sortIcon,
                  int settingIcon, int settingIconPressed, int settingIconDisabled,
                  int selectAllIcon, int unselectAllIcon, int arrowUpIcon, int arrowDownIcon,
                  boolean option1, int requestCode, boolean option2, boolean option3) {
        mStartPath = startPath;
        mFileType = fileType;
        mMainLayout = mainLayout;
        mActionBarLayout = actionBarLayout;
        mAdapterLayout = adapterLayout;
        mSelectAllIcon = selectAllIcon;
        mUnselectAllIcon = unselectAllIcon;
    }
}
