/*
 * Builds Retrofit service proxies that send JSON through Gson and return RxJava Observables, each
 * over a freshly built OkHttp client with fixed timeouts and no proxy.
 */
package com.sdk.appsflyer.http;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import com.fb.fbtools.libs.http.K1InterceptorData;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {
    /**
     * 连接超时
     */
    public static final int CONNECT_TIME_OUT = 5 * 1000;
    /**
     * 读取超时
     */
    public static final int READ_TIME_OUT = 5 * 1000;

    /**
     * Holds the Retrofit built by the latest createJsonApi call; each call replaces it.
     */
    public static Retrofit retrofit;

    public static OkHttpClient getOkHttpClient() {
        // A new client is built on every call: direct connections, no retry after a failed
        // connect, 5000 ms connect and read limits, and K1InterceptorData added as a network
        // interceptor.
        return    new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .retryOnConnectionFailure(false)
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new K1InterceptorData())

                .build();

    }

    /**
     * 创建默认接口
     */
    public static <S> S createJsonApi(String url, Class<S> clazz) {
        // Retrofit rejects a base URL that does not end in '/'.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpClient.getOkHttpClient())
                .build();
        return retrofit.create(clazz);
    }

}
