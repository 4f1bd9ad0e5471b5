package com.zenvetia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks this app's resources up by name.
 */
public class AccessPackageResources {
    /** The drawable named aName, or null when there is none. */
    public static Drawable getPackageDrawable(Context aContext, String aName) {
        int lId = aContext.getResources().getIdentifier(aName, "drawable", aContext.getPackageName());
        return lId == 0 ? null : aContext.getResources().getDrawable(lId);
    }
}
