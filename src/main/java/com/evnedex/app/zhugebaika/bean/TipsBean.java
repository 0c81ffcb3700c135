/*
 * Holds the single tips text, read-only.
 */
package com.evnedex.app.zhugebaika.bean;

/**
 * The home page's tips; FHCX is the text of the tips dialog.
 */
public class TipsBean {
    private String FHCX;

    public String getFHCX() {
        return FHCX;
    }
}
