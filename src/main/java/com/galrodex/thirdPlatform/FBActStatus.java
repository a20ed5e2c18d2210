package com.galrodex.thirdPlatform;

/**
 * Declared order gives ordinals 0, 1 and 2; only the names and that order are shown here.
 */
enum FBActStatus {
    UnFinished,		//未完成
    UnCollected,			//已完成未领取
    HaveGet;		//已领取
}
