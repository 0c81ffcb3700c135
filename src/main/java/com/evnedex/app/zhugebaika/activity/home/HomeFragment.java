/*
 * Drives the home tab, which shows a banner, a ticker, a product card and a list of phones with
 * recycle prices, or an order-state panel when the user has an order. Requests go to
 * HomePresenter, attached in initData, and results come back through the HomeView callbacks below.
 * When the order status is 2, a chain of requests runs: product detail, then apply detail, then
 * back-money info. Each callback starts the next one and fills the shared fields mLoanRecord and
 * mApplyLoanModel, which the VIP and end-order buttons later read. Picking a product from the card
 * or from a list row opens ChoosePhoneActivity for a result, unless an order status has already
 * been received.
 */
package com.evnedex.app.zhugebaika.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dawei.okmaster.utils.DisplayUtil;
import com.evnedex.app.R;
import com.evnedex.app.common.base.BaseFragment;
import com.evnedex.app.common.utils.AppUtils;
import com.evnedex.app.common.utils.TimeUtils;
import com.evnedex.app.common.widget.CustomDialog;
import com.evnedex.app.zhugebaika.activity.home.presenter.HomePresenter;
import com.evnedex.app.zhugebaika.activity.home.view.HomeView;
import com.evnedex.app.zhugebaika.activity.loan.BuyVipActivity;
import com.evnedex.app.zhugebaika.activity.loan.ChoosePhoneActivity;
import com.evnedex.app.zhugebaika.activity.loan.RecycleRecordActivity;
import com.evnedex.app.zhugebaika.activity.loan.RepaymentActivity;
import com.evnedex.app.zhugebaika.activity.user.MyMessageActivity;
import com.evnedex.app.zhugebaika.activity.user.ServiceActivity;
import com.evnedex.app.zhugebaika.bean.ApplyLoanModel;
import com.evnedex.app.zhugebaika.bean.LoanMoneyInfo;
import com.evnedex.app.zhugebaika.bean.LoanRecord;
import com.evnedex.app.zhugebaika.bean.ProductModel;
import com.evnedex.app.zhugebaika.bean.TipsBean;
import com.evnedex.app.zhugebaika.bean.UpdateInfo;
import com.evnedex.app.zhugebaika.config.Global;
import com.evnedex.app.zhugebaika.config.UserManager;
import com.evnedex.app.zhugebaika.tools.NumberTools;
import com.evnedex.app.zhugebaika.widget.LooperTextView;
import com.evnedex.app.zhugebaika.widget.TestView;
import com.evnedex.app.zhugebaika.widget.TipsDialog;
import com.evnedex.app.zhugebaika.widget.UpdateDialog;

import java.util.List;

public class HomeFragment extends BaseFragment implements HomeView {

    @BindView(R.id.sr_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.iv_banner)
    ImageView mIvBanner;

    @BindView(R.id.iv_msg)
    ImageView mIvMsg;

    private HomePresenter mHomePresenter;
    /**
     * Set true by every onGetApplyLoanStatus reply and false on resume, on becoming visible and in
     * onNoLoanRecord. While it is true, toPinGu shows the duplicate-application dialog instead of
     * the phone chooser.
     */
    private boolean mIsHasApplyRecord = false;
    /**
     * Limits onNetworkConnectFailed to one dialog at a time. Only that dialog's confirm button
     * resets it.
     */
    private boolean mIsHasShowedFailDialog = false;

    @BindView(R.id.tv_display_day)
    TextView mTvDisplayDay;
    @BindView(R.id.tv_circle_progress)
    TestView mTvProgress;
    @BindView(R.id.iv_msg_point)
    View mVMsgPoint;
    @BindView(R.id.loopv_show)
    LooperTextView mLooperTextView;
    @BindView(R.id.ll_loading)
    LinearLayout mLlLoading;
    @BindView(R.id.tv_latest_send_day)
    TextView mTvLatestSendDay;
    @BindView(R.id.tv_dingjin_yufukuan)
    TextView mTvDingJinYuFuKuan;
    @BindView(R.id.btn_buy_vip)
    Button mBtnBuyVip;

