/*
 * Clears cached data for the settings screen. Each existing directory among the two cover paths
 * and the app cache directory goes to the activity's deleteDirectory and is then deleted itself.
 * After that the two WebView databases are removed. An exception stops the remaining steps and is
 * only logged. The finally block dismisses the progress dialog and shows the toast whenever the
 * dialog is still showing.
 */
package com.norveza.activity;

import android.app.ProgressDialog;
import android.util.Log;

import com.norveza.common.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class ClearCacheTask implements Runnable {
    private final ProgressDialog dialog;

    final SoftwareSettingActivity activity;

    ClearCacheTask(SoftwareSettingActivity softwareSettingActivity, ProgressDialog progressDialog) {
        this.activity = softwareSettingActivity;
        this.dialog = progressDialog;
    }

    @Override
    public final void run() {
        try {
            List<File> deleteList = new ArrayList<File>();

            String[] removeDirs = new String[] { StoragePaths.coverDir, StoragePaths.bookIndexCoverDir };
            // 删除cover缓存
            for (int i = 0; i < removeDirs.length; i++) {
                File dir = new File(removeDirs[i]);
                deleteList.add(dir);
            }
            // 删除缓存文件
            deleteList.add(this.activity.getCacheDir());
            for (File file : deleteList) {
                // Missing paths and plain files are skipped. File.delete on a directory only
                // succeeds once the directory is empty, which is why deleteDirectory runs first.
                if (file != null && file.exists() && file.isDirectory()) {
                    this.activity.deleteDirectory(file.getAbsolutePath());

                    file.delete();
                }
            }
            // 清除webview缓存的东西
            this.activity.deleteDatabase("webview.db");
            this.activity.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            Log.e("clearCache", "clear failed");
        } finally {
            if (this.dialog != null && this.dialog.isShowing()) {
                // Dismissing the dialog and showing the toast have their own try block, so a
                // failure here cannot escape run.
                try {
                    this.dialog.dismiss();
                    this.activity.showToast("清除缓存成功");
                } catch (Exception e) {

                }
            }

        }
    }
}
