/*
 * Read-only member profile: nickname, avatar, true name, ID number and mobile. Each can be null
 * when the reply leaves it out.
 */
package com.evnedex.app.zhugebaika.bean;

/**
 * A member's profile as getMemberInfo sends it.
 */
public class UserInfo {
    private String NickName;
    private String HeadImg;
    private String TrueName;
    private String CardNo;
    private String Mobile;

    public String getNickName() {
        return NickName;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public String getTrueName() {
        return TrueName;
    }

    public String getCardNo() {
        return CardNo;
    }

    public String getMobile() {
        return Mobile;
    }
}
