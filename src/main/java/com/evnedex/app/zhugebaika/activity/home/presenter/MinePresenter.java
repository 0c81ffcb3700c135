/*
 * Loads the user's profile and the newest message ID and reports both to the attached MineView.
 * Each call posts a token-bearing JSON body through the shared Retrofit service. getUserInfo reads
 * a ResponseMsg wrapper and reports either success or failure. checkTheLatestMessage parses the
 * raw reply string itself.
 */
package com.evnedex.app.zhugebaika.activity.home.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnedex.app.zhugebaika.activity.home.view.MineView;
import com.evnedex.app.zhugebaika.bean.MyMessage;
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

public class MinePresenter extends BasePresenter<MineView> {

    /**
     * Shows loading first and hides it after either outcome. On success the data string is mapped
     * to UserInfo; otherwise the server message goes to onGetUserInfoFailed.
     */
    public void getUserInfo(String token) {
        getView().showLoading();
        String json = "{\"token\":\"" + token + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getMemberInfo(body), new Consumer<ResponseMsg>() {

            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                if (responseMsg.isSuccess()){
                    getView().onGetUserInfoSucceed(new Gson().fromJson(responseMsg.getData(), UserInfo.class));
                }else {
                    getView().onGetUserInfoFailed(responseMsg.getMessage());
                }
                getView().hideLoading();
            }
        });
    }

    /**
     * Sends one row from page 1, with rows and page as strings, and forwards only the first
     * message's ID. This version never calls hideLoading. An empty or missing rows list ends
     * without any view callback.
     */
    public void checkTheLatestMessage(String token) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("rows", "1");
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
                if (result.optInt("result") == 1) {
                    // getJSONObject throws when dynamic is absent or is not an object. A missing
                    // rows entry, by contrast, makes Gson return null, which leads to the early
                    // return below.
                    JSONObject dynamic = result.getJSONObject("dynamic");
                    Gson gson = new Gson();
                    List<MyMessage> messageList = gson.fromJson(dynamic.optString("rows"), new TypeToken<List<MyMessage>>() {}.getType());
                    if (messageList == null || messageList.size() == 0) {
                        return;
                    }
                    getView().onCheckedTheLatestMessage(messageList.get(0).getID());
                }
            }
        });
    }
}
