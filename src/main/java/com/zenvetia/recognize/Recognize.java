package com.zenvetia.recognize;

import android.os.Handler;

/**
 * Where the sentence screen showing a recognised picture can be told of changes (a saved bookmark):
 * the screen sets its handler here while it is open.
 */
public class Recognize
{
    public static Handler staticRecognizeActivityHandler = null;
}
