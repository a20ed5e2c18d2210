/*
 * Checks a set of permissions and asks for the missing ones. request answers at once when
 * everything is granted; otherwise it adds a PermissionFragment carrying the full list, the
 * missing list and the callback. The fragment asks when it is created, then re-checks the full
 * list, removes itself and reports through OnPermission.
 */
package com.galrodex.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Requests permissions through a headless framework Fragment (tag FRAGMENT_TAG) that receives the
 * results itself, so the activity need not forward them.
 */
public final class XXPermissions {

	private static final String FRAGMENT_TAG = "XXPermissions";
	private static final int REQUEST_CODE = 1024;

	private final Activity mActivity;
	private String[] mPermissions;

	private XXPermissions(Activity activity) {
		mActivity = activity;
	}

	public static XXPermissions with(Activity activity) {
		return new XXPermissions(activity);
	}

	public XXPermissions permission(String... permissions) {
		// Must be called before request, which iterates this array.
		mPermissions = permissions;
		return this;
	}

	public void request(OnPermission callback) {
		List<String> denied = new ArrayList<>();
		for (String permission : mPermissions) {
			if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		// Nothing is missing, so the callback runs synchronously with the full list and isAll
		// true, and no fragment or dialog is used.
		if (denied.isEmpty()) {
			callback.hasPermission(Arrays.asList(mPermissions), true);
			return;
		}
		PermissionFragment fragment = new PermissionFragment();
		fragment.mAll = mPermissions;
		fragment.mAsk = denied.toArray(new String[0]);
		fragment.mCallback = callback;
		mActivity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
	}

	public static void gotoPermissionSettings(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + activity.getPackageName())));
	}

	public static final class PermissionFragment extends Fragment {
		private String[] mAll;
		private String[] mAsk;
		private OnPermission mCallback;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestPermissions(mAsk, REQUEST_CODE);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			Activity activity = getActivity();
			List<String> granted = new ArrayList<>();
			List<String> denied = new ArrayList<>();
			boolean quick = false;
			// Re-checks every permission in mAll instead of reading grantResults, so permissions
			// that were already granted also land in granted.
			for (String permission : mAll) {
				if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
					granted.add(permission);
				} else {
					denied.add(permission);
					// Turns true if any denied permission has no rationale to show, which is the
					// case once the user has chosen not to be asked again.
					quick |= !activity.shouldShowRequestPermissionRationale(permission);
				}
			}
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			// Both callbacks can fire. With two permissions granted and one denied,
			// hasPermission(granted, false) runs first, then noPermission(denied, quick).
			if (!granted.isEmpty()) {
				mCallback.hasPermission(granted, denied.isEmpty());
			}
			if (!denied.isEmpty()) {
				mCallback.noPermission(denied, quick);
			}
		}
	}
}
