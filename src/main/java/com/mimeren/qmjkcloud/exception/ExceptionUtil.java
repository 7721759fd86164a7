/*
 * Reports a failure by broadcasting an Intent on the http_exception action, carrying the exception
 * message and the caller's action name.
 */
package com.mimeren.qmjkcloud.exception;

import android.content.Context;
import android.content.Intent;

public class ExceptionUtil {

	public static String http_exception = "com.mimeren.cloud.http.exception";
	public static void catchIOException(Exception e,Context ctx,String actionName) {
		Intent i = new Intent(http_exception);
		// getMessage can return null, so receivers may get a null msg.
		i.putExtra("msg", e.getMessage());
		i.putExtra("action", actionName);
		ctx.sendBroadcast(i);
	}
}
