/*
 * Supports paying a loan by bank card: it fetches the member profile and the bound card, submits
 * the payment, and then asks for the payment status. Each method posts a {client, token, dynamic}
 * JSON body through addTask and reports to BankPayView. The card, payment and status responses are
 * logged raw before parsing. showLoading is called by every method except getMyBankCardInfo, and
 * hideLoading only by the card and payment callbacks.
 */
package com.evnedex.app.zhugebaika.activity.certification.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.evnedex.app.zhugebaika.activity.certification.view.BankPayView;
import com.evnedex.app.zhugebaika.bean.BankCardInfo;
import com.evnedex.app.zhugebaika.bean.ResponseMsg;
import com.evnedex.app.zhugebaika.bean.UserInfo;
import com.evnedex.app.zhugebaika.common.BasePresenter;
import com.evnedex.app.zhugebaika.common.RetrofitHelper;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BankPayPresenter extends BasePresenter<BankPayView> {
    public void getMemberInfo(String token) {
        // The indicator started here is not hidden by this callback, and an unsuccessful response
        // reaches no view method.
        getView().showLoading();
        final String json = "{\"token\":\"" + token + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getMemberInfo(body), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                if (responseMsg.isSuccess()) {
                    getView().onGetMemberInfoSucceed(new Gson().fromJson(responseMsg.getData(), UserInfo.class));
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
                Log.e("zz", "获取银行卡: " + s);
                JSONObject json = new JSONObject(s);
                // optInt treats a missing result as 0, so the card callback is skipped but
                // hideLoading still runs.
                if (json.optInt("result") == 1) {
                    String data = json.optString("data");
                    BankCardInfo bankCardInfo = new Gson().fromJson(data, BankCardInfo.class);
                    getView().onGetMyBankCardInfoSucceed(bankCardInfo);
                }
                getView().hideLoading();
            }
        });
    }

    //借款银行支付
    public void commitBankPay(String token, String money,String loanid,String type,String code) {
        getView().showLoading();
        JSONObject dynamic = new JSONObject();
        try {
            // money, loanid and type are sent exactly as the caller's strings, with no numeric
            // conversion or validation.
            dynamic.put("money", money);
            dynamic.put("loanid", loanid);
            dynamic.put("type", type);
            // code is added only when non-null, so callers may omit it. An empty string is still
            // sent as "".
            if (code!=null){
                dynamic.put("code", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + dynamic.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().bankCardPay(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                Log.e("zz", "银行支付: "+s);
                // getInt throws on a missing or non-numeric result, which skips both callbacks and
                // hideLoading.
                if (json.getInt("result") == 1) {
                    String orderNo = json.optString("data");
                    getView().onCommitBankPaySucceed(orderNo, json.optString("message"));
                } else {
                    getView().onCommitBankPayFailed(json.optString("message"));
                }
                getView().hideLoading();
            }
        });
    }
    public  void getPayStatus(String token,String loanid,String type){
        getView().showLoading();
        JSONObject dynamic = new JSONObject();
        try {
            dynamic.put("loanid", loanid);
            dynamic.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + dynamic.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getPayStatus(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
               JSONObject json = new JSONObject(s);
                Log.e("zz", "支付状态: "+s);
                // Any non-zero result counts as success, and the raw value is passed on so the
                // view can tell the states apart. For example, result 2 gives
                // onGetPayStatusSuccess(2, message), while only 0 reaches the failure callback.
                // This callback never hides the indicator shown above.
                if (json.getInt("result") != 0) {
                    getView().onGetPayStatusSuccess(json.getInt("result"), json.optString("message"));
                } else {
                    getView().onGetPayStatusFailed(json.optString("message"));
                }

            }
        });
    }
}
