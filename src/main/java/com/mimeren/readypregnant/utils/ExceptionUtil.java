/*
 * Turns an IOException from a request into a broadcast. The url decides which extras are added or
 * whether the stored listener is called; the exception's text then picks the action, with socket
 * timeouts checked first and connect exceptions and connect timeouts sharing one action. When none
 * of the three texts match, nothing is broadcast.
 */
package com.mimeren.readypregnant.utils;

import android.content.Context;
import android.content.Intent;

import com.mimeren.readypregnant.GlobalInterface;

import java.io.IOException;

public class ExceptionUtil {

	private static final String SOCKET_TIME_EXCEPTION = "SocketTimeoutException";
	private static final String CONNECT_EXCEPTION = "ConnectException";
	private static final String CONNECT_TIMEOUT = "ConnectTimeout";
	
	//感应监听
	private static GlobalInterface.ActionListener myActionListener;
	
	public static void catchIOException(IOException exception,	
			Context context,String url){
		Intent exceptionIntent = new Intent();
		if(url.contains("login.do")){
			// The context's toString is checked for the activity name to flag failures that came
			// from StartActivity.
			if(context.toString().contains("StartActivity")){
				exceptionIntent.putExtra("fromStartActivity", true);
			}
			exceptionIntent.putExtra("loginfail", true);
		}else if(url.contains("updateAutoLogin.do")){
			// Called and then cleared, so setActionListener must be called before each such
			// request.
			myActionListener.getActionDone();
			myActionListener = null;
		}else if(url.contains("updateShowNotify.do")){
			myActionListener.getActionDone();
			myActionListener = null;
		}
		if(exception.toString().contains(SOCKET_TIME_EXCEPTION)){
			exceptionIntent.setAction("com.bluecube.heartrate.client.sockettimeout");
			context.sendBroadcast(exceptionIntent);
		}else if(exception.toString().contains(CONNECT_EXCEPTION)){
			exceptionIntent.setAction("com.bluecube.heartrate.client.connectexception");
			context.sendBroadcast(exceptionIntent);
		}else if(exception.toString().contains(CONNECT_TIMEOUT)){
			exceptionIntent.setAction("com.bluecube.heartrate.client.connectexception");
			context.sendBroadcast(exceptionIntent);
		}
	}
	public static void setActionListener(GlobalInterface.ActionListener listener){
		myActionListener = listener;
	}
	
}
