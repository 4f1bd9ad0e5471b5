package com.zenvetia.pencam.utility;

import android.content.Context;

/**
 * Looks resources up by name; drawables as the main screens do (com.zenvetia.util.AccessPackageResources).
 */
public class AccessPackageResources extends com.zenvetia.util.AccessPackageResources {
    /** The colour named aName in this app's resources. */
    public static int getPackageColor(Context aContext, String aName) {
        int lId = aContext.getResources().getIdentifier(aName, "color", aContext.getPackageName());
        return aContext.getResources().getColor(lId);
    }
}
