/*
 * Receives the results of a Weibo login and of the optional profile lookup.
 */
package com.norveza.weibo;

/**
 * 名    称：新浪微博登录返回接口
 * 备    注：用于返回新浪微博登录结果
 */
public interface WeiboLoginCallback {

    void onSuccess(String uid);

    void onUserInfo(String userName, String uid);

    void onFail();
}
