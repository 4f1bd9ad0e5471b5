package com.zenvetia.pencam.record;

import android.app.Activity;

/**
 * Word suggestions from the core dictionary; the same as the main screens' (com.zenvetia.record.SearchPPCoreDict).
 */
public class SearchPPCoreDict extends com.zenvetia.record.SearchPPCoreDict {
    public SearchPPCoreDict(Activity aActivity) {
        super(aActivity);
    }
}
