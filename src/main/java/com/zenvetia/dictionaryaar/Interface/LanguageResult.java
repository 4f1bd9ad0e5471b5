package com.zenvetia.dictionaryaar.Interface;

/**
 * Told by LanguageSetting (VERSION 8) which recognition language was chosen, as a Google code.
 */
public interface LanguageResult {
	void switchRecogLanguage(String aInputLangInGoogleCode);
}
