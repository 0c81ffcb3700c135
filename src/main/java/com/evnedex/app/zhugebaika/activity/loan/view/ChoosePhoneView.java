/*
 * Callbacks for the phone list request: the parsed models on success, the server's message on
 * failure.
 */
package com.evnedex.app.zhugebaika.activity.loan.view;

import com.evnedex.app.zhugebaika.bean.ProductModel;
import com.evnedex.app.zhugebaika.common.BaseView;

import java.util.List;

public interface ChoosePhoneView extends BaseView {

    void onGetProductListSucceed(List<ProductModel> productModelList);

    void onGetProductListFailed(String message);
}
