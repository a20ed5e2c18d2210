package com.galrodex.thirdPlatform;

/**
 * Declared order gives ordinals 0 to 3, so Share, ThumbUp and Invited line up with activity types
 * "1", "2" and "3".
 */
enum  FBActType {
    All,				//所有
    Share,				//分享
    ThumbUp,			//点赞
    Invited				//邀请好友
}
