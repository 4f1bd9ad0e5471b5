/*
 * A callback asked to set up the dictionary engine again.
 */
package com.zenvetia.dictionaryaar.Interface;

public interface RequestReinitialEngine {
	void reInitialEngine();
}
