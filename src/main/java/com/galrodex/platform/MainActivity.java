/*
 * Unity's activity subclass that owns one DodLib, starts the platform through PlatformInterface,
 * and relays lifecycle, result, intent, configuration and permission callbacks to them. onCreate
 * must finish before any relay, because each relay reaches the platform through GetPlatform, which
 * is null until Init runs.
 */
package com.galrodex.platform;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galrodex.dodlib.DodLib;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's launcher: creates the DodLib on Unity's persistent data path, starts the platform, and
 * forwards the activity's callbacks to both.
 */
public class MainActivity extends UnityPlayerActivity {

	private DodLib mDodLib;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDodLib = new DodLib();
		mDodLib.Create(this, getExternalFilesDir(null).getPath());
		PlatformInterface.Init(this, savedInstanceState);
	}

	public DodLib GetDodLib() {
		return mDodLib;
	}

	@Override
	protected void onStart() {
		super.onStart();
		PlatformInterface.GetPlatform().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PlatformInterface.GetPlatform().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlatformInterface.GetPlatform().onResume();
	}

	@Override
	protected void onPause() {
		// Teardown callbacks reach the platform before super, the reverse of the start callbacks,
		// so the platform acts while the activity is still in its earlier state.
		PlatformInterface.GetPlatform().onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		PlatformInterface.GetPlatform().onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		PlatformInterface.GetPlatform().onDestroy();
		// The platform is torn down before DodLib, the reverse of their creation order in
		// onCreate.
		mDodLib.Destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back does nothing, not even finish the activity, unless the
		// platform handles it.
		PlatformInterface.GetPlatform().onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both the platform and DodLib, so each must ignore request codes
		// that are not its own. The Facebook dialogs use 6401 and 6402 in the tests.
		PlatformInterface.GetPlatform().onActivityResult(requestCode, resultCode, data);
		mDodLib.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PlatformInterface.GetPlatform().onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PlatformInterface.GetPlatform().onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PlatformInterface.GetPlatform().onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PlatformInterface.GetPlatform().onRequestPermissionsResult(requestCode, permissions, grantResults);
		mDodLib.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
