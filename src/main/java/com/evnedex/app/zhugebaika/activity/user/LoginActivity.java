/*
 * Collects phone and password, rejects empty fields locally, and only then calls the presenter. A
 * failed login shows the server's message and leaves the page open for another try.
 */
package com.evnedex.app.zhugebaika.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.dawei.okmaster.utils.ToastUtils;
import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.activity.home.MineFragment;
import com.evnedex.app.zhugebaika.activity.user.presenter.LoginPresenter;
import com.evnedex.app.zhugebaika.activity.user.view.LoginView;
import com.evnedex.app.zhugebaika.common.BaseMvpActivity;

/**
 * 登录：成功后发出 MineFragment.ACTION_LOGIN_SUCCEED 本地广播并关闭。
 */
public class LoginActivity extends BaseMvpActivity<LoginView, LoginPresenter> implements LoginView {

    private EditText mEtPhone;
    private EditText mEtPassword;

    @Override
    protected LoginPresenter setPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mEtPhone = findViewById(R.id.et_phone);
        mEtPassword = findViewById(R.id.et_password);
        // The button only calls login(), where both validation and the request happen.
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    @Override
    protected void initData() {
        requestTranslucentStatusBar(Color.parseColor("#FFFFFF"), true);
    }

    private void login() {
        String phone = mEtPhone.getText().toString();
        String password = mEtPassword.getText().toString();
        // The phone is checked first, so with both fields empty only the phone prompt appears.
        // Values are passed on untrimmed, exactly as typed.
        if (phone.isEmpty()) {
            ToastUtils.showShort(this, "请输入手机号");
        } else if (password.isEmpty()) {
            ToastUtils.showShort(this, "请输入密码");
        } else {
            getPresenter().login(phone, password);
        }
    }

    @Override
    public void onLoginSucceed() {
        // The broadcast stays inside the app's process. LoginPresenter has already saved the
        // session by the time this runs.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(MineFragment.ACTION_LOGIN_SUCCEED));
        finish();
    }

    @Override
    public void onLoginFailed(String message) {
        ToastUtils.showShort(this, message);
    }
}
