/*
 * Result of one face and ID-card recognition run, with a check for whether the face matched.
 */
package com.evnedex.app.zhugebaika.bean;

/**
 * The face and ID-card recognition SDK's answer: the card and photo images it took, the result
 * ("T" when the face matches the card) and the name and number read off the card.
 */
public class FaceModel {
    private String url_frontcard;
    private String url_backcard;
    private String url_photoliving;
    private String result_auth;
    private String id_name;
    private String id_no;

    public boolean isAuthSucceed() {
        // The comparison is exact and case-sensitive, and written constant-first so it cannot
        // throw. A null result_auth or "t" both give false; only "T" gives true.
        return "T".equals(result_auth);
    }

    public String getUrl_frontcard() {
        return url_frontcard;
    }

    public String getUrl_backcard() {
        return url_backcard;
    }

    public String getUrl_photoliving() {
        return url_photoliving;
    }

    public String getResult_auth() {
        return result_auth;
    }

    public String getId_name() {
        return id_name;
    }

    public String getId_no() {
        return id_no;
    }
}
