package com.inventec.dreye;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the Dr.eye SDK's definition view (a WebView the vendor's engine fills). Here it is
 * a plain WebView; the Dr.eye engine answers from its SQLite dictionaries instead.
 */
public class DreyeDefineView extends WebView {
	public DreyeDefineView(Context aContext) {
		super(aContext);
	}

	public DreyeDefineView(Context aContext, AttributeSet aAttrs) {
		super(aContext, aAttrs);
	}
}
