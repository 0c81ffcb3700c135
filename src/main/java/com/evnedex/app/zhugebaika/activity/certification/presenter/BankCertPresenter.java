/*
 * Backs the bank-card certification screen: it loads the member profile, the province and area
 * list, the supported banks and the user's bound card, then submits the card form. Each method
 * posts a JSON body through addTask and forwards a parsed bean to BankCertView. Responses come
 * either as ResponseMsg or as raw strings read with org.json and then mapped to beans with Gson.
 * showLoading is called by getMemberInfo and commitBankCert, and hideLoading by the province,
 * my-card and commit callbacks.
 */
package com.evnedex.app.zhugebaika.activity.certification.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnedex.app.zhugebaika.activity.certification.view.BankCertView;
import com.evnedex.app.zhugebaika.bean.BankCardInfo;
import com.evnedex.app.zhugebaika.bean.BankCertModel;
import com.evnedex.app.zhugebaika.bean.BankInfo;
import com.evnedex.app.zhugebaika.bean.ProvinceInfo;
import com.evnedex.app.zhugebaika.bean.ResponseMsg;
import com.evnedex.app.zhugebaika.bean.UserInfo;
import com.evnedex.app.zhugebaika.common.BasePresenter;
import com.evnedex.app.zhugebaika.common.RetrofitHelper;

import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCertPresenter extends BasePresenter<BankCertView> {
    public void getMemberInfo(String token) {
        // Starts the indicator, but this callback never hides it. An unsuccessful response
        // produces no view callback at all.
        getView().showLoading();
        final String json = "{\"token\":\"" + token + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getMemberInfo(body), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                if (responseMsg.isSuccess()) {
                    // The data field is itself a JSON string, deserialized here into UserInfo.
                    getView().onGetMemberInfoSucceed(new Gson().fromJson(responseMsg.getData(), UserInfo.class));
                }
            }
        });
    }
    public void getProvinceArea() {
        // No token is sent for this lookup, and all three dynamic fields are empty strings.
        final JSONObject dynamic = new JSONObject();
        try {
            dynamic.put("provinceid", "");
            dynamic.put("status", "");
            dynamic.put("name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = "{\"client\":\"android\",\"dynamic\":" + dynamic.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getProvinceArea(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                if (json.getInt("result") == 1) {
                    // The rows sit under dynamic.rows. TypeToken supplies the generic List type
                    // that Gson cannot infer from List.class. getJSONObject and getString throw if
                    // either key is missing.
                    JSONObject dynamic = json.getJSONObject("dynamic");
                    List<ProvinceInfo> provinceInfoList = new Gson().fromJson(dynamic.getString("rows")
                            , new TypeToken<List<ProvinceInfo>>() {
                            }.getType());
                    getView().onGetProvinceAreaSucceed(provinceInfoList);
                }
                // Runs on both outcomes, although this method never calls showLoading itself.
                getView().hideLoading();
            }
        });
    }

    public void getBankInfo() {
        final String json = "{\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getBankCardList(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                if (json.getInt("result") == 1) {
                    // optString gives "" when list is absent, and Gson returns null for empty
                    // input, so the view can receive a null list.
                    String list = json.optString("list");
                    List<BankInfo> bankInfoList = new Gson().fromJson(list
                            , new TypeToken<List<BankInfo>>() {
                            }.getType());
                    getView().onGetBankCardListSucceed(bankInfoList);
                }
            }
        });
    }

    public void getMyBankCardInfo(String token) {
        final String json = "{\"token\":\"" + token + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getMyBankInfo(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                // optInt maps a missing result to 0, which skips the callback. An empty data
                // string makes Gson return null, which is then passed to the view as the card.
                if (json.optInt("result") == 1) {
                    String data = json.optString("data");
                    BankCardInfo bankCardInfo = new Gson().fromJson(data, BankCardInfo.class);
                    getView().onGetMyBankCardInfoSucceed(bankCardInfo);
                }
                getView().hideLoading();
            }
        });
    }

    //银行卡认证
    public void commitBankCert(String token, BankCertModel bankCertModel) {
        getView().showLoading();
        // The form's eleven getters are mapped to lowercase keys. org.json's put removes a key
        // whose value is null, so unset model fields are left out of the request rather than sent
        // as null.
        JSONObject dynamic = new JSONObject();
        try {
            dynamic.put("name", bankCertModel.getName());
            dynamic.put("cardno", bankCertModel.getCardno());
            dynamic.put("mobile", bankCertModel.getMobile());
            dynamic.put("bankid", bankCertModel.getBankID());
            dynamic.put("provinceid", bankCertModel.getProvinceID());
            dynamic.put("cityid", bankCertModel.getCityID());
            dynamic.put("disid", bankCertModel.getDisID());
            dynamic.put("address", bankCertModel.getAddress());
            dynamic.put("openbankname", bankCertModel.getOpenBankName());
            dynamic.put("bankno", bankCertModel.getBankNo());
            dynamic.put("code", bankCertModel.getCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + dynamic.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().bankCardCert(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                if (json.getInt("result") == 1) {
                    // On success the data field is taken as an order number and passed along with
                    // the server message.
                    String orderNo = json.optString("data");
                    getView().onCommitBankCertSucceed(orderNo, json.optString("message"));
                } else {
                    getView().onCommitBankCertFailed(json.optString("message"));
                }
                getView().hideLoading();
            }
        });
    }
}
