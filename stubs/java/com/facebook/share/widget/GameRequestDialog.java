// Stand-in for the Facebook SDK's GameRequestDialog: showing starts the activity for result with the
// action "com.facebook.share.GAME_REQUEST" and the message as the string extra "message"; the result
// comes back through the CallbackManager under REQUEST_CODE, with the recipients in the result
// intent's string-array-list extra "to".
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    public static final int REQUEST_CODE = 6402;

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, data -> new Result(
                data == null ? null : data.getStringArrayListExtra("to")));
    }

    /**
     * The SDK picks its own native or web dialog; this stub only sends this intent.
     */
    public void show(GameRequestContent content) {
        Intent intent = new Intent("com.facebook.share.GAME_REQUEST");
        intent.putExtra("message", content.getMessage());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static final class Result {
        private final List<String> requestRecipients;

        private Result(List<String> requestRecipients) {
            this.requestRecipients = requestRecipients == null ? new ArrayList<>() : requestRecipients;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
