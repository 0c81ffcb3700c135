/*
 * Success and failure callbacks for two separate steps, real-name certification and ID card
 * certification.
 */
package com.evnedex.app.zhugebaika.activity.certification.view;

import com.evnedex.app.zhugebaika.common.BaseView;

/**
 * 实名及身份证认证
 */
public interface IdCardCertView extends BaseView {

    void onTrueNameCertSucceed(String msg);

    void onTrueNameCertFailed(String msg);

    void onIdCardCertSucceed(String msg);

    void onIdCardCertFailed(String msg);
}
