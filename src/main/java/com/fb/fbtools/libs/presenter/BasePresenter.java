/*
 * Holds a view and the subscriptions started for it. Each request is subscribed on the io
 * scheduler and gathered in one CompositeSubscription, and detachView unsubscribes it and drops
 * the view. A later addSubscription builds a fresh composite, so the presenter still works after a
 * detach.
 */
package com.fb.fbtools.libs.presenter;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<T> implements Presenter<T> {

	protected T baseView;
	private CompositeSubscription compositeSubscription;

	public BasePresenter(T baseView) {
		this.baseView = baseView;
	}

	@Override
	public void attachView(T baseView) {
		this.baseView = baseView;
	}

	@Override
	public void detachView() {
		baseView = null;
		if (compositeSubscription != null) {
			compositeSubscription.unsubscribe();
			compositeSubscription = null;
		}
	}

	/** Runs the request off the main thread and keeps its subscription until detachView. */
	public void addSubscription(Observable observable, Subscriber subscriber) {
		if (compositeSubscription == null) {
			compositeSubscription = new CompositeSubscription();
		}
		compositeSubscription.add(observable.subscribeOn(Schedulers.io()).subscribe(subscriber));
	}
}
