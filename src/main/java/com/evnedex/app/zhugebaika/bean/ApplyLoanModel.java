/*
 * Holds two values of an approved apply and exposes them only through getters.
 */
package com.evnedex.app.zhugebaika.bean;

import java.io.Serializable;

/**
 * The approved part of an apply: the money paid out and the latest day the phone must be sent.
 */
public class ApplyLoanModel implements Serializable {
    /**
     * A double, so NumberTools.doubleTo2PointText turns 1500.5 into "1500.50" for display.
     */
    private double AdoptMoney;
    /**
     * Kept as the text that was received; nothing here parses it as a date.
     */
    private String AdoptBackTime;

    public double getAdoptMoney() {
        return AdoptMoney;
    }

    public String getAdoptBackTime() {
        return AdoptBackTime;
    }
}
