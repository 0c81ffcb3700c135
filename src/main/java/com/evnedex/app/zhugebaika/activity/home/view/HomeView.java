/*
 * Callbacks for the home page. They cover banner and carousel images, the product list and detail,
 * the member's loan application and repayment data, tips, and the checks for a new version and the
 * newest message.
 */
package com.evnedex.app.zhugebaika.activity.home.view;

import com.evnedex.app.zhugebaika.bean.ApplyLoanModel;
import com.evnedex.app.zhugebaika.bean.LoanMoneyInfo;
import com.evnedex.app.zhugebaika.bean.LoanRecord;
import com.evnedex.app.zhugebaika.bean.ProductModel;
import com.evnedex.app.zhugebaika.bean.TipsBean;
import com.evnedex.app.zhugebaika.bean.UpdateInfo;
import com.evnedex.app.zhugebaika.common.BaseView;

import java.util.List;

/**
 * 首页
 */
public interface HomeView extends BaseView {

    void onGetBannerSucceed(String picUrl);

    void onGetProductListSucceed(List<ProductModel> productModelList);

    void onGetProductDetailSucceed(LoanRecord loanRecord);

    /**
     * Reports an application's status together with its id; onNoLoanRecord covers the case where
     * there is none.
     */
    void onGetApplyLoanStatus(int status, int applyId);

    void onNoLoanRecord();

    void onCheckedNewVersion(UpdateInfo updateInfo);

    void onCheckedTheLatestMessage(int id);

    void onGetMyApplyLoanSucceed(ApplyLoanModel applyLoanModel);

    void onGetLoanBackMoneyInfoSucceed(LoanMoneyInfo loanMoneyInfo);

    /**
     * On success the server also returns a renewal id along with the message.
     */
    void onCommitRepaymentLoanApplySucceed(String message, String renewid);

    void onCommitRepaymentLoanApplyFailed(String message);

    void onGetTipsInfoSucceed(TipsBean tipsBean);

    void onGetLunBoInfoSucceed(List<String> strings);
}
