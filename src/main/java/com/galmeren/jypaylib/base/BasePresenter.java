/*
 * Presenter contract: attach a view of type T, later detach it.
 */
package com.galmeren.jypaylib.base;

public interface BasePresenter<T extends BaseView> {

    void attachView(T view);

    void detachView();

}
