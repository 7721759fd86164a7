/*
 * Lets a presenter hand itself to its view.
 */
package com.mimeren.readypregnant.mvp.view;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
