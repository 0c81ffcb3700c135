/*
 * Callbacks for a bank account certification screen. They deliver member info, province areas and
 * the bank list that fill its choices, plus the member's current card. Only the commit reports
 * failure, and its success carries both data and a message.
 */
package com.evnedex.app.zhugebaika.activity.certification.view;

import com.evnedex.app.zhugebaika.bean.BankCardInfo;
import com.evnedex.app.zhugebaika.bean.BankInfo;
import com.evnedex.app.zhugebaika.bean.ProvinceInfo;
import com.evnedex.app.zhugebaika.bean.UserInfo;
import com.evnedex.app.zhugebaika.common.BaseView;

import java.util.List;

/**
 * 银行账户认证
 */
public interface BankCertView extends BaseView {

    void onGetMemberInfoSucceed(UserInfo userInfo);

    void onGetProvinceAreaSucceed(List<ProvinceInfo> provinceInfoList);

    void onGetBankCardListSucceed(List<BankInfo> bankInfoList);

    void onGetMyBankCardInfoSucceed(BankCardInfo cardInfo);

    void onCommitBankCertSucceed(String data, String msg);

    void onCommitBankCertFailed(String msg);
}
