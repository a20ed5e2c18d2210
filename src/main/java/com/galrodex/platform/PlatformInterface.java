/*
 * Keeps the platform instance and the latest role data in static fields. Init builds a
 * ThirdPlatform, DealMessage stores role values of types 1 to 9 and passes every message on, and
 * the getters read those values back. Results go to the game as JSON text sent to one method of
 * the receiver object.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.os.Bundle;

import com.galrodex.dodlib.DodLibConfig;
import com.galrodex.thirdPlatform.ThirdPlatform;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge between the game and the platform: the game's messages and role data go in here, and
 * the platform's results go out to the game's receiver object through UnityPlayer.UnitySendMessage.
 */
public class PlatformInterface {

	// The game object whose scripts receive the platform's messages.
	public static final String GAME_OBJECT = "PlatformReceiver";

	// Role data message types, as the game sends them.
	public static final int PDT_AREA_ID = 1;
	public static final int PDT_AREA_NAME = 2;
	public static final int PDT_ROLE_ID = 3;
	public static final int PDT_ROLE_NAME = 4;
	public static final int PDT_ROLE_LEVEL = 5;
	public static final int PDT_VIP_LEVEL = 6;
	public static final int PDT_BALANCE = 7;
	public static final int PDT_UNION_NAME = 8;
	public static final int PDT_ROLE_CREATE_TIME = 9;

	private static IThirdPlatform mPlatform = null;
	/**
	 * Indexed directly by message type, so ten slots cover types 1 to 9 and slot 0 stays unused.
	 */
	private static final String[] mRoleData = new String[PDT_ROLE_CREATE_TIME + 1];

	public static void Init(Activity activity, Bundle savedInstanceState) {
		// Each call replaces the instance, so a recreated activity gets a new platform.
		// DealMessage and GetPlatform depend on this having run, since mPlatform starts as null.
		mPlatform = new ThirdPlatform();
		mPlatform.initWithInstance(activity, savedInstanceState);
	}

	public static IThirdPlatform GetPlatform() {
		return mPlatform;
	}

	public static void DealMessage(int msgType, String msg) {
		// Types outside 1 to 9, such as 12 in the tests, are not stored but still go to the
		// platform. A repeated type overwrites the earlier value.
		if (msgType >= PDT_AREA_ID && msgType <= PDT_ROLE_CREATE_TIME) {
			mRoleData[msgType] = msg;
		}
		mPlatform.DealMessage(msgType, msg);
	}

	public static String getAreaID() { return GetRoleData(PDT_AREA_ID); }
	public static String getAreaName() { return GetRoleData(PDT_AREA_NAME); }
	public static String getRoleID() { return GetRoleData(PDT_ROLE_ID); }
	public static String getRoleName() { return GetRoleData(PDT_ROLE_NAME); }
	public static String getLevel() { return GetRoleData(PDT_ROLE_LEVEL); }
	public static String getVipLv() { return GetRoleData(PDT_VIP_LEVEL); }
	public static String getRMBVal() { return GetRoleData(PDT_BALANCE); }
	public static String getGameUnionName() { return GetRoleData(PDT_UNION_NAME); }
	public static String getRoleCreateTime() { return GetRoleData(PDT_ROLE_CREATE_TIME); }

	private static String GetRoleData(int msgType) {
		String value = mRoleData[msgType];
		// A type that was never sent reads as "", e.g. getVipLv before any type-6 message.
		return value == null ? "" : value;
	}

	// The key's text in the game's Config.bytes, "" when the key or the file is missing.
	public static String GetDodSdkCfg(String key) {
		JSONObject config = DodLibConfig.GetConfigBytesConfig();
		if (config == null) {
			return "";
		}
		return config.optString(key, "");
	}

	public static void sendU3dMessage(String method, JSONObject params) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, method, params.toString());
	}

	public static void onLoginSuccess(JSONObject params) {
		sendU3dMessage("OnLoginSuccess", params);
	}

	public static void onLoginCancel(JSONObject params) {
		sendU3dMessage("OnLoginCancel", params);
	}

	public static void PlatformToGameLogout() {
		sendU3dMessage("OnLogout", new JSONObject());
	}

	public static void onPayCancel(int code) {
		// For example, onPayCancel(3) sends OnPayCancel with {"code":3}.
		sendU3dMessage("OnPayCancel", Param("code", code));
	}

	public static void OnPlatformExit(boolean exit) {
		sendU3dMessage("OnPlatformExit", Param("exit", exit));
	}

	private static JSONObject Param(String key, Object value) {
		JSONObject params = new JSONObject();
		// Keys here are literals and values are ints or booleans, so put does not throw for these
		// callers. If it did, the object would be sent empty.
		try {
			params.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
}
