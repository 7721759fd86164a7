/*
 * Extends the base presenter with two package-private hooks for no-internet and server-no-response
 * hints.
 */
package com.mimeren.readypregnant.mvp.presenter;

import com.mimeren.readypregnant.mvp.view.BaseView;

public abstract class BaseNetworkPresenter<U extends BaseView> extends BasePresenter<U> {
    abstract void hintNoInternet();
    abstract void hintServerNoResp();
}
