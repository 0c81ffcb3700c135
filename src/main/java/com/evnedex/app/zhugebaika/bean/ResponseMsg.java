/*
 * Envelope of every reply that ApiService parses as an object rather than as raw text.
 */
package com.evnedex.app.zhugebaika.bean;

import java.util.List;

/**
 * The server's reply envelope. data is a JSON text string; list carries the certification entries.
 */
public class ResponseMsg {
    private int result;
    private String message;
    private String data;
    private List<CertBean> list;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Still a JSON string after Gson has read the envelope, so callers must parse it a second
     * time. It is null when the reply omits it.
     */
    public String getData() {
        return data;
    }

    public List<CertBean> getList() {
        return list;
    }

    public boolean isSuccess() {
        // Only result 1 counts as success; 0 and every other value is failure.
        return result == 1;
    }
}
