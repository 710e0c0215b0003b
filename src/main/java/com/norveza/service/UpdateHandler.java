/*
 * Runs on the service's looper and turns messages from DownloadThread and UpdateService into UI
 * actions. Code 0 shows a toast, 3 redraws the progress notification, 2 removes it and starts the
 * package installer, and 4 removes it. It reads and writes fields that UpdateService owns.
 */
package com.norveza.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.norveza.cont3.R;

import java.io.File;

final class UpdateHandler extends Handler {

    final UpdateService service;

    /**
     * Used both for toasts and to start the installer; UpdateService passes itself here.
     */
    private Context context;

    public UpdateHandler(UpdateService service, Looper looper, Context context) {
        super(looper);
        this.service = service;
        this.context = context;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message != null) {
            switch (message.what) {
                case 0:
                    // message.obj must be non-null, or toString() throws.
                    Toast.makeText(context, message.obj.toString(), Toast.LENGTH_SHORT)
                            .show();
                    break;

                // Progress is reset first, so a later download starts again from 0.
                case 2:
                    service.progress = 0;
                    service.notificationManager.cancel(service.notificationId);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is needed because the installer is started from a Service context,
                    // not an Activity.
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installIntent.setAction(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(Uri.fromFile((File) message.obj),
                            "application/vnd.android.package-archive");
                    context.startActivity(installIntent);
                    // The service ends only after a successful hand-off to the installer.
                    service.stopSelf();
                    break;

                case 3:
                    // Shows the shared service.progress field, not the message payload. For
                    // example, 35 shows "已下载35%".
                    service.remoteViews.setTextViewText(R.id.update_id_tvProcess, "已下载"
                            + Integer.toString(service.progress) + "%");
                    // The last argument false draws a determinate bar with a maximum of 100.
                    service.remoteViews.setProgressBar(R.id.update_id_pbDownload, 100,
                            service.progress, false);
                    service.notification.contentView = service.remoteViews;
                    service.notificationManager.notify(service.notificationId,
                            service.notification);
                    break;

                case 4:
                    // The failure case removes the notification but leaves the service running.
                    service.notificationManager.cancel(service.notificationId);
                    break;
            }
        }

    }
}
