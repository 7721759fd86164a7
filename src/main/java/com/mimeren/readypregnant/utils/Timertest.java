package com.mimeren.readypregnant.utils;

import com.mimeren.readypregnant.listner.onResponseTimerListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A measurement ticker: once started, it calls its listener every second, on the timer's thread,
 * with code 1 and the seconds since start (1, 2, 3 ...), until stopped.
 */
public class Timertest {
	private Timer timer;
	private int seconds;
	private onResponseTimerListener listener;

	public void registerUiListener(onResponseTimerListener listener) {
		this.listener = listener;
	}

	public void unRegisterUiListener() {
		listener = null;
	}

	public boolean isStarted() {
		return timer != null;
	}

	public synchronized void start() {
		stop();
		seconds = 0;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				seconds++;
				onResponseTimerListener l = listener;
				if (l != null) {
					l.onResponse(1, seconds);
				}
			}
		}, 1000, 1000);
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
