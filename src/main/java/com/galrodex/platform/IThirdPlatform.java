/*
 * Lists the calls the game makes on the platform and the activity callbacks that MainActivity
 * forwards to it.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game platform as the game and MainActivity see it; PlatformInterface holds the one instance.
 */
public interface IThirdPlatform {
	void initWithInstance(Activity activity, Bundle savedInstanceState);
	void initThirdSdk();
	int login();
	void GameToPlatformLogout();
	void doSdkPay(String productId, String subject, String callbackUrl, int count, float amount, String extras);
	/**
	 * Receives every message the game sends through PlatformInterface.DealMessage, after role
	 * types 1 to 9 have been stored there.
	 */
	void DealMessage(int msgType, String msg);
	int exitGame();
	String getSdkCountryInfo();
	void requestStoreReview();
	String getChannelName();
	void preventIndulge();
	boolean quickLogin();
	boolean supportSwitchAccount();
	/**
	 * In the tests, actType 1 is share, 2 is like and 3 is invite. With isAward true, the call
	 * asks for that activity's award instead.
	 */
	void reqSpringGameFBAct(int actType, boolean isAward);

	void onStart();
	void onStop();
	void onDestroy();
	void onResume();
	void onPause();
	void onRestart();
	void onBackPressed();
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onNewIntent(Intent intent);
	void onSaveInstanceState(Bundle outState);
	void onConfigurationChanged(Configuration newConfig);
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
