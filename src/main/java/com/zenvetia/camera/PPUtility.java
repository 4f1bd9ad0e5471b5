/*
 * Returns a new random UUID on every call, as its 36-character hyphenated string.
 */
package com.zenvetia.camera;

import java.util.UUID;

public class PPUtility
{
    public static String getUUID()
    {
        return UUID.randomUUID().toString();
    }
}
