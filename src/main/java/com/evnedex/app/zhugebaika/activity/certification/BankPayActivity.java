/*
 * Runs a bank-card payment for a renewal. On creation it asks the presenter for the member's info
 * and bank card info, reads the amount, type and renewal id from the intent, and fills the name,
 * ID number, card and phone views. The SMS-code link and the submit button both call
 * commitBankPay, and isSubmit records which one started the call. onCommitBankPaySucceed then
 * either starts a 60-second countdown driven by CountdownHandler, or begins polling getPayStatus.
 * Polling re-queries every three seconds while the status is 1; on status 3 it opens
 * OrderSucceedActivity, broadcasts "finish_activity" locally and closes.
 */
package com.evnedex.app.zhugebaika.activity.certification;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dawei.okmaster.utils.ToastUtils;
import com.evnedex.app.R;
import com.evnedex.app.common.widget.CustomDialog;
import com.evnedex.app.zhugebaika.activity.certification.presenter.BankPayPresenter;
import com.evnedex.app.zhugebaika.activity.certification.view.BankPayView;
import com.evnedex.app.zhugebaika.activity.loan.OrderSucceedActivity;
import com.evnedex.app.zhugebaika.bean.BankCardInfo;
import com.evnedex.app.zhugebaika.bean.UserInfo;
import com.evnedex.app.zhugebaika.common.BaseMvpActivity;
import com.evnedex.app.zhugebaika.config.UserManager;

import java.lang.ref.WeakReference;

