/*
 * Per-instance helper that opens share, like-page and game-request dialogs for a game role, sends
 * their outcomes and award requests through an FBPresertenr it owns, and reports server replies to
 * an IFBReslut listener. Each action stores the activity id or type in roleBean and the presenter
 * sends it. onSuccueesData then switches on the request type, updates the cached activity list and
 * notifies the listener. Callers must set the role bean and listener first and forward the hosting
 * Activity's onActivityResult and onRestart; this class does not start the SDK itself.
 */
package com.fb.fbtools.libs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.fb.fbtools.libs.http.IView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance keeps its own presenter, callback manager and activity list, so replies and dialog
 * results reach only the instance that started them.
 */
public class FBUrl implements IView {
    private FBPresertenr fbPresertenr;
    private RoleBean roleBean;
    private IFBReslut ifbReslut;
    /**
     * Raised by openLike and consumed by onRestart, pairing one page visit with one like report.
     */
    private boolean isLike = false;
    private ShareDialog shareDialog;
    /**
     * Shared by the share and invite dialogs and created the first time either of them runs.
     */
    private CallbackManager callbackManager;
    private Context mContext;
    /**
     * Null until an activityList reply arrives; each later reply either replaces it with the
     * presenter's getAwardList result or resends it as it is.
     */
    private List<ActivityBean> activityBeanList;
    public void setIfbReslut(IFBReslut ifbReslut) {
        this.ifbReslut = ifbReslut;
    }

    public void setRoleBean(RoleBean bean){
        this.roleBean = bean;
    }
    /**
     * Lazy creation hands this object to the presenter as its view, which is how onSuccueesData
     * and failData get called.
     */
    public FBPresertenr getFbPresertenr() {
        if (fbPresertenr == null) {
            fbPresertenr = new FBPresertenr(this);
        }

        return fbPresertenr;
    }

    /**
     * 获取活动列表
     *
     * @param gameId 游戏id
     */
    public void getActivityList(String gameId,Context mContext) {
        this.mContext = mContext;
        // roleBean must be set first; the game id is stored as its type, and the reply is
        // dispatched under "activityList".
        roleBean.setType(gameId);
        getFbPresertenr().getActivityList(roleBean);

    }

    /**
     * 领取奖励
     *
     * @param activity_id 当前任务对应id
     */
    public void getAward(int activity_id,Context mContext) {
        this.mContext = mContext;
        // The id is turned into text, for example 7 becomes "7", and the "GETAWARD" tag routes the
        // reply to its case below.
        roleBean.setActivity_id(activity_id + "");
        getFbPresertenr().getAward(roleBean, "GETAWARD");
    }

    /***
     * facebook的分享操作
     *
     * @param url      分享路径
     * @param mContext 上下文
     */
    public void shareContent(String url, Activity mContext,int activity_id) {
        // Stored now because the success callback reads roleBean only when the share finishes.
        roleBean.setActivity_id(activity_id+"");
        this.mContext = mContext;
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        // A fresh dialog on each call replaces the previous one, and its callback fires only
        // through onActivityResult.
        shareDialog = new ShareDialog(mContext);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                getFbPresertenr().userShare(roleBean);
            }

            @Override
            public void onCancel() {

            }

