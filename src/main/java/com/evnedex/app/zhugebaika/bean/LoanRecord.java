/*
 * A loan record that can be put whole into an Intent extra or Bundle because it is Serializable.
 * Every field except BackM is read-only.
 */
package com.evnedex.app.zhugebaika.bean;

import java.io.Serializable;

/**
 * A member's recycle order (loan) as getLoanDetailById sends it. BackM is filled in by the app.
 */
public class LoanRecord implements Serializable {
    private int ID;
    private int ProductID;
    private int ApplyDay;
    private String ApplyTime;
    private double AdoptMoney;
    /**
     * The only field with a setter. It reads 0.0 until setBackM is called, so code that reads it
     * before then gets zero rather than an error.
     */
    private double BackM;

    public int getID() {
        return ID;
    }

    public int getProductID() {
        return ProductID;
    }

    public int getApplyDay() {
        return ApplyDay;
    }

    public String getApplyTime() {
        return ApplyTime;
    }

    public double getAdoptMoney() {
        return AdoptMoney;
    }

    public double getBackM() {
        return BackM;
    }

    public void setBackM(double backM) {
        this.BackM = backM;
    }
}
