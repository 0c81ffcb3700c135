/*
 * Requests the member's messages with the saved token when the page opens, and shows each one as a
 * row with title, content and time. Rows are appended in the order received. A failed request
 * shows the server's message and leaves the list empty.
 */
package com.evnedex.app.zhugebaika.activity.user;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dawei.okmaster.utils.ToastUtils;
import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.activity.user.presenter.MyMessagePresenter;
import com.evnedex.app.zhugebaika.activity.user.view.MyMessageView;
import com.evnedex.app.zhugebaika.bean.MyMessage;
import com.evnedex.app.zhugebaika.common.BaseMvpActivity;
import com.evnedex.app.zhugebaika.config.UserManager;

import java.util.List;

/**
 * 消息中心，由首页和我的页面的消息图标打开。
 */
public class MyMessageActivity extends BaseMvpActivity<MyMessageView, MyMessagePresenter> implements MyMessageView {

    private LinearLayout mLlMessage;

    @Override
    protected MyMessagePresenter setPresenter() {
        return new MyMessagePresenter();
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initView() {
        mLlMessage = findViewById(R.id.ll_message);
    }

    @Override
    protected void initData() {
        requestTranslucentStatusBar(Color.parseColor("#FFFFFF"), true);
        // The token is read from UserManager at call time, so it is the one saved by the latest
        // login.
        getPresenter().getMyMessage(UserManager.getInstance().getToken());
    }

    @Override
    public void onGetMyMessageSucceed(List<MyMessage> messageList) {
        // The presenter never passes null here; an empty response gives an empty list and no rows.
        for (MyMessage message : messageList) {
            View row = getLayoutInflater().inflate(R.layout.item_message, mLlMessage, false);
            ((TextView) row.findViewById(R.id.tv_msg_title)).setText(message.getTitle());
            ((TextView) row.findViewById(R.id.tv_msg_content)).setText(message.getContents());
            ((TextView) row.findViewById(R.id.tv_msg_time)).setText(message.getAddTime());
            mLlMessage.addView(row);
        }
    }

    @Override
    public void onGetMyMessageFailed(String message) {
        ToastUtils.showShort(this, message);
    }
}
