/*
 * Schedules a relaunch of the app through the alarm service. Create keeps the application context,
 * and it must run before RestartApp, which otherwise logs and returns. RestartApp wraps the
 * package's launch intent in a pending intent and passes it to SetTimer, which sets a wall-clock
 * alarm. Only after that does it set DodLib.isFinish.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galrodex.utils.DodLog;

public class DodRestartMgr extends DodLibBaseMgr {
	private Context mApplicationContext;
	private int m_delayTimeMs;
	private PendingIntent mRestartPending = null;

	@Override
	public boolean Create(Activity act) {
		mApplicationContext = act.getApplicationContext();
		return true;
	}

	@Override
	public void Destroy() {

	}

	/**
	 * Uses an RTC alarm, so it fires at wall-clock time now plus delayTimeMs and does not wake a
	 * sleeping device. For 1500 ms it fires 1.5 s later, and the second log line prints "1.5 sec".
	 */
	private void SetTimer(PendingIntent pendingIntent,int delayTimeMs) {
		AlarmManager alm = (AlarmManager) mApplicationContext.getSystemService(Context.ALARM_SERVICE);
		alm.set(AlarmManager.RTC,System.currentTimeMillis() + delayTimeMs,pendingIntent);

		Log.e("Unity", "Game exist, restart after 1 sec.....");
		DodLog.e(DodLog.TAG, "Game exist, restart after " + ((double)delayTimeMs / 1000) + " sec.....");
	}

	public void RestartApp(int delayTimeMs) {
		if (null == mApplicationContext) {
			DodLog.e(DodLog.TAG, "restart failed, mContext is null");
			return;
		}

		PackageManager packageManager = mApplicationContext.getPackageManager();
		String packageName		= mApplicationContext.getPackageName();
		Intent launchIntent		= packageManager.getLaunchIntentForPackage(packageName);
		// A package with no launcher activity yields null, and then nothing is scheduled.
		if (null == launchIntent) {
			Log.e("Unity", "Dodlib restart failed, getLaunchIntentForPackage " + packageName + " failed");
			return;
		}

		DodLog.e(DodLog.TAG, "Restart app ....");
		PendingIntent restartPending = PendingIntent.getActivity(mApplicationContext, 0, launchIntent, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);
		SetTimer(restartPending, delayTimeMs);
		// Reached only after the alarm is set; the early returns above leave the flag untouched.
		DodLib.isFinish = true;
	}

}
