/*
 * Holds one signCode string as a public field with no accessors, null until assigned.
 */
package com.pribenia.common.bean;

public class SignCodeBean {

    public String signCode;
}
