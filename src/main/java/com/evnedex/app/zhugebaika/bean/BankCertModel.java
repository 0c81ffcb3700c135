/*
 * Mutable form object: every field starts null or 0 and is filled one setter at a time before the
 * form is sent. Setters return void, so values cannot be chained and must be set one call after
 * another.
 */
package com.evnedex.app.zhugebaika.bean;

/**
 * The bank card form that BankCertActivity fills and BankCertPresenter posts.
 */
public class BankCertModel {
    private String name;
    private String cardno;
    private String mobile;
    /**
     * An int like the three region IDs below, so it reads 0 until setBankID is called; a missing
     * choice cannot be told from ID 0.
     */
    private int bankID;
    private String bankName;
    private int provinceID;
    private int cityID;
    /**
     * Set together with provinceID and cityID: the three ints name one district, and address holds
     * the matching readable place text.
     */
    private int disID;
    private String address;
    private String openBankName;
    private String bankNo;
    /**
     * Stored as text exactly as given; nothing here checks its length or format.
     */
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getBankID() {
        return bankID;
    }

    public void setBankID(int bankID) {
        this.bankID = bankID;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public int getDisID() {
        return disID;
    }

    public void setDisID(int disID) {
        this.disID = disID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOpenBankName() {
        return openBankName;
    }

    public void setOpenBankName(String openBankName) {
        this.openBankName = openBankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
