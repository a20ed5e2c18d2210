/*
 * Adapts an RxJava Subscriber of Bean responses into three callbacks: success with code, message
 * and data; failure with a message and a type; and completion.
 */
package com.sdk.appsflyer.http;

import com.fb.fbtools.libs.http.Bean;

import rx.Subscriber;

/**
 * <p>Description: 发起请求</p>
 */
public abstract class SubscriberHttpCallData<T> extends Subscriber<Bean<T>> {


    @Override
    public void onCompleted() {
        onCom();
    }


    /**
     * 请求失败
     */
    public abstract void onFail(String error, int errType);

    @Override
    public void onError(Throwable e) {

        // Every error reaches onFail with type 1000, carrying the throwable's message, which may
        // be null, or "" when the throwable itself is null.
        try {
            String m = "";
            if (e != null) {
                e.printStackTrace();
                m = e.getMessage();
                if (m != null && !"timeout".equals(m) && m.indexOf("java.net.ConnectException") == -1
                        && m.indexOf("java.net.SocketTimeoutException") == -1 && m.indexOf("failed") == -1) {
                    m.indexOf("Failed to connect to");
                }

            }

            onFail(m, 1000);
        } catch (Exception e1) {

            // Reached if the code above throws, including from onFail itself, which is then called
            // a second time with an empty message.
            onFail("", 1000);

            e1.printStackTrace();

        }
    }

    @Override
    public void onNext(Bean<T> beanResult) {
        try {
            onSuccessData(beanResult.getCode(), beanResult.getMessage(), beanResult.data);

        } catch (Exception e) {
            // a null body or a failing success handler reaches the caller as a failure
            onFail(e.getMessage(), 1000);
        }


    }

    /**
     * 成功的返回
     */
    public abstract void onSuccessData(int code, String message, T data);


    /**
     * 请求完成
     */
    public abstract void onCom();

}
