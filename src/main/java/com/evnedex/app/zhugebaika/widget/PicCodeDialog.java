/*
 * A picture-code dialog that is created only through its nested Builder. The setters collect the
 * phone number, code type and an optional listener, then build() inflates the layout, attaches a
 * SendSmsPresenter, validates the inputs and loads the first code image. The Builder also acts as
 * the presenter's SendSmsView, so request results come back to it: success notifies the listener
 * and dismisses, failure reloads the image. setPhoneNum and setType must be called before build().
 */
package com.evnedex.app.zhugebaika.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.widget.presenter.SendSmsPresenter;
import com.evnedex.app.zhugebaika.widget.view.SendSmsView;

/**
 * 图形验证码对话框
 */
public class PicCodeDialog extends Dialog {

    /**
     * Both constructors are private, so an instance can only come from Builder.build.
     */
    private PicCodeDialog(@NonNull Context context) {
        super(context);
    }

    private PicCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 创建builder
     */
    public static class Builder implements View.OnClickListener,SendSmsView {

        /**
         * Only TYPE_REGISTER and TYPE_RESET pass the check in build, and the value is passed
         * unchanged to the presenter's getSmsCode.
         */
        public static final int TYPE_REGISTER = 1;
        public static final int TYPE_RESET = 2;
        private PicCodeDialog mDialog;
        private Context mContext;

        //部件
        private EditText mEtCode;
        private Button mBtnCancel;
        private Button mBtnConfirm;
        private ImageView mIvPicCode;
        private EditText mEtPhone;


        private String mPhoneNum;
        private String picUrl = "https://api.captcha.example/Tool/PicCode?mobile=";
        /**
         * It starts at -1, so build throws unless setType was given one of the two constants.
         */
        private int type = -1;//验证码类型(注册1、重置2)
        private OnSendSmsSuccessListener mListener;
        private SendSmsPresenter mPresenter;

        public Builder(Context context) {
            mContext = context;
        }


        //设置电话号码
        public Builder setPhoneNum(String phoneNum) {
            mPhoneNum = phoneNum;
            return this;
        }

        //设置监听器
        public Builder setListener(OnSendSmsSuccessListener listener) {
            mListener = listener;
            return this;
        }

        //设置sms类型
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Each call creates a new dialog and presenter. Validation runs after inflation but before
         * any click listeners are set or an image is loaded. The dialog is returned without being
         * shown.
         */
        public PicCodeDialog build() {
            mDialog = new PicCodeDialog(mContext, R.style.CustomDialog);
            mPresenter = new SendSmsPresenter();
            mPresenter.attach(this);
            View layout = View.inflate(mContext, R.layout.dialog_verify_captcha, null);
            mBtnCancel = layout.findViewById(R.id.btn_cancel);
            mBtnConfirm = layout.findViewById(R.id.btn_ok);
            mEtCode = layout.findViewById(R.id.et_code);
            mEtPhone = layout.findViewById(R.id.cet_phone_num);
            mIvPicCode = layout.findViewById(R.id.iv_code);
            // Rejects a null, empty or whitespace-only number.
            if(mPhoneNum==null||mPhoneNum.trim().length()==0){
                throw new IllegalArgumentException("号码参数不能为空");
            }
            if(type!=TYPE_REGISTER&&type!=TYPE_RESET){
                throw new IllegalArgumentException("验证码类型(TYPE)设置不正确!!");
            }
            // The field only displays the number; requests and image URLs use mPhoneNum, not the
            // field's text.
            mEtPhone.setText(mPhoneNum);
            mIvPicCode.setOnClickListener(this);
            mBtnConfirm.setOnClickListener(this);
            mBtnCancel.setOnClickListener(this);
            mDialog.setContentView(layout);
            getNewPicCode();
            return mDialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    // Fewer than 4 characters shows a toast and sends nothing. Four or more are
                    // sent as typed, without trimming.
                    if (mEtCode.length() < 4) {
                        Toast.makeText(mContext, "验证码长度不对", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The outcome arrives later through onSendSmsCodeSucceed, onSendSmsCodeFailed
                    // or onNetworkConnectFailed.
                    mPresenter.getSmsCode(mEtCode.getText().toString(),mPhoneNum,type);

                    break;
                case R.id.iv_code:
                    getNewPicCode();
                    break;
                case R.id.btn_cancel:
                    mDialog.dismiss();
                    break;
            }
        }

        private void getNewPicCode() {
            // Appending the current time as the rand parameter makes every URL distinct, so Glide,
            // which caches by URL, fetches a fresh image on each refresh.
            Glide.with(mContext).load(picUrl + mPhoneNum + "&rand=" + System.currentTimeMillis()).into(mIvPicCode);
        }

        /**
         * The loading hooks are empty, so no progress indicator appears while a request runs.
         */
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void onSendSmsCodeSucceed(String msg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            // The listener is optional and receives the dialog before it is dismissed.
            if (mListener != null) {
                mListener.onSuccess(mDialog);
            }
            mDialog.dismiss();
        }

        @Override
        public void onSendSmsCodeFailed(String msg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            // After a failure the picture is reloaded while the typed code stays in the field.
            getNewPicCode();
        }

        @Override
        public void onNetworkConnectFailed() {
            // A network failure only shows a toast; the dialog and current image stay as they are.
            Toast.makeText(mContext, "抱歉，连接网络失败", Toast.LENGTH_SHORT).show();
        }
    }

    //获取验证码监听接口
    public interface OnSendSmsSuccessListener {
        /**
         * Receives the dialog that completed the request.
         */
        void onSuccess(Dialog mDialog);
    }

}
