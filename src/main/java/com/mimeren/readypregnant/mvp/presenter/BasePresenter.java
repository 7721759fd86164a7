/*
 * Holds the bound view: bindView stores it, runs the subclass's bindInit hook, then hands this
 * presenter back to the view, and unbindView clears it.
 */
package com.mimeren.readypregnant.mvp.presenter;

import com.mimeren.readypregnant.mvp.view.BaseView;

public abstract class BasePresenter<T extends BaseView> {
    /**
     * Package-private so subclass response callbacks can call the view directly.
     */
    T mView;
    public void bindView(T view) {
        mView = view;
        bindInit();
        mView.setPresenter(this);
    }

    public void unbindView() {
        if( mView != null ) {
            mView = null;
        }
    }

    public T getmView() {
        return mView;
    }

    abstract void bindInit();
}