    @BindView(R.id.phone_image)
    ImageView phoneImage;

    @BindView(R.id.phone_name)
    TextView phoneName;

    @BindView(R.id.phone_ram)
    TextView phoneRam;

    @BindView(R.id.phone_price)
    TextView phonePrice;

    @BindView(R.id.ll_main_layout)
    LinearLayout mLlMainLayout;
    @BindView(R.id.ll_state_layout)
    LinearLayout mLlStateLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void initView() {
        // The @BindView fields stay null until this bind on the inflated view, so the listeners
        // below and every callback that touches views depend on it having run.
        ButterKnife.bind(this, getView());
        mIvMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.getInstance().isLogin()) {
                    showLoginDialog();
                } else {
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh re-requests the banner, the products and, when logged in, the
                // order status. The spinner is stopped only in onGetProductListSucceed.
                refreshData();
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter exists only from here on, which is why setUserVisibleHint tests it for
        // null.
        mHomePresenter = new HomePresenter();
        mHomePresenter.attach(this);

        // app版本检查
        mHomePresenter.checkAppVersion();

        // 获取轮播信息
        mHomePresenter.getLunBoInfo();

        // 刷新页面数据
        refreshData();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared so toPinGu lets the user apply again until the status request below replies.
        mIsHasApplyRecord = false;

        // 获取服务订单状态
        if (UserManager.getInstance().isLogin()) {
            mHomePresenter.getApplyLoanStatus(UserManager.getInstance().getToken());
            // 检查是否有新的消息，显示最新消息提醒点
            mHomePresenter.checkTheLatestMessage(UserManager.getInstance().getToken());
        }
    }

    /**
     * 初始化成功后再进行网络请求
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before initData has created the presenter, and the null
        // test skips the request in that case.
        if (isVisibleToUser && mHomePresenter != null) {

            mIsHasApplyRecord = false;

            // 获取服务订单状态
            if (UserManager.getInstance().isLogin()) {
                mHomePresenter.getApplyLoanStatus(UserManager.getInstance().getToken());
            } else {
                // A logged-out user always gets the main layout, even if the state panel was
                // showing before.
                mLlMainLayout.setVisibility(View.VISIBLE);
                mLlStateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Also called from each list row's click handler after the row stores its model.
     */
    @OnClick(2131689809)
    public void phonePrice() {
        toPinGu();
    }

