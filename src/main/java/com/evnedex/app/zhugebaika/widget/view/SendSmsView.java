/*
 * Callbacks through which SendSmsPresenter passes back the server's message after an SMS-code
 * request.
 */
package com.evnedex.app.zhugebaika.widget.view;

import com.evnedex.app.zhugebaika.common.BaseView;

public interface SendSmsView extends BaseView {
    void onSendSmsCodeSucceed(String msg);

    void onSendSmsCodeFailed(String msg);
}
