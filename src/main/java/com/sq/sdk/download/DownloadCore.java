/*
 * Runs a shared, static download queue: tasks sit in a list supplied by a DownloadFunc callback,
 * and each started task gets its own worker thread. The worker fetches the file over HTTP with a
 * byte Range header and writes it into the file at the saved offset. A synchronized counter caps
 * concurrent workers at getMaxTaskCount; extra tasks wait with status 0 and are started when a
 * worker ends. Workers report progress to each task's listener map and retry a failed attempt
 * twice by re-entering run. On success they read the author and chapter range out of the
 * downloaded bag.
 */
package com.sq.sdk.download;

import android.content.Context;

import com.norveza.app.BookCatalogLocalApp;
import com.norveza.app.BookIndexLocalApp;
import com.norveza.beans.BookBagInfo;
import com.norveza.beans.BookCatalogLocalInfo;
import com.norveza.beans.BookIndexInfo;
import com.norveza.common.BookBagUtil;
import com.norveza.common.Config;
import com.norveza.application.CrashHandler;
import com.norveza.common.NetErrorHandle;
import com.norveza.common.XMLHelper;
import com.norveza.download.MyDownloadFunc;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.version.ConfigVersion;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadCore {
	// 当前任务数
	private static int nowTaskCount;

	static final int ACTION_START_NEW_TASK = 0x0;
	static final int ACTION_CONTINUE_TASK = 0x1;

	/**
	 * Task list shared with callers; the newest task sits at index 0, and the list object itself
	 * is the lock that guards slot counting and status changes.
	 */
	private static List<DownloadTaskInfo> downloadTaskInfos;
	
	private static DownloadFunc dFunc;
	
	protected static void init(DownloadFunc func) {
		
		nowTaskCount = 0;
		
		dFunc = func;
		// Only the first init loads the list, so a later init keeps the existing tasks while
		// swapping in the new callback and zeroing the counter.
		if (downloadTaskInfos == null)
			downloadTaskInfos = (List<DownloadTaskInfo>) dFunc.initDownloadTaskInfos();
	}
	
	// 检测下载列表
	protected static void checkInfos() {
		if (downloadTaskInfos == null)
			downloadTaskInfos = (List<DownloadTaskInfo>) dFunc.checkInfos();

		else {
			// Contents are replaced in place rather than reassigning the field, so threads locking
			// on the list and callers holding it keep the same object; a null or empty result
			// leaves the old tasks.
			List<? extends DownloadTaskInfo> list = dFunc.checkInfos();
			if (list != null && list.size() != 0) {
				downloadTaskInfos.clear();
				downloadTaskInfos.addAll(list);
			}
		}
	}

	protected static DownloadFunc getDownloadFunc() {
		return dFunc;
	}

	protected static List<DownloadTaskInfo> getDownloadTaskInfos() {
		return downloadTaskInfos;
	}
	
	protected static int getInfosSize() {
		return downloadTaskInfos.size();
	}

	protected static synchronized int getNowTaskCount() {
		return nowTaskCount;
	}
	
	protected static synchronized void autoAddCount() {
		nowTaskCount++;
	}
	
	protected static synchronized void autoCutCount() {
		nowTaskCount--;
	}
	
	protected static void startNewTask(DownloadTaskInfo downloadTaskInfo) {
		// New tasks go to the front while checkWaitToDownload scans from the end, so queued tasks
		// start oldest first.
		downloadTaskInfos.add(0, downloadTaskInfo);
		dFunc.insertDownloadTaskInfo(downloadTaskInfo);
		
		startTask(downloadTaskInfo);
	}
	
	protected static void continueTask(DownloadTaskInfo downloadTaskInfo) {
		
		startTask(downloadTaskInfo);
	}
	
	protected static void resetTask(DownloadTaskInfo downloadTaskInfo) {
		startTask(downloadTaskInfo);
	}
	
	protected static void pauseTask(DownloadTaskInfo downloadTaskInfo) {
	}
	
	protected static boolean allStart() {
		return true;
	}
	
	protected static boolean allPause() {
		if (getNowTaskCount() == 0)
			return true;
		return false;
	}
	
	private static void startTask(DownloadTaskInfo downloadTaskInfo) {
		// A finished task (status 1) is never restarted.
		if (downloadTaskInfo.getStatus() == 1)
			return;
		// Checking the count and creating the thread under the list lock stops two callers from
		// both taking the last free slot; the count rises in the MyThread constructor, still
		// inside the lock.
		synchronized (getDownloadTaskInfos()) {
			if (getNowTaskCount() < dFunc.getMaxTaskCount()) {
				downloadTaskInfo.setStatus(3);
				new MyThread(downloadTaskInfo).start();
			} else {
				downloadTaskInfo.setStatus(0);
			}
		}
		// Listeners get onStart whether the task went to 3 (running) or 0 (waiting).
		synchronized (OnDownloadListener.class) {
			Map<String, OnDownloadListener> map = downloadTaskInfo.getMap();
			for (OnDownloadListener listener : map.values())
				listener.onStart(downloadTaskInfo);
		}
	}
	
	// 检测是否全部完成
	protected static boolean checkAllFinishedOrFailed() {
		for (int i = 0; i < downloadTaskInfos.size(); i++) {
			// Only status 0 and 3 count as unfinished; an empty list counts as all finished.
			if (downloadTaskInfos.get(i).getStatus() == 0 || downloadTaskInfos.get(i).getStatus() == 3)
				return false;
		}
		return true;
	}
	
	// 恢复下载
	static class MyThread extends Thread {
		/**
		 * Byte offset reached so far; it survives retries because run re-enters on the same
		 * object, so the Range header resumes from it.
		 */
		private int downloaded_size = 0;
		private final int RETRY_COUNT = 2;
		/**
		 * With RETRY_COUNT 2 a task gets up to three attempts.
		 */
		private int retry = RETRY_COUNT;
		private boolean isRetry = false;
		
		private DownloadTaskInfo downloadTaskInfo;

		public MyThread(DownloadTaskInfo DownloadTaskInfo) {
			super();

			// Counting here rather than in run reserves the slot before the thread starts.
			autoAddCount();
			this.downloadTaskInfo = DownloadTaskInfo;
			downloaded_size = 0;
			retry = RETRY_COUNT;
			isRetry = false;
		}

		@Override
		public void run() {
			HttpResponse httpResponse = null;
			InputStream inputStream = null;
			RandomAccessFile randomAccessFile = null;
			isRetry = false;
			Context context =((MyDownloadFunc) dFunc).getContext();
			try {
				// Up to three requests per attempt; a request is repeated only when the response
				// reports no content length (-1).
				for (int i = 0; i < 3; i++) {
							DefaultHttpClient client = new DefaultHttpClient();
							// On the wap network types, requests go through a fixed proxy on port
							// 80.
							if (null != Config.getNetType(context)
									&& ("uniwap".equals(Config.getNetType(context))
									|| "cmwap".equals(Config.getNetType(context))
									|| "3gwap".equals(Config.getNetType(context)))) {
								HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
								client.getParams().setParameter("http.route.default-proxy", proxy);
							}
							// The attempt index RETRY_COUNT - retry is passed to getUrlStr: 0 on
							// the first run, then 1, then 2.
							HttpGet request = new HttpGet(
									XMLHelper.getUrlStr(downloadTaskInfo.getUrl(), RETRY_COUNT
											- retry, ((MyDownloadFunc) dFunc).getContext()));
							request.setHeader("IP-SRC", "norveza_"
									+ Config.getNetType(context));
							request.setHeader("aak", ConfigVersion
									.getAppApiKey());
							// An empty Accept-Encoding asks for an uncompressed body, so bytes
							// read match server bytes and the Range offset stays valid.
							request.setHeader("Accept-Encoding", "");
							Log4an.d("zyc.DownloadCore", i+"state = 1;url="+XMLHelper.getUrlStr(downloadTaskInfo.getUrl(), RETRY_COUNT
									- retry, ((MyDownloadFunc) dFunc).getContext())+";time="+System.nanoTime() / 1000 /1000);
							request.setHeader("Range", "bytes=" + downloaded_size + "-");
							httpResponse = client.execute(request);
							// Any status of 300 or higher is thrown as an IOException and goes to
							// the retry logic.
							if (httpResponse.getStatusLine().getStatusCode() >= 300)
								throw new IOException("服务器异常, statusCode="
										+ httpResponse.getStatusLine()
												.getStatusCode());
							else {
								// Resume only when data exists and the server answered 206; a 200
								// reply or a fresh start resets the offset to 0 and takes the
								// total from the content length, e.g. a resume at 4096 met by a
								// 200 rewrites the file from byte 0.
								if (downloaded_size > 0 && httpResponse.getStatusLine().getStatusCode() == 206) {
									if (httpResponse.getEntity().getContentLength() == -1) {
										continue;
									}
								} else {
									downloaded_size = 0;
									downloadTaskInfo.setTotalSize((int) httpResponse
											.getEntity().getContentLength());
									if (downloadTaskInfo.getTotalSize() == -1)
										continue;
								}

							}
							break;
				}
				
					inputStream = httpResponse.getEntity().getContent();

					byte[] buffer = new byte[1024 * 2];
					int size;
					File file = new File(downloadTaskInfo.getFilePath(),
							downloadTaskInfo.getFileName());
					if (!file.exists())
						file.createNewFile();
					randomAccessFile = new RandomAccessFile(file, "rwd");
					randomAccessFile.seek(downloaded_size);
					// The copy stops when the total is reached, the stream ends, or the status
					// leaves 3, as deleteTask does by setting 4.
					while (downloadTaskInfo.getDownloadedSize() != downloadTaskInfo.getTotalSize()
							&& (size = inputStream.read(buffer, 0,
									buffer.length)) != -1
							&& downloadTaskInfo.getStatus() == 3) {
						randomAccessFile.write(buffer, 0, size);
						downloaded_size += size;
						downloadTaskInfo.setDownloadedSize(downloaded_size);
						
						synchronized (OnDownloadListener.class) {
							Map<String, OnDownloadListener> map = downloadTaskInfo.getMap();
							for (OnDownloadListener listener : map.values()) {
								listener.onChange(downloadTaskInfo, downloadTaskInfo.getTotalSize(), downloadTaskInfo.getDownloadedSize());
							}
						}
					}
					// Anything short of a full copy while still running is thrown, so early stream
					// ends share the retry path; the message carries the fraction done, e.g. 0.5
					// at half.
					if (downloadTaskInfo.getStatus() != 3 || downloadTaskInfo.getDownloadedSize() != downloadTaskInfo.getTotalSize())
						throw new RuntimeException("下载到" + (downloadTaskInfo.getDownloadedSize() * 1.0f / downloadTaskInfo.getTotalSize()) + "中断");
					else {
						downloadTaskInfo.setStatus(1);

						// Every task must be a BookBagInfo here; errors inside modifyInfo are
						// caught there and do not fail the download.
						modifyInfo((BookBagInfo) downloadTaskInfo);
						dFunc.updateDownloadStatus(downloadTaskInfo, 1);
						synchronized (OnDownloadListener.class) {
							Map<String, OnDownloadListener> map = downloadTaskInfo.getMap();
							for (OnDownloadListener listener : map.values()) {
								listener.onFinish(downloadTaskInfo);
							}
						}
					}
			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof IOException)
					NetErrorHandle.saveNetErrorInfo(CrashHandler.act,
							e.getClass().getSimpleName(),
							downloadTaskInfo.getUrl(), e.getMessage());
				// Deleted tasks (status 4) are neither retried nor reported as failed.
				if (retry > 0 && downloadTaskInfo.getStatus() != 4) {
					isRetry = true;
					retry--;
				} else if (downloadTaskInfo.getStatus() != 4) {
					downloadTaskInfo.setStatus(2);
					dFunc.updateDownloadStatus(downloadTaskInfo, 2);
					synchronized (OnDownloadListener.class) {
						Map<String, OnDownloadListener> map = downloadTaskInfo.getMap();
						for (OnDownloadListener listener : map.values()) {
							listener.onFailed(downloadTaskInfo);
						}
					}
				}
			} finally {
				try {
					if (randomAccessFile != null)
						randomAccessFile.close();
					if (inputStream != null)
						inputStream.close();
				} catch (IOException e) {

				}
				// A retrying worker keeps its slot; otherwise the slot is freed and one waiting
				// task started. A deleted task skips this because deleteTask already decremented
				// the count.
				if (!isRetry) {
					synchronized (getDownloadTaskInfos()) {
						if (downloadTaskInfo.getStatus() != 4) {
							autoCutCount();
							checkWaitToDownload();
						}
					}
				}
			}
			// Retry re-enters run on the same thread, keeping downloaded_size and the reduced
			// retry count.
			if (isRetry)
				run();
		}
	}
	
	// 检测是否可以启动下载
	protected static void checkWaitToDownload() {
		// Starts at most one waiting task per call.
		for (int i = downloadTaskInfos.size() - 1; i >= 0; i--) {
			if (downloadTaskInfos.get(i).getStatus() == 0
					&& getNowTaskCount() < dFunc.getMaxTaskCount()) {
				startTask(downloadTaskInfos.get(i));
				break;
			}
		}
	}
	
	// 修改作者和书包名
	private final static void modifyInfo(BookBagInfo bookBagInfo) {
		// The bag is read from Config.BOOKBAG_PATH, not from the task's own file path.
		String filename = Config.BOOKBAG_PATH + "/" + bookBagInfo.getFileName();
		InputStream is = null;
		// 获取作者
		try {
			is = BookBagUtil.unzip2(BookBagUtil.decode2Zip3(filename,
					ConfigVersion.SN), "bookcover.xml");
			if (is != null) {
				List<BookIndexInfo> bookIndexInfos = new BookIndexLocalApp(is)
						.getInfos(null);
				if (bookIndexInfos != null&& bookIndexInfos.get(0) != null) {
					BookIndexInfo bookIndexInfo = bookIndexInfos.get(0);
					bookBagInfo.setAuthor(bookIndexInfos.get(0).getAuthor());
				} else {
					Log4an.v("error", "bookindexinfo is null");
				}
			} else {
				Log4an.v("error", "is is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
					is = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// 获取书包名
		try {
			is = BookBagUtil.unzip2(BookBagUtil.decode2Zip3(filename,
					ConfigVersion.SN), "chapterinfo.xml");
			BookCatalogLocalApp bookCatalogLocalApp = new BookCatalogLocalApp(is);
			List<BookCatalogLocalInfo> bookCatalogLocalInfos = bookCatalogLocalApp
					.getInfos(null);

			if (bookCatalogLocalInfos != null) {
				int size = bookCatalogLocalInfos.size();
				// 先统一在这里判断
				if (size != 30) {
					changeBagName(size, bookBagInfo); 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
					is = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	// 修改书包名
    private final static void changeBagName(int size, BookBagInfo info) {
		String bookBagName = info.getBagName();
		if (bookBagName != null) {
            try {
                // Takes the number between the first 第 and the first —; e.g. 第31—60章 with size 25
                // gives start 31, end 55, name 第31—55章. If parsing fails the old name is set back
                // unchanged.
                int startchapter = Integer.parseInt(bookBagName.substring(
                        bookBagName.indexOf("第")+1, bookBagName.indexOf("—")));
                int endchapter = startchapter + size - 1;
                bookBagName = "第" + startchapter + "—" + endchapter + "章";
            }catch (Exception e){
			    e.printStackTrace();
            }
			info.setBagName(bookBagName);

		}
    }
}
