/*
 * Enumerates the scan and connect lifecycle states, each carrying a fixed int code from 1 to 8
 * that getCode returns.
 */
package com.mimeren.qmjkcloud.config;

public enum State {
	/**
	 * 扫描过程中
	 */
	SCAN_PROCESS(1),
	/**
	 * 扫描成功
	 */
	SCAN_SUCCESS(2),
	/**
	 * 扫描超时
	 */
	SCAN_TIMEOUT(3),
	/**
	 * 连接过程中
	 */
	CONNECT_PROCESS(4),
	/**
	 * 连接成功
	 */
	CONNECT_SUCCESS(5),
	/**
	 * 连接失败
	 */
	CONNECT_FAILURE(6),
	/**
	 * 连接超时
	 */
	CONNECT_TIMEOUT(7),
	/**
	 * 断开连接
	 */
	DISCONNECT(8);
	
	private int code;
	
	State(int code){
		this.code = code;
	}
	public int getCode(){
		return code;
	}

}
