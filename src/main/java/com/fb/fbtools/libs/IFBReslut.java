package com.fb.fbtools.libs;

import java.util.List;

/**
 * Callbacks from FBTools and FBUrl. They are only invoked while a listener is set, and only from
 * the server reply handling and the dialog error paths.
 */
public interface IFBReslut {
    /***
     * 活动列表
     * @param activityBeanList 活动列表数据
     */
    void reslutActivityList(List<ActivityBean> activityBeanList);

    /***
     * facebook like 成功的回调
     */
    void reslutFacebookLikeSuccess();

    /***
     * facebook like 失败的回调
     */
    void relutFacebookLikeFail();

    /***
     * facebook 分享成功的回调
     */
    void reslutFacebookShareSuccess();

    /***
     * facebook 分享失败的回调
     */
    void reslutFacebookShareFail();

    /***
     * 领取奖励成功的回调
     */
    void reslutAwardSuccess();

    /***
     * 领取奖励失败的回调
     */
    void reslutAwardFail();

    /***
     * facebook邀请失败的回调
     */
    void reslutFacebookInviteFail();


}
