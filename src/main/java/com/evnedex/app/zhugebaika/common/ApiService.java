/*
 * Retrofit interface with one POST method per server action. Each method takes a ready RequestBody
 * and returns a cold Observable, so nothing is sent until BasePresenter.addTask subscribes.
 * Methods typed Observable<String> deliver the raw reply body, and callers parse it themselves.
 * Methods typed Observable<ResponseMsg> have the envelope parsed by Gson.
 */
package com.evnedex.app.zhugebaika.common;

import com.evnedex.app.zhugebaika.bean.ResponseMsg;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app's API. Every call posts the JSON envelope {"client","token","dynamic"} to api/<method name>.
 */
public interface ApiService {

    /**
     * The paths carry no leading slash, so they resolve under the base URL's own path. A base
     * ending in "/app/" sends this call to ".../app/api/getAdvertisePic".
     */
    @POST("api/getAdvertisePic")
    Observable<ResponseMsg> getAdvertisePic(@Body RequestBody body);

    /**
     * String return: the scalars converter is registered first in RetrofitHelper, so it claims
     * String and the body arrives unparsed.
     */
    @POST("api/getLoanProductList")
    Observable<String> getLoanProductList(@Body RequestBody body);

    @POST("api/getLoanDetailById")
    Observable<String> getLoanDetailById(@Body RequestBody body);

    @POST("api/getApplyLoanStatus")
    Observable<String> getApplyLoanStatus(@Body RequestBody body);

    @POST("api/checkAppUpdate")
    Observable<String> checkAppUpdate(@Body RequestBody body);

    @POST("api/getMyMessage")
    Observable<String> getMyMessage(@Body RequestBody body);

    @POST("api/sendMemberLocation")
    Observable<String> sendMemberLocation(@Body RequestBody body);

    @POST("api/getMyApplyLoan")
    Observable<String> getMyApplyLoan(@Body RequestBody body);

    @POST("api/getLoanMoneyInfo")
    Observable<String> getLoanMoneyInfo(@Body RequestBody body);

    @POST("api/commitRepaymnetLoanApply")
    Observable<String> commitRepaymnetLoanApply(@Body RequestBody body);

    @POST("api/getTipsInfo")
    Observable<String> getTipsInfo(@Body RequestBody body);

    @POST("api/getTermInfo")
    Observable<String> getTermInfo(@Body RequestBody body);

    /**
     * ResponseMsg return: scalars cannot handle it, so GsonConverterFactory turns the reply into
     * the envelope.
     */
    @POST("api/getMemberInfo")
    Observable<ResponseMsg> getMemberInfo(@Body RequestBody body);

    @POST("api/certSetInfo")
    Observable<ResponseMsg> certSetInfo(@Body RequestBody body);

    @POST("api/getCertState")
    Observable<ResponseMsg> getCertState(@Body RequestBody body);

    @POST("api/getTDMobileCertUrl")
    Observable<String> getTDMobileCertUrl(@Body RequestBody body);

    @POST("api/getAliPayCertUrl")
    Observable<String> getAliPayCertUrl(@Body RequestBody body);

    @POST("api/addTaoBaoInfo")
    Observable<String> addTaoBaoInfo(@Body RequestBody body);

    @POST("api/addAliPayInfo")
    Observable<String> addAliPayInfo(@Body RequestBody body);

    @POST("api/getProvinceArea")
    Observable<String> getProvinceArea(@Body RequestBody body);

    @POST("api/getBankCardList")
    Observable<String> getBankCardList(@Body RequestBody body);

    @POST("api/getMyBankInfo")
    Observable<String> getMyBankInfo(@Body RequestBody body);

    @POST("api/bankCardCert")
    Observable<String> bankCardCert(@Body RequestBody body);

    @POST("api/bankCardPay")
    Observable<String> bankCardPay(@Body RequestBody body);

    @POST("api/getPayStatus")
    Observable<String> getPayStatus(@Body RequestBody body);

    @POST("api/trueNameCert")
    Observable<ResponseMsg> trueNameCert(@Body RequestBody body);

    @POST("api/idCartCert")
    Observable<String> idCartCert(@Body RequestBody body);

    @POST("api/sendSmsCode")
    Observable<String> sendSmsCode(@Body RequestBody body);

    @POST("api/login")
    Observable<String> login(@Body RequestBody body);
}
