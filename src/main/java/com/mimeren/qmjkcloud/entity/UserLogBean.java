/*
 * Holds one call-log entry as plain fields, each with a getter and a setter; no field is checked
 * or converted, so whatever is set, including null, comes back unchanged.
 */
package com.mimeren.qmjkcloud.entity;

/**
 * One entry of the SDK's call log (userlog.db): who called which method, with what result and when.
 */
public class UserLogBean {

	private String userId;
	private String methodName;
	/**
	 * Any int is accepted; there is no range check here.
	 */
	private int resultCode;
	private String resultReason;
	private String createTime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultReason() {
		return resultReason;
	}

	public void setResultReason(String resultReason) {
		this.resultReason = resultReason;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
