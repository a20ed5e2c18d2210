// Stand-in for the QuickGame SDK's QuickGameManager (sign-in and billing service): login signs in a
// guest with a generated uid and token, the user center logs out, pay answers unpaid (failed),
// nothing is bound and the country comes from the locale. Every call writes
// one android.util.Log line under TAG.
package com.quickgame.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserBindInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.Locale;
import java.util.UUID;

public class QuickGameManager {
    public static final String TAG = "QuickGameSDK";

    private static QuickGameManager sInstance;

    private SDKCallback mSDKCallback;
    private QGUserBindCallback mUserBindCallback;
    private QGUserData mUser;

    public interface SDKCallback {
        void onLoginFinished(QGUserData userData, QGUserHolder loginHolder);

        void onInitFinished(boolean success);

        void onLogout();
    }

    public interface QGUserBindCallback {
        void onBindInfoChanged(String userId, boolean bindEmail, boolean bindFacebook, boolean bindGameCenter,
                boolean bindGoogle, boolean bindLine, boolean bindNaver);

        void onexitUserCenter();
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String orderId, String sdkOrderId, String extra);

        void onPayFailed(String orderId, String sdkOrderId, String reason);

        void onPayCancel(String orderId, String sdkOrderId, String extra);
    }

    public static synchronized QuickGameManager getInstance() {
        if (sInstance == null) {
            sInstance = new QuickGameManager();
        }
        return sInstance;
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void init(Activity activity, String productCode, String adCode, SDKCallback callback) {
        Log.i(TAG, "init " + productCode + " " + adCode);
        mSDKCallback = callback;
        callback.onInitFinished(true);
    }

    public void setUserBindCallback(QGUserBindCallback callback) {
        Log.i(TAG, "setUserBindCallback");
        mUserBindCallback = callback;
    }

    /**
     * Each call signs in a new guest with a random uid and token and answers at once, where the
     * real SDK shows its sign-in screen.
     */
    public void login(Activity activity) {
        String uid = UUID.randomUUID().toString();
        String shortId = uid.substring(0, 8);
        mUser = new QGUserData(uid, "guest_" + shortId, shortId, UUID.randomUUID().toString(), "guest", true);
        Log.i(TAG, "login " + uid);
        mSDKCallback.onLoginFinished(mUser, new QGUserHolder(1));
    }

    /**
     * Logs the user out at once instead of opening the SDK's user center screen.
     */
    public void enterUserCenter(Activity activity) {
        Log.i(TAG, "enterUserCenter logout " + (mUser == null ? null : mUser.getUid()));
        mUser = null;
        mSDKCallback.onLogout();
    }

    /**
     * Every order is reported as failed at once with an empty SDK order id, where the real SDK
     * starts a purchase flow.
     */
    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback) {
        Log.i(TAG, "pay " + orderInfo + " " + roleInfo);
        callback.onPayFailed(orderInfo.getProductOrderId(), "", "unpaid: no billing service");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public QGUserBindInfo getUserBindInfo() {
        Log.i(TAG, "getUserBindInfo");
        return new QGUserBindInfo();
    }

    public void updateRoleInfo(boolean isCreate, QGRoleInfo roleInfo) {
        Log.i(TAG, "updateRoleInfo " + isCreate + " " + roleInfo);
    }

    public String getCountryInfo() {
        String country = Locale.getDefault().getCountry();
        Log.i(TAG, "getCountryInfo " + country);
        return country;
    }
}
