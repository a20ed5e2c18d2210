/*
 * Builds Retrofit service proxies that parse JSON with Gson and return RxJava observables, each
 * over a new OkHttpClient; createJsonApi is the entry point and getOkHttpClient supplies its
 * client.
 */
package com.fb.fbtools.libs.http;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {
    
	/**
	 * Both timeouts are given in milliseconds below, so 5*1000 means five seconds.
	 */
	public static final int CONNECT_TIME_OUT = 5*1000;
	public static final int READ_TIME_OUT = 5*1000;
    
    /**
     * Replaced on every createJsonApi call, so it holds only the most recently built instance.
     */
    public static Retrofit retrofit;

    public static OkHttpClient getOkHttpClient() {
       return new OkHttpClient.Builder()
        .proxy(Proxy.NO_PROXY)
        .retryOnConnectionFailure(false)
        .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
        .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
        .addNetworkInterceptor(new K1InterceptorData())
        .build();
    }

    /** 初始化 接口请求代码 */
    public static <T> T createJsonApi(String baseUrl, Class<T> service) {
       retrofit = new Retrofit.Builder()
           .baseUrl(baseUrl)
           .addConverterFactory(GsonConverterFactory.create())
           .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
           .client(getOkHttpClient())
           .build();
       return retrofit.create(service);
    } 
}
