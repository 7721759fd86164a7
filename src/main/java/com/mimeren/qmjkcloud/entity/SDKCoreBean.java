/*
 * Carries the SDK's setup state in memory: an app id, a cloud user id, a device-id check result, a
 * registration flag, an upload flag and three permission flags. Each field has a plain getter and
 * setter with no checks or locking, and the booleans start false except uploadFlag, which starts
 * true.
 */
package com.mimeren.qmjkcloud.entity;

/**
 * sdk初始化类
 */
public class SDKCoreBean {
	/**
	 * Starts false, so the device id counts as not legal until the setter marks it.
	 */
	private boolean isLegalBLEDeviceID = false;

	public boolean isLegalBLEDeviceID() {
		return isLegalBLEDeviceID;
	}

	public void setLegalBLEDeviceID(boolean isLegalBLEDeviceID) {
		this.isLegalBLEDeviceID = isLegalBLEDeviceID;
	}

	private boolean authHRV = false;

	public boolean isAuthHRV() {
		return authHRV;
	}

	public void setAuthHRV(boolean authHRV) {
		this.authHRV = authHRV;
	}

	/**
	 * APPID
	 */
	private String appId;
	
	/**
	 *  要不要上传文件的标志
	 */
	private boolean uploadFlag = true;
	
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public boolean isUploadFlag() {
		return uploadFlag;
	}

	public void setUploadFlag(boolean uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	public boolean isCloudRegSuccess() {
		return isCloudRegSuccess;
	}
	public void setCloudRegSuccess(boolean isCloudRegSuccess) {
		this.isCloudRegSuccess = isCloudRegSuccess;
	}

	private boolean isCloudRegSuccess = false;
	public String getCloudPlatformUserId() {
		return cloudPlatformUserId;
	}
	public void setCloudPlatformUserId(String cloudPlatformUserId) {
		this.cloudPlatformUserId = cloudPlatformUserId;
	}

	/**
	 * Null until setCloudPlatformUserId is called.
	 */
	private String cloudPlatformUserId;

	public boolean isAuthDRUG() {
		return authDRUG;
	}

	public void setAuthDRUG(boolean authDRUG) {
		this.authDRUG = authDRUG;
	}

	/**
	 * Like authHRV and authPREG, this starts false until its setter is called.
	 */
	private boolean authDRUG = false;

	public boolean isAuthPREG() {
		return authPREG;
	}

	public void setAuthPREG(boolean authPREG) {
		this.authPREG = authPREG;
	}

	private boolean authPREG = false;
}
