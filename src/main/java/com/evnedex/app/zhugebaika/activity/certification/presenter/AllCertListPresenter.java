/*
 * Drives the certification list screen by posting small JSON requests and reporting results to the
 * attached AllCertListView. Every method builds a body of the form {token, client "android",
 * dynamic {...}}, hands the Retrofit call to addTask, and reacts in the consumer. getCertInfo
 * stores the returned key and splits the certification items into required and optional lists. The
 * two URL methods and the two add methods read raw JSON through org.json. Only getCertInfo and the
 * add methods call showLoading, while the URL and add callbacks call hideLoading on both outcomes.
 */
package com.evnedex.app.zhugebaika.activity.certification.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.evnedex.app.zhugebaika.activity.certification.view.AllCertListView;
import com.evnedex.app.zhugebaika.bean.CertBean;
import com.evnedex.app.zhugebaika.bean.CertState;
import com.evnedex.app.zhugebaika.bean.ResponseMsg;
import com.evnedex.app.zhugebaika.common.BasePresenter;
import com.evnedex.app.zhugebaika.common.RetrofitHelper;
import com.evnedex.app.zhugebaika.config.DataSPUtils;
import com.evnedex.app.zhugebaika.config.UserManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCertListPresenter extends BasePresenter<AllCertListView> {
    /**
     * 获取认证列表，并分为必须认证和可选认证两组
     */
    public void getCertInfo(String token) {
        getView().showLoading();
        // The body is assembled by string concatenation, so the token goes in verbatim with no
        // JSON escaping, and dynamic is an empty object.
        final String json = "{\"token\":\"" + token + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().certSetInfo(body), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                if (responseMsg.isSuccess()) {
                    // The data string is saved through DataSPUtils before the list is split, so it
                    // is stored on every response where isSuccess() is true.
                    String idKey = responseMsg.getData();
                    DataSPUtils.saveIdCerKey(idKey);
                    List<CertBean> list = responseMsg.getList();
                    List<CertBean> choiceCertList = new ArrayList<>();
                    List<CertBean> mustCertList = new ArrayList<>();
                    // Items whose isShow is anything but 0 are dropped. Of the rest, isCert 1 goes
                    // to the required list and any other value goes to the optional list, and each
                    // list keeps server order. Example: [{isShow 0, isCert 1}, {isShow 1, isCert
                    // 1}, {isShow 0, isCert 0}] gives must = [first] and choice = [third].
                    for (CertBean model : list) {
                        //如果isshow为0则显示
                        if (model.getIsShow() == 0) {
                            //如果是必须做的
                            if (model.getIsCert() == 1) {
                                mustCertList.add(model);
                            } else {
                                choiceCertList.add(model);
                            }
                        }
                    }
                    // Both lists are passed even when empty, so an empty server list yields two
                    // empty lists rather than the failure callback.
                    getView().onGetCertListSucceed(mustCertList, choiceCertList);
                } else {
                    getView().onGetCertListFailed(responseMsg.getMessage());
                }
            }
        });
    }

    /**
     * Success here is getResult() == 1 rather than isSuccess(). The data string is parsed by Gson
     * into CertState. This method neither shows nor hides the loading indicator.
     */
    public void getCertStatus(String token) {
        final String json = "{\"token\":\"" + token + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getCertState(body), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                if (responseMsg.getResult() == 1) {
                    CertState certState = new Gson().fromJson(responseMsg.getData(), CertState.class);
                    getView().onGetCertStateSucceed(certState);
                } else {
                    getView().onGetCertStateFailed(responseMsg.getMessage());
                }
            }
        });
    }

    public void getMobileCertUrl(String token) {
        final String json = "{\"token\":\"" + token + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getTDMobileCertUrl(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                // optInt turns a missing or non-numeric result into 0. That case is treated as
                // failure and the view gets no callback.
                if (json.optInt("result") == 1) {
                    String url = json.optString("data");
                    getView().onGetMobileCertUrlSucceed(url);
                }
                // Reached on both branches, so the indicator started by another call is cleared
                // even when no URL was delivered.
                getView().hideLoading();
            }
        });
    }

    public void getAliPayCertUrl() {
        // Unlike the other methods, the token comes from UserManager instead of a parameter.
        // Otherwise this matches getMobileCertUrl, apart from logging the raw response.
        final String json = "{\"token\":\"" + UserManager.getInstance().getToken() + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getAliPayCertUrl(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                Log.e("zz", "alipay: " + s);
                if (json.optInt("result") == 1) {
                    String url = json.optString("data");
                    getView().onGetAliPayCertUrlSucceed(url);
                }
                getView().hideLoading();
            }
        });
    }

    //添加淘宝信息
    public void addTaoBaoInfo(String token, String taskId) {
        getView().showLoading();
        // The task id is placed through JSONObject, so it is escaped, unlike the token that is
        // concatenated into the outer string.
        JSONObject dynamic = new JSONObject();
        try {
            dynamic.put("taskid", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + dynamic.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().addTaoBaoInfo(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                // getInt throws when result is absent or non-numeric. That exception leaves accept
                // before either view callback and before hideLoading.
                if (json.getInt("result") == 1) {
                    getView().onAddTaoBaoInfoSucceed(json.optString("message"));
                } else {
                    getView().onAddTaoBaoInfoFailed(json.optString("message"));
                }
                getView().hideLoading();
            }
        });

    }


    //添加支付宝信息
    public void addAliPayInfo(String token, String taskId) {
        // Same request and response handling as addTaoBaoInfo; only the endpoint and the view
        // callbacks differ.
        getView().showLoading();
        JSONObject dynamic = new JSONObject();
        try {
            dynamic.put("taskid", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + dynamic.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().addAliPayInfo(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                if (json.getInt("result") == 1) {
                    getView().onAddAliPayInfoSucceed(json.optString("message"));
                } else {
                    getView().onAddAliPayInfoFailed(json.optString("message"));
                }
                getView().hideLoading();
            }
        });

    }
}
