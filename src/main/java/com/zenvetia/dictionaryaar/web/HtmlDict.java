package com.zenvetia.dictionaryaar.web;

/**
 * An engine's answer to put in a page: its HTML (or text) and the engine number.
 */
public class HtmlDict {
	public String mHtml;
	public int mEngineMode;

	public HtmlDict() {
	}
}
