/*
 * Checked exception whose message the public constructor sets and the package-private one leaves
 * empty.
 */
package com.mimeren.readypregnant.exception;

/**
 * 说明: 诊断http请求异常
 */
public class CloudHttpException extends Exception {

    CloudHttpException() {

    }

    public CloudHttpException(String msg) {
        super(msg);
    }

}
