/*
 * Callbacks for the certification list screen. They deliver the two lists, the per-item status,
 * the outside URLs for mobile and Alipay certification, and the outcome of submitting a returned
 * task id. The list, status and submit requests each have a success and a failure callback.
 */
package com.evnedex.app.zhugebaika.activity.certification.view;

import com.evnedex.app.zhugebaika.bean.CertBean;
import com.evnedex.app.zhugebaika.bean.CertState;
import com.evnedex.app.zhugebaika.common.BaseView;

import java.util.List;

/**
 * 认证列表
 */
public interface AllCertListView extends BaseView {

    void onGetCertListSucceed(List<CertBean> mustCertList, List<CertBean> choiceCertList);

    void onGetCertListFailed(String msg);

    void onGetCertStateSucceed(CertState certState);

    void onGetCertStateFailed(String msg);

    void onGetMobileCertUrlSucceed(String url);

    void onGetAliPayCertUrlSucceed(String url);

    void onAddTaoBaoInfoSucceed(String msg);

    void onAddTaoBaoInfoFailed(String msg);

    void onAddAliPayInfoSucceed(String msg);

    void onAddAliPayInfoFailed(String msg);
}
