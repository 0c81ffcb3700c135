/*
 * Asks the server to send an SMS code. getSmsCode wraps the image code, phone and purpose type in
 * a JSON envelope and posts it through the shared Retrofit service via addTask. It then passes the
 * server's message to the attached SendSmsView: as success when result is 1, as failure otherwise.
 */
package com.evnedex.app.zhugebaika.widget.presenter;

import com.evnedex.app.zhugebaika.common.BasePresenter;
import com.evnedex.app.zhugebaika.common.RetrofitHelper;
import com.evnedex.app.zhugebaika.widget.view.SendSmsView;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 凭图形验证码发送短信验证码
 */
public class SendSmsPresenter extends BasePresenter<SendSmsView> {

    /**
     * @param type 1 注册, 2 重置密码
     */
    public void getSmsCode(String picCode, String phone, int type) {
        JSONObject dynamic = new JSONObject();
        try {
            dynamic.put("piccode", picCode);
            dynamic.put("mobile", phone);
            dynamic.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The envelope is built by joining strings around dynamic.toString(), for example
        // {"client":"android","dynamic":{"piccode":"ab12","mobile":"...","type":1}}.
        String json = "{\"client\":\"android\",\"dynamic\":" + dynamic.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().sendSmsCode(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject result = new JSONObject(s);
                // optInt gives 0 when result is missing or not a number, so such replies go to the
                // failure callback. optString likewise gives an empty message when none is
                // present.
                if (result.optInt("result") == 1) {
                    getView().onSendSmsCodeSucceed(result.optString("message"));
                } else {
                    getView().onSendSmsCodeFailed(result.optString("message"));
                }
            }
        });
    }
}
