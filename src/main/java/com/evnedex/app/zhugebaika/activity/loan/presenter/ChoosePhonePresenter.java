/*
 * Requests the product list with an empty dynamic object and passes either the parsed list or the
 * server's message to the view.
 */
package com.evnedex.app.zhugebaika.activity.loan.presenter;

import com.evnedex.app.zhugebaika.activity.loan.view.ChoosePhoneView;
import com.evnedex.app.zhugebaika.bean.ProductModel;
import com.evnedex.app.zhugebaika.common.BasePresenter;
import com.evnedex.app.zhugebaika.common.RetrofitHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Loads the phone models that can be recycled, the same list the home page shows.
 */
public class ChoosePhonePresenter extends BasePresenter<ChoosePhoneView> {

    public void getProductList() {
        getView().showLoading();
        // The request carries no token.
        String json = "{\"client\":\"android\",\"dynamic\":{} }";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getLoanProductList(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject result = new JSONObject(s);
                // The indicator is hidden before branching, so success and failure both clear it.
                getView().hideLoading();
                // optInt gives 0 when result is missing, which takes the failure branch.
                if (result.optInt("result") == 1) {
                    // The list field is read as text and parsed by Gson into ProductModel objects;
                    // the TypeToken keeps the element type that a plain List class would lose.
                    List<ProductModel> productModelList = new Gson().fromJson(result.optString("list"),
                            new TypeToken<List<ProductModel>>() {}.getType());
                    getView().onGetProductListSucceed(productModelList);
                } else {
                    getView().onGetProductListFailed(result.optString("message"));
                }
            }
        });
    }
}
