/*
 * Read-only quote for ending an order now: the amount due plus the total and remaining day counts.
 */
package com.evnedex.app.zhugebaika.bean;

/**
 * What ending an order costs now: the money to pay back, the total days and the days left.
 */
public class LoanMoneyInfo {
    /**
     * A double. Pass it through NumberTools.doubleTo2PointText to show two decimals, e.g. 88 →
     * "88.00".
     */
    private double BackMoney;
    private int TotalDays;
    private int SYDays;

    public double getBackMoney() {
        return BackMoney;
    }

    public int getTotalDays() {
        return TotalDays;
    }

    public int getSYDays() {
        return SYDays;
    }
}
