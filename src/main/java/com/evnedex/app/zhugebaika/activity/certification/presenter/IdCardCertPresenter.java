/*
 * Handles the two identity steps: certTrueName sends a real name and ID number, and idCardCert
 * sends card-photo URLs, a liveness photo and an auth result taken from a FaceModel. Both wrap
 * their fields in a dynamic JSON object, post through addTask, and report the server message to
 * IdCardCertView. certTrueName shows the loading indicator without hiding it. idCardCert hides it
 * without showing it.
 */
package com.evnedex.app.zhugebaika.activity.certification.presenter;

import com.evnedex.app.zhugebaika.activity.certification.view.IdCardCertView;
import com.evnedex.app.zhugebaika.bean.FaceModel;
import com.evnedex.app.zhugebaika.bean.ResponseMsg;
import com.evnedex.app.zhugebaika.common.BasePresenter;
import com.evnedex.app.zhugebaika.common.RetrofitHelper;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardCertPresenter extends BasePresenter<IdCardCertView> {
    public void certTrueName(String token, String trueName, String idCardNum) {
        getView().showLoading();
        JSONObject dynamic = new JSONObject();
        try {
            dynamic.put("truename", trueName);
            dynamic.put("cardno", idCardNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = "{\"token\":\"" + token + "\",\"client\":\"android\",\"dynamic\":" + dynamic.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The response is read as ResponseMsg, and isSuccess() picks the branch. The message is
        // forwarded on both outcomes.
        addTask(RetrofitHelper.getInstance().getService().trueNameCert(body), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                if (responseMsg.isSuccess()) {
                    getView().onTrueNameCertSucceed(responseMsg.getMessage());
                } else {
                    getView().onTrueNameCertFailed(responseMsg.getMessage());
                }
            }
        });
    }

    public void idCardCert(String token, FaceModel faceModel) {


        // Six FaceModel values are copied into snake_case keys. A null value removes its key under
        // org.json's put, so missing fields are omitted.
        JSONObject dynamic = new JSONObject();
        try {
            dynamic.put("url_frontcard", faceModel.getUrl_frontcard());
            dynamic.put("url_backcard", faceModel.getUrl_backcard());
            dynamic.put("url_photoliving", faceModel.getUrl_photoliving());
            dynamic.put("result_auth", faceModel.getResult_auth());
            dynamic.put("id_name", faceModel.getId_name());
            dynamic.put("id_no", faceModel.getId_no());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + dynamic.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().idCartCert(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                // getInt throws when result is missing or non-numeric, skipping both callbacks and
                // the hideLoading call below.
                if (json.getInt("result") == 1) {
                    getView().onIdCardCertSucceed(json.optString("message"));
                } else {
                    getView().onIdCardCertFailed(json.optString("message"));
                }
                getView().hideLoading();
            }
        });
    }
}
