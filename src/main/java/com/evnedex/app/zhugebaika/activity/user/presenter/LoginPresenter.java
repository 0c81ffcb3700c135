/*
 * Sends the login request and, on success, saves the returned session to UserManager before
 * telling the view. Anything reacting to the success therefore already finds the new token.
 */
package com.evnedex.app.zhugebaika.activity.user.presenter;

import com.evnedex.app.zhugebaika.activity.user.view.LoginView;
import com.evnedex.app.zhugebaika.common.BasePresenter;
import com.evnedex.app.zhugebaika.common.RetrofitHelper;
import com.evnedex.app.zhugebaika.config.UserManager;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with phone and password and stores the member's token, uid, phone and nick name.
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    public void login(String phone, String password) {
        getView().showLoading();
        // Putting the credentials into a JSONObject escapes quotes and other special characters;
        // the outer envelope is then joined as plain text around that JSON.
        JSONObject dynamic = new JSONObject();
        try {
            dynamic.put("mobile", phone);
            dynamic.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = "{\"client\":\"android\",\"dynamic\":" + dynamic.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().login(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                // Hidden before branching, so either outcome clears the indicator.
                getView().hideLoading();
                if (json.optInt("result") == 1) {
                    // data is read as text and parsed again, which accepts it either as a nested
                    // object or as a JSON string holding one.
                    JSONObject data = new JSONObject(json.optString("data"));
                    // Keys are case-sensitive, and a missing one is saved as an empty string.
                    UserManager.getInstance().saveLogin(data.optString("Token"), data.optString("UID"),
                            data.optString("Mobile"), data.optString("NickName"));
                    getView().onLoginSucceed();
                } else {
                    getView().onLoginFailed(json.optString("message"));
                }
            }
        });
    }
}
