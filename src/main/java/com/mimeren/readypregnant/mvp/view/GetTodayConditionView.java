/*
 * Receives the result of the today-data request: the list of records when the server answers with
 * status 200, or a message string on any failure.
 */
package com.mimeren.readypregnant.mvp.view;

import com.mimeren.readypregnant.mvp.model.PersionDataModel;
import com.mimeren.readypregnant.mvp.presenter.GetTodayConditionPresenter;

import java.util.List;

public interface GetTodayConditionView extends BaseView<GetTodayConditionPresenter>{

    /**
     * 成功  获取今日数据
     * @param list
     */
    void getTodayConditionSuccess(List<PersionDataModel> list);

    /**
     * 失败  获取今日数据
     *
     * @param fail
     */
    void getTodayConditionFailed(String fail);
}
