/*
 * Runs book downloads on worker threads over HTTP, using one static task list and a count of
 * running threads capped by the DownloadFunc's maximum. init must be called first; it loads the
 * task list, which later serves as the lock for starting and finishing tasks. startTask either
 * launches a MyThread or leaves the task waiting. Each thread that ends without retrying frees its
 * slot and calls checkWaitToDownload to start the next waiting task. Progress, finish and failure
 * are written back through the DownloadFunc and passed to every listener in the task's map.
 */
package com.sq.sdk.download;

import android.content.Context;

import com.norveza.app.BookCatalogLocalApp;
import com.norveza.app.BookIndexLocalApp;
import com.norveza.beans.BookBagInfo;
import com.norveza.beans.BookCatalogLocalInfo;
import com.norveza.beans.BookIndexInfo;
import com.norveza.beans.FromUCInfo;
import com.norveza.common.BookBagUtil;
import com.norveza.common.Config;
import com.norveza.application.CrashHandler;
import com.norveza.common.NetErrorHandle;
import com.norveza.common.XMLHelper;
import com.norveza.download.FromUCFunc;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.version.ConfigVersion;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 数阅UC下载core类
 */
class FromUCDownloadCore {
	static final int ACTION_START_NEW_TASK = 0;
	static final int ACTION_CONTINUE_TASK = ACTION_START_NEW_TASK + 1;
		
	private static DownloadFunc df;
	
	private static List<DownloadTaskInfo> infos;//所有下载任务文件
	/**
	 * Number of live MyThread workers. Outside init it changes only through the synchronized
	 * methods below: it goes up in the MyThread constructor, and down when a worker ends or when a
	 * running task is deleted.
	 */
	private static int nowTaskCount;//现在正在下载量
	
	//初始化
	protected static void init(DownloadFunc f) {
		// Reset before loading tasks so that a repeated init starts with no slots taken.
		nowTaskCount = 0;
		df = f;
		infos = (List<DownloadTaskInfo>) df.initDownloadTaskInfos();
	}
	
	protected static void checkInfos() {
		if( null == infos ) {
			infos = (List<DownloadTaskInfo>) df.checkInfos();
		} else {
			// The existing list object is refilled in place, not replaced, because callers hold it
			// and lock on it. A null or empty reload leaves the current tasks as they are.
			List<? extends DownloadTaskInfo> nei = df.checkInfos();
			if( null != nei && nei.size() != 0 ) {
				infos.clear();
				infos.addAll(nei);
			}
		}
	}
	
	//*****GET  SET************************
	protected static DownloadFunc getDownloadFunc() {
		return df;
	}
	
	protected static List<DownloadTaskInfo> getDownloadTaskInfos() {
		return infos;
	}
	
	protected static int getInfosSize() {
		return infos.size();
	}
	
	//线程安全操作
	protected static synchronized int getNowTaskCount() {
		return nowTaskCount;
	}
	
	//线程安全操作
	protected static synchronized void autoAddCount() {
		nowTaskCount++;
	}
	
	//线程安全操作
	protected static synchronized void autoCutCount() {
		nowTaskCount--;
	}
	
	/**开始一个新任务*/
	protected static void startNewTask(DownloadTaskInfo info) {
		if( infos == null || info == null || df == null ) return;
		// Inserted at index 0, so newer tasks sit at the front. checkWaitToDownload scans from the
		// end, so it starts older waiting tasks first.
		infos.add(0,info);
		df.insertDownloadTaskInfo(info);
		startTask(info);
	}
	
	
	/**继续某个已有任务
	 * @param info
	 */
	protected static void continueTask(DownloadTaskInfo info) {
		startTask(info);		
	}
	
	/**重新开始某个已有任务
	 * @param info
	 */
	protected static void resetTask(DownloadTaskInfo info) {
		startTask(info);		
	}
	
	
	/**暂停某个任务
	 * @param info
	 */
	protected static void pauseTask(DownloadTaskInfo info) {
	}
	
	/**任意一下全下*/
	protected static boolean allStart() {
		return true;
	}
	
	/**知否全暂停
	 */
	protected static boolean allPause() {
		// True only when no worker thread is running; tasks that are waiting do not count.
		return getNowTaskCount() == 0;	
	}
	
