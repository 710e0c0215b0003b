/*
 * Runs on the service's main-thread handler once a bookmark check reports updated books, and shows
 * a status-bar notification only when the app is not running. The notification opens the launcher
 * entry activity with an extra marking where the launch came from. When the app is already
 * running, it only writes a log line. It reads the owning service through the callback, both as
 * the Context and for the log tag.
 */
package com.norveza.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.norveza.application.NorvezaApplication;
import com.norveza.common.util.Logger;
import com.norveza.controller.Loading;
import com.norveza.cont3.R;

final class CheckMarksNotifyTask implements Runnable {

    /**
     * Gives access to the service that started the check; every Context call in this task goes
     * through it.
     */
    final CheckMarksResultCallback callback;

    CheckMarksNotifyTask(CheckMarksResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // 如果软件未开启，通过通知栏提示是否有更新
        if (!NorvezaApplication.isAppRunning()) {
            Logger.error(callback.service.tag, "书签书籍有更新，软件未开启，通知栏提示");
            Notification notification = new Notification(R.drawable.icon, "通知栏更新提醒",
                    System.currentTimeMillis());
            // Auto-cancel removes the notification once the user taps it; the default sound plays
            // when it is posted.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_SOUND;
            Intent intent = new Intent();
            String pkName = callback.service.getPackageName();
            // The intent names the Loading activity explicitly inside this app's own package, so
            // it never resolves to another app.
            intent.setComponent(new ComponentName(pkName, Loading.class.getName()));

            // CLEAR_TOP together with the MAIN action and LAUNCHER category makes the tap behave
            // like a launcher start and reuse an existing Loading instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The receiving activity reads this extra to tell a notification launch from a normal
            // one; the value 201 is passed as it stands.
            intent.putExtra("Action_Type", 201);
            // Request code -100 with FLAG_UPDATE_CURRENT means a later post replaces the extras of
            // the pending intent instead of creating a second one. The icon resource id is reused
            // as the notification id, so repeated posts replace each other.
            notification.setLatestEventInfo(callback.service, "书籍更新提醒", "您曾看的书有更新啦！快去看看！",
                    PendingIntent.getActivity(callback.service, -100, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT));

            ((NotificationManager) callback.service.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(R.drawable.icon, notification);
        } else {
            Logger.error(callback.service.tag, "书签书籍有更新，但是软件已经开启，通知栏不提示");

        }
    }

}
