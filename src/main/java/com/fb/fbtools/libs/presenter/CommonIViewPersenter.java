/*
 * Presenter that forwards any request's outcome to its IView with a caller-chosen tag, so one view
 * can tell several requests apart. Each callback skips a null view; failure and completion also
 * dismiss the dialog, success does not.
 */
package com.fb.fbtools.libs.presenter;

import com.fb.fbtools.libs.http.IView;
import com.fb.fbtools.libs.http.SubscriberHttpCallData;

import rx.Observable;

public abstract class CommonIViewPersenter extends BasePresenter<IView>{

	public CommonIViewPersenter(IView baseView) {
		super(baseView);
	}

	public <T> void commonIViewReslut(Observable observable,final String tag){
		addSubscription(observable, new SubscriberHttpCallData<T>() {

			@Override
			public void onFail(String msg, int code) {
				if(baseView != null){
					baseView.failData(code, msg, tag);
					baseView.dismissDialog();
				}
			}

			@Override
			public void onCom() {
				if(baseView != null){
					baseView.onCompleted(tag);
					baseView.dismissDialog();
				}
			}

			@Override
			public void onSuccessData(int code, String msg, T t) {
				if(baseView != null){
					baseView.onSuccueesData(code, msg, t, tag);
				}
			}
		});
	}
}
