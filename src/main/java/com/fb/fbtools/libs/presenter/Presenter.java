/*
 * Contract for binding a view to a presenter and releasing it.
 */
package com.fb.fbtools.libs.presenter;

public interface Presenter <T>{
    void attachView(T baseView);
    void detachView();
}
