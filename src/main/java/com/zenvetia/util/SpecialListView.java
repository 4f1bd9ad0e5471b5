/*
 * Adds nothing to ListView: the three constructors pass their arguments straight through, so code
 * can create it and layouts can inflate it with or without a default style.
 */
package com.zenvetia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The sectioned list of the history and bookmark screens.
 */
public class SpecialListView extends ListView {
    public SpecialListView(Context aContext) {
        super(aContext);
    }

    public SpecialListView(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
    }

    public SpecialListView(Context aContext, AttributeSet aAttrs, int aDefStyle) {
        super(aContext, aAttrs, aDefStyle);
    }
}
