/*
 * Shows the required and optional certification lists, each item with its certified mark, and
 * starts the matching certification when an item is tapped. The list is fetched once in initData
 * and the status on every onResume; rows are drawn only after both have arrived. Mobile and Alipay
 * items first fetch a URL and open it outside the app. The return link delivered to onNewIntent
 * carries a type and a task id. These are submitted, then a fresh status request updates the
 * marks.
 */
package com.evnedex.app.zhugebaika.activity.certification;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dawei.okmaster.utils.ToastUtils;
import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.activity.certification.presenter.AllCertListPresenter;
import com.evnedex.app.zhugebaika.activity.certification.view.AllCertListView;
import com.evnedex.app.zhugebaika.bean.CertBean;
import com.evnedex.app.zhugebaika.bean.CertState;
import com.evnedex.app.zhugebaika.common.BaseMvpActivity;
import com.evnedex.app.zhugebaika.config.UserManager;

import java.util.List;

/**
 * 信用认证列表。手机和支付宝认证在浏览器中完成，网页以 zhugebaika://cert?type=mobile|alipay&taskid=...
 * 回到本页（singleTop），由 onNewIntent 提交 taskid。
 */
public class AllCertListActivity extends BaseMvpActivity<AllCertListView, AllCertListPresenter>
        implements AllCertListView {

    private LinearLayout mLlMustCert;
    private LinearLayout mLlChoiceCert;
    /**
     * Both stay null until the list request succeeds; a non-null mMustCertList is the sign that
     * the list has arrived.
     */
    private List<CertBean> mMustCertList;
    private List<CertBean> mChoiceCertList;
    /**
     * Replaced on every status response; startCert also reads the stored name and card number from
     * it.
     */
    private CertState mCertState;

    @Override
    protected AllCertListPresenter setPresenter() {
        return new AllCertListPresenter();
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_all_cert_list;
    }

    @Override
    protected void initView() {
        mLlMustCert = findViewById(R.id.ll_must_cert);
        mLlChoiceCert = findViewById(R.id.ll_choice_cert);
    }

    @Override
    protected void initData() {
        requestTranslucentStatusBar(Color.parseColor("#FFFFFF"), true);
        getPresenter().getCertInfo(UserManager.getInstance().getToken());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this page, including coming back from a certification screen, so
        // the marks reflect changes made there.
        getPresenter().getCertStatus(UserManager.getInstance().getToken());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The link's query is read as type and taskid; any type other than mobile or alipay is
        // ignored.
        Uri uri = intent.getData();
        String type = uri.getQueryParameter("type");
        String taskId = uri.getQueryParameter("taskid");
        if ("mobile".equals(type)) {
            getPresenter().addTaoBaoInfo(UserManager.getInstance().getToken(), taskId);
        } else if ("alipay".equals(type)) {
            getPresenter().addAliPayInfo(UserManager.getInstance().getToken(), taskId);
        }
    }

    /**
     * The rows carry the certified marks, so they are drawn once both the list and the state are known.
     */
    private void showCertList() {
        // Either response may arrive first, and whichever arrives second draws the rows.
        if (mMustCertList != null && mCertState != null) {
            fillCertRows(mLlMustCert, mMustCertList);
            fillCertRows(mLlChoiceCert, mChoiceCertList);
        }
    }

    private void fillCertRows(LinearLayout layout, List<CertBean> certList) {
        // Clearing first makes each status refresh replace the rows instead of adding a second
        // copy.
        layout.removeAllViews();
        for (final CertBean cert : certList) {
            View row = getLayoutInflater().inflate(R.layout.item_cert, layout, false);
            ((TextView) row.findViewById(R.id.tv_cert_name)).setText(cert.getName());
            ((TextView) row.findViewById(R.id.tv_cert_state)).setText(certStateOf(cert.getCode()) == 1 ? "已认证" : "未认证");
            row.setOnClickListener(v -> startCert(cert.getCode()));
            layout.addView(row);
        }
    }

    private int certStateOf(String code) {
        switch (code) {
            case "idcard":
                return mCertState.getIdCard();
            case "bank":
                return mCertState.getBank();
            case "mobile":
                return mCertState.getMobile();
            // The default branch serves alipay and any unrecognised code alike.
            default:
                return mCertState.getAliPay();
        }
    }

    private void startCert(String code) {
        // A code outside these four does nothing on tap.
        switch (code) {
            case "idcard":
                startActivity(IDCardCertActivity.getIntent(this, mCertState.getTrueName(), mCertState.getCardNo()));
                break;
            case "bank":
                startActivity(new Intent(this, BankCertActivity.class));
                break;
            case "mobile":
                showLoading();
                getPresenter().getMobileCertUrl(UserManager.getInstance().getToken());
                break;
            case "alipay":
                showLoading();
                getPresenter().getAliPayCertUrl();
                break;
        }
    }

    private void openSystemBrowser(String url) {
        // Hands the URL to an outside app with ACTION_VIEW; the page comes back through
        // onNewIntent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onGetCertListSucceed(List<CertBean> mustCertList, List<CertBean> choiceCertList) {
        hideLoading();
        mMustCertList = mustCertList;
        mChoiceCertList = choiceCertList;
        showCertList();
    }

    @Override
    public void onGetCertListFailed(String message) {
        hideLoading();
        ToastUtils.showShort(this, message);
    }

    @Override
    public void onGetCertStateSucceed(CertState certState) {
        // Stored before drawing, because the rows read their marks from it.
        mCertState = certState;
        showCertList();
    }

    @Override
    public void onGetCertStateFailed(String message) {
        ToastUtils.showShort(this, message);
    }

    @Override
    public void onGetMobileCertUrlSucceed(String url) {
        openSystemBrowser(url);
    }

    @Override
    public void onGetAliPayCertUrlSucceed(String url) {
        openSystemBrowser(url);
    }

    @Override
    public void onAddTaoBaoInfoSucceed(String message) {
        ToastUtils.showShort(this, message);
        // Requesting the status again redraws the rows through onGetCertStateSucceed, so the new
        // mark appears.
        getPresenter().getCertStatus(UserManager.getInstance().getToken());
    }

    @Override
    public void onAddTaoBaoInfoFailed(String message) {
        ToastUtils.showShort(this, message);
    }

    @Override
    public void onAddAliPayInfoSucceed(String message) {
        ToastUtils.showShort(this, message);
        getPresenter().getCertStatus(UserManager.getInstance().getToken());
    }

    @Override
    public void onAddAliPayInfoFailed(String message) {
        ToastUtils.showShort(this, message);
    }
}
