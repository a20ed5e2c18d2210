// Stand-in for the Facebook SDK's ShareDialog: showing starts the activity for result with the
// action "com.facebook.share.SHARE" and the link as the intent's data; the result comes back through
// the CallbackManager under REQUEST_CODE.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 6401;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        // Always an empty Result; the SDK's carries the post id.
        callbackManager.registerCallback(REQUEST_CODE, callback, data -> new Sharer.Result());
    }

    public void show(ShareLinkContent content) {
        activity.startActivityForResult(new Intent("com.facebook.share.SHARE", content.getContentUrl()), REQUEST_CODE);
    }
}
