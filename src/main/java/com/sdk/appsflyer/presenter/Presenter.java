package com.sdk.appsflyer.presenter;

/**
 * <p>Description: BasePresenter 基类 </p>
 */
public interface Presenter<T> {

    /**
     * Binds the view that later callbacks are delivered to.
     */
    void attachView(T view);

    void detachView();
}