            // Errors go to the listener, while a cancellation in onCancel above is silent.
            @Override
            public void onError(FacebookException error) {
                if (ifbReslut != null){
                    ifbReslut.reslutFacebookShareFail();
                }

            }
        });
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url)).build();
        shareDialog.show(content);


    }

    /***
     * facebook的like操作
     *
     * @param mContext 上下文
     * @param pageId   页面id
     * @param url      页面地址
     */

    public void openLike(final Activity mContext, String pageId, String url,int activity_id) {
        roleBean.setActivity_id(activity_id+"");
        this.mContext = mContext;
        // The like cannot be detected directly, so the flag defers the server report until the
        // host calls onRestart.
        isLike = true;
        openHome(mContext, pageId, url);
    }


    /***
     * facebook的路径跳转
     *
     * @param context 上下文
     * @param pageId  页面的id
     * @param url     路径
     */
    public void openHome(Activity context, String pageId, String url) {
        try {
            if (!TextUtils.isEmpty(pageId)) {//open the page in the Facebook app, falling back to the web view on failure
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("fb://page/" + pageId)));
                //without a page id, open the url in a web view
            } else {
                Intent intent = new Intent(context, FBToolsWebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }

        } catch (Exception e) {
            try {
                Intent intent = new Intent(context, FBToolsWebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }
    /***
     *同onResume()
     */
    public void onRestart(){
        // Clearing the flag first keeps repeated restarts from sending the like more than once.
        if (isLike){
            isLike = false;
            getFbPresertenr().userLikes(roleBean);
        }
    }


    /***
     * 同onActivityResult()
     * @param requestCode  请求码
     * @param resultCode  结果码
     * @param data  Intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Without this forwarding, neither the share callback nor the invite callback runs.
        if (callbackManager != null){
            callbackManager.onActivityResult(requestCode,resultCode,data);
        }
    }


    /***
     * 调取邀请好友页面
     * @param context  上下文
     * @param message 默认信息
     * @param activity_id 活动id
     */

    public void openInvitableFriends(final Activity context, String message,int activity_id) {
        roleBean.setActivity_id(activity_id+"");
        if (callbackManager == null){
            callbackManager = CallbackManager.Factory.create();
        }
        GameRequestDialog dialog = new GameRequestDialog(context);
        dialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                // The recipient list from the dialog goes to the presenter together with the role
                // bean.
                getFbPresertenr().saveInviteAwardData(context,result.getRequestRecipients(),roleBean);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                if (ifbReslut != null){
                    ifbReslut.reslutFacebookInviteFail();
                }
            }

        });
        GameRequestContent content = new GameRequestContent.Builder().setMessage(message).build();
        dialog.show(content);
    }
    /***
     * 请求成功的回调
     * @param code  任务请求码
     * @param msg 请求信息
     * @param data 结果内容
     * @param requestType  请求类型
     */
    @Override
    public void onSuccueesData(int code, String msg, Object data, String requestType) {
        // With no listener set, replies are ignored entirely and the cached list is left
        // untouched.
        if (ifbReslut != null) {
            switch (requestType) {
                case "activityList":
                     // The cast relies on the presenter delivering a list for this type; null
                     // data, as from failData, gives the listener an empty list.
                     activityBeanList = (List<ActivityBean>) data;
                    if (activityBeanList != null){
                        activityBeanList = getFbPresertenr().getAwardList(activityBeanList,0,mContext,roleBean,0);
                        ifbReslut.reslutActivityList(activityBeanList);
                    }else{
                        ifbReslut.reslutActivityList(new ArrayList<ActivityBean>());
                    }
                    break;
                case "Share":
                    if (code == 200){
                        JsonObject object = (JsonObject) data;
                        // Only state 1 with finish 2 rebuilds the list for the reply's
                        // activity_id; in both branches the list is sent before the share success
                        // callback.
                        if (object.get("state").getAsInt() == 1 && object.get("finish").getAsInt() == 2){
                            activityBeanList = getFbPresertenr().getAwardList(activityBeanList,0,mContext,roleBean,object.get("activity_id").getAsInt());
                            ifbReslut.reslutActivityList(activityBeanList);
                        }else{
                            ifbReslut.reslutActivityList(activityBeanList);
                        }
                        ifbReslut.reslutFacebookShareSuccess();
                    }else{
                        // Non-200 codes, including failures routed through failData, report share
                        // failure.
                        ifbReslut.reslutFacebookShareFail();
                    }

                    break;
                case "Likes":
                    if (code == 200){
                        JsonObject object = (JsonObject) data;
                        // Uses the same test as sharing, and the like success callback follows the
                        // list.
                        if (object.get("state").getAsInt() == 1  && object.get("finish").getAsInt() == 2){
                            activityBeanList = getFbPresertenr().getAwardList(activityBeanList,0,mContext,roleBean,object.get("activity_id").getAsInt());
                            ifbReslut.reslutActivityList(activityBeanList);
                        }else{
                            ifbReslut.reslutActivityList(activityBeanList);
                        }
                        ifbReslut.reslutFacebookLikeSuccess();
                    }else{
                        ifbReslut.relutFacebookLikeFail();
                    }

                    break;
                case "GETAWARD":
                    if (code == 200){
                        JsonObject object = (JsonObject) data;
                        // There is no state test here, so every 200 reply rebuilds the list for
                        // the returned activity_id.
                        activityBeanList = getFbPresertenr().getAwardList(activityBeanList,0,mContext,roleBean,object.get("activity_id").getAsInt());
                        ifbReslut.reslutActivityList(activityBeanList);
                        ifbReslut.reslutAwardSuccess();
                    }else{
                        ifbReslut.reslutAwardFail();
                    }

                    break;
                case "INVITE":
                    if (code == 200){
                        JsonObject object = (JsonObject) data;
                        // Without invite_num nothing is reported; with invite_num 2 the count goes
                        // to getAwardList, while 0 or less resends the cached list.
                        if (object.has("invite_num")){
                            int invite_num = object.get("invite_num").getAsInt();
                            if (invite_num > 0){
                                activityBeanList = getFbPresertenr().getAwardList(activityBeanList,invite_num,mContext,roleBean,0);
                                ifbReslut.reslutActivityList(activityBeanList);
                            }else{
                                ifbReslut.reslutActivityList(activityBeanList);
                            }
                        }
                    }else{
                        // A failed invite reply uses the same listener call as a dialog error.
                        ifbReslut.reslutFacebookInviteFail();
                    }
                    break;
            }
        }

    }

    @Override
    public void onCompleted(String tag) {

    }

    @Override
    public void failData(int httpCode, String msg, String tag) {
        // A request that fails at the network or HTTP level is handled as a reply without data.
        onSuccueesData(httpCode, msg, null, tag);
    }

    @Override
    public void dismissDialog() {

    }
}
