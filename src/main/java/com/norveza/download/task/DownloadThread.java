/*
 * Downloads one byte range of a file into the shared cache file of a user's book. The download
 * resumes at the range start plus the bytes already fetched. Each chunk written advances the
 * shared DownloadInfo and is reported to the progress listener. After each connected attempt, the
 * record's percent and status are saved through DownloadInfoDao. run retries incomplete ranges
 * until done or interrupted.
 */
package com.norveza.download.task;

import com.norveza.download.database.DownloadInfo;
import com.norveza.download.database.DownloadInfoDao;
import com.norveza.download.listener.ProgressListener;
import com.norveza.download.util.DownloadPaths;
import com.norveza.download.util.DownloadUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * 数据块下载类
 * 
 *
 */
public final class DownloadThread implements Runnable {
    private ProgressListener listener;// 进度监听器
    /**
     * Record updated in place: its length, percent and status change here and are saved after
     * every connected attempt.
     */
    private DownloadInfo task;// 下载任务

    /**
     * 构造函数
     * 
     * @param listener
     * @param task
     */
    DownloadThread(ProgressListener listener,DownloadInfo task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void run() {
        download();
        /*未下载完成则重新尝试，最多重试2次*/
        int i = 0;
        // download runs once, then retries while status is not 1: i goes 0→1, 1→2, and at 2 the
        // loop stops, so there are at most three attempts.
        while (task.getDownloadStatus()!=1 && (i++) < 2) {
            /*寻找可能的干扰信号*/
            if (Thread.currentThread().isInterrupted()) {
                DownloadUtil.log("探测到干扰信号（退出）");
                break;
            }
            DownloadUtil.log("第" + i + "次重新运行块下载线程（"+task.getId()+"）");
            download();
        }
    }

    /**
     * 下载数据块
     */
    private void download() {
        DownloadUtil.log("<<<<<<运行块下载线程（"+task+"）");
        /*网络连接*/
        HttpURLConnection con = DownloadUtil.connectWithRetry(task.getFileUrl(), (task.getPosStart()
                + task.getDownLength()) + "-" + task.getPosEnd());
        if (con != null) {
            try {
            	DownloadUtil.log("接收数据块大小（" + con.getHeaderField("Content-Length")+"）");
            	DownloadUtil.log("接收Range（" + con.getHeaderField("Content-Range")+"）");
                int code = con.getResponseCode();
                // A 200 reply is accepted only when the range starts at byte 0, since a full body
                // written at a later offset would misplace data.
                if (code != HttpURLConnection.HTTP_PARTIAL
                        && !(code == HttpURLConnection.HTTP_OK && task.getPosStart() + task.getDownLength() == 0)) {
                    throw new IOException("Unexpected response code " + code + " for range request");
                }
                InputStream is = con.getInputStream();
                byte[] buffer = new byte[8192];
                int len = 0;
                // rwd mode writes each content change straight to the device; the seek resumes
                // where the previous attempt stopped.
                RandomAccessFile fos = new RandomAccessFile(DownloadPaths.downloadDir+"/"
                        + DownloadUtil.getCacheFileName(task.getUserId(), task.getBookId()), "rwd");
                fos.seek(task.getPosStart() + task.getDownLength());
                while ((len = is.read(buffer, 0, 8192)) != -1) {
                    /*寻找可能的干扰信号*/
                    if (Thread.currentThread().isInterrupted()) {
                        DownloadUtil.log("探测到干扰信号（退出）");
                        break;
                    }
                    fos.write(buffer, 0, len);
                    task.setDownLength(task.getDownLength() + len);
                    listener.onProgress(len);
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
            	// Runs even after an error, so partial progress is kept; e.g. range 0–999 gives
            	// totalSize 1000, and 1000 bytes read marks status 1.
            	int totalSize = task.getPosEnd()-task.getPosStart()+1;
				float downPercent = DownloadUtil.calcPercent(task.getDownLength(),totalSize);
				task.setDownloadPercent(downPercent);
				if (task.getDownLength()>=totalSize || downPercent==100.0f) {
					task.setDownloadStatus(1);
				}
            	DownloadInfoDao.getInstance().update(task);
                DownloadUtil.log("数据块下载完成（"+task.getDownLength()+"）>>>");
                con.disconnect();
            }
        } else {
        	DownloadUtil.log("下载块网络连接获取失败（" + task.getFileUrl() + "）");
        }
        DownloadUtil.log("块下载线程执行完毕（"+task+"）>>>>>>");
    }

}
