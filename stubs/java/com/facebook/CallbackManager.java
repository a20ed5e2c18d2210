// Stand-in for the Facebook SDK's CallbackManager: it keeps, per dialog request code, the callback
// registered for that dialog and turns the activity result forwarded to it into that callback's call.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallbackManager {
    private final Map<Integer, BiConsumer<Integer, Intent>> routes = new HashMap<>();

    private CallbackManager() {
    }

    /**
     * A result intent with the string extra "error" gives onError, RESULT_OK gives onSuccess with the
     * result made from the intent, any other result code gives onCancel.
     */
    public <T> void registerCallback(int requestCode, FacebookCallback<T> callback, Function<Intent, T> result) {
        routes.put(requestCode, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(result.apply(data));
            } else {
                callback.onCancel();
            }
        });
    }

    /** Returns false when no callback is registered for the request code. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> route = routes.get(requestCode);
        if (route == null) {
            return false;
        }
        route.accept(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
