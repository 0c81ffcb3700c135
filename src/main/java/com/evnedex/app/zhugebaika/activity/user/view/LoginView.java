/*
 * Callbacks a login screen gets when a login request ends, on top of BaseView's loading and
 * network ones.
 */
package com.evnedex.app.zhugebaika.activity.user.view;

import com.evnedex.app.zhugebaika.common.BaseView;

public interface LoginView extends BaseView {

    /**
     * 登录成功，登录信息已保存
     */
    void onLoginSucceed();

    void onLoginFailed(String message);
}
