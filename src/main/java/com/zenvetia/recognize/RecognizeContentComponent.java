package com.zenvetia.recognize;

import java.io.Serializable;

/**
 * A recognised sentence handed back as the "RECOGNIZE_CONTENT" extra.
 */
public class RecognizeContentComponent implements Serializable
{
    private static final long serialVersionUID = 1L;
}
