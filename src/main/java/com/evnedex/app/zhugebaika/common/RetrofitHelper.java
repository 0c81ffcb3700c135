/*
 * Builds the shared ApiService once per base URL. getInstance reads the system property on every
 * call and makes a new instance only when the value differs from the one in use.
 */
package com.evnedex.app.zhugebaika.common;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit单例。服务器地址取自系统属性 api.base.url，该值改变时重建。
 */
public class RetrofitHelper {

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089/";
    private static RetrofitHelper sInstance;

    private final String mBaseUrl;
    private final ApiService mService;

    private RetrofitHelper(String baseUrl) {
        mBaseUrl = baseUrl;
        // Scalars is added before Gson: Retrofit tries converters in order, so String types get
        // the raw text and everything else goes to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = retrofit.create(ApiService.class);
    }

    public static synchronized RetrofitHelper getInstance() {
        // Retrofit rejects a base URL that does not end in "/", so a property value must end with
        // one.
        String baseUrl = System.getProperty("api.base.url", DEFAULT_BASE_URL);
        // Callers holding the old service keep using the old URL; only later getInstance calls see
        // the new one.
        if (sInstance == null || !sInstance.mBaseUrl.equals(baseUrl)) {
            sInstance = new RetrofitHelper(baseUrl);
        }
        return sInstance;
    }

    public ApiService getService() {
        return mService;
    }
}
