/*
 * Defines string constants that name request actions, each a relative name ending in ".do". The
 * class has no state and no methods, so callers only read these static final fields.
 */
package com.mimeren.qmjkcloud.config;

public class URLParamsConstants {

	/**
	 * Constant names do not always match their values, so trace usages by the string value rather
	 * than by the identifier.
	 */
	public static final String CHECK_PHONEMODEL_APAPTER = "checkPhoneModelAdapter.do";
    public static final String GET_SERVER_VERSION = "getServerVersion.do";
    public static final String ACTION_UPDATE_ACTIVE = "updateActive.do";
    public static final String ACTION_GET_PRODUCT = "getProduct.do";
    public static final String GET_VERSION_BYBLE = "getVersionByBLE.do";
    public static final String LOGIN_CLOUD_APP = "loginCloudApp.do";
    public static final String LOGIN = "login.do";
    public static final String UPLOAD_FILE_V2 = "uploadFileV2.do";
    public static final String ADD_USERINFO = "addUserInfo.do";
    public static final String UPDATE_USERINFO = "updateUserInfo.do";
    public static final String UPLOAD_PULSEDATA = "uploadPulseData.do";
    public static final String GET_ACTION_CONTROLLER = "getActionController.do";
    /**
     * The value names user data upload even though the identifier says action.
     */
    public static final String UPLOAD_ACTION = "uploadUserData.do";
    public static final String CALCULATECLOUD = "calculateCloud.do";
    public static final String CALCULATEBY_R = "calculateByR.do";
    public static final String CALCULATEBY_BP = "calculateBP.do";
    /**
     * A separate value from CALCULATEBY_BP, and both stay defined, so each caller picks one
     * explicitly.
     */
    public static final String CALCULATEBY_BP_V2 = "calculateBPV2.do";
    public static final String CALCULATEBY_HRBREATH = "calculateHRBreath.do";
    public static final String CALCULATEBY_HRV = "calculateHRV.do";
    public static final String CALCULATEBY_DRUG = "calculateDrug.do";
    public static final String CALCULATEBY_PREG = "calculatePreg.do";
    public static final String ACTION_ADD_USERLOG = "addUserlog.do";
    public static final String UPLOAD_DEVICE_ISSUE = "insertDeviceIssue.do";
    public static final String ACTION_GET_EXIST_ID = "existID.do";
    
    public static final String UPDATE_BPMODEL = "updateBPModel.do";
}
