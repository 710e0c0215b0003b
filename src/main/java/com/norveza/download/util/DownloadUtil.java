/*
 * Static helpers for downloads. They open HTTP GET connections, optionally with a byte range and
 * through a proxy for some network types, split a length into inclusive per-thread ranges, compute
 * a two-decimal percentage, check a file's size, name the cache archive and extract a zip into a
 * directory. connectWithRetry wraps openConnection2 and unzipWithRetry wraps unzip, and each makes
 * at most three attempts. log writes to standard output with a [download] prefix.
 */
package com.norveza.download.util;

import com.norveza.application.NorvezaApplication;
import com.norveza.common.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class DownloadUtil {
	/**
	 * Makes one attempt plus up to two retries. A connection is accepted when it answers 200
	 * without a range, or 206 with one, and reports a positive content length. When retries run
	 * out, or a check throws, the last connection is returned as is, so callers must test both
	 * null and the response.
	 */
	public static HttpURLConnection connectWithRetry(String _url, String rangeBytes) {
        int retryCount = 0;
        HttpURLConnection conn = DownloadUtil.openConnection2(_url, rangeBytes);
        try {
            while(conn == null || (isEmpty(rangeBytes) && conn.getResponseCode() != 200) || (!isEmpty(rangeBytes) && conn.getResponseCode() != 206) || conn.getContentLength() <= 0) {
                if(retryCount < 2) {
                	retryCount++;
                    DownloadUtil.log("第" + retryCount + "次重新连接网络");
                    if(conn != null) {
                    	DownloadUtil.log("网络连接失败（状态代码：" + conn.getResponseCode() + "，数据长度：" + conn.getContentLength() + "）");
                    	conn.disconnect();
                    } else {
                    	DownloadUtil.log("网络连接失败（连接为空）");
                    }
                    conn = DownloadUtil.openConnection2(_url, rangeBytes);
                    continue;
                }
                break;
            }
        }  catch (Exception ex) {
            ex.printStackTrace();
        }
        return conn;
    }
	
	public static void log(String msg) {
		System.out.println("[download]" + msg);
	}
	
	/**
	 * Returns false only when the file exists and its length equals length exactly; a missing
	 * file, any size mismatch or an error all count as incomplete.
	 */
	public static boolean isFileIncomplete(String filePath, int length) {
        boolean isIncomplete = true;
        try {
            File file = new File(filePath);
            if(file.exists()){
            	if(file.length() == length){
            		isIncomplete = false;
            	}
            }
        } catch (Exception ex) {
        	System.out.println("文件读取失败");
            ex.printStackTrace();
        }
        return isIncomplete;
    }
	
	/**
	 * Ranges are inclusive and contiguous, and the last one also takes the remainder. Length 10
	 * over 3 threads gives blockSize 3 and remainder 1, so [0,2], [3,5], [6,9]. threadCount 0
	 * throws ArithmeticException.
	 */
	public static int[][] splitRanges(int fileLength, int threadCount) {
        int[][] ranges = new int[threadCount][2];
        int remainder = fileLength % threadCount;
        System.out.println(remainder);
        int blockSize = fileLength / threadCount;
        
        int startPos = -1;
        for (int i = 0; i < threadCount; i++) { //计算并造备各个线程下载的数据段
        	ranges[i][0] = startPos + 1; //设置开始位置
            startPos += blockSize;
            ranges[i][1] = (i == (threadCount - 1) && remainder > 0) ? startPos + remainder : startPos; //设置结束位置
        }
        
        return ranges;
    }
	
	/**
	 * Rounds to two decimals and caps at 100. For 1 of 3: 33.333… times 100 is 3333.33, which
	 * rounds to 3333, so 33.33.
	 */
	public static float calcPercent(int download, int total) {
        float back = Math.round(download * 100.0f / total * 100) / 100.0f;
        return (back > 100) ? 100 : back;
    }
	
	/**
	 * Whitespace-only text counts as empty, so a blank rangeBytes sends no Range header and
	 * expects 200.
	 */
	private static boolean isEmpty(String text) {
		return text == null || text.trim().equalsIgnoreCase("");
	}
	
	/**
	 * Makes up to three extraction attempts in all and stops at the first success.
	 */
	public static boolean unzipWithRetry(String zipPath, String outputPath) {
		boolean back = unzip(zipPath, outputPath);
		if(!back){
			int retryCount = 0;
			while(retryCount < 2){
				retryCount++;
				DownloadUtil.log("第" + retryCount + "次重新解压文件");
				back = unzip(zipPath, outputPath);
				if(back){
					break;
				}
			}
		}
		return back;
	}
	
	/**
	 * Uses the same userId_bookId form that DownloadTask uses as its key when removing itself from
	 * DownloadManager.
	 */
	public static String getCacheFileName(String userId, String bookId) {
		return userId + "_" + bookId + ".sqb";
	}

	private static HttpURLConnection openConnection2(String _url, String rangeBytes) {
		HttpURLConnection conn = null;
        try {
        	URL url = new URL(_url);
        	
            String netState = StoragePaths.getStorageDir(NorvezaApplication.b());
            DownloadUtil.log("网络类型：" + netState);
            
            // 解决wap网络的访问问题
            if (netState != null && (netState.equalsIgnoreCase("uniwap") || netState.equalsIgnoreCase("cmwap") || netState.equalsIgnoreCase("3gwap"))) {
            	// For the three wap network names, the request goes to a fixed proxy, keeping the
            	// URL's path and query, and names the real host in X-Online-Host.
            	String host = url.getHost();
            	String proxyHost = "http://10.0.0.172:80" + url.getFile();
            	URL urlObj2 = new URL(proxyHost);
            	conn = (HttpURLConnection) urlObj2.openConnection();
            	conn.setRequestProperty("X-Online-Host", host);
            } else {
    			conn = (HttpURLConnection)url.openConnection();
            }
            
            if (conn != null){
            	conn.setConnectTimeout(15000);
    	        conn.setReadTimeout(15000);
	            conn.setRequestMethod("GET");
	            conn.setRequestProperty("Accept-Language", "zh-CN");
	            conn.setRequestProperty("Charset", "UTF-8");
	            conn.setRequestProperty("User-Agent", "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1"); 
	            // The header value is bytes=<rangeBytes>, and connectWithRetry then expects a 206
	            // answer.
	            if (!isEmpty(rangeBytes)) {
	            	conn.setRequestProperty("RANGE", "bytes=" + rangeBytes);
	            }
	            conn.setRequestProperty("Connection", "Keep-Alive");  
	            // Under HTTP, an empty Accept-Encoding value allows only the identity encoding.
	            conn.setRequestProperty("Accept-Encoding", "");
            
	            conn.connect();
            }
            
		} catch (Exception e) {
			// Any failure here, such as the 15-second connect timeout, disconnects and returns
			// null.
			e.printStackTrace();
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
		}
		
		return conn;
	}
	
	private static boolean unzip(String zipPath, String outputPath) {
        boolean back = false;
        try {
            File outdir = new File(outputPath);
            if(!outdir.exists()){
                outdir.mkdirs();
            }
            
            // Every entry's canonical path must start with this canonical output path plus a
            // trailing separator; an entry resolving outside it, for example through ../, aborts
            // the whole extraction.
            String outdirPath = outdir.getCanonicalPath();
            if (!outdirPath.endsWith(File.separator)) {
                outdirPath += File.separator;
            }
            
            ZipInputStream zipInput = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));  
            ZipEntry entry;
            int count = 0;
            while((entry = zipInput.getNextEntry()) != null) {  
                count++;
                File targetFile = new File(outputPath + "/" + entry.getName());
                if (!targetFile.getCanonicalPath().startsWith(outdirPath)) {
                    zipInput.close();
                    throw new Exception("解压文件失败（文件路径超出目标目录：" + entry.getName() + "）");
                }
                // Parent directories are made for each entry, so a file entry can be written even
                // when no directory entry precedes it.
                targetFile.getParentFile().mkdirs();  
                if(!entry.isDirectory()) {  
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(targetFile));  
                    byte[] buf = new byte[1024];
                    int len = 0;
                    while((len = zipInput.read(buf)) != -1) {  
                        bos.write(buf, 0, len);  
                    }
                    bos.close();  
                } else {  
                	targetFile.mkdir();  
                }  
                zipInput.closeEntry();  
            }
            zipInput.close();
            
            // 根据压缩包解压生成文件的行为，是否空包
            if (count != 0) {
				// 删除文件缓存
				File cacheFile = new File(zipPath);
				// The archive is deleted only after a non-empty extraction. An empty archive, or a
				// zip path that isn't a regular file, is a failure, and any failure before this
				// point leaves the archive for unzipWithRetry's next attempt.
				if (cacheFile.isFile() && cacheFile.exists()) {
					cacheFile.delete();
				} else {
					throw new Exception("缓存文件删除失败");
				}
            } else {
            	throw new Exception("解压文件失败（压缩文件损坏）");
            }
            
            back = true;
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return back;
    }
}
