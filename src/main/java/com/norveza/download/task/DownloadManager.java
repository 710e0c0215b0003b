package com.norveza.download.task;

import com.norveza.download.database.DownloadInfo;
import com.norveza.download.database.DownloadInfoDao;
import com.norveza.download.listener.StatusListener;
import com.norveza.download.util.DownloadPaths;
import com.norveza.download.util.DownloadUtil;
import com.norveza.download.util.PausableThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载任务管理
 * 
 */
public final class DownloadManager {
	private static DownloadManager instance = null;// 实例
	private ThreadPoolExecutor threadPool = null; // 线程池，等待队列容量为3
	private Hashtable<String, DownloadTask> tasks = null; // 存放所有下载任务
	private List<StatusListener> listeners = null; // 状态监听器
	
	/**
	 * 构造函数
	 */
	private DownloadManager() {
		// When the pool is busy and three tasks are already queued, AbortPolicy rejects a new task,
		// and executeTask logs it, unregisters the task and sends state -1.
		BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(3);
		threadPool = new PausableThreadPool(TimeUnit.SECONDS,queue,new ThreadPoolExecutor.AbortPolicy());
		tasks =new Hashtable<String,DownloadTask>();
		listeners = new CopyOnWriteArrayList<StatusListener>();
	}
	
