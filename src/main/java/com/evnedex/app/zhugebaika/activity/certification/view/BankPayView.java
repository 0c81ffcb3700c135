/*
 * Callbacks for paying by bank card: member and card info to show, the outcome of committing the
 * payment, and a later status check that returns a numeric result with a message.
 */
package com.evnedex.app.zhugebaika.activity.certification.view;

import com.evnedex.app.zhugebaika.bean.BankCardInfo;
import com.evnedex.app.zhugebaika.bean.UserInfo;
import com.evnedex.app.zhugebaika.common.BaseView;

/**
 * 银行卡支付
 */
public interface BankPayView extends BaseView {

    void onGetMemberInfoSucceed(UserInfo userInfo);

    void onGetMyBankCardInfoSucceed(BankCardInfo cardInfo);

    void onCommitBankPaySucceed(String data, String message);

    void onCommitBankPayFailed(String message);

    void onGetPayStatusSuccess(int result, String message);

    void onGetPayStatusFailed(String message);
}
