package com.evnedex.app.zhugebaika.bean;

/**
 * A message to the member; only its id is read, to tell whether it is new.
 */
public class MyMessage {
    private int ID;

    public int getID() {
        return ID;
    }
}
