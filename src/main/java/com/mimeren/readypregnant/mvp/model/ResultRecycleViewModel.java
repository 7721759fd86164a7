/*
 * Pairs a tag string and a second string with one PersionDataModel record so all three travel as a
 * single item, each with its own getter and setter and no parceling.
 */
package com.mimeren.readypregnant.mvp.model;

public class ResultRecycleViewModel {
    String tag;
    String consolar;
    PersionDataModel data;

    public ResultRecycleViewModel(String tag, String consolar, PersionDataModel data) {
        this.tag = tag;
        this.consolar = consolar;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public PersionDataModel getData() {
        return data;
    }

    public String getConsolar() {
        return consolar;
    }

    public void setConsolar(String consolar) {
        this.consolar = consolar;
    }

    public void setData(PersionDataModel data) {
        this.data = data;
    }
}
