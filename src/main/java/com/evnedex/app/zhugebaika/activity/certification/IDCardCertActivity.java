/*
 * Verifies a user's identity in two server steps after a face check. The caller builds the launch
 * intent with the static getIntent, passing a real name and an ID card number, which are shown on
 * every resume. The submit button starts an AuthBuilder face authentication. A successful parsed
 * FaceModel is stored and triggers certTrueName; success there triggers idCardCert with that
 * FaceModel, and success of that closes the activity. Each failure shows a toast.
 */
package com.evnedex.app.zhugebaika.activity.certification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.google.gson.Gson;
import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.activity.certification.presenter.IdCardCertPresenter;
import com.evnedex.app.zhugebaika.activity.certification.view.IdCardCertView;
import com.evnedex.app.zhugebaika.bean.FaceModel;
import com.evnedex.app.zhugebaika.common.BaseMvpActivity;
import com.evnedex.app.zhugebaika.config.DataSPUtils;
import com.evnedex.app.zhugebaika.config.UserManager;

import java.util.Date;

public class IDCardCertActivity extends BaseMvpActivity<IdCardCertView, IdCardCertPresenter>
        implements IdCardCertView {

    @BindView(R.id.tv_true_name)
    TextView mTvTrueName;
    @BindView(R.id.tv_card_id)
    TextView mTvCardId;

    String mCardID;

    String mTrueName;

    /**
     * Set only when the face check succeeds, just before certTrueName is requested, so it is in
     * place when startIdCardCert later sends it.
     */
    private FaceModel mFaceModel;

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_idcard_cert;
    }

    @Override
    protected void initView() {

    }


    private static final String EXTRA_TRUE_NAME = "truename";
    private static final String EXTRA_CARD_ID = "cardid";

    /**
     * A static overload with extra parameters, so it does not replace the activity's own
     * no-argument getIntent used in onCreate.
     */
    public static Intent getIntent(Context context, String truename, String cardid) {
        Intent intent = new Intent(context, IDCardCertActivity.class);
        intent.putExtra(EXTRA_TRUE_NAME, truename);
        intent.putExtra(EXTRA_CARD_ID, cardid);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null intent closes the screen with a toast, and the fields stay null.
        final Intent intent = getIntent();
        if (intent == null) {
            Toast.makeText(this, "非法进入", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            mCardID = intent.getStringExtra(EXTRA_CARD_ID);
            mTrueName = intent.getStringExtra(EXTRA_TRUE_NAME);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, after onCreate has read the extras.
        mTvTrueName.setText(mTrueName);
        mTvCardId.setText(mCardID);
    }

    @Override
    protected void initData() {
        requestTranslucentStatusBar(Color.parseColor("#FFFFFF"), true);
    }

    @OnClick(R.id.btn_submit)
    public void startCertIDCard() {
        // The order id carries the current time in milliseconds, so taps made in different
        // milliseconds get different ids.
        String outOrderId = "xyjt_" + new Date().getTime();
        String idKey = DataSPUtils.getIdCerKey();
        AuthBuilder authBuilder = new AuthBuilder(outOrderId, idKey, "", new OnResultListener() {
            @Override
            public void onResult(String response) {
                Log.e("zz", "身份证识别: " + response);
                // fromJson returns null for a null or empty response, which counts as a failure.
                FaceModel faceModel = new Gson().fromJson(response, FaceModel.class);
                if (faceModel != null && faceModel.isAuthSucceed()) {
                    mFaceModel = faceModel;
                    // Starts the server chain: the name check first, then the ID card check.
                    checkResult();
                } else {
                    Toast.makeText(IDCardCertActivity.this, "验证失败，你可以点击按钮重新验证", Toast.LENGTH_SHORT).show();
                }
            }
        });
        authBuilder.faceAuth(this);
    }

    private void checkResult() {
        startTrueNameCert();
    }

    /**
     * 开始进行 实名认证
     */
    private void startTrueNameCert() {
        getPresenter().certTrueName(UserManager.getInstance().getToken(), mTrueName, mCardID);
    }

    /**
     * 开始对身份证
     */
    private void startIdCardCert() {
        getPresenter().idCardCert(UserManager.getInstance().getToken(), mFaceModel);
    }

    @Override
    public void showLoading() {
        getDialog().show();
    }

    @Override
    public void hideLoading() {
        // The dismissal is posted 100 ms later on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDialog().dismiss();
            }
        }, 100);
    }

    @Override
    public void onNetworkConnectFailed() {
        Toast.makeText(this, "网络验证失败，请重新验证", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTrueNameCertSucceed(String msg) {
        // Chains straight into the ID card check, which reuses mFaceModel from the face result.
        startIdCardCert();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTrueNameCertFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        hideLoading();
    }

    @Override
    public void onIdCardCertSucceed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Closing only after both server checks succeed.
        finish();
    }

    @Override
    public void onIdCardCertFailed(String msg) {
        hideLoading();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected IdCardCertPresenter setPresenter() {
        return new IdCardCertPresenter();
    }
}
