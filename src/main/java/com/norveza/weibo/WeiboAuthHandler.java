/*
 * Receives the result of the Weibo OAuth dialog and passes it on to a WeiboLoginCallback. On
 * success it stores the token in WeiboLogin.accessToken and reports the uid. It can then request
 * the user's profile, which WeiboUserShowListener delivers. Cancel, dialog errors and SDK
 * exceptions all become onFail.
 */
package com.norveza.weibo;

import android.os.Bundle;
import android.util.Log;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;

final class WeiboAuthHandler implements WeiboAuthListener {

    private final boolean showUser;
    private final WeiboLoginCallback callback;

    WeiboAuthHandler(WeiboLoginCallback callback, boolean isShow) {
        this.callback = callback;
        showUser = isShow;
    }

    @Override
    public final void onCancel() {
        Log.e("sina", "onError-----33333");
        callback.onFail();
    }

    @Override
    public final void onComplete(Bundle values) {
        // Both values come from the dialog result bundle. expires_in is kept as a string for the
        // token constructor.
        String accessToken = values.getString("access_token");
        String expires_in = values.getString("expires_in");

        WeiboLogin.accessToken = new Oauth2AccessToken(accessToken, expires_in);
        Log.e("sina", "onComplete() _expires_in= " + expires_in);
        // An invalid session reports failure even though the dialog completed.
        if (WeiboLogin.accessToken.isSessionValid()) {
            final String uid = values.getString("uid");
            // onSuccess fires before any profile request, so callers can see onSuccess followed
            // later by onUserInfo or onFail.
            callback.onSuccess(uid);
            Log.e("sina", "onComplete() accessToken 可用。uid=" + uid + "_isShow= " + showUser);
            if (showUser) {
                UsersAPI mUsersAPI = new UsersAPI(WeiboLogin.accessToken);
                // Long.parseLong throws if uid is missing or not numeric.
                mUsersAPI.show(Long.parseLong(uid), new WeiboUserShowListener(this, callback));
            }

        } else {
            callback.onFail();
        }
    }

    @Override
    public final void onError(WeiboDialogError e) {
        Log.e("sina", "onError-----2222" + e.getMessage());
        callback.onFail();
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        Log.e("sina", "onError-----1111");
        callback.onFail();
    }
}
