package com.mimeren.readypregnant.utils;

public class Url {

	public final static String BASE_URL = "http://203.0.113.10:8005/";
	public final static String LOGIN = "qmjk-pregnant/login.do";
	public final static String GET_USERDATA_BY_SEX = "qmjk-pregnant/getUserDataBySex.do";
	public final static String UPLOAD_USER_DATA = "qmjk-pregnant/uploadUserData.do";

}
