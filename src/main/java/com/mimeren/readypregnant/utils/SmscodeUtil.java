/*
 * Holds app-wide SMS verification state in a lazily created singleton: the phone number, the SMS
 * type, the stored check code and a countdown in seconds. startCountdown schedules a
 * java.util.Timer task that lowers globalCountdown once per second. When the count reaches 0 the
 * task calls stopCountdown, which ends counting, clears the check code and cancels the timer. The
 * fields are public and are also changed from the timer's own thread.
 */
package com.mimeren.readypregnant.utils;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class SmscodeUtil {
	private static SmscodeUtil mSmscodeUtil;
	
	//短信类型
	public static final int SMS_NULL = 0;		//没有发送过短信
	public static final int SMS_REGISTER = 1;	//注册
	public static final int SMS_FORGETPWD = 2;	//忘记密码
	public static final int SMS_WALLET = 3;	//修改钱包安全密码
	//短信倒计时
	public static final int SMS_COUNTDOWNSUM = 300;
	/**
	 * Remaining seconds; 300 at first, and only startCountdown's task and stopCountdown change it
	 * inside this class.
	 */
	public int globalCountdown = SMS_COUNTDOWNSUM;
	/**
	 * True from startCountdown until stopCountdown.
	 */
	public boolean globalCounting = false;
	public String globalCheckCode = "";
	public Timer globalTimer;

	//发验证码的手机号码
	private String globlePhone;

	public String getGloblePhone() {
		return globlePhone;
	}

	public void setGloblePhone(String globlePhone) {
		this.globlePhone = globlePhone;
	}

	//发短信的类型
	private int globleType = SMS_NULL;

	public int getGlobleType() {
		return globleType;
	}

	public void setGlobleType(int globleType) {
		this.globleType = globleType;
	}

	public Timer getGlobalTimer() {
		return globalTimer;
	}

	public void setGlobalTimer(Timer globalTimer) {
		this.globalTimer = globalTimer;
	}

	public int getGlobalCountdown() {
		return globalCountdown;
	}

	public void setGlobalCountdown(int globalCountdown) {
		this.globalCountdown = globalCountdown;
	}

	public boolean isGlobalCounting() {
		return globalCounting;
	}

	public void setGlobalCounting(boolean globalCounting) {
		this.globalCounting = globalCounting;
	}
	

    public String getGlobalCheckCode() {
		return globalCheckCode;
	}

	public void setGlobalCheckCode(String globalCheckCode) {
		this.globalCheckCode = globalCheckCode;
	}


	public static SmscodeUtil getInstance() {
		if(mSmscodeUtil == null) {
			mSmscodeUtil = new SmscodeUtil();
		}
		return mSmscodeUtil;
	}

	/**
	 * A running timer is cancelled so only one task decrements. The counter is not reset here: it
	 * starts at 300, and after stopCountdown it continues from 120.
	 */
	public void startCountdown(){
		globalCounting = true;
		if(globalTimer != null){
			globalTimer.cancel();
			globalTimer = null;
		}
		globalTimer = new Timer();
		// Runs on the Timer's thread with no delay, so the count drops from 300 to 299 at once,
		// then by 1 each 1000 ms.
		TimerTask task = new TimerTask(){  
            public void run() {  
                globalCountdown -- ;
                Log.e("", "dev--sms left--" + globalCountdown);
                // Only an exact 0 stops the task. stopCountdown has already cancelled the timer,
                // and nulling it leaves startCountdown nothing to cancel next time.
                if(globalCountdown == 0){
                	stopCountdown();
                	globalTimer.cancel();
                	globalTimer = null;
                }
            }  
      };   
      globalTimer.schedule(task, 0, 1000);  
	}
	
	/**
	 * Sets the counter to 120 rather than SMS_COUNTDOWNSUM, clears the stored check code and
	 * cancels the running timer.
	 */
	public void stopCountdown(){
		globalCountdown = 120;
		globalCounting = false;
		globalCheckCode = "";
		if(globalTimer != null){
			globalTimer.cancel();
		}
	}

}
