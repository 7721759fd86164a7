/*
 * Keeps one process-wide 60-step countdown that ticks once a second on a Timer thread.
 * startCountdown sets the counting flag, replaces any running timer and decrements globalCountdown
 * each tick; at zero the task resets the count and flag through stopCountdown and cancels its own
 * timer. Callers read progress through the getters.
 */
package com.mimeren.readypregnant.utils;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
* @ClassName: AutoCodeTimerUtil
* @Description: 统一验证码的倒计时管理(60s)
*/
public class AutoCodeTimerUtil {
	public Timer globalTimer;
	public boolean globalCounting = false;//True代表正在倒计时
	public int globalCountdown = 60;
	/*---单例模式，确保此类只实例化一次*/
	private static AutoCodeTimerUtil instance; 

	public static AutoCodeTimerUtil getInstance() { 
	   if (instance == null) {
			instance = new AutoCodeTimerUtil(); 
		} return instance; 
	} 

	//获得定时器
	public Timer getGlobalTimer() {
		return globalTimer;
	}
	//设置全局定时器
	public void setGlobalTimer(Timer globalTimer) {
		this.globalTimer = globalTimer;
	}
	//是否正在倒计时
	public boolean isGlobalCounting() {
		return globalCounting;
	}
	//设置倒计时状态
	public void setGlobalCounting(boolean globalCounting) {
		this.globalCounting = globalCounting;
	}
	//返回倒计时
	public int getGlobalCountdown() {
		return globalCountdown;
	}
	//设置倒计时
	public void setGlobalCountdown(int globalCountdown) {
		this.globalCountdown = globalCountdown;
	}
	//开始倒计时
	public void startCountdown(){
		// Restarting does not reset globalCountdown, so a restart mid-count continues from the
		// current value.
		globalCounting = true;
		if (globalTimer != null) {
			globalTimer.cancel();
			globalTimer = null;
		}
		globalTimer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				globalCountdown--;
				Log.e("", "daitm--sms left--" + globalCountdown);
				if(globalCountdown ==0){
					stopCountdown();
					globalTimer.cancel();
					globalTimer = null;
				}
			}
		};
		// With zero delay the first tick is immediate: 60 becomes 59 at once and reaches 0 about
		// 59 seconds later.
		globalTimer.schedule(task, 0,1000);
	}
	//停止倒计时
	public void stopCountdown(){
		// Touches only the two fields; the timer is cancelled by the task at zero or by the
		// caller.
		globalCountdown = 60;
		globalCounting = false;
	}

}
