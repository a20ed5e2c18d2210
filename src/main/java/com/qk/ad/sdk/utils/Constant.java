/*
 * Shared values for the ad SDK: request paths, SharedPreferences names, event names and mutable
 * per-session fields that other code reads and sets.
 */
package com.qk.ad.sdk.utils;

public class Constant {
	//platform
	public static final String PLATFORM = "1";
	public static final String REQ_INIT = "/v1/api/init";
	public static final String REQ_LOGIN = "/v1/user/login";
	public static final String REQ_REGISTER = "/v1/user/register";
	public static final String REQ_UPDATE_ROLE_INFO = "/v1/user/updateGameRoleInfo";
	public static final String REQ_PAY_SUCCESS = "/v1/payment/paySuccess";
	
	public static final String SHARED_PREFERENCES_FILE_NAME = "qk_ad_sdk";
	/**
	 * Derived by appending to the file name, so this is "qk_ad_sdk_adid"; the two keys below
	 * follow the same pattern.
	 */
	public static final String ADID_FILE_NAME = SHARED_PREFERENCES_FILE_NAME + "_adid";
	public static final String SHARED_PREFERENCES_KEY_DEVICE_ID = SHARED_PREFERENCES_FILE_NAME + "_device_id";
	public static final String SHARED_PREFERENCES_KEY_IMEI = SHARED_PREFERENCES_FILE_NAME + "_imei";
	
	// null value 
	public static final String NULL_VALUE = "null";
	//init
	public static final String INIT ="init";
	//login
	public static final String LOGIN ="login";
	//register
	public static final String REGISTER ="register";
	//updateRoleInfo
	public static final String UPDATE_ROLE_INFO ="updateRoleInfo";
	//pay_success
	public static final String PAY_SUCCESS ="paySuccess";
	
	/**
	 * These are public and not final, so any code can reassign them at runtime; the starting
	 * values hold until it does.
	 */
	public static String sConnectHostUrl = "https://api.game.example/";
	public static String sUid = "";
	public static String sUsername = "";
	public static String sAdId = "";
	public static String sProductCode = "";
	public static String sGameVersionCode = "";
	public static String sGameVersionName = "";
	
	public static final String AD_SDK_VSERION_NO = "1.0.1";

}
