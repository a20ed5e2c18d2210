/*
 * Default manager hooks: Create reports success, Destroy does nothing.
 */
package com.galrodex.dodlib;

import android.app.Activity;

public class DodLibBaseMgr {
    public boolean Create(Activity unityActivity) {
        return true;
    }

    public void Destroy() {
    }
}
