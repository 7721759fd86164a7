/*
 * Holds the server base address, which ends in a slash, and three endpoint paths that have no
 * leading slash.
 */
package com.mimeren.readypregnant.utils;

import com.mimeren.qmjkcloud.config.QmjkConstants;

public class Url {

	/**
	 * Joining BASE_URL with one of the paths below gives a single separator between host and path.
	 */
	public final static String BASE_URL = QmjkConstants.SERVER + "/";
	public final static String LOGIN = "qmjk-pregnant/login.do";
	public final static String GET_USERDATA_BY_SEX = "qmjk-pregnant/getUserDataBySex.do";
	public final static String UPLOAD_USER_DATA = "qmjk-pregnant/uploadUserData.do";

}
