/*
 * Process-wide single-instance entry point that starts the Facebook SDK, opens share, like-page
 * and game-request (invite) flows for a game role, and reports the outcomes through an IFBReslut
 * listener. Each user action first stores the activity id or type in the shared roleBean, and the
 * lazily built FBPresertenr sends it to the server. Replies come back through the IView callbacks,
 * mainly onSuccueesData, which switches on the request type, refreshes the cached activity list
 * and then notifies the listener. Callers must set the role bean and listener before any action
 * and forward the hosting Activity's onActivityResult and onRestart. initFacebook must run first
 * so that the app id, game id and key getters return meta-data values.
 */
package com.fb.fbtools.libs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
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
 * As a single-constant enum, FB_TOOLS is the only instance, so every field below is shared by all
 * callers in the process.
 */
public enum FBTools implements IView {
    FB_TOOLS;
    private FBPresertenr fbPresertenr;
    private Context mContext;
    private RoleBean roleBean;
    /**
     * When this is null, every server reply handled in onSuccueesData is dropped without notice,
     * and share or invite errors are not reported.
     */
    private IFBReslut ifbReslut;
    /**
     * Set by openLike and cleared by onRestart, so each openLike call leads to at most one like
     * report to the server.
     */
    private boolean isLike = false;
    private ShareDialog shareDialog;
    /**
     * One manager serves both the share and invite dialogs; it is created lazily and kept for the
     * life of the instance so onActivityResult can route a result to whichever dialog is waiting.
     */
    private CallbackManager callbackManager;
    /**
     * Stays null until the first activityList reply arrives, and each later reply either replaces
     * it or resends it.
     */
    private List<ActivityBean> activityBeanList;
    private String appId;
    private String gameId;
    private String appKey;

    public void setIfbReslut(IFBReslut ifbReslut) {
        this.ifbReslut = ifbReslut;
    }

    public void setRoleBean(RoleBean bean) {
        this.roleBean = bean;
    }

    /**
     * Must run before the getters below return real values; the context kept here is later passed
     * to getAwardList.
     */
    public void initFacebook(Application application, Context mContext, boolean flag) {
        this.mContext = mContext;
        FacebookSdk.sdkInitialize(application);
        FacebookSdk.setIsDebugEnabled(flag);
        AppEventsLogger.activateApp(application);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // getMetaData never returns null, so a missing or unreadable meta-data block leaves the
        // defaults: empty AppID and AppKey, and GameID "0".
        Bundle bundle = getMetaData(application);
        appId = bundle.getString("AppID", "");
        // GameID is read as an int meta-data value and turned into text, for example 1024 gives
        // "1024", and a missing entry gives "0".
        gameId = String.valueOf(bundle.getInt("GameID", 0));
        appKey = bundle.getString("AppKey", "");
    }


    /**
     * roleBean must already be set through setRoleBean; the gameId argument is stored as the
     * bean's type, and the reply is handled under "activityList".
     */
    public void getActivityList(String gameId, Context mContext) {
        this.mContext = mContext;
        roleBean.setType(gameId);
        getFbPresertenr().getActivityList(roleBean);

    }


    /**
     * The "GETAWARD" tag selects the matching case in onSuccueesData when the reply comes back.
     */
    public void getAward(int activity_id, Context mContext) {
        this.mContext = mContext;
        roleBean.setActivity_id(activity_id + "");
        getFbPresertenr().getAward(roleBean, "GETAWARD");
    }

    /***
     * facebook的分享操作
     *
     * @param url      分享路径
     * @param mContext 上下文
     */
    public void shareContent(String url, Activity mContext, int activity_id) {
        // The activity id is stored before the dialog opens because the success callback sends
        // roleBean as it is at that later moment.
        roleBean.setActivity_id(activity_id + "");
        this.mContext = mContext;
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        // A new dialog is built on each call and bound to the given Activity; its callback runs
        // only if the host forwards onActivityResult.
        shareDialog = new ShareDialog(mContext);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // A completed share is confirmed with the server, and the reply is handled later
                // in onSuccueesData under "Share".
                getFbPresertenr().userShare(roleBean);
            }

            // A cancelled share is neither sent to the server nor reported to the listener.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                if (ifbReslut != null) {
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

