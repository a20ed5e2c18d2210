/*
 * Builds the signed JSON body for requests: the caller's map gets device and app details, a
 * millisecond timestamp and an MD5 signature, and is then round-tripped through Gson into a
 * JsonObject. The signature sorts every entry by key, joins them as key=value&, appends the app
 * key and hashes the result.
 */
package com.sdk.appsflyer.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.fb.fbtools.libs.http.HttpConfig;
import com.fb.fbtools.libs.http.MD5Tool;
import com.google.gson.JsonObject;
import com.sdk.appsflyer.SPGameEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转换成json格式 网络请求  实体类
 */
public class JSONNetData {

    /**
     * 转换json格式
     */
    public static JsonObject getNetData(Map<String, Object> map) {
        JsonObject jsonObject = new JsonObject();
        try {
            // A non-null map is changed in place: extra_params, time and sign are added to the
            // caller's own map.
            if (map == null) {
                map = new HashMap<String, Object>();
            }
            HashMap<String, Object> extra = new HashMap<>();
            String android_ids = Settings.Secure.getString(SPGameEvent.SPEVENT.mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            extra.put("android_id", android_ids);
            extra.put("pkg", SPGameEvent.SPEVENT.mContext.getPackageName());
            //版本名
            extra.put("versionName", getAppVersionName(SPGameEvent.SPEVENT.mContext));
            // 版本号
            extra.put("versionCode", getAppVersionCode(SPGameEvent.SPEVENT.mContext));
            extra.put("af_v", "1.0.0");
            // The extras go in as one JSON string, not a nested object, so they are signed and
            // sent as a single string value.
            map.put("extra_params", HttpConfig.HttpConfig.getGson().toJson(extra));

            map.put("time", System.currentTimeMillis());

            // sign is computed before it is added, so it covers every other entry, time included;
            // for example {uid=7} signs "extra_params=...&time=...&uid=7&" followed by the app
            // key.
            map.put("sign", getSign(map));
            String s = HttpConfig.HttpConfig.getGson().toJson(map);

            jsonObject = HttpConfig.HttpConfig.getGson().fromJson(s, JsonObject.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (SPGameEvent.SPEVENT.isLog()) {

            Log.e("resultData=", jsonObject.toString());
        }
        // After any exception this is still the empty JsonObject created at the start.
        return jsonObject;
    }


    // 获取版本名
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // An empty or missing version name becomes two spaces; a lookup failure leaves the
            // empty string.
            if (versionName == null || versionName.length() <= 0) {
                return "  ";
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return versionName;
    }


    // 获取版本号
    public static String getAppVersionCode(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionCode + "";
            if (versionName == null || versionName.length() <= 0) {
                return "  ";
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return versionName;
    }


    /**
     * 获取签名
     */
    public static String getSign(Map<String, Object> params) {

        List<Map.Entry<String, Object>> lp = ConvertMap.sortMap(params);
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, Object> entry : lp) {
            // Values are written with their toString, so a Long time appears as plain digits.
            stringBuffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        stringBuffer.append(SPGameEvent.SPEVENT.getAppKey());

        return MD5Tool.getMD5Str(stringBuffer.toString());
    }

}
