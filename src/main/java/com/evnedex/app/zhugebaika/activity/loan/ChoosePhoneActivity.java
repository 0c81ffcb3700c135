/*
 * Lists phone models with their prices and returns the tapped one to the caller. The list is
 * requested in initData, and each model becomes one row. Tapping a row sets RESULT_OK with the
 * model under product and closes the page. A failed request only shows a toast and leaves the list
 * empty.
 */
package com.evnedex.app.zhugebaika.activity.loan;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dawei.okmaster.utils.ToastUtils;
import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.activity.loan.presenter.ChoosePhonePresenter;
import com.evnedex.app.zhugebaika.activity.loan.view.ChoosePhoneView;
import com.evnedex.app.zhugebaika.bean.ProductModel;
import com.evnedex.app.zhugebaika.common.BaseMvpActivity;

import java.util.List;

/**
 * 选择手机，由首页的估价入口打开；点选的机型以 "product" 返回首页。
 */
public class ChoosePhoneActivity extends BaseMvpActivity<ChoosePhoneView, ChoosePhonePresenter> implements ChoosePhoneView {

    /**
     * Rows are added here, one per model, in the order the presenter delivers them.
     */
    private LinearLayout mLlPhone;

    @Override
    protected ChoosePhonePresenter setPresenter() {
        return new ChoosePhonePresenter();
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_choose_phone;
    }

    @Override
    protected void initView() {
        mLlPhone = findViewById(R.id.ll_phone);
    }

    @Override
    protected void initData() {
        requestTranslucentStatusBar(Color.parseColor("#FFFFFF"), true);
        getPresenter().getProductList();
    }

    @Override
    public void onGetProductListSucceed(List<ProductModel> productModelList) {
        for (final ProductModel model : productModelList) {
            View row = getLayoutInflater().inflate(R.layout.item_choose_phone, mLlPhone, false);
            ((TextView) row.findViewById(R.id.tv_phone_name)).setText(model.getModel());
            ((TextView) row.findViewById(R.id.tv_phone_price)).setText("￥" + model.getMoney());
            row.setOnClickListener(v -> {
                // The result must be set before finish() for the caller's onActivityResult to
                // receive it.
                setResult(RESULT_OK, new Intent().putExtra("product", model));
                finish();
            });
            mLlPhone.addView(row);
        }
    }

    @Override
    public void onGetProductListFailed(String message) {
        ToastUtils.showShort(this, message);
    }
}
