/*
 * Screen that collects bank account details for certification and sends them through the
 * presenter. Loading is a chain in which each success callback issues the next request: member
 * info, then province areas, then the bank list, then the user's saved card, which prefills the
 * form. The same commitBankCert call serves two purposes, told apart by isSubmit. When it is false
 * it asks for an SMS code and starts a 60-second countdown on the code button. When it is true it
 * submits the code and closes the screen.
 */
package com.evnedex.app.zhugebaika.activity.certification;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dawei.okmaster.utils.ToastUtils;
import com.evnedex.app.R;
import com.evnedex.app.common.widget.CustomDialog;
import com.evnedex.app.zhugebaika.activity.certification.presenter.BankCertPresenter;
import com.evnedex.app.zhugebaika.activity.certification.view.BankCertView;
import com.evnedex.app.zhugebaika.bean.BankCardInfo;
import com.evnedex.app.zhugebaika.bean.BankCertModel;
import com.evnedex.app.zhugebaika.bean.BankInfo;
import com.evnedex.app.zhugebaika.bean.ProvinceInfo;
import com.evnedex.app.zhugebaika.bean.UserInfo;
import com.evnedex.app.zhugebaika.common.BaseMvpActivity;
import com.evnedex.app.zhugebaika.config.Global;
import com.evnedex.app.zhugebaika.config.UserManager;
import com.evnedex.app.zhugebaika.widget.ChooseAreaDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 银行账户认证
 */
public class BankCertActivity extends BaseMvpActivity<BankCertView, BankCertPresenter> implements BankCertView {

    @BindView(R.id.tv_name) TextView mTvName;
    @BindView(R.id.tv_id_num) TextView mTvIdNum;
    @BindView(R.id.tv_kaihu_bank) TextView mTvKaiHuBank;
    @BindView(R.id.tv_kaihu_shengshi) TextView mTvKaiHuArea;

    @BindView(R.id.et_bank_name)  EditText mEtBankName;
    @BindView(R.id.et_phone_num)  TextView mEtPhoneNum;
    @BindView(R.id.et_bank_card_num)  TextView mEtBankCardNum;
    @BindView(R.id.et_phone_code)  EditText mEtPhoneCode;
    @BindView(R.id.tv_get_sms_code) TextView mTvGetSmsCode;

    /**
     * Each flag becomes true either when the user picks in a dialog or when the saved card is
     * prefilled; isAllDone requires both.
     */
    private boolean mIsChooseBank = false;
    private boolean mIsChooseArea = false;
    private ChooseAreaDialog mDialogChooseArea;
    private BottomSheetDialog mDialogBankInfo;
    private List<BankInfo> mBankInfoList;
    /**
     * Accumulates values from member info, both dialogs, the saved card and the form text; the
     * same instance is sent for the code request and for the final submit.
     */
    private BankCertModel mBankCertModel = new BankCertModel();
    /**
     * Set just before each commitBankCert call so that onCommitBankCertSucceed knows which request
     * has answered.
     */
    private boolean isSubmit = false; // false为获取验证码 true为提交认证
    private CountdownHandler mCountdownHandler;

    @Override
    protected BankCertPresenter setPresenter() {
        return new BankCertPresenter();
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_bank_cert;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First link of the loading chain; a network failure restarts from here via the retry
        // dialog.
        getPresenter().getMemberInfo(UserManager.getInstance().getToken());
        // Created here, before any countdown can start, since a countdown only follows a
        // successful code request.
        mCountdownHandler = new CountdownHandler(this);
    }

    @Override
    protected void initData() {
        requestTranslucentStatusBar(Color.parseColor("#FFFFFF"), true);
    }

    /**
     * Thresholds are strict: the bank name needs at least 3 characters, the phone at least 7 and
     * the card number at least 11, so a 10-digit card number fails.
     */
    public boolean isAllDone() {
        return mIsChooseArea && mIsChooseBank && mEtBankName.length() > 2 && mEtPhoneNum.length() > 6 && mEtBankCardNum.length() > 10;
    }


