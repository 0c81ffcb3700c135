/*
 * Callbacks for a screen that loads the member's message list. On success it gets the list, on
 * failure a text message, plus BaseView's loading and network callbacks.
 */
package com.evnedex.app.zhugebaika.activity.user.view;

import com.evnedex.app.zhugebaika.bean.MyMessage;
import com.evnedex.app.zhugebaika.common.BaseView;

import java.util.List;

public interface MyMessageView extends BaseView {

    /**
     * 获取消息列表成功，最新消息id已保存
     */
    void onGetMyMessageSucceed(List<MyMessage> messageList);

    void onGetMyMessageFailed(String message);
}
