package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Stand-in for com.weibo.sdk.android.WeiboAuthListener (Sina Weibo SDK): outcome of a sign-in.
 */
public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onError(WeiboDialogError e);

	void onCancel();
}
