/*
 * One bank choice: a numeric ID and a display name.
 */
package com.evnedex.app.zhugebaika.bean;

/**
 * A bank that a card can be opened at.
 */
public class BankInfo {
    private int ID;
    private String Name;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
