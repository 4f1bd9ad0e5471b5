package com.zenvetia.imageinputaar.utilities;

/**
 * The input tool's static helpers: the pen camera's (readFile, parseRecogResultString).
 */
public class Utility extends com.zenvetia.pencam.utility.Utility {
}
