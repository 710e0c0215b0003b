/*
 * Installs one handler for exceptions that no thread catches, turns the throwable into its printed
 * stack trace and passes that text to CrashReportTask through TaskExecutor.
 */
package com.norveza.application;

import android.app.Activity;

import com.norveza.common.util.Logger;
import com.norveza.common.TaskExecutor;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Process-wide handler for uncaught exceptions. It logs the activity last set in act (by the base
 * activities or setCurrentActivity), then hands the stack trace to CrashReportTask for upload.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();
    /**
     * CrashReportTask reads this to name the crash and to finish that activity. It stays set until
     * clearCurrentActivity or a new setCurrentActivity.
     */
    public static Activity act;

    public static CrashHandler getInstance() {
        return instance;
    }

    private CrashHandler() {
    }

    public void init() {
        // Setting the handler as the default is what routes here the uncaught exceptions of every
        // thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        Logger.e("ApplicationCrashHandler", "Exception CurrentActivity: " + (act == null ? "null" : act.getLocalClassName()));
        String stackTraceString = stackTraceToString(ex);
        TaskExecutor.execute(new CrashReportTask(this, stackTraceString), true);
    }

    private static String stackTraceToString(Throwable throwable) {
        // printStackTrace writes into the StringWriter's buffer. Closing a StringWriter leaves
        // that buffer readable, so toString after the close still returns the full trace.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        try {
            printWriter.close();
            stringWriter.close();
        } catch (IOException ioe) {
        } finally {
            stringWriter.toString();
        }
        return stringWriter.toString();
    }

    public static void setCurrentActivity(Activity currentActivity) {
        CrashHandler.act = currentActivity;
    }

    public static void clearCurrentActivity() {
        CrashHandler.act = null;
    }
}