public class BankPayActivity extends BaseMvpActivity<BankPayView,BankPayPresenter> implements BankPayView {

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.ll_choose_education)
    LinearLayout llChooseEducation;

    @BindView(R.id.tv_id_num)
    TextView tvIdNum;

    @BindView(R.id.ll_choose_marriage_status)
    LinearLayout llChooseMarriageStatus;

    @BindView(R.id.et_phone_num)
    TextView etPhoneNum;

    @BindView(R.id.et_bank_card_num)
    TextView etBankCardNum;

    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;

    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;

    @BindView(R.id.tv_get_sms_code)
    TextView tvGetSmsCode;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Sent with both commitBankPay and getPayStatus, so the payment and its status query refer to
     * the same renewal.
     */
    String mRenewId;  //续期申请Id

    /**
     * Derived in onCreate from needPay with its last character dropped, and sent to the server as
     * a string via money+"", for example 250.0 becomes "250.0".
     */
    double money;   //续期钱数

    String displayText;   //显示字符串

    /**
     * Shown unchanged in tvPayMoney; onCreate requires this extra, since substring is called on it
     * directly.
     */
    String needPay;

    /**
     * Defaults to 1 when the intent has no "type" extra, and is sent as text with each commit and
     * status query.
     */
    int type;  //类型

    /**
     * Set false by the SMS-code link and true by the submit button, and read in
     * onCommitBankPaySucceed to choose between the countdown and status polling.
     */
    boolean isSubmit = false;  //是否提交了订单

    int statusCount = 0;  //查询次数

    /**
     * Seconds left on the SMS-code countdown; displayTimeInfo shows the value and then decrements
     * it, and onCommitBankPaySucceed resets it to 60 before each countdown.
     */
    int time = 60;

    /**
     * Created in onCreate on the main thread, so its no-argument Handler constructor ties it to
     * the main looper and its ticks may touch views.
     */
    private CountdownHandler mCountdownHandler;

    @Override
    protected BankPayPresenter setPresenter() {
        return new BankPayPresenter();
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_bank_pay;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests go out before the extras are read; their results arrive later in
        // onGetMemberInfoSucceed and onGetMyBankCardInfoSucceed.
        getPresenter().getMemberInfo(UserManager.getInstance().getToken());
        getPresenter().getMyBankCardInfo(UserManager.getInstance().getToken());
        mCountdownHandler = new CountdownHandler(this);
        needPay = getIntent().getStringExtra("needPay");
        type = getIntent().getIntExtra("type",1);
        mRenewId = getIntent().getStringExtra("mRenewId");
        tvPayMoney.setText(needPay);
        // Example: a needPay of seven characters whose first six are "250.00" parses to 250.0; a
        // string whose remainder is not a number makes parseDouble throw NumberFormatException.
        money = Double.parseDouble(needPay.substring(0,needPay.length()-1));
    }

    @Override
    protected void initData() {
        requestTranslucentStatusBar(Color.parseColor("#FFFFFF"),true);
    }

    @Override
    public void showLoading() {
        getDialog().show();
    }

    @Override
    public void hideLoading() {
        // The dismissal is posted 200 ms later on the calling thread's looper, so the dialog is
        // not dismissed at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDialog().dismiss();
            }
        },200);
    }

    @Override
    public void onNetworkConnectFailed() {
        hideLoading();
        // Retry repeats only the two info requests, not a payment call; cancel closes the screen.
        new CustomDialog.Builder(this)
                .setTitle("网络连接失败")
                .setContent("抱歉，网络连接失败，是否尝试重新连接?")
                .setCancelText("不了")
                .setConfirmText("重试")
                .setListener(new CustomDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        //情景是用户不想退出，点击重试
                        getPresenter().getMemberInfo(UserManager.getInstance().getToken());
                        getPresenter().getMyBankCardInfo(UserManager.getInstance().getToken());
                        dialog.dismiss();
                    }
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).build().show();
    }

    @OnClick(R.id.tv_get_sms_code)
    public void onTvGetSmsCodeClicked() {
        isSubmit = false;
        // The same commit call with a null code; because isSubmit is false, success starts the
        // countdown instead of polling.
        getPresenter().commitBankPay(UserManager.getInstance().getToken(),money+"",mRenewId,type+"",null);
    }

    @OnClick(R.id.btn_submit)
    public void onBtnSubmitClicked() {
        // length() counts the typed characters, so an empty field shows a toast and sends no
        // request.
        if(etPhoneCode.length() > 0){
            isSubmit = true;
            getPresenter().commitBankPay(UserManager.getInstance().getToken(),money+"",mRenewId,type+"",etPhoneCode.getText().toString());
        }else{
            ToastUtils.showShort(BankPayActivity.this,"请输入手机验证码");
        }
    }

    @Override
    public void onGetMemberInfoSucceed(UserInfo userInfo) {
        tvName.setText(userInfo.getTrueName());
        tvIdNum.setText(userInfo.getCardNo());
    }

    @Override
    public void onGetMyBankCardInfoSucceed(BankCardInfo cardInfo) {
        etBankCardNum.setText(cardInfo.getBankNo());
        etPhoneNum.setText(cardInfo.getMobile());
    }

    @Override
    public void onCommitBankPaySucceed(String data,String message) {
        if(!isSubmit){
            ToastUtils.showShort(BankPayActivity.this,message);
            time = 60;
            startCountTime();
        }else{
            //这里需要调用循环查询接口
            statusCount = 0;
            showLoading();
            getPresenter().getPayStatus(UserManager.getInstance().getToken(),mRenewId,type+"");
        }
    }

    @Override
    public void onCommitBankPayFailed(String message) {
        ToastUtils.showShort(BankPayActivity.this,message);
    }

    @Override
    public void onGetPayStatusSuccess(final int result, final String message) {
        // statusCount counts the status replies since the last successful submit, which resets it.
        // Each submit makes at most five queries: replies 1 to 4 re-query, and reply 5 stops.
        statusCount++;
        // Status 1 keeps polling, 2 shows the message and stops, and 3 completes the payment.
        if(result == 1){
            showLoading();
            // The 3-second wait runs on a new thread so the UI thread is not blocked. The next
            // getPayStatus call shows the loading dialog, so it goes back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Trace: replies 1 to 4 leave statusCount at 1 to 4 and re-query; reply 5
                    // leaves it at 5, and the loop shows the message, for at most four 3-second
                    // waits per submit.
                    if(statusCount <= 4){
                        runOnUiThread(() -> getPresenter().getPayStatus(UserManager.getInstance().getToken(),mRenewId,type+""));
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                ToastUtils.showShort(BankPayActivity.this,message);
                            }
                        });
                    }
                }
            }).start();
        }else if(result == 2){
            hideLoading();
            ToastUtils.showShort(BankPayActivity.this,message);
        }else if(result == 3){
            hideLoading();
            Toast.makeText(BankPayActivity.this,message,Toast.LENGTH_SHORT).show();
            startActivity(new Intent(BankPayActivity.this,OrderSucceedActivity.class));
            // Sent through LocalBroadcastManager, so only receivers in this app process registered
            // for "finish_activity" get it.
            LocalBroadcastManager.getInstance(BankPayActivity.this).sendBroadcast(new Intent("finish_activity"));
            finish();
        }
    }

    @Override
    public void onGetPayStatusFailed(String message) {
        ToastUtils.showShort(BankPayActivity.this,message);
    }

    /**
     * Disabling the link stops a second countdown from overlapping this one. The current label is
     * saved so stopCountTime can restore it. Trace from 60: "60s" shows at once, the ticks show 59
     * down to 1, and the tick after "1s" finds time at 0 and restores the label about 60 seconds
     * after the start.
     */
    public void startCountTime(){
        tvGetSmsCode.setEnabled(false);
        displayText = tvGetSmsCode.getText().toString();
        displayTimeInfo();
        mCountdownHandler.sendEmptyMessageDelayed(0,1000);
    }

    public void displayTimeInfo(){
        tvGetSmsCode.setText(time+"s");
        time--;
    }

    /**
     * True once time reaches 0, which happens right after "1s" has been displayed.
     */
    public boolean isCountFinish(){
        return time <= 0;
    }

    public void stopCountTime(){
        tvGetSmsCode.setEnabled(true);
        tvGetSmsCode.setText(displayText);
    }


    /**
     * Static and holding only a WeakReference, so queued tick messages do not keep the activity
     * reachable; once the activity is cleared, the tick chain stops without rescheduling.
     */
    private static class CountdownHandler extends Handler{

        private WeakReference<BankPayActivity> mWeakReference;

        public CountdownHandler(BankPayActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BankPayActivity activity = mWeakReference.get();
            if (activity != null) {
                if (!activity.isCountFinish()) {
                    //继续迭代（迭代让time--）并更新UI
                    activity.displayTimeInfo();
                    //发送一个空消息给自己，达到当前线程自身调用自身的效果。此时handler和更新了UI的handler是同一个对象（UI主线程的handler）。
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    //迭代过程结束，重新启用按钮并复原UI
                    activity.stopCountTime();
                }
            }
        }
    }
}
