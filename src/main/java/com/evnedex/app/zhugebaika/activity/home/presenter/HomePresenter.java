/*
 * Builds home-screen requests and hands parsed results to the attached HomeView. Each request is a
 * JSON string holding client, an optional token and a dynamic object of parameters, posted through
 * the shared Retrofit service. Each public method registers one call with addTask and a Consumer.
 * The Consumer parses the reply, checks that its result field is 1, converts the payload with Gson
 * or org.json and calls the matching view method. Only getBanner and commitRepaymentLoanApply call
 * showLoading themselves, while most handlers end with hideLoading. No state is kept between
 * calls, and the view is fetched with getView() inside each callback.
 */
package com.evnedex.app.zhugebaika.activity.home.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnedex.app.common.utils.LogUtil;
import com.evnedex.app.zhugebaika.activity.home.view.HomeView;
import com.evnedex.app.zhugebaika.bean.ApplyLoanModel;
import com.evnedex.app.zhugebaika.bean.LoanMoneyInfo;
import com.evnedex.app.zhugebaika.bean.LoanRecord;
import com.evnedex.app.zhugebaika.bean.MyMessage;
import com.evnedex.app.zhugebaika.bean.ProductModel;
import com.evnedex.app.zhugebaika.bean.ResponseMsg;
import com.evnedex.app.zhugebaika.bean.TipsBean;
import com.evnedex.app.zhugebaika.bean.UpdateInfo;
import com.evnedex.app.zhugebaika.bean.product.ProductCondition;
import com.evnedex.app.zhugebaika.common.BasePresenter;
import com.evnedex.app.zhugebaika.common.RetrofitHelper;
import com.evnedex.app.zhugebaika.config.UserManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends BasePresenter<HomeView> {

    /**
     * Asks for the advertisement for adid "1" and passes its ImgUrl to the view. This reply
     * arrives wrapped in ResponseMsg, so success comes from isSuccess() rather than from a result
     * field.
     */
    public void getBanner() {
        getView().showLoading();
        JSONObject obj = new JSONObject();
        try {
            obj.put("adid", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dynamic object is spliced into a hand-built outer string, so the body is only
        // well-formed JSON because obj.toString() is itself a complete JSON object.
        String json = "{\"client\":\"android\",\"dynamic\":" + obj.toString() + "}";
        LogUtil.e("-----------------" + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getAdvertisePic(body), new Consumer<ResponseMsg>() {

            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                if (responseMsg.isSuccess()) {
                    String bannerJson = responseMsg.getData();
                    // The data string must itself be a JSON object or this constructor throws. A
                    // missing ImgUrl gives an empty string, and that empty string is still passed
                    // to the view.
                    JSONObject object = new JSONObject(bannerJson);
                    String url = object.optString("ImgUrl");
                    getView().onGetBannerSucceed(url);
                }
                // Runs after both successful and unsuccessful replies, which balances the
                // showLoading above.
                getView().hideLoading();
            }
        });
    }

    /**
     * Sends an empty dynamic object and no token, and forwards the decoded product list.
     */
    public void getProductList() {
        String json = "{\"client\":\"android\",\"dynamic\":{} }";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        LogUtil.e("-----------------" + json);
        addTask(RetrofitHelper.getInstance().getService().getLoanProductList(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject result = new JSONObject(s);
                // getInt throws JSONException when result is missing or not numeric. The optInt
                // used by several later handlers instead yields 0, which simply skips the success
                // branch.
                if (result.getInt("result") == 1) {
                    String productStr = result.optString("list");
                    Gson gson = new Gson();
                    // optString returns an empty string when list is absent, and Gson yields null
                    // for empty input. In that case the view receives null rather than an empty
                    // list.
                    List<ProductModel> productModelList = gson.fromJson(productStr, new TypeToken<List<ProductModel>>() {
                    }.getType());
                    getView().onGetProductListSucceed(productModelList);
                }
                getView().hideLoading();
            }
        });

    }

    public void getProductDetailByLoanId(int loanId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("loanid", loanId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token is read from UserManager here, whereas the other token-bearing methods take it
        // as a parameter.
        String json = "{\"client\":\"android\",\"token\":\"" + UserManager.getInstance().getToken() + "\",\"dynamic\":" + obj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getLoanDetailById(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject result = new JSONObject(s);
                if (result.getInt("result") == 1) {
                    String data = result.optString("data");
                    Gson gson = new Gson();
                    // The data object is mapped directly onto LoanRecord. Fields that the reply
                    // lacks keep Gson's defaults.
                    LoanRecord loanRecord = gson.fromJson(data, LoanRecord.class);
                    getView().onGetProductDetailSucceed(loanRecord);
                }
                getView().hideLoading();
            }
        });
    }


    public void getApplyLoanStatus(String token) {
        String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":{} }";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getApplyLoanStatus(body), new Consumer<String>() {

            @Override
            public void accept(String s) throws Exception {
                JSONObject result = new JSONObject(s);
                if (result.getInt("result") == 1) {
                    String data = result.optString("data");
                    JSONObject statusObj = new JSONObject(data);
                    // optInt returns 0 when Status is missing or not numeric, and 0 is in the
                    // accepted set below. Such a reply therefore reaches onGetApplyLoanStatus(0,
                    // 0), since ApplyID also defaults to 0.
                    int status = statusObj.optInt("Status");

                    if (status == 0 || status == 1 || status == 2) {

                        int applyId = statusObj.optInt("ApplyID");
                        getView().onGetApplyLoanStatus(status, applyId);

                    } else {
                        getView().onNoLoanRecord();
                    }


                }

                getView().hideLoading();
            }
        });
    }

    public void checkAppVersion() {
        String json = "{\"token\":\"\",\"client\":\"android\",\"dynamic\":{\"type\":1}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        addTask(RetrofitHelper.getInstance().getService().checkAppUpdate(body), new Consumer<String>() {

            @Override
            public void accept(String s) throws Exception {
                JSONObject result = new JSONObject(s);
                if (result.getInt("result") == 1) {
                    String data = result.optString("data");
                    // An empty or absent data field means no update info; the view gets no
                    // callback, but hideLoading below still runs.
                    if (!TextUtils.isEmpty(data)) {
                        Gson gson = new Gson();
                        UpdateInfo updateInfo = gson.fromJson(data, UpdateInfo.class);
                        getView().onCheckedNewVersion(updateInfo);
                    }
                }

                getView().hideLoading();
            }
        });
    }


    /**
     * Asks for one message row from page 1 and reports only the ID of the first message. rows and
     * page are sent as JSON strings, not numbers.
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
                    // getJSONObject throws if dynamic is absent or is not an object. A missing
                    // rows entry, by contrast, makes Gson return null, which leads to the early
                    // return below.
                    JSONObject dynamic = result.getJSONObject("dynamic");
                    Gson gson = new Gson();
                    List<MyMessage> messageList = gson.fromJson(dynamic.optString("rows"), new TypeToken<List<MyMessage>>() {
                    }.getType());
                    if (messageList == null || messageList.size() == 0) {
                        // Returning here skips hideLoading as well as the view callback.
                        return;
                    }
                    getView().onCheckedTheLatestMessage(messageList.get(0).getID());
                }
                getView().hideLoading();
            }
        });
    }


    /**
     * Posts the province, city, district, address and the jd and wd values. On success the
     * server's msg is only logged, and the view receives nothing but hideLoading.
     */
    public void sendMemberLocation(String token, String provicename, String cityname, String disname, String address, double jd, double wd) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("provicename", provicename);
            obj.put("cityname", cityname);
            obj.put("disname", disname);
            obj.put("address", address);
            // Android's JSONObject.put throws JSONException for NaN or infinite doubles. If jd is
            // NaN, the catch below leaves both jd and wd out, while the four string fields are
            // already set.
            obj.put("jd", jd);
            obj.put("wd", wd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + obj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        addTask(RetrofitHelper.getInstance().getService().sendMemberLocation(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject result = new JSONObject(s);
                if (result.optInt("result") == 1) {
                    LogUtil.i(result.optString("msg"));
                }
                getView().hideLoading();
            }
        });
    }


    public void getMyApplyLoan(String token, int loanId) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("loanid", loanId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + obj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getMyApplyLoan(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The raw reply is logged before parsing. If data is absent, Gson receives empty
                // input and the view gets a null ApplyLoanModel.
                LogUtil.i(s);
                JSONObject result = new JSONObject(s);
                if (result.optInt("result") == 1) {
                    Gson gson = new Gson();
                    ApplyLoanModel applyLoanModel = gson.fromJson(result.optString("data"), ApplyLoanModel.class);
                    getView().onGetMyApplyLoanSucceed(applyLoanModel);
                }
                getView().hideLoading();

            }
        });
    }


    /**
     * Sends the loan id, the product id under the key id and the number of days, with time fixed
     * at 0. The returned data is passed to the view as LoanMoneyInfo.
     */
    public void getLoanBackMoneyInfo(String token, int loanId, int productId, int days) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("loanid", loanId);
            obj.put("id", productId);
            obj.put("days", days);
            obj.put("time", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + obj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getLoanMoneyInfo(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject result = new JSONObject(s);
                if (result.optInt("result") == 1) {

                    String data = result.optString("data");
                    Gson gson = new Gson();
                    LoanMoneyInfo loanMoneyInfo = gson.fromJson(data, LoanMoneyInfo.class);
                    getView().onGetLoanBackMoneyInfoSucceed(loanMoneyInfo);
                }
                getView().hideLoading();
            }
        });
    }


    public void commitRepaymentLoanApply(String token, int loanId, double money, double backMoney) {
        getView().showLoading();
        JSONObject obj = new JSONObject();
        try {
            obj.put("money", money);
            // The loanId parameter is sent under the key recordid, and backMoney under the key
            // backm.
            obj.put("recordid", loanId);
            obj.put("backm", backMoney);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + obj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().commitRepaymnetLoanApply(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                LogUtil.i(s);
                JSONObject result = new JSONObject(s);
                // Unlike most handlers here, both outcomes reach the view. Result 1 passes the
                // message and data strings on. Any other value, including a missing result read as
                // 0, passes only the message.
                if (result.optInt("result") == 1) {
                    getView().onCommitRepaymentLoanApplySucceed(result.optString("message"), result.optString("data"));
                } else {
                    getView().onCommitRepaymentLoanApplyFailed(result.optString("message"));
                }
                getView().hideLoading();
            }
        });
    }


    /**
     * 获取首页浮动提示
     */
    public void getTipsInfo() {
        // No token is sent. A reply whose result is not 1 leaves the view untouched apart from
        // hideLoading.
        String json = "{\"client\":\"android\",\"dynamic\":{} }";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getTipsInfo(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject result = new JSONObject(s);
                if (result.optInt("result") == 1) {
                    Gson gson = new Gson();
                    TipsBean tips = gson.fromJson(result.optString("data"), TipsBean.class);
                    getView().onGetTipsInfoSucceed(tips);
                }
                getView().hideLoading();
            }
        });
    }
    /**
     * Requests entries with type 0 and propertyid 12 and passes only their names to the view, in
     * reply order. For example, conditions named A and B become the list [A, B]. This handler
     * never calls hideLoading.
     */
    public void getLunBoInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", 0);
            obj.put("propertyid", 12);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"dynamic\":" + obj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addTask(RetrofitHelper.getInstance().getService().getTermInfo(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                // getInt throws when result is missing, which is unlike the optInt checks used
                // above.
                if (object.getInt("result") == 1){
                    String list = object.optString("list");
                    List<ProductCondition> productConditionList = new Gson().fromJson(list, new TypeToken<List<ProductCondition>>(){}.getType());
                    // An empty or missing list returns without any view callback.
                    if (productConditionList==null||productConditionList.size()==0){
                        return;
                    }

                    List<String> strings = new ArrayList<>();
                    for (ProductCondition productCondition:productConditionList ) {
                        strings.add(productCondition.getName());
                    }
                    getView().onGetLunBoInfoSucceed(strings);

                }
            }
        });
    }

}
