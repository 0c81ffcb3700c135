/*
 * One certification entry, with show and done flags kept as ints.
 */
package com.evnedex.app.zhugebaika.bean;

/**
 * An entry of the certification list. Code tells which certification it is: idcard, bank, mobile or alipay.
 */
public class CertBean {
    private String Code;
    private String Name;
    /**
     * Both flags are ints rather than booleans, so callers compare them against a number
     * themselves.
     */
    private int IsShow;
    private int IsCert;

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public int getIsShow() {
        return IsShow;
    }

    public int getIsCert() {
        return IsCert;
    }
}
