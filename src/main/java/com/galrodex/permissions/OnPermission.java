/*
 * Result callback for XXPermissions: a granted list with an all-granted flag, and a denied list
 * with a quick flag.
 */
package com.galrodex.permissions;

import java.util.List;

public interface OnPermission {
	void hasPermission(List<String> granted, boolean isAll);

	void noPermission(List<String> denied, boolean quick);
}