    /**
     * Shared by the card, the choose-phone row and list rows. A logged-out user gets the login
     * dialog. Once any order status has arrived, the user gets a dialog that can open the record
     * screen. Otherwise ChoosePhoneActivity starts with request code 1, and its pick returns
     * through onActivityResult.
     */
    private void toPinGu() {
        if (!UserManager.getInstance().isLogin()) {
            showLoginDialog();
        } else {
            if (mIsHasApplyRecord) {
                Dialog dialog = new CustomDialog.Builder(getActivity())
                        .setTitle("请不要重复申请")
                        .setContent("您已经有正在申请的订单，是否立即查看？")
                        .setListener(new CustomDialog.OnButtonClickListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                startActivity(new Intent(getActivity(), RecycleRecordActivity.class));
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .build();
                dialog.show();
            } else {
                startActivityForResult(new Intent(getActivity(), ChoosePhoneActivity.class), 1);
            }
        }
    }

    /**
     * Product for the card: the first item of the latest list, the row last tapped, or the product
     * returned by ChoosePhoneActivity.
     */
    ProductModel mProductModel;

    @OnClick(R.id.ll_service_center)
    public void openService() {
        startActivity(new Intent(getActivity(), ServiceActivity.class));
    }

    private void showLoginDialog() {
        Global.showLoginTipsDialog(getActivity());
    }

    @OnClick(R.id.ll_choose_phone)
    public void choosePhone() {
        toPinGu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK updates the card whatever the requestCode, reading the serializable
        // "product" extra from data.
        if (resultCode == Activity.RESULT_OK) {
            mProductModel = (ProductModel) data.getSerializableExtra("product");
            updateProductDisplayInfo();
        }
    }

    /**
     * 刷新页面
     */
    private void refreshData() {
        // The banner and product list load for everyone, while the order status needs the login
        // token.
        mHomePresenter.getBanner();
        mHomePresenter.getProductList();
        if (UserManager.getInstance().isLogin()) {
            mHomePresenter.getApplyLoanStatus(UserManager.getInstance().getToken());
        }
    }

    @Override
    public void onGetBannerSucceed(String picUrl) {
        Glide.with(this)
                .load(picUrl)
                .apply(new RequestOptions().placeholder(R.mipmap.home_bg)
                        .error(R.mipmap.home_bg))
                .into(mIvBanner);

        // Each banner reply asks for the product list again, on top of the request refreshData
        // already made.
        mHomePresenter.getProductList();
    }

    @Override
    public void onGetProductListSucceed(List<ProductModel> productModelList) {
        mRefreshLayout.setRefreshing(false);
        // The adapter is replaced on each reply rather than updated, and rv_product is looked up
        // each time because it has no bound field.
        RecyclerView rvProduct = getView().findViewById(R.id.rv_product);
        rvProduct.setAdapter(new PAdapter(getActivity(), productModelList));
        // The product card shows the first product of the list.
        if (productModelList.size() > 0) {
            mProductModel = productModelList.get(0);
            Glide.with(getActivity()).load(mProductModel.getImgUrl()).into(phoneImage);
            phoneName.setText(mProductModel.getModel());
            // Built as HTML so only the amount is drawn red. The same markup is repeated in
            // updateProductDisplayInfo.
            StringBuilder showPrice = new StringBuilder();
            showPrice.append("回收价格:   ")
                    .append("<font color='#d52630'>")
                    .append("¥ " + mProductModel.getMoney())
                    .append("</font>");
            phonePrice.setText(Html.fromHtml(showPrice.toString()));
        }
    }

    /**
     * Both stay -1 until the first status reply. onGetProductDetailSucceed reads mLoanStatus to
     * decide whether the chain goes on.
     */
    int mApplyId = -1;
    int mLoanStatus = -1;

    @Override
    public void onGetApplyLoanStatus(int status, int applyId) {
        mLoanStatus = status;
        mApplyId = applyId;
        // Status 2 is the only value that shows the state panel and starts the chain. Product
        // detail by applyId comes first, then apply detail in onGetProductDetailSucceed, then
        // back-money info in onGetMyApplyLoanSucceed. Tips load alongside.
        if (status == 2) {
            mLlMainLayout.setVisibility(View.GONE);
            mLlStateLayout.setVisibility(View.VISIBLE);
            mHomePresenter.getProductDetailByLoanId(applyId);
            // 获取温馨提示
            mHomePresenter.getTipsInfo();
        } else {
            mLlMainLayout.setVisibility(View.VISIBLE);
            mLlStateLayout.setVisibility(View.GONE);
        }
        // Set for every status, not only 2, so after any status reply the card and list open the
        // duplicate dialog.
        mIsHasApplyRecord = true;
    }

    @Override
    public void onCheckedNewVersion(UpdateInfo updateInfo) {
        if (updateInfo != null) {
            String versionName = AppUtils.getVersionName(getActivity());
            // The dialog appears only when the installed version name compares as older than the
            // server's version number.
            if (AppUtils.isUpdate(versionName, updateInfo.getVerSionNO())) {
                Dialog dialog = new UpdateDialog.Builder(getActivity())
                        .setTitle("发现新版本" + updateInfo.getVerSionNO())
                        .setContent(updateInfo.getContents())
                        .setSingleBtn(updateInfo.isMustUpdate())
                        .setListener(new UpdateDialog.OnButtonClickListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // For a forced update, the dialog stays open after the browser is
                                // launched and cannot be cancelled (see setCancelable below), so
                                // it is still there when the user comes back.
                                if (!updateInfo.isMustUpdate()) {
                                    dialog.dismiss();
                                }
                                openSystemBrowser(updateInfo.getAddr());
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .build();
                dialog.setCancelable(!updateInfo.isMustUpdate());
                dialog.show();
            }
        }
    }

    @Override
    public void onCheckedTheLatestMessage(int id) {
        // Any difference between the stored read id and the server's latest id, higher or lower,
        // shows the dot. Equal ids hide it.
        int msgRecordId = UserManager.getInstance().getLatestMsgId();
        // 判断最新消息是否已经阅读过
        if (msgRecordId != id) {
            mVMsgPoint.setVisibility(View.VISIBLE);
        } else {
            mVMsgPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetLunBoInfoSucceed(List<String> strings) {
        mLooperTextView.setTipList(strings);
    }

    String mTipInfo;

    @Override
    public void onGetTipsInfoSucceed(TipsBean tipsBean) {
        // Until this reply arrives, showTips opens the dialog with null content.
        mTipInfo = tipsBean.getFHCX();
    }

    @OnClick(R.id.tv_tips)
    public void showTips() {
        new TipsDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setContent(mTipInfo)
                .build()
                .show();
    }

    @OnClick(R.id.btn_buy_vip)
    public void buyVip() {
        // mLoanRecord and mApplyLoanModel are passed as they are, which may be null if the
        // status-2 chain has not finished.
        startActivity(BuyVipActivity.getIntent(getActivity(), mLoanRecord, mApplyLoanModel));
    }

    @OnClick(R.id.btn_end_order)
    public void endOrder() {
        // Uses getBackM, which is filled in only by onGetLoanBackMoneyInfoSucceed, the last step
        // of the status-2 chain. A tap before the record and apply detail have arrived does nothing.
        if (mLoanRecord == null || mApplyLoanModel == null) {
            return;
        }
        mHomePresenter.commitRepaymentLoanApply(UserManager.getInstance().getToken(), mLoanRecord.getID(),
                mApplyLoanModel.getAdoptMoney(), mLoanRecord.getBackM());
    }

    @Override
    public void onCommitRepaymentLoanApplySucceed(String message, String renewid) {
        // The renewid from the commit reply goes to the repayment screen with the current record.
        // The success message is not shown.
        startActivity(RepaymentActivity.getIntent(1, getActivity(), mLoanRecord, renewid));
    }

    @Override
    public void onCommitRepaymentLoanApplyFailed(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    LoanRecord mLoanRecord;
    ApplyLoanModel mApplyLoanModel;

    @Override
    public void onGetMyApplyLoanSucceed(ApplyLoanModel applyLoanModel) {
        mApplyLoanModel = applyLoanModel;
        // Runs after onGetProductDetailSucceed, so mLoanRecord is set. The send day comes from the
        // apply model, while the deposit amount comes from the record.
        mTvLatestSendDay.setText(TimeUtils.onlyDate(applyLoanModel.getAdoptBackTime()));
        mTvDingJinYuFuKuan.setText(NumberTools.doubleTo2PointText(mLoanRecord.getAdoptMoney()));
        mHomePresenter.getLoanBackMoneyInfo(UserManager.getInstance().getToken(), mLoanRecord.getID(),
                mLoanRecord.getProductID(), mLoanRecord.getApplyDay());
    }

    @Override
    public void onGetLoanBackMoneyInfoSucceed(LoanMoneyInfo loanMoneyInfo) {
        // Stored on the record so endOrder can send it. This is the last step of the chain.
        mLoanRecord.setBackM(loanMoneyInfo.getBackMoney());
        updateDisplayInfo(loanMoneyInfo);
    }

    private void updateDisplayInfo(LoanMoneyInfo loanMoneyInfo) {
        final int totalDay = loanMoneyInfo.getTotalDays();
        int shenYuDay = loanMoneyInfo.getSYDays();
        // A negative remaining-day count disables VIP purchase. Nothing here enables it again, so
        // a later non-negative count leaves the button as it was.
        if (shenYuDay < 0) {
            mBtnBuyVip.setEnabled(false);
        }
        mTvDisplayDay.setText(String.valueOf(shenYuDay));

        // The progress animation starts 500 ms later with the days already used. For example,
        // totalDay 30 and shenYuDay 12 give startAnimation(30, 18).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvProgress.startAnimation(totalDay, totalDay - shenYuDay);
            }
        }, 500);
    }

    @Override
    public void onGetProductDetailSucceed(LoanRecord loanRecord) {
        mLoanRecord = loanRecord;
        Log.e("zz", "首页time: " + loanRecord.getApplyTime());
        // The chain continues only while the last status was 2. If the status has changed since,
        // the reply just stores the record.
        if (mLoanStatus == 2) {
            mHomePresenter.getMyApplyLoan(UserManager.getInstance().getToken(), mApplyId);
        }
    }

    @Override
    public void onNoLoanRecord() {
        // Undoes the state panel and clears the flag, so the card and list open the phone chooser
        // again.
        mLlMainLayout.setVisibility(View.VISIBLE);
        mLlStateLayout.setVisibility(View.GONE);
        mIsHasApplyRecord = false;
    }

    /**
     * Repeats the card rendering from onGetProductListSucceed for the product returned by
     * ChoosePhoneActivity. mProductModel must be set before this runs.
     */
    private void updateProductDisplayInfo() {
        Glide.with(getActivity()).load(mProductModel.getImgUrl()).into(phoneImage);
        phoneName.setText(mProductModel.getModel());
        StringBuilder showPrice = new StringBuilder();
        showPrice.append("回收价格:   ")
                .append("<font color='#d52630'>")
                .append("¥ " + mProductModel.getMoney())
                .append("</font>");
        phonePrice.setText(Html.fromHtml(showPrice.toString()));
    }


    private void openSystemBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The address comes from the update reply and opens in whichever app handles ACTION_VIEW
        // for it.
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        mLlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // 延迟100毫秒隐藏
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLlLoading.setVisibility(View.GONE);
            }
        }, 100);
    }

    @Override
    public void onNetworkConnectFailed() {
        hideLoading();
        // While one failure dialog is open, further failures only hide the loading view.
        if (!mIsHasShowedFailDialog) {
            mIsHasShowedFailDialog = true;
            Dialog dialog = new CustomDialog.Builder(getActivity())
                    .setTitle("连接失败")
                    .setContent("获取首页数据失败，是否刷新页面?")
                    .setListener(new CustomDialog.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            mIsHasShowedFailDialog = false;
                            dialog.dismiss();
                            refreshData();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            // Cancel finishes the host activity, not just this fragment.
                            getActivity().finish();
                        }
                    })
                    .build();
            // Not cancelable, so the user must pick refresh or exit.
            dialog.setCancelable(false);
            dialog.show();
        }
    }


    /**
     * Lists every product in the reply. Tapping a row sets the card's product and runs the same
     * path as the card's click.
     */
    class PAdapter extends RecyclerView.Adapter<PAdapter.Holder> {

        private Context mContext;
        private List<ProductModel> mPList;

        public PAdapter(Context context, List<ProductModel> PList) {
            mContext = context;
            mPList = PList;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against parent without attaching, so RecyclerView adds it
            // itself.
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_home_product, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final ProductModel model = mPList.get(position);
            holder.mTvPhoneName.setText(model.getModel());
            holder.mTvPhonePrice.setText("￥" + model.getMoney());
            // The image is forced square at one third of the screen width, e.g. 1080 px gives 360
            // by 360, and this is set before Glide loads into it.
            holder.mIvPhone.getLayoutParams().width = DisplayUtil.getScreenWidth(mContext) / 3;
            holder.mIvPhone.getLayoutParams().height = DisplayUtil.getScreenWidth(mContext) / 3;
            Glide.with(getActivity()).load(model.getImgUrl()).into(holder.mIvPhone);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tapped model, then goes through phonePrice to toPinGu. This does
                    // not redraw the card.
                    mProductModel = model;
                    phonePrice();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPList.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_phone)
            ImageView mIvPhone;
            @BindView(R.id.tv_phone_name)
            TextView mTvPhoneName;
            @BindView(R.id.tv_phone_price)
            TextView mTvPhonePrice;

            public Holder(View itemView) {
                super(itemView);
                // Bind through the generated Holder_ViewBinding, which fills the three fields from
                // this row's view.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
