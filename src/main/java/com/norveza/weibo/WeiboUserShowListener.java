/*
 * Parses the Weibo user-profile response and reports the screen name and id string to the login
 * callback. A parse error, an API error and an I/O error each become onFail.
 */
package com.norveza.weibo;

import android.util.Log;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class WeiboUserShowListener implements RequestListener {

    @SuppressWarnings("unused")
    final WeiboAuthHandler parent;
    private final WeiboLoginCallback callback;

    WeiboUserShowListener(WeiboAuthHandler parent, WeiboLoginCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public final void onComplete(String response) {

        Log.i("sina", "user.show.onComplete arg0=" + response);

        try {
            JSONObject json = new JSONObject(response);
            // optString gives an empty string for a missing key, so a response without these
            // fields still calls onUserInfo.
            callback.onUserInfo(json.optString("screen_name"), json.optString("idstr"));
        } catch (JSONException e) {
            callback.onFail();
        }
    }

    @Override
    public final void onError(WeiboException e) {
        // Both error paths call onFail, which comes after the onSuccess the auth handler has
        // already sent.
        callback.onFail();
    }

    @Override
    public final void onIOException(IOException e) {
        callback.onFail();
    }

}
