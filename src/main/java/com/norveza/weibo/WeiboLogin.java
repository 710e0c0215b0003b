/*
 * Starts a forced-login Weibo OAuth dialog whose result WeiboAuthHandler delivers to the caller's
 * callback. It keeps the most recent access token in a static field that the whole app can see.
 */
package com.norveza.weibo;

import android.app.Activity;
import android.util.Log;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboParameters;

/**
 * 名    称：新浪微博登录
 * 备    注：用于新浪微博登陆
 */
public final class WeiboLogin {

    /**
     * Overwritten on every completed dialog, even when the session is not valid.
     */
    public static Oauth2AccessToken accessToken;

    public static void login2(Activity activity, boolean isShowUser, WeiboLoginCallback callback) {
        Log.e("sina", "login() isShow= " + isShowUser);
        // A null callback or activity returns without any call, so the caller gets no result at
        // all.
        if (callback != null && activity != null) {
            Weibo weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://reader.example");
            WeiboParameters mParameters = new WeiboParameters();
            // forcelogin asks the dialog to show the login form again instead of reusing an
            // existing Weibo session.
            mParameters.add("forcelogin", "true");
            WeiboAuthHandler handler = new WeiboAuthHandler(callback, isShowUser);
            weibo.startDialog(activity, mParameters, handler);
        }
    }

}
