package com.zenvetia.fileexplorer;

import java.io.Serializable;

/**
 * What FileExplorerMainActivity returns under "FERESULT": the full paths of the picked files.
 */
public class FEResult implements Serializable {
    public String[] mAllPath;

    public FEResult(String[] allPath) {
        mAllPath = allPath;
    }
}