	/**将下载任务加入下载过程
	 * @param info
	 */
	private static void startTask(DownloadTaskInfo info) {
		// 状态：0-等待，1-完成，3-下载中
		if( info.getStatus() != 1 ) {
			// Finished tasks (status 1) are skipped. The slot check and the count increment in the
			// MyThread constructor both happen under the list lock, so two callers cannot exceed
			// the limit. Example: with max 2 and 2 running, the task gets status 0 and waits until
			// a worker ends.
			synchronized( getDownloadTaskInfos() ) {
				if( getNowTaskCount() < df.getMaxTaskCount() ) {
					info.setStatus(3);
					new MyThread(info).start();
				} else {
					info.setStatus(0);
				}
			}
			// Listeners get onStart whether the task got a thread or was queued.
			synchronized( OnDownloadListener.class ) {
				Map<String,OnDownloadListener> map = info.getMap();
				Iterator<OnDownloadListener> it = map.values().iterator();
				while( it.hasNext() ) {
					OnDownloadListener odl = it.next();
					odl.onStart(info);
				}
			}
		}
	}
	
	/**
	 * Reads the author from bookcover.xml inside the decoded bag file. It then counts the chapters
	 * in chapterinfo.xml and fixes the bag name when the count is not 30. Each read decodes the
	 * file again, and any failure is only printed.
	 */
	private static final void modifyInfo(BookBagInfo info) {
		InputStream is = null;
		try {
			is = BookBagUtil.unzip2(
					BookBagUtil.decode2Zip3(Config.BOOK_UC_PATH + "/" + info.getFileName(), ConfigVersion.SN),
					"bookcover.xml");
			if( is != null ) {
				BookIndexLocalApp appIndex = new BookIndexLocalApp(is);				
				List<BookIndexInfo> bivs = appIndex.getInfos(null);
				if( bivs != null && bivs.get(0) != null ) {
					BookIndexInfo bookIndexInfo = bivs.get(0);
					info.setAuthor(bookIndexInfo.getAuthor());
					
				} else {					
					Log4an.v("error", "bookindexinfo is null");
				}
			} else {
				Log4an.v("error", "is is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		is = null;
		try {
			is = BookBagUtil.unzip2(
					BookBagUtil.decode2Zip3(Config.BOOK_UC_PATH + "/" + info.getFileName(), ConfigVersion.SN),
					"chapterinfo.xml");
			BookCatalogLocalApp app = new BookCatalogLocalApp(is);
			List<BookCatalogLocalInfo> bclis = app.getInfos(null);
			if( bclis != null ) {
				int zhangshu = bclis.size();
				if( zhangshu != 30 ) {
					//章节数不是30章
					changeBagName(zhangshu,info);
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Rewrites a name of the form 第m—n章 so that its end matches the real chapter count. Example:
	 * "第31—60章" with 25 chapters gives m=31 and mm=31+25-1=55, so "第31—55章". If either marker is
	 * missing, the parse throws, the exception is printed and the name is set back unchanged.
	 */
	private static final void changeBagName(int zhangshu, BookBagInfo info) {
		String ss = info.getBagName();
		if( ss != null ) {
			try {
				int m = Integer.parseInt(ss.substring(ss.indexOf("第")+1, ss.indexOf("—")));
				int mm = m+zhangshu-1;
				ss = "第"+m+"—"+mm+"章";
			} catch( Exception e ) {
				e.printStackTrace();
			}
			info.setBagName(ss);
		}
	}
	
	
	//检查是否全部文件下载完/下载失败
	protected static boolean checkAllFinishedOrFailed() {
		// An empty list counts as all done; only a task with status 0 or 3 makes this false.
		for(int i=0;i<infos.size();i++) {
			if( infos.get(i).getStatus() == 0 || 
					infos.get(i).getStatus() == 3 ) return false;
		}
		return true;
	}
	
	/**
	 * 检测是否有等待下载的
	 */
	protected static void checkWaitToDownload() {		
		//找到第一个等待的
		for(int j=infos.size()-1;j>=0;j--) {
			// Because the scan starts from the end, it reaches the oldest queued task first. At
			// most one task is started per call, matching the one slot the caller has just freed.
			if( infos.get(j).getStatus() == 0 &&
					getNowTaskCount() < df.getMaxTaskCount() ) {
				//并且现在的任务数量小于最大限制线程数量			
				startTask(infos.get(j));
				break;
			}
		}
	}
	
	//********************************************************
	
	/**下载工作线程
	 */
	static class MyThread extends Thread {
		private DownloadTaskInfo downloadTaskInfo;
		/**
		 * Byte offset to resume from. It is seeded from the task's saved size, so a continued task
		 * requests bytes from there.
		 */
		private int downloaded_size = 0;
		private final int RETRY_COUNT = 2;//默认重试次数
		
		/**
		 * Counts down from 2 across whole reruns of run(). RETRY_COUNT-retry (0, then 1, then 2)
		 * is passed to XMLHelper.getUrlStr as the attempt number.
		 */
		private int retry = RETRY_COUNT;//重试次数
		private boolean isRetry = false;
		
        public MyThread(DownloadTaskInfo dti){       
            super();
            // The slot is taken here rather than in run(), so startTask counts it while it still
            // holds the list lock.
            autoAddCount();
            
            this.downloadTaskInfo = dti;
            downloaded_size = downloadTaskInfo.getDownloadedSize();
            
            retry = RETRY_COUNT;//重试次数
    		isRetry = false;
        }
        public void run(){
        	// Cleared on each pass, including recursive reruns, so only a new failure can schedule
        	// another rerun.
        	isRetry = false;       	
    		InputStream is = null;
    		RandomAccessFile raf = null;
    		Context context = ((FromUCFunc)df).getContext();
    		
    		HttpResponse hr = null;
    		int tryCount = 0;         	
        	try {
        		// Up to three requests within one pass, repeated only when the content length is
        		// unknown (-1). Any other failure throws to the outer retry logic.
        		while( tryCount < 3 ) {
        			DefaultHttpClient httpClient = new DefaultHttpClient();
        			// For these wap network types the request goes through a fixed HTTP proxy.
        			if (Config.getNetType(context) != null && ("uniwap".equals(Config.getNetType(context))
    						|| "cmwap".equals(Config.getNetType(context)) || "3gwap".equals(Config.getNetType(context)))) {
    					HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
    					httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
    				}
        			HttpGet hg = new HttpGet(
        					XMLHelper.getUrlStr(downloadTaskInfo.getUrl(),RETRY_COUNT-retry,((FromUCFunc)df).getContext()));
        			//放入头部
        			hg.setHeader("IP-SRC", "norveza_" + Config.getNetType(context));
    				hg.setHeader("aak", ConfigVersion.getAppApiKey());

    				hg.setHeader("Accept-Encoding", "");
    				
    				Log4an.d("dev.DownloadCore",tryCount+"state = 1;url="
    						+XMLHelper.getUrlStr(downloadTaskInfo.getUrl(),RETRY_COUNT-retry,((FromUCFunc)df).getContext())+";time="+(System.nanoTime()/1000000));
    				
    				//只下载某一范围  
    				hg.setHeader("Range", "bytes=" + downloaded_size + "-");  
    				// The Range header asks for bytes from downloaded_size onward. A status of 300
    				// or above becomes an IOException, so it is counted as a network error.
    				hr = httpClient.execute(hg);  
					if (hr.getStatusLine().getStatusCode() >= 300) {
    					throw new IOException("服务器异常, statusCode="+hr.getStatusLine().getStatusCode());
    				}
					// A 206 reply to a nonzero offset means the server resumed. Anything else,
					// such as a 200 full body, restarts at byte 0 and takes the total from
					// Content-Length. Example: with 4096 bytes saved, a 200 reply sets
					// downloaded_size to 0 and the file is overwritten from the start.
					if( downloaded_size > 0 && hr.getStatusLine().getStatusCode() == 206 ) {
						//已经下载一部分了
						if( hr.getEntity().getContentLength() == -1 ) {
							tryCount++;
							continue;
						}
					} else {
						//第一次下载哦
						downloaded_size = 0;
						downloadTaskInfo.setTotalSize((int)hr.getEntity().getContentLength());
						if( downloadTaskInfo.getTotalSize() == -1 ) {
							tryCount++;
							continue;
						}
					}
					break;
        		}
        		
        		is = hr.getEntity().getContent();
        		
    			byte[] buf = new byte[2048];
    			
				// getFilePath is treated as a directory and created first. The book is written
				// there as bookName.txt, or as getFileName if that file cannot be created.
				File file = new File(downloadTaskInfo.getFilePath()); 
				if( !file.exists() ) {
					file.mkdirs();
				}
    			 file = new File(downloadTaskInfo.getFilePath(),
    					((FromUCInfo)downloadTaskInfo).getBookName()+".txt");  				
    			 if( !file.exists() ) {
    				 //不存在时
    				 try {
    					 file.createNewFile();    					 
    				 } catch( Exception e ) {
     					 file = new File(downloadTaskInfo.getFilePath(),
    	    					 downloadTaskInfo.getFileName());
    					 if( !file.exists() ) {
    						 file.createNewFile();
    					 }
     				 }
    			 }  							
    				
					// "rwd" writes file content to the device synchronously. The seek keeps the
					// bytes already on disk when resuming.
					raf =new RandomAccessFile(file,"rwd");  
					raf.seek(downloaded_size);  
					// Stops when the saved size reaches the total, when the stream ends, or when
					// another thread moves the status away from 3, as deleteTask does by setting
					// 4.
					while (downloadTaskInfo.getDownloadedSize()!=downloadTaskInfo.getTotalSize()) {                       
						int len = is.read(buf,0,buf.length);  						
						// 3-下载中
						if (len==-1 || downloadTaskInfo.getStatus() != 3) { 
							break; 
						}
						raf.write(buf, 0, len);  
						downloaded_size +=len;
						
						// The size is saved after every chunk of up to 2048 bytes, so a later
						// continue resumes close to where this one stopped.
						downloadTaskInfo.setDownloadedSize(downloaded_size);
						//更新下载大小
						df.updateDownloadedSize(downloadTaskInfo,downloaded_size);       		    				    				    					   					
						synchronized( OnDownloadListener.class ) {
							Map<String,OnDownloadListener> map = downloadTaskInfo.getMap();
							Iterator<OnDownloadListener> it = map.values().iterator();
							while( it.hasNext() ) {
								OnDownloadListener odl = it.next();
								odl.onChange(downloadTaskInfo,downloadTaskInfo.getTotalSize(),
										downloadTaskInfo.getDownloadedSize());
							}
						}    		
					}   
					// Throwing sends an interrupted download into the catch block, where it is
					// handled like any other failure.
					if( downloadTaskInfo.getStatus() != 3 ) {
						//状态已改变，下载中断
						throw new RuntimeException("下载到"
								+(downloadTaskInfo.getDownloadedSize()*1.0f/downloadTaskInfo.getTotalSize())+"中断");
					}
    				
					// 1-完成
					downloadTaskInfo.setStatus(1);
					df.updateDownloadStatus(downloadTaskInfo,1);					
					synchronized( OnDownloadListener.class ) {
						Map<String,OnDownloadListener> map = downloadTaskInfo.getMap();
						Iterator<OnDownloadListener> it = map.values().iterator();
						while( it.hasNext() ) {
							OnDownloadListener odl = it.next();
							odl.onFinish(downloadTaskInfo);
						}
					}
    		} catch (Exception e) {
    			//保存报错信息
    			e.printStackTrace();
    			
    			// Only IOExceptions, including bad HTTP statuses, are saved as network errors.
    			if( e instanceof IOException ) {		
    				NetErrorHandle.saveNetErrorInfo(CrashHandler.act,e.getClass().getSimpleName(),
    						downloadTaskInfo.getUrl(),e.getMessage());
    			}

    			// Deleted tasks (status 4) are neither retried nor reported. For other tasks, the
    			// first two failures set isRetry so that run() is called again after cleanup; the
    			// third marks the task failed (2) and calls onFailed.
    			if( retry > 0 && downloadTaskInfo.getStatus() != 4 ) {// 还可以重试
    				isRetry = true;
    				retry--;
    			} else if( downloadTaskInfo.getStatus() != 4 ) {
    				// 2-失败
    				downloadTaskInfo.setStatus(2);
    				df.updateDownloadStatus(downloadTaskInfo,2);
    				synchronized( OnDownloadListener.class ) {
    					Map<String,OnDownloadListener> map = downloadTaskInfo.getMap();
    					Iterator<OnDownloadListener> it = map.values().iterator();
    					while( it.hasNext() ) {
    						OnDownloadListener odl = it.next();
    						odl.onFailed(downloadTaskInfo);
    					}
    				}
    			}
    		}finally{ 
    			try {
    				if (raf!=null) raf.close();
    				if (is!=null) is.close();
    			} catch (IOException e) { }
    			
    			// While retrying, the slot is kept. Otherwise a task that is not deleted frees its
    			// slot and starts the next waiting one. A running task that was deleted already
    			// gave its slot back in deleteTask, so the count is not reduced twice.
    			if( !isRetry ) {
    				synchronized( getDownloadTaskInfos() ) {
    					// 4-已删除
    					if( downloadTaskInfo.getStatus() != 4 ) {
    						autoCutCount();	
    						checkWaitToDownload();
    					}
    				}
    			}
    		}
    		if( isRetry ) {
    			// Reruns on the same thread with the same MyThread state, so downloaded_size
    			// carries over and the next request resumes from it.
    			run();//递归运行
    		}
        }
	}	
}
