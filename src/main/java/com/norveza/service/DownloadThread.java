/*
 * Downloads the update file from the given URL on a worker thread and writes it into the download
 * directory under the last path segment of the URL. It reports to UpdateService's handler with
 * codes the handler defines: 3 for progress, 2 for done with the file, and 4 for failure. It
 * shares the apkFile, progress and cancelled fields with the service: the cancelled flag stops the
 * copy loop, and a cancelled download deletes the partial file.
 */
package com.norveza.service;

import android.os.Message;

import com.norveza.common.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadThread extends Thread {

    final UpdateService service;
    private final String url;

    DownloadThread(UpdateService service, String url) {
        this.service = service;
        this.url = url;
    }

    @Override
    public final void run() {
        try {

            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            // Can be -1 when the server sends no Content-Length; the percentage is then negative
            // and no progress message is sent.
            long length = entity.getContentLength();
            InputStream is = entity.getContent();
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            if (is != null) {

                // Creates only the last directory level; a missing parent makes createNewFile
                // throw, which ends in the failure message.
                File file = new File(StoragePaths.downloadDir);
                if (!file.exists() && !file.isDirectory()) {
                    file.mkdir();
                }
                // The name after the last slash is appended directly, so downloadDir must end with
                // a separator. For example, ".../app.apk" becomes downloadDir + "app.apk".
                service.apkFile = new File(StoragePaths.downloadDir + url.substring(url.lastIndexOf("/") + 1));
                if (service.apkFile.exists()) {
                    service.apkFile.delete();
                }
                service.apkFile.createNewFile();
                bis = new BufferedInputStream(is);
                fos = new FileOutputStream(service.apkFile);
                bos = new BufferedOutputStream(fos);
                byte[] buffer = new byte[1024];
                int len = 0;
                int process = 0;
                long totalSize = 0;
                // The cancelled flag is checked once per 1 KB chunk, so a cancel takes effect
                // after the current chunk at most.
                while ((len = bis.read(buffer)) != -1 && !service.cancelled) {
                    bos.write(buffer, 0, len);
                    totalSize += len;
                    // Computed in double to avoid integer overflow. For example, 51,200 of
                    // 1,024,000 bytes gives 5.
                    process = (int) (totalSize / (double) length * 100);
                    // Sends a message only when progress has moved 5 points or more since the last
                    // one, which caps updates at about 20 per download.
                    if (process - service.progress >= 5) {
                        service.progress = process;
                        // The handler draws from service.progress, which is set just above; the
                        // obj carried in the message is not used.
                        Message message = service.handler.obtainMessage(3, process);
                        service.handler.sendMessage(message);
                    }
                }
                bos.flush();
                bos.close();
                fos.flush();
                fos.close();
                is.close();
                bis.close();
            }
            Message message = null;
            // The file is handed over for install only if the download was not cancelled. A null
            // stream still reaches this point, with apkFile unset.
            if (!service.cancelled) {
                message = service.handler.obtainMessage(2, service.apkFile);
                service.handler.sendMessage(message);
            } else {
                service.apkFile.delete();
            }
        } catch (ClientProtocolException e) {
            // All failure types send the same code 4 message, which removes the progress
            // notification.
            Message message = service.handler.obtainMessage(4, "下载更新文件失败");
            service.handler.sendMessage(message);
        } catch (IOException e) {
            Message message = service.handler.obtainMessage(4, "下载更新文件失败");
            service.handler.sendMessage(message);

        } catch (Exception e) {
            Message message = service.handler.obtainMessage(4, "下载更新文件失败");
            service.handler.sendMessage(message);

        }
    }

}
