/*
 * Receives a single-choice dialog's outcome: the picked index and name, or an abort.
 */
package com.zenvetia.dictionaryaar;

public interface SingleChoiceDialogCallBack {
	void onItemSelected(int anIndex, String aSelectedName);

	void onDialogAbort();
}
