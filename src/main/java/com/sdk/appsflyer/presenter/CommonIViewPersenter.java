/*
 * Subscribes a request Observable and forwards its outcome to the attached IView, tagging each
 * callback with the caller's type string so one view can tell its requests apart.
 */
package com.sdk.appsflyer.presenter;

import com.fb.fbtools.libs.presenter.BasePresenter;
import com.sdk.appsflyer.http.IView;
import com.sdk.appsflyer.http.SubscriberHttpCallData;

import rx.Observable;

/**
 * 网络请求的公共方法
 */
public abstract class CommonIViewPersenter extends BasePresenter<IView> {

    public CommonIViewPersenter(IView baseView) {
        super(baseView);
    }
    public <T> void commonIViewReslut(Observable flowableParam, String type) {
        addSubscription(flowableParam, new SubscriberHttpCallData<T>() {
            @Override
            public void onFail(String error, int errType) {

                // Each callback checks the view first, so a null view silently drops the result.
                if (baseView != null) {
                    baseView.failData(errType, error, type);
                    baseView.dismissDialog();
                }
            }

            @Override
            public void onCom() {
                // Failure and completion both dismiss the dialog and success does not; RxJava ends
                // a stream with either onError or onCompleted, not both.
                if (baseView != null) {
                    baseView.onCompleted(type);
                    baseView.dismissDialog();
                }

            }

            @Override
            public void onSuccessData(int code, String message, T data) {
                if (baseView != null) {
                    baseView.onSuccueesData(code, message, data, type);
                }
            }
        });
    }
}