    public void openLike(final Activity mContext, String pageId, String url, int activity_id) {
        // The like itself cannot be observed here, so this only raises isLike; the server call
        // happens when the host later invokes onRestart.
        roleBean.setActivity_id(activity_id + "");
        this.mContext = mContext;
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
            // This fallback runs for any failure above; if the web view also cannot start, the
            // error is only printed.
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
     * 同onResume()
     */
    public void onRestart() {
        // The flag is cleared before the server call, so later restarts do nothing until openLike
        // runs again.
        if (isLike) {
            isLike = false;
            getFbPresertenr().userLikes(roleBean);
        }
    }


    /***
     * 同onActivityResult()
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        Intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing until a share or invite call has created the callback manager.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    /***
     * 调取邀请好友页面
     *
     * @param context   上下文
     * @param message   默认信息
     * @param activity_id 活动id
     */

    public void openInvitableFriends(final Activity context, String message, int activity_id) {
        roleBean.setActivity_id(activity_id + "");
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        GameRequestDialog dialog = new GameRequestDialog(context);
        dialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                // The recipient list returned by the dialog goes to the presenter together with
                // the role bean.
                getFbPresertenr().saveInviteAwardData(context, result.getRequestRecipients(), roleBean);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                if (ifbReslut != null) {
                    ifbReslut.reslutFacebookInviteFail();
                }
            }

        });
        GameRequestContent content = new GameRequestContent.Builder().setMessage(message).build();
        dialog.show(content);
    }

    /***
     * 请求成功的回调
     *
     * @param code        任务请求码
     * @param msg         请求信息
     * @param data        结果内容
     * @param requestType 请求类型
     */
    @Override
    public void onSuccueesData(int code, String msg, Object data, String requestType) {
        if (ifbReslut != null) {
            // A request type not matched by any case leaves the state unchanged and notifies no
            // one.
            switch (requestType) {
                case "activityList":
                    // Null data, such as failData passes, gives the listener an empty list instead
                    // of null.
                    activityBeanList = (List<ActivityBean>) data;
                    if (activityBeanList != null) {
                        // The presenter's getAwardList result replaces the cached list; the later
                        // cases put the invite count in the second position and an activity id in
                        // the last, and here both are zero.
                        activityBeanList = getFbPresertenr().getAwardList(activityBeanList, 0, mContext, roleBean, 0);
                        ifbReslut.reslutActivityList(activityBeanList);
                    } else {
                        ifbReslut.reslutActivityList(new ArrayList<ActivityBean>());
                    }
                    break;
                case "Share":
                    if (code == 200) {
                        JsonObject object = (JsonObject) data;
                        // Only a reply with state 1 and finish 2 rebuilds the list for the
                        // returned activity_id; otherwise the cached list is resent unchanged, and
                        // in both cases share success is reported after the list.
                        if (object.get("state").getAsInt() == 1 && object.get("finish").getAsInt() == 2) {
                            activityBeanList = getFbPresertenr().getAwardList(activityBeanList, 0, mContext, roleBean, object.get("activity_id").getAsInt());
                            ifbReslut.reslutActivityList(activityBeanList);
                        } else {
                            ifbReslut.reslutActivityList(activityBeanList);
                        }
                        ifbReslut.reslutFacebookShareSuccess();
                    } else {
                        // Any non-200 code, including an HTTP failure routed through failData,
                        // reports share failure.
                        ifbReslut.reslutFacebookShareFail();
                    }

                    break;
                case "Likes":
                    if (code == 200) {
                        JsonObject object = (JsonObject) data;
                        // Uses the same state 1 and finish 2 test as sharing, and like success is
                        // reported after the list.
                        if (object.get("state").getAsInt() == 1 && object.get("finish").getAsInt() == 2) {
                            activityBeanList = getFbPresertenr().getAwardList(activityBeanList, 0, mContext, roleBean, object.get("activity_id").getAsInt());
                            ifbReslut.reslutActivityList(activityBeanList);
                        } else {
                            ifbReslut.reslutActivityList(activityBeanList);
                        }
                        ifbReslut.reslutFacebookLikeSuccess();
                    } else {
                        ifbReslut.relutFacebookLikeFail();
                    }

                    break;
                case "GETAWARD":
                    if (code == 200) {
                        JsonObject object = (JsonObject) data;
                        // Every 200 reply rebuilds the list for the returned activity_id, with no
                        // state or finish check.
                        activityBeanList = getFbPresertenr().getAwardList(activityBeanList, 0, mContext, roleBean, object.get("activity_id").getAsInt());
                        ifbReslut.reslutActivityList(activityBeanList);
                        ifbReslut.reslutAwardSuccess();
                    } else {
                        ifbReslut.reslutAwardFail();
                    }

                    break;
                case "INVITE":
                    if (code == 200) {
                        JsonObject object = (JsonObject) data;
                        // A 200 reply without invite_num notifies nothing; with invite_num 3 the
                        // count is passed to getAwardList and the list is rebuilt, while 0 or less
                        // resends the cached list.
                        if (object.has("invite_num")) {
                            int invite_num = object.get("invite_num").getAsInt();
                            if (invite_num > 0) {
                                activityBeanList = getFbPresertenr().getAwardList(activityBeanList, invite_num, mContext, roleBean, 0);
                                ifbReslut.reslutActivityList(activityBeanList);
                            } else {
                                ifbReslut.reslutActivityList(activityBeanList);
                            }
                        }
                    } else {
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

    public Context getmContext() {
        return mContext;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getGameId() {
        return gameId;
    }

    /***
     * 判断初始化
     *
     * @return Presenter
     */
    public FBPresertenr getFbPresertenr() {
        // Built on the first call with this instance as its view, so all later requests share one
        // presenter and their replies return here.
        if (fbPresertenr == null) {
            fbPresertenr = new FBPresertenr(this);
        }

        return fbPresertenr;
    }

    /**
     * Get meta data Bundle
     *
     * @param mContext context used to read the application info
     * @return meta data Bundle
     */
    public Bundle getMetaData(Context mContext) {

        try {
            // Reads the meta-data of the calling package; when the package is not found or has no
            // meta-data, an empty Bundle is returned so callers can read defaults without null
            // checks.
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }
}
