/*
 * Callbacks every screen gives its presenter: show and hide loading, and report a failed request.
 */
package com.evnedex.app.zhugebaika.common;

/**
 * 所有View接口的基类
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void onNetworkConnectFailed();
}