	/**
	 * 获取唯一实例
	 * 
	 * @return
	 */
	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}
	
	/**
	 * 执行下载任务
	 * 
	 * @param uid
	 * @param bid
	 * @param url
	 */
	private synchronized void executeTask(String uid,String bid,String url,int threadNum) {
		// Only tasks registered by addTask can start. The map key is uid + "_" + bid, e.g.
		// "u1_b2".
		if (tasks!=null) {
			if (tasks.containsKey(uid+"_"+bid)) {
				DownloadUtil.log("接受执行下载命令（uid:" + uid + ",bid:" + bid + ",url:"+url+",poolSize:"+threadNum+",progressType:"+0+",progressUnit:"+0+"）");
				DownloadTask task = tasks.get(uid+"_"+bid);
		        // A task already started and not stopped is queued or running (run unregisters it
		        // when it ends), so it is not re-initialised or resubmitted; a stopped task may start again.
		        if(task!=null && !task.isActive()){
		        	task.init(url, threadNum);
		        	tasks.put(uid+"_"+bid, task);
		        	try {
		        		threadPool.execute(task);
		        	} catch (RejectedExecutionException e) {
		        		DownloadUtil.log("下载任务被拒绝（uid:" + uid + ",bid:" + bid + "）");
		        		tasks.remove(uid+"_"+bid);
		        		notifyState(uid, bid, -1, -1.0f);
		        	}
		        }
		    } else {
		    	DownloadUtil.log("下载任务未添加（uid:" + uid + ",bid:" + bid + "）");
		    }
		}
	}
	
	/**
	 * 注册状态监听器
	 * 
	 * @param listener
	 */
	public void addListener(StatusListener listener) {
	    // A listener that is already registered is ignored, so each listener is notified once per
	    // state change.
	    if (!listeners.contains(listener)) {
	        listeners.add(listener);
	        DownloadUtil.log("监听器注册成功（"+listener+"）");
	    }
	}
	
	/**
	 * 删除任务
	 * 
	 * @param key
	 */
	public void removeTaskByKey(String key) {
		if (tasks!=null && tasks.containsKey(key)) {
			tasks.remove(key);
		}
	}
	
	/**
	 * 添加任务
	 * 
	 * @param uid
	 * @param bid
	 */
	public synchronized void addTask(String uid, String bid) {
        if (tasks!=null && !tasks.containsKey(uid+"_"+bid)) {
        	DownloadUtil.log("接受添加下载命令（uid:" + uid + ",bid:" + bid + "）");
            DownloadTask task = new DownloadTask(uid, bid);
            tasks.put(uid+"_"+bid, task);
            // State 0 with percent -1 announces a new task that has no progress yet.
            notifyState(uid, bid, 0, -1);
	    } else {
	    	DownloadUtil.log("下载任务已存在（uid:" + uid + ",bid:" + bid + "）");
	    }
	}
	
	/**
	 * 回传下载状态
	 * 
	 * @param uid
	 * @param bid
	 * @param state
	 * @param percent
	 */
	protected void notifyState(String uid, String bid, int state, float percent) {
		DownloadUtil.log("回传下载状态（uid:" + uid +",bid:"+bid+",state:"+state+",percent:"+percent+"）");
	    for (StatusListener listener : listeners) {
	        listener.updateStatus(uid, bid, state, percent);
	    }
	}
	
	/**
	 * 启动下载
	 * 
	 * @param uid
	 * @param bid
	 * @param url
	 */
    public synchronized void startDownload(String uid, String bid,String url,int threadNum) {
        executeTask(uid, bid, url,threadNum);
	}
    
    /**
	 * 删除监听器
	 * 
	 * @param listener
	 */
	public void removeListener(StatusListener listener) {
	    if (listeners.contains(listener)) {
	        listeners.remove(listener);
	        DownloadUtil.log("监听器删除成功（"+listener+"）");
	    }
	}
	
	/**
	 * 删除任务
	 * 
	 * @param uid
	 * @param bid
	 */
	public synchronized void removeTask(String uid, String bid) {
		DownloadUtil.log("接受移除下载命令（uid:" + uid + ",bid:" + bid + "）");
        if (tasks!=null && tasks.containsKey(uid+"_"+bid)) {
        	tasks.remove(uid+"_"+bid);
        }
	}
	
	/**
	 * 停止任务
	 * 
	 * @param uid
	 * @param bid
	 */
	public void stopTask(String uid, String bid) {
		DownloadUtil.log("接受停止下载命令（uid:" + uid + ",bid:" + bid + "）");
		if (tasks!=null && tasks.containsKey(uid+"_"+bid)) {
			// The task is removed after stop, so later getDownloadInfo calls for it read the
			// database.
			tasks.get(uid+"_"+bid).stop();
			tasks.remove(uid+"_"+bid);
        }
	}
	
	/**
	 * 删除任务
	 * 
	 * @param uid
	 * @param bid
	 */
	public void deleteTask(String uid, String bid) {
		DownloadUtil.log("接受删除下载命令（uid:" + uid + ",bid:" + bid + "）");
		// The task is stopped and unregistered before its database record and cache file are
		// removed.
		this.stopTask(uid, bid);
	    /*从数据库中删除*/
	    DownloadInfoDao.getInstance().deleteDownloadInfo(uid, bid);
	    /*从磁盘中删除*/
	    File file = new File(DownloadPaths.downloadDir+"/"+DownloadUtil.getCacheFileName(uid, bid));
	    if (file.exists()) {
	        file.delete();
	    }
	}
	
	/**
	 * 获取下载信息，优先从运行中的任务获取，否则从数据库读取
	 * 
	 * @param uid
	 * @param bid
	 * @return
	 */
	public synchronized DownloadInfo getDownloadInfo(String uid, String bid) {
		DownloadUtil.log("接受获取下载命令（uid:" + uid + ",bid:" + bid + "）");
		DownloadInfo taskInfo = null;
		DownloadTask task = null;
    	// A registered task's live info takes priority. Otherwise, or while the task still holds
    	// its blank record (id 0, not yet read by run), the stored record is read from the database.
    	if (tasks!=null && (task = tasks.get(uid+"_"+bid)) != null) {
    		taskInfo = task.getDownloadInfo();
    	}
        if (taskInfo == null || taskInfo.getId() == 0) {
        	DownloadInfo stored = DownloadInfoDao.getInstance().getDownloadInfo(uid, bid);
        	taskInfo = stored != null ? stored : taskInfo;
        } else {
			DownloadUtil.log("从线程中获取到下载信息");
		}
		return taskInfo;
	}
}
