/*
 * Dispatches web reading messages to WebKitActivity. 1 handles a TxtDownload that already exists;
 * 2 starts a download after a network check; 3 and 5 call access$3200 with false and true; 4 and 6
 * call access$3600 with false and true; 7 restores the stored page title. DownloadClickListener
 * sends code 2 with the TxtDownload as obj.
 */
package com.norveza.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;
import com.norveza.database.model.TxtDownload;

/**
 * 网页阅读
 */
final class WebKitHandler extends Handler {

    final WebKitActivity activity;

    WebKitHandler(WebKitActivity webKitActivity) {
        this.activity = webKitActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1://已存在
                // msg.obj must be a non-null TxtDownload here, because its book name is logged
                // before the activity call runs.
                TxtDownload txtDownload = (TxtDownload) msg.obj;
                Logger.error("WebKit", "已存在：" + txtDownload.getBookName());
                WebKitActivity.access$2700(this.activity, txtDownload);
                break;
            case 2://下载
                if (!FileUtils.isNetworkAvailable(this.activity)) {
                    this.activity.showToast("请检查您的网络");
                    // Without a network, pendingDownload is left as it was and nothing else
                    // happens.
                    return;
                } else {
                    // The message's TxtDownload is stored on the activity as pendingDownload
                    // before the start call and stays there afterwards. A null obj clears it and
                    // skips the start.
                    activity.pendingDownload = (TxtDownload)msg.obj;

                    if (this.activity.pendingDownload != null) {
                        Logger.error("WebKit", "需要下载：" + activity.pendingDownload.getBookName());

                        WebKitActivity.access$3900(this.activity, activity.pendingDownload);
                    }
                    break;
                }
            case 3:
                WebKitActivity.access$3200(this.activity, false);
                break;
            case 4:
                WebKitActivity.access$3600(this.activity, false);
                break;

            case 5:
                WebKitActivity.access$3200(this.activity, true);
                break;
            case 6:
                WebKitActivity.access$3600(this.activity, true);
                break;
            case 7:
                if (!TextUtils.isEmpty(this.activity.pageTitle))
                    this.activity.titleView.setText(this.activity.pageTitle);
                break;
        }

    }

}
