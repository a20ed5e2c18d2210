/*
 * Reports battery charge as a 0 to 100 percentage read from the sticky battery broadcast. Create
 * must run first to store the context.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMgr extends DodLibBaseMgr {

    @Override
    public boolean Create(Activity unityActivity) {
        mContext = unityActivity.getApplicationContext();
        return true;
    }

    public int GetBatteryLevel() {
        Intent battery = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        // Integer math: level 3 on scale 4 gives 300/4 = 75. A missing or zero scale gives 0
        // rather than dividing by zero.
        return scale > 0 ? level * 100 / scale : 0;
    }

    private Context mContext;
}
