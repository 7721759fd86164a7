package com.mimeren.readypregnant.mvp.model;

import java.util.List;

/**
 * The server's reply to a data request, read by Gson: a status (200 when it succeeded) and the
 * list of results.
 */
public class GetConditionResponse<T> {
    private int status;
    private List<T> result;

    public int getStatus() {
        return status;
    }

    public List<T> getResult() {
        return result;
    }
}
