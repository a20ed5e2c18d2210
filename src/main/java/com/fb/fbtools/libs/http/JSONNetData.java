/*
 * Builds signed JSON request bodies and reads the app's version from the package manager.
 * getNetData stamps the parameters with the current time, has getSign hash them, then turns the
 * map into a Gson JsonObject for use as a Retrofit body.
 */
package com.fb.fbtools.libs.http;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.fb.fbtools.libs.FBTools;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JSONNetData {
    /**
     * 生成带时间戳和签名的请求json
     * @param params
     * @return
     */
    public static JsonObject getNetData(Map<String, Object> params) {

	// Returned as is, still empty, if anything below throws.
	JsonObject jsonObj = new JsonObject();
	try {
	    String json = "";
	    if(null == params) {
		params = new HashMap<String, Object>();
	    }
	    // Added before signing so the timestamp is covered by the signature; this writes into the
	    // caller's map.
	    params.put("time", System.currentTimeMillis());
	    // The sign entry is put only after getSign runs, so it is not part of its own hashed
	    // string.
	    params.put("sign",getSign(params));
	    json = HttpConfig.HttpConfig.getGson().toJson(params);
	    jsonObj= HttpConfig.HttpConfig.getGson().fromJson(json,JsonObject.class);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return jsonObj;
    }
    /**
     * 获取软件的版本号
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
	String versionName = "";
	try {
	    PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	    versionName = pi.versionName;
	    // A missing or empty name becomes two spaces; a lookup failure leaves the empty string.
	    if (versionName == null || versionName.length() <= 0) {
		versionName =  "  ";
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return versionName;
    }

    /**
     * 获取软件的build版本号
     * @param context
     * @return
     */
    public static String getAppVersionCode(Context context){
        String versionCode = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode +"";
            if (versionCode == null || versionCode.length() <= 0) {
            	versionCode =  "  ";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Joins the key-sorted entries as key=value& and appends the app key before MD5, e.g. {b=2,
     * a=1} hashes "a=1&b=2&" followed by the key.
     */
    public static String getSign(Map<String, Object> params){
    	  List<Map.Entry<String, Object>> infoIds = ConvertMap.sortMap(params);
			StringBuffer signValue = new StringBuffer();
			Iterator<Map.Entry<String,Object>> iter = infoIds.iterator();
			while (iter.hasNext()) {
			    Map.Entry<String, Object> entry = iter.next();
			    String key = entry.getKey();
			    signValue.append(key).append("=");
			    signValue.append(entry.getValue()).append("&");
			}
			signValue.append(FBTools.FB_TOOLS.getAppKey());
			return MD5Tool.getMD5Str(signValue.toString());
    }
}
