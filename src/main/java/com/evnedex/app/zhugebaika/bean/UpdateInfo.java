/*
 * Read-only description of the newest app version.
 */
package com.evnedex.app.zhugebaika.bean;

/**
 * The newest app version, its notes, whether it must be installed and where to get it.
 */
public class UpdateInfo {
    private String VerSionNO;
    private String Contents;
    /**
     * A boolean. When the reply omits it, it reads false, meaning the update is treated as
     * optional.
     */
    private boolean MustUpdate;
    private String Addr;

    public String getVerSionNO() {
        return VerSionNO;
    }

    public String getContents() {
        return Contents;
    }

    public boolean isMustUpdate() {
        return MustUpdate;
    }

    public String getAddr() {
        return Addr;
    }
}
