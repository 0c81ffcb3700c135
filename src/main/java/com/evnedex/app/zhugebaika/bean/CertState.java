/*
 * Read-only snapshot of the member's certification progress.
 */
package com.evnedex.app.zhugebaika.bean;

/**
 * What the member has certified (1 done, 0 not), with the true name and ID number stored so far.
 */
public class CertState {
    private String TrueName;
    private String CardNo;
    /**
     * The four flags are ints and are compared to 1 for done. A value missing from the reply reads
     * as 0, the same as not certified.
     */
    private int IdCard;
    private int Bank;
    private int Mobile;
    private int AliPay;

    public String getTrueName() {
        return TrueName;
    }

    public String getCardNo() {
        return CardNo;
    }

    public int getIdCard() {
        return IdCard;
    }

    public int getBank() {
        return Bank;
    }

    public int getMobile() {
        return Mobile;
    }

    public int getAliPay() {
        return AliPay;
    }
}
