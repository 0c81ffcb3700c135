/*
 * Callbacks for the personal page: user info success or failure, and the id found by the
 * newest-message check.
 */
package com.evnedex.app.zhugebaika.activity.home.view;

import com.evnedex.app.zhugebaika.bean.UserInfo;
import com.evnedex.app.zhugebaika.common.BaseView;

/**
 * 我的
 */
public interface MineView extends BaseView {

    void onGetUserInfoSucceed(UserInfo userInfo);

    void onGetUserInfoFailed(String msg);

    void onCheckedTheLatestMessage(int id);
}
