/*
 * Two public strings, en and zh, with no behavior.
 */
package com.zenvetia.dictionaryaar.dict_result.usecase;

public class UsecaseCollocationDataEx {
    public String en;
    public String zh;
}
