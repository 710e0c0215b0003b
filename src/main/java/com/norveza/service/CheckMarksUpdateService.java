/*
 * Runs a bookmark update check from a repeating two-hour alarm that starts this service. Each
 * start re-arms the alarm through resetAlarm, so one alarm is pending at most. It checks only
 * after 05:59 and only while the app is not running. The check itself runs asynchronously through
 * BookMarkUpdateChecker, and CheckMarksResultCallback stops the service when the result arrives.
 * The alarm is armed only while the notification-reminder setting is on.
 */
package com.norveza.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.norveza.application.NorvezaApplication;
import com.norveza.chapter.AccountManager;
import com.norveza.common.BookMarkUpdateChecker;
import com.norveza.common.ConfigPrefs;
import com.norveza.common.StatParams;
import com.norveza.common.util.Logger;

import java.util.Date;

/**
 * 名    称：检查书签服务
 * 备    注：用于检查服务端书籍是否更新
 */
public class CheckMarksUpdateService extends Service {

    /**
     * Log tag that CheckMarksNotifyTask also uses.
     */
    String tag = "CheckMarksUpdateService";

    /**
     * Created on the thread that builds the service, so posted notification tasks run on the main
     * thread.
     */
    Handler handler = new Handler();

    /**
     * 启动后台服务
     */
    public static boolean start(Context context) {

        // Returns false when the reminder setting is off; no alarm is then scheduled.
        return resetAlarm(context);

    }

    /**
     * 停止后台服务
     */
    public static boolean cancel(Context context) {
        Intent intent = new Intent(context, CheckMarksUpdateService.class);
        // Request code 0 and flags 0 build the same PendingIntent identity that resetAlarm uses,
        // so this cancel matches the alarm it set.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        // 定时启动service
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        try {
            alarmManager.cancel(pendingIntent);
            Logger.debug("CheckMarksUpdateService", "取消书籍检查更新提醒功能成功");
            return true;

        } catch (Exception e) {
            Logger.debug("CheckMarksUpdateService", "取消书籍检查更新提醒功能失败");
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.error(tag, "service服务结束");
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {

        // Defaults to 1, which means "check". A null intent can arrive, for example on a restart
        // by the system.
        int jumpFlag = 1;
        if (intent != null) {
            jumpFlag = intent.getIntExtra("jumpCheck", 1);
        }

        Logger.error(tag, "service start");
        Date curDate = new Date();
        // 如果在定义的时间段内，才进行检查更新
        if (curDate.getHours() <= 5 || NorvezaApplication.isAppRunning()) {
            // getHours() uses local time, so any hour from 0 to 5 skips the check. The alarm is
            // still re-armed so the checks continue.
            Logger.error(tag, "service return, for hours=" + curDate.getHours() + " or " + NorvezaApplication.isAppRunning());
            resetAlarm(this);
            CheckMarksUpdateService.this.stopSelf();
            return;
        }

        // Fills in statistics parameters from the current account when they are missing, before
        // the checker runs.
        if (StatParams.isInfoMissing()) {
            StatParams.init(CheckMarksUpdateService.this, "140623", "1",
                    "3", AccountManager.getCurrentUser(this).getUserId(),
                    AccountManager.getCurrentUser(this).getSession());
        }

        // The app-running case has already returned above, so in practice only a jumpCheck value
        // other than 1 takes this branch.
        if (NorvezaApplication.isAppRunning() || jumpFlag != 1) {
            // 如果软件开启或不需检查,则跳过检查
            resetAlarm(this);
            Logger.error(tag, "软件已经开启，不检查更新");
            CheckMarksUpdateService.this.stopSelf();
            super.onStart(intent, startId);
            return;
        }

        // 开始 检查更新
        Logger.error(tag, "软件未开启，开始检查更新...");

        // The callback stops the service when the asynchronous check finishes, so the service must
        // not stop itself here.
        CheckMarksResultCallback callback = new CheckMarksResultCallback(this);
        BookMarkUpdateChecker.checkUpdate(getApplicationContext(), callback);
        // Re-arming right after starting the check keeps the two-hour cycle going whatever the
        // check returns.
        resetAlarm(this);

        super.onStart(intent, startId);

    }

    /**
     * 重新启动alarm，启动service
     */
    private static boolean resetAlarm(Context context) {
        Logger.info("CheckMarksUpdateService", "reset alarm service");
        Intent intent = new Intent(context, CheckMarksUpdateService.class);
        // Both the cancel and the set use this PendingIntent, so it replaces any earlier alarm
        // rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        // 定时启动service
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        try {
            // The old alarm is cleared first, so turning the setting off leaves no alarm pending.
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            Logger.debug("CheckMarksUpdateService", "取消旧闹钟失败");
        }

        boolean isOpen = ConfigPrefs.isNotificationRemind(context);
        if (isOpen) {
            long curTime = SystemClock.elapsedRealtime();
            // 2小时后启动
            long nextTime = curTime + 2 * 60 * 60 * 1000;
            // ELAPSED_REALTIME does not wake the device. For example, curTime 1,000,000 gives
            // nextTime 8,200,000, which is 7,200,000 ms or two hours later.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, nextTime, pendingIntent);
            Logger.info("CheckMarksUpdateService", "reset service success 当前时间 " + curTime
                    + " 下次启动时间" + nextTime + " 大约 7200 秒之后启动");
            return true;
        }
        return false;
    }
}
