/*
 * Once an action completes, opens WebKitActivity at the stored URL, sliding in from the bottom,
 * with CheckUserState true, HideBottomState false and TargetUrl set to the URL. An empty or null
 * URL does nothing.
 */
package com.norveza.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.norveza.callback.OnCompleteListener;

final class OpenWebKitAction implements OnCompleteListener {
    private final String url;
    private final Activity activity;

    OpenWebKitAction(String str, Activity activity) {
        this.url = str;
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        if (!TextUtils.isEmpty(this.url)) {
            Intent intent = new Intent(this.activity, WebKitActivity.class);
            intent.putExtra("CheckUserState", true);
            intent.putExtra("HideBottomState", false);
            intent.putExtra("TargetUrl", this.url);
            // This call only makes sure the singleton exists; the start that follows is static and
            // does not use the instance.
            ActivityNavigator.getInstance();
            ActivityNavigator.startActivityFromBottom(intent, this.activity);
        }
    }
}
