/*
 * Keeps the AppsFlyer setup and report channel in a single enum constant. initAppsflyer stores the
 * context, log flag and app key, starts the SDK, builds the JSON client and the presenter, and
 * sends the init report. setRoleInfo reuses that client and presenter, so it needs initAppsflyer
 * first. The af* methods log events straight through AppsFlyerLib, and server replies come back
 * through the IView methods, which only log.
 */
package com.sdk.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.fb.fbtools.libs.FBTools;
import com.sdk.appsflyer.http.ConvertMap;
import com.sdk.appsflyer.http.HttpClient;
import com.sdk.appsflyer.http.IHttpFileTool;
import com.sdk.appsflyer.http.IView;
import com.sdk.appsflyer.http.JSONNetData;
import com.sdk.appsflyer.presenter.CommonIViewPersenter;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer events of the game and the reports to its own server; it is the view of those requests.
 */
public enum SPGameEvent implements IView {
    /**
     * The only constant, so every caller shares the same state.
     */
    SPEVENT;

    private static final String TAG = "SPGameEvent";
    public Context mContext;
    private boolean isLog;
    private String appKey;
    private IHttpFileTool iHttpFileTool;
    private CommonIViewPersenter presenter;

    public boolean isLog() {
        return isLog;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Starts the AppsFlyer SDK with afKey and sends the signed init request with the sender id.
     */
    public void initAppsflyer(Application application, String senderID, String afKey, boolean isLog) {
        mContext = application;
        this.isLog = isLog;
        // Read from the application meta-data key AppKey, or "" when that key is absent.
        appKey = FBTools.FB_TOOLS.getMetaData(application).getString("AppKey", "");
        AppsFlyerLib.getInstance().setDebugLog(isLog);
        AppsFlyerLib.getInstance().init(afKey, null, application);
        AppsFlyerLib.getInstance().start(application);
        // The system property lets a run point reports elsewhere; the start example sets it to a
        // closed local port so the calls fail without a server.
        iHttpFileTool = HttpClient.createJsonApi(System.getProperty("appsflyer.server.url", "https://af-report.example/"), IHttpFileTool.class);
        presenter = new CommonIViewPersenter(this) {
        };
        Map<String, Object> map = new HashMap<>();
        map.put("sender_id", senderID);
        // The second argument names the request for the logged callbacks.
        presenter.commonIViewReslut(iHttpFileTool.init(JSONNetData.getNetData(map)), "init");
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        // Sets the customer id from uuid before the report, then turns the whole RoleInfo into the
        // request map. Called before initAppsflyer, this finds no presenter.
        AppsFlyerLib.getInstance().setCustomerUserId(roleInfo.getUuid());
        presenter.commonIViewReslut(iHttpFileTool.reportRoleInfo(JSONNetData.getNetData(ConvertMap.ConvertObjToMap(roleInfo))), "reportRoleInfo");
    }

    public void afCompleteRegistration(Context context, String method) {
        logEvent(context, "af_complete_registration", "af_registration_method", method);
    }

    public void afTurorialCompletion(Context context, String success) {
        logEvent(context, "af_tutorial_completion", "af_success", success);
    }

    public void afCreaterole(Context context, String success) {
        logEvent(context, "af_create_role", "af_success", success);
    }

    public void afLogin(Context context, String level) {
        // Each af* method logs one event with a single value, e.g. afLogin(ctx, "12") sends
        // af_login with {af_level: "12"}.
        logEvent(context, "af_login", "af_level", level);
    }

    public void afSubscribe(Context context, String level) {
        logEvent(context, "af_subscribe", "af_level", level);
    }

    public void afFirstpay(Context context, String level) {
        logEvent(context, "af_first_pay", "af_level", level);
    }

    public void afAchievementUnlocked(Context context, String success) {
        logEvent(context, "af_achievement_unlocked", "af_success", success);
    }

    public void afPurchase(Context context, String revenue, String price, String orderId, String content, String contentId, String currency) {
        // Six pairs, so the event carries six values.
        logEvent(context, "af_purchase", "af_revenue", revenue, "af_price", price, "af_order_id", orderId,
                "af_content", content, "af_content_id", contentId, "af_currency", currency);
    }

    public void afDailycheck(Context context, String success) {
        logEvent(context, "af_daily_check", "af_success", success);
    }

    /**
     * Logs the event with the given name/value pairs as its values.
     */
    private void logEvent(Context context, String eventName, String... keyValues) {
        Map<String, Object> values = new HashMap<>();
        // Pairs are read two at a time. With an odd count the last name has no value and is
        // skipped, e.g. ("a", "1", "b") gives {a=1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        AppsFlyerLib.getInstance().logEvent(context, eventName, values);
    }

    @Override
    public void onSuccueesData(int code, String message, Object data, String type) {
        // Replies are logged only when initAppsflyer was called with isLog true.
        if (isLog) {
            Log.i(TAG, "onSuccueesData " + type + " " + code + " " + message + " " + data);
        }
    }

    @Override
    public void failData(int code, String message, String type) {
        if (isLog) {
            Log.i(TAG, "failData " + type + " " + code + " " + message);
        }
    }

    @Override
    public void onCompleted(String type) {
        if (isLog) {
            Log.i(TAG, "onCompleted " + type);
        }
    }

    /**
     * This view shows no dialog, so there is nothing to dismiss.
     */
    @Override
    public void dismissDialog() {
    }
}
