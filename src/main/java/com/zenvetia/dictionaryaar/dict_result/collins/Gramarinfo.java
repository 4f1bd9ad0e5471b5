/*
 * Three public strings, tran, type and label, with no behavior.
 */
package com.zenvetia.dictionaryaar.dict_result.collins;

public class Gramarinfo {
    public String tran;
    public String type;
    public String label;
}
