/*
 * Requests one or several runtime permissions through XXPermissions and ignores grants. When the
 * denial callback reports quick as true, it opens the app's permission settings screen. Exceptions
 * thrown while building or sending the request are printed and swallowed, so the caller gets no
 * result either way.
 */
package com.galrodex.utils;

import android.app.Activity;

import com.galrodex.permissions.OnPermission;
import com.galrodex.permissions.XXPermissions;

import java.util.List;

public class XXPermissionHelper {
	public static void RequestPermission(final Activity activity, String permission){
		try {
			XXPermissions.with(activity)
					.permission(permission)
					.request(new OnPermission() {
						@Override
						public void hasPermission(List<String> granted, boolean isAll) {
						}
						@Override
						public void noPermission(List<String> denied, boolean quick) {
							// Only quick denials open settings; any other denial ends without any
							// action.
							if(quick) {
								XXPermissions.gotoPermissionSettings(activity);
							}
						}
					});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void RequestPermission(final Activity activity, String[] permission){
		try {
			XXPermissions.with(activity)
					.permission(permission)
					.request(new OnPermission() {
						@Override
						public void hasPermission(List<String> granted, boolean isAll) {
						}
						@Override
						public void noPermission(List<String> denied, boolean quick) {
							if(quick) {
								XXPermissions.gotoPermissionSettings(activity);
							}
						}
					});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
