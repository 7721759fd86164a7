/*
 * Adds no-internet and server-no-response callbacks to a presenter-bound view.
 */
package com.mimeren.readypregnant.mvp.view;

import com.mimeren.readypregnant.mvp.presenter.BasePresenter;

public interface BaseNetworkView<U extends BasePresenter> extends BaseView<U>{
        void noInternetView();

        void serverNoRespView();
}
