package com.sdk.appsflyer.http;

/**
 * 网络请求回调
 */
public interface IView {

    /**
     * 成功返回数据
     */
     void onSuccueesData(int code, String message, Object data, String type);

    /**
     * 失败
     */
    void failData(int code, String message, String type);

    /**
     * 请求完成
     */
    void onCompleted(String type);

    /**
     * 消失弹出框
     */
    void dismissDialog();
}
