/*
 * One member message with its ID, title, body and time, all read-only.
 */
package com.evnedex.app.zhugebaika.bean;

/**
 * A message to the member. The id tells whether it is new; the message center shows the rest.
 */
public class MyMessage {
    /**
     * An int. Compared against UserManager's saved latest ID, which is 0 until one is saved, so
     * any ID above 0 is newer than the default.
     */
    private int ID;
    private String Title;
    private String Contents;
    private String AddTime;

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getContents() {
        return Contents;
    }

    public String getAddTime() {
        return AddTime;
    }
}
