/*
 * Posts the token with a page request and parses the rows under the response's dynamic object into
 * MyMessage objects. The view always receives a list, never null.
 */
package com.evnedex.app.zhugebaika.activity.user.presenter;

import com.evnedex.app.zhugebaika.activity.user.view.MyMessageView;
import com.evnedex.app.zhugebaika.bean.MyMessage;
import com.evnedex.app.zhugebaika.common.BasePresenter;
import com.evnedex.app.zhugebaika.common.RetrofitHelper;
import com.evnedex.app.zhugebaika.config.UserManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the first page of the member's messages, newest first, and stores the newest id as read.
 */
public class MyMessagePresenter extends BasePresenter<MyMessageView> {

    public void getMyMessage(String token) {
        getView().showLoading();
        JSONObject obj = new JSONObject();
        try {
            // Page size and page number are sent as strings: ten rows of page one.
            obj.put("rows", "10");
            obj.put("page", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + obj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getMyMessage(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject result = new JSONObject(s);
                getView().hideLoading();
                if (result.optInt("result") == 1) {
                    // The rows sit inside the response's dynamic object; getJSONObject throws when
                    // that object is missing, unlike the opt calls elsewhere.
                    List<MyMessage> messageList = new Gson().fromJson(result.getJSONObject("dynamic").optString("rows"),
                            new TypeToken<List<MyMessage>>() {}.getType());
                    // Gson may yield null when rows is absent or null; an empty list in its place
                    // keeps the view's loop from failing.
                    if (messageList == null) {
                        messageList = new ArrayList<>();
                    }
                    // Only a non-empty page updates the stored id; an empty page keeps the id
                    // saved earlier. Example: rows with ids 42 then 41 store 42.
                    if (messageList.size() > 0) {
                        UserManager.getInstance().saveLatestMsgId(messageList.get(0).getID());
                    }
                    getView().onGetMyMessageSucceed(messageList);
                } else {
                    getView().onGetMyMessageFailed(result.optString("message"));
                }
            }
        });
    }
}
