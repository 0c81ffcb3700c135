/*
 * Base screen for the MVP pattern: it builds the layout, binds views, creates the presenter and
 * attaches itself as the presenter's view. Only after that does it let the subclass set up views
 * and then load data. On destroy it detaches the presenter, which also cancels pending requests.
 * It also supplies BaseView's default loading dialog and failure toast, and a status-bar colour
 * helper.
 */
package com.evnedex.app.zhugebaika.common;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.dawei.okmaster.utils.ToastUtils;
import com.evnedex.app.R;

/**
 * MVP Activity基类
 */
public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends AppCompatActivity {

    private P mPresenter;
    private Dialog mDialog;

    protected abstract P setPresenter();

    protected abstract int setContentLayoutRes();

    protected abstract void initView();

    protected abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up views that
        // exist only after setContentView.
        setContentView(setContentLayoutRes());
        ButterKnife.bind(this);
        // The presenter is attached before initView and initData, so requests started there
        // already have a view to report to.
        mPresenter = setPresenter();
        // Unchecked cast: the subclass must itself implement the V interface its presenter
        // expects, since the compiler does not check this.
        mPresenter.attach((V) this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detach cancels every running request of this presenter, so no reply reaches a destroyed
        // screen.
        mPresenter.detach();
    }

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * 加载中对话框
     */
    public Dialog getDialog() {
        // Created on first use and then reused, so every showLoading and hideLoading call on this
        // screen acts on one dialog.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.CustomDialog);
            mDialog.setContentView(R.layout.dialog_loading);
        }
        return mDialog;
    }

    /**
     * The plain BaseView callbacks: the loading dialog, and a toast when a request fails. Screens
     * that delay the dismissal or offer a retry override them.
     */
    public void showLoading() {
        getDialog().show();
    }

    public void hideLoading() {
        getDialog().dismiss();
    }

    public void onNetworkConnectFailed() {
        hideLoading();
        ToastUtils.showShort(this, "网络连接失败，请重试");
    }

    /**
     * 设置状态栏颜色，darkText为true时状态栏文字为深色
     */
    public void requestTranslucentStatusBar(int color, boolean darkText) {
        // Returns early below Android 6.0, because the light status bar flag does not exist there;
        // older devices keep their default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is changed and other UI flags are kept. For example, with
        // darkText true the bit is OR-ed in, and with false it is masked out.
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
