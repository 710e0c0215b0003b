/*
 * Uploads a crash stack trace to the report endpoint on a worker thread, then finishes the
 * activity recorded in CrashHandler.act and kills the app process. CrashHandler builds it with the
 * trace text, one task per uncaught exception.
 */
package com.norveza.application;

import android.os.Looper;
import android.os.Process;

import com.norveza.common.util.Logger;
import com.norveza.common.StatParams;
import com.norveza.domain.HttpClientProvider;
import com.norveza.domain.NetRequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

final class CrashReportTask implements Runnable {
    /**
     * The printed stack trace of the uncaught throwable, sent as the error_info form field.
     */
    private final String errorInfo;

    final CrashHandler handler;

    CrashReportTask(CrashHandler crashHandler, String str) {
        handler = crashHandler;
        errorInfo = str;
    }

    @Override
    public final void run() {
        // Looper.loop() at the end blocks this thread. It is reached only if the kill does not
        // end the process.
        Looper.prepare();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("error_info", errorInfo));
            // The query names the crash by the simple class name of the recorded activity, or
            // "app" when none is set, followed by the StatParams query string. The trace itself
            // goes in the UTF-8 form body.
            HttpPost httpPost = NetRequestFactory.createPostRequest((new StringBuilder("http://api2.books.example/reader/crash_info_log.php?error_class=")).append(CrashHandler.act == null ? "app" : CrashHandler.act.getClass().getSimpleName()).append("&").append(StatParams.buildQuery()).toString(), NorvezaApplication.getContext());
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            org.apache.http.HttpResponse httpResponse = HttpClientProvider.getClient().execute(httpPost);
            // The status code is only logged. The same finish and kill follow whatever the server
            // answers.
            String str = (new StringBuilder("code=")).append(httpResponse.getStatusLine().getStatusCode()).toString();
            Logger.e("ApplicationCrashHandler", (new StringBuilder(String.valueOf(str))).append(",errorInfo=").append(errorInfo).toString());
            // The finish and the kill run after the server has answered, or in the catch below
            // when any exception, network errors included, interrupts the upload.
            if (CrashHandler.act != null) {
                CrashHandler.act.finish();
            }
            Process.killProcess(Process.myPid());
        } catch (Exception ex) {
            ex.printStackTrace();
            if (CrashHandler.act != null) {
                CrashHandler.act.finish();
            }
            Process.killProcess(Process.myPid());
        }
        Looper.loop();
    }
}
