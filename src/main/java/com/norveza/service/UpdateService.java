/*
 * On each start command, builds a progress notification with a custom layout, draws it at 0%, and
 * starts a DownloadThread for the "url" extra. The package-private fields are shared state that
 * DownloadThread and UpdateHandler read and write: the handler, the notification parts, the file,
 * progress and the cancel flag. The handler stops the service once it hands the file to the
 * installer.
 */
package com.norveza.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.norveza.controller.MainActivityGroup;
import com.norveza.common.util.Logger;
import com.norveza.cont3.R;

import java.io.File;

public class UpdateService extends Service {

    NotificationManager notificationManager;

    Notification notification;

    RemoteViews remoteViews;

    UpdateHandler handler;

    /**
     * DownloadThread sets this; its value is final only once the code 2 message has been sent.
     */
    File apkFile = null;

    /**
     * DownloadThread reads this on every chunk; true stops the download and deletes the partial
     * file.
     */
    boolean cancelled = false;

    /**
     * The last reported percentage, 0 to 100. Both the download thread and the handler read and
     * write it.
     */
    int progress = 0;

    /**
     * The fixed id lets the handler update or cancel this same notification.
     */
    int notificationId = 1234;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.debug("UpdateService", "onStartCommand");

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.tickerText = getString(R.string.app_name) + "更新";
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        remoteViews = new RemoteViews(getPackageName(), R.layout.layout_service_update);
        notification.contentView = remoteViews;
        Intent intentMain = new Intent(UpdateService.this, MainActivityGroup.class);
        PendingIntent contentIntent = PendingIntent.getActivity(UpdateService.this, 0, intentMain, 0);
        // Sets the tap target to MainActivityGroup; the custom contentView supplies the text that
        // appears.
        notification.setLatestEventInfo(UpdateService.this, "", "", contentIntent);
        notificationManager.notify(notificationId, notification);
        // onStartCommand runs on the main thread, so handler messages are handled there too.
        handler = new UpdateHandler(UpdateService.this, Looper.myLooper(), this);

        // Draws the notification at 0% before any bytes arrive; it shows service.progress, not the
        // 0 in the payload.
        Message message = handler.obtainMessage(3, 0);
        handler.sendMessage(message);

        // Redelivery gives the intent back after the process is killed, so this extra stays
        // available when the service restarts.
        String url = intent.getStringExtra("url");

        DownloadThread thread = new DownloadThread(this, url);
        thread.start();

        return START_REDELIVER_INTENT;
    }

}
