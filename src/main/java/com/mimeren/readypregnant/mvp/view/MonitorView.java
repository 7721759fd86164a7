package com.mimeren.readypregnant.mvp.view;

import com.mimeren.readypregnant.mvp.model.PersionDataModel;
import com.mimeren.readypregnant.mvp.presenter.MonitorPresenter;

public interface MonitorView extends BaseView<MonitorPresenter> {
    /**
     * 上传检测结果  成功返回的状态码status 200
     * @param status
     * @param persionDataModel
     */
    void uploadSuccess(int status, PersionDataModel persionDataModel);
    /**
     * 上传检测结果  失败
     * @param msg
     */
    void uploadFailed(String msg);
}