    @Override
    public void onGetProvinceAreaSucceed(List<ProvinceInfo> provinceInfoList) {

        // 开户地区
        mDialogChooseArea = new ChooseAreaDialog.Builder(BankCertActivity.this, provinceInfoList)
                .setListener(new ChooseAreaDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm(String address, int provinceID, int cityID, int countryID, Dialog dialog) {
                        dialog.dismiss();
                        mBankCertModel.setProvinceID(provinceID);
                        mBankCertModel.setCityID(cityID);
                        mBankCertModel.setDisID(countryID);
                        mBankCertModel.setAddress(address);
                        mTvKaiHuArea.setText(address);
                        mIsChooseArea = true;
                    }
                }).build();

        // The bank list is requested only after the area data has arrived.
        getPresenter().getBankInfo();
    }

    @Override
    public void onGetBankCardListSucceed(List<BankInfo> bankInfoList) {

        // Kept so that a clicked position can be mapped back to its BankInfo; the names are added
        // in the same order, so one index fits both lists.
        mBankInfoList = bankInfoList;
        List<String> bankInfoStr = new ArrayList<>();
        for (BankInfo bankInfo : mBankInfoList) {
            bankInfoStr.add(bankInfo.getName());
        }

        // 配置银行列表的dialog
        mDialogBankInfo = Global.generateBottomDialog(this, "请选择银行", bankInfoStr, new Global.RAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BankInfo bankInfo = mBankInfoList.get(position);
                mTvKaiHuBank.setText(bankInfo.getName());
                mBankCertModel.setBankID(bankInfo.getID());
                mBankCertModel.setBankName(bankInfo.getName());

                mDialogBankInfo.dismiss();
                mIsChooseBank = true;
            }
        });

        // 请求获取我的银行卡信息 再次更新数据
        getPresenter().getMyBankCardInfo(UserManager.getInstance().getToken());
    }

    @Override
    public void onGetMemberInfoSucceed(UserInfo userInfo) {
        // Fills the identity fields and prefills the phone number from member info.
        mTvName.setText(userInfo.getTrueName());
        mTvIdNum.setText(userInfo.getCardNo());
        mBankCertModel.setName(userInfo.getTrueName());
        mBankCertModel.setCardno(userInfo.getCardNo());
        mEtPhoneNum.setText(userInfo.getMobile());

        // 请求获取省市区
        getPresenter().getProvinceArea();
    }

    @Override
    public void onCommitBankCertSucceed(String data, String msg) {
        // A reply to the code request shows the server message, resets the counter and starts the
        // countdown; a reply to the final submit closes the screen.
        if (!isSubmit) {
            ToastUtils.showShort(this, msg);
            // Reset because an earlier countdown may have left time at 0.
            time = 60;
            startCountTime();
        } else {
            finish();
        }
    }

    @Override
    public void onCommitBankCertFailed(String msg) {
        // A failure of either request only shows a toast; isSubmit stays as it was set.
        Toast.makeText(BankCertActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetMyBankCardInfoSucceed(BankCardInfo cardInfo) {
        // Prefills from the user's saved card, replacing any bank and area already chosen, and
        // marks both as done so the dialogs need not be opened.
        mEtBankName.setText(cardInfo.getOpenBankName());
        mBankCertModel.setBankID(cardInfo.getBankID());
        mBankCertModel.setBankName(cardInfo.getBankName());
        mTvKaiHuBank.setText(cardInfo.getBankName());
        mIsChooseBank = true;

        mBankCertModel.setProvinceID(cardInfo.getProvinceID());
        mBankCertModel.setCityID(cardInfo.getCityID());
        mBankCertModel.setDisID(cardInfo.getDisID());
        mIsChooseArea = true;

        // Builds the address from the province name plus the city and district names where they
        // are non-null; names "A", "B" and null give "AB".
        String addr = cardInfo.getProName();
        if (cardInfo.getCityName() != null)
            addr += cardInfo.getCityName();
        if (cardInfo.getDisName() != null)
            addr += cardInfo.getDisName();
        mBankCertModel.setAddress(addr);
        mTvKaiHuArea.setText(addr);
        mEtBankCardNum.setText(cardInfo.getBankNo());
    }

    @OnClick(R.id.btn_submit)
    public void commitInfo(){
        if (isAllDone()) {
            // Completeness is checked first, then a non-empty code.
            if (mEtPhoneCode.length() <= 0) {
                ToastUtils.showShort(BankCertActivity.this, "请输入手机验证码");
                return;
            }
            // Set before the request so that the success callback finishes the activity.
            isSubmit = true;
            mBankCertModel.setOpenBankName(mEtBankName.getText().toString());
            mBankCertModel.setMobile(mEtPhoneNum.getText().toString().trim());
            mBankCertModel.setBankNo(mEtBankCardNum.getText().toString());
            mBankCertModel.setCode(mEtPhoneCode.getText().toString());
            getPresenter().commitBankCert(UserManager.getInstance().getToken(), mBankCertModel);
        } else {
            Toast.makeText(BankCertActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.ll_kaihu_bank)
    public void chooseBank() {
        if (mDialogBankInfo != null){
            mDialogBankInfo.show();
        }
    }

    @OnClick(R.id.ll_kaihu_shengshi)
    public void chooseBankArea(){
        if (mDialogChooseArea != null) {
            mDialogChooseArea.show();
        }
    }

    @OnClick(R.id.tv_get_sms_code)
    public void getSmsCode(){
        if (isAllDone()){
            // Sends the same model with a null code; a successful reply starts the countdown.
            isSubmit = false;
            mBankCertModel.setOpenBankName(mEtBankName.getText().toString());
            mBankCertModel.setMobile(mEtPhoneNum.getText().toString().trim());
            mBankCertModel.setBankNo(mEtBankCardNum.getText().toString());
            mBankCertModel.setCode(null);
            getPresenter().commitBankCert(UserManager.getInstance().getToken(), mBankCertModel);
        } else {
            Toast.makeText(BankCertActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Original button label, saved by startCountTime and restored by stopCountTime.
     */
    String displayText;

    /**
     * Disables the button, saves its label, shows the first value at once and schedules the first
     * tick 1000 ms later.
     */
    public void startCountTime() {
        mTvGetSmsCode.setEnabled(false);
        displayText = mTvGetSmsCode.getText().toString();
        displayTimeInfo();
        mCountdownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Seconds remaining. It drops after each display, so the label reads 60s, 59s and so on.
     */
    int time = 60;

    /**
     * Displays first and decrements after, so the first call shows "60s" and leaves 59.
     */
    public void displayTimeInfo() {
        mTvGetSmsCode.setText(time + "s");
        time--;
    }

    @Override
    public void showLoading() {
        getDialog().show();
    }

    @Override
    public void hideLoading() {
        // Dismisses the loading dialog 200 ms later rather than at once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getDialog().dismiss();
            }
        }, 200);
    }

    /**
     * After the tick that shows "1s", time is 0, so the next tick stops the loop, about 60 seconds
     * after the start.
     */
    public boolean isCountFinish() {
        return time <= 0;
    }

    /**
     * Re-enables the button and restores the label saved in startCountTime.
     */
    public void stopCountTime() {
        mTvGetSmsCode.setEnabled(true);
        mTvGetSmsCode.setText(displayText);
    }

    @Override
    public void onNetworkConnectFailed() {
        // Hides the loading dialog first; retry restarts the whole chain from member info, and
        // cancel closes the screen.
        hideLoading();
        new CustomDialog.Builder(this)
                .setTitle("网络连接失败")
                .setContent("抱歉，网络连接失败，是否尝试重新连接?")
                .setCancelText("不了")
                .setConfirmText("重试")
                .setListener(new CustomDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        getPresenter().getMemberInfo(UserManager.getInstance().getToken());
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).build().show();
    }

    /**
     * Static, and holds only a weak reference, so pending delayed messages do not keep the
     * activity alive; if the activity is gone, the tick is dropped and the loop ends.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<BankCertActivity> mWeakReference;

        public CountdownHandler(BankCertActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BankCertActivity activity = mWeakReference.get();
            if (activity != null) {
                // Each tick either shows the next value and reschedules itself 1 s later, or, once
                // time reaches 0, restores the button and sends nothing more.
                if (!activity.isCountFinish()) {
                    activity.displayTimeInfo();
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    activity.stopCountTime();
                }
            }
        }
    }

}
