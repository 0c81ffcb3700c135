/*
 * Read-only record of the member's saved bank card: the bank, the branch, the region as IDs and
 * names, the card number and its phone.
 */
package com.evnedex.app.zhugebaika.bean;

/**
 * The member's saved bank card.
 */
public class BankCardInfo {
    private int BankID;
    private String BankName;
    private String OpenBankName;
    /**
     * The region IDs are ints, so a value missing from the reply reads as 0 rather than null,
     * while the names below read as null.
     */
    private int ProvinceID;
    private int CityID;
    private int DisID;
    private String ProName;
    private String CityName;
    private String DisName;
    private String BankNo;
    private String Mobile;

    public int getBankID() {
        return BankID;
    }

    public String getBankName() {
        return BankName;
    }

    public String getOpenBankName() {
        return OpenBankName;
    }

    public int getProvinceID() {
        return ProvinceID;
    }

    public int getCityID() {
        return CityID;
    }

    public int getDisID() {
        return DisID;
    }

    public String getProName() {
        return ProName;
    }

    public String getCityName() {
        return CityName;
    }

    public String getDisName() {
        return DisName;
    }

    public String getBankNo() {
        return BankNo;
    }

    public String getMobile() {
        return Mobile;
    }
}
