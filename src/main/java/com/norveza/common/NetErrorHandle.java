/*
 * Collects network-error records in local preferences and reports them in batches to a statistics
 * URL, and separately reports faulty XML once a per-key counter reaches a limit. saveNetErrorInfo
 * stores one entry per error type and counts errors in the "config" preferences. When the count
 * reaches upperlimit, it flattens all stored entries into three underscore-joined strings for
 * sendInfos. sendInfos posts them on a background task and clears the store only when the post
 * succeeds, while the static isExecuting flag drops new calls until that finishes. sendXML counts
 * failures per key and posts one XML sample when its threshold is met, and doParse performs the
 * form-encoded POST for both.
 */
package com.norveza.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.norveza.refactoring.http.HttpManager;
import com.norveza.refactoring.http.MyTask;
import com.sq.sdk.log.Log4an;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 连网错误的处理 保存记录和发送服务器统计信息
 */
public class NetErrorHandle {
	
	/** 是否正在执行的标志，确保只保存一次的 **/
	private static boolean isExecuting = false;
	/**
	 * 现在存在config里的config.xml中有这么一项字段isupload是否执行这次保存操作
	 * @param context
	 * @param error_net_info
	 * @param error_net_url
	 * @param detailInfo
	 */
	public static synchronized void saveNetErrorInfo(Context context, String error_net_info, String error_net_url, String detailInfo){
		//不正在执行  并且  数据不为空
		if(!isExecuting && context!=null && !TextUtils.isEmpty(error_net_info) && !TextUtils.isEmpty(error_net_url)
		){
			// The flag is cleared again on every path that does not send, or in sendInfos once the
			// background send ends. While it is set, later calls are dropped.
			isExecuting = true;
			// A blank detailInfo becomes the text "null" so the stored value keeps a non-empty
			// middle part for the later split.
			if(TextUtils.isEmpty(detailInfo)){
				detailInfo = "null";
			}
			
			// Without an active, available network nothing is stored or sent; the flag is cleared
			// and this error is dropped.
			final ConnectivityManager cwjManager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo network =(cwjManager != null) ? cwjManager.getActiveNetworkInfo() : null;
			if(null != network && network.isAvailable()){
				// Entries in "neterror" are keyed by error_net_info, so a repeated error type
				// overwrites its earlier entry while the counter in "config" still rises on every
				// call.
				SharedPreferences sp = context.getApplicationContext().getSharedPreferences("neterror", Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = sp.edit();
				
				SharedPreferences spCtrl = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
				SharedPreferences.Editor edCtrl = spCtrl.edit();
				
				int upperlimit = 10;
				int isupload = 0;
				// Both settings are stored as strings; if parsing fails partway, the defaults not
				// yet replaced (isupload 0, upperlimit 10) apply.
				try {
					isupload = Integer.parseInt(spCtrl.getString("isupload", "0"));
					upperlimit = Integer.parseInt(spCtrl.getString("upperlimit", "10"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
				//isupload = 0不保存数据.同时也将原来保存的数据清空.
				if(isupload == 0){
					// Uploading switched off wipes every stored entry and resets the counter, so
					// nothing piles up while disabled.
					ed.clear().commit();
					edCtrl.putInt("neterror_times", 0).commit();
					isExecuting = false;
				}else{
					// The stored value is seconds, detail and url joined by underscores, e.g.
					// "<seconds>_timeout_<url>".
					String error_net_time = System.currentTimeMillis()/1000 +"";
					ed.putString(error_net_info, ""+error_net_time+"_"+detailInfo+"_"+ error_net_url).commit(); //时间_detailInfo信息_url.
					
					int error_num = spCtrl.getInt("neterror_times", 0)+1;
					edCtrl.putInt("neterror_times", error_num).commit();
					
					Log4an.i("yhw_NetErrorHandle_saveNetInfo", "error_net_info="+error_net_info+",error_num="+error_num+",upperlimit="+upperlimit);
					
					//达到连网错误的上限后才发送总的错误信息到统计
					if(error_num >= upperlimit){
						StringBuffer infos = new StringBuffer();
						StringBuffer times = new StringBuffer();
						StringBuffer urls = new StringBuffer();
						
						Map<String, String> map = (Map<String, String>) sp.getAll();
						
						Set<Map.Entry<String, String>> set = map.entrySet();
						Iterator<Map.Entry<String, String>>  it = set.iterator();
						// Each value is split into at most three parts so underscores in the url
						// survive; entries A="5_t_u1" and B="6_d_u2" give infos "A:t_B:d", times
						// "5_6", urls "{u1}_{u2}", in the map's iteration order.
						while (it.hasNext()) {//从set里取出值
						   Map.Entry<String, String> entry = it.next();
					       if(it.hasNext()){
					    	   String[] values = entry.getValue().split("_",3);
					    	   infos.append(entry.getKey()+":"+values[1]+"_");
					    	   times.append(values[0]+"_");
					    	   urls.append("{"+values[2]+"}"+"_");
					       }else{
					    	   String[] values = entry.getValue().split("_",3);
					    	   infos.append(entry.getKey()+":"+values[1]);
					    	   times.append((values[0]));
					    	   urls.append("{"+values[2]+"}");
					       }
					    }					
						
						// isExecuting stays set on this path; sendInfos clears it when its
						// background task ends.
						sendInfos(context, infos.toString(), times.toString(), urls.toString(), edCtrl, ed);
						
						Log.e("infos", infos.toString());
					}else{
						isExecuting = false;					
					}
				}
			} else {
				Log4an.i("yhw_NetErrorHandle_saveNetErrorInfo", "net not isAvailable");
				isExecuting = false;
			}
		} else {
			Log4an.i("yhw_NetErrorHandle_saveNetErrorInfo", "\u5305\u542b\u7a7a\u6570\u636e\uff0c\u4e0d\u4fdd\u5b58");
		}	
	}
	
	/**
	 * 发送总的连网错误信息到流量统计
	 * @param context
	 * @param infos
	 * @param times
	 * @param urls
	 * @param edCtrl
	 * @param ed
	 */
	private static void sendInfos(final Context context,final String infos, final String times, final String urls, 
			final SharedPreferences.Editor edCtrl,final SharedPreferences.Editor ed){
		Log4an.i("yhw_NetErrorHandle_sendInfos", "infos_length="+infos.length()+",times_length="+times.length()+",urls_length="+urls.length());
		Log4an.i("yhw_NetErrorHandle_sendInfos", "infos="+infos+",times="+times+",urls="+urls);
		Runnable run = new Runnable() {
			public void run() {
				try{
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("error_net_info", infos));
					params.add(new BasicNameValuePair("error_net_time", times));
					params.add(new BasicNameValuePair("error_net_url", urls));
					
					boolean isSuccess = doParse(context, Urls.getNetErroeSubmit(null),params);
					// Only a successful post wipes the entries and resets the counter; after a
					// failure the count stays at or above the limit, so the next error triggers
					// another attempt.
					if(isSuccess){
						ed.clear().commit();
						edCtrl.putInt("neterror_times", 0).commit();
						Log4an.i("yhw_NetErrorHandle_sendInfos", "\u8fde\u7f51\u9519\u8bef\u4fe1\u606f\u53d1\u9001\uff1a\u6210\u529f");
					}else{
						Log4an.i("yhw_NetErrorHandle_sendInfos", "\u8fde\u7f51\u9519\u8bef\u4fe1\u606f\u53d1\u9001\uff1a\u5931\u8d25_\u5931\u8d25");
					}
				} catch(Exception e){
					Log4an.i("yhw_NetErrorHandle_sendInfos", "\u8fde\u7f51\u9519\u8bef\u4fe1\u606f\u53d1\u9001\uff1a\u5931\u8d25_\u5f02\u5e38");
					e.printStackTrace();
				}finally{
					// Clearing the flag in finally reopens saveNetErrorInfo even when the post
					// threw.
					isExecuting = false;
				}
						
			}
		};
		MyTask.runInBackground(run, true);
	}
	
	/**
	 * 错误的xml发送到统计
	 * @param context
	 * @param errorXML
	 * @param errorURL
	 * @param key	为xml创建的名称  如 catalog_url
	 * @param errorcode	错误码
	 */
	public static void sendXML(final Context context,final String errorXML, final String errorURL, String key, final String errorcode){
		// The per-key counter rises on every call, even when errorURL is empty or uploading is
		// off, so it may already be past the limit when uploading is turned on.
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
		int catalogxmlcount = sp.getInt(key, 0);
		SharedPreferences.Editor editor = sp.edit();
		catalogxmlcount++;
		editor.putInt(key, catalogxmlcount);
		editor.commit();
		if(!TextUtils.isEmpty(errorURL)){
			final String isxmlupload = sp.getString("isxmlupload", "0");
			if("1".equals(isxmlupload)){
				int xmlupperlimit = 5;
				try {
					// A missing setting reads as "0", which the check below treats as never
					// sending; the default 5 only remains when the stored text cannot be parsed.
					xmlupperlimit = Integer.parseInt(sp.getString("xmlupperlimit", "0"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Log4an.i("yhw_NetErrorHandle_sendXML", "xmlupperlimit= "+xmlupperlimit);
				//小于等于0不发送  大于等于xmlupperlimit才发送数据
				if(xmlupperlimit >0 && catalogxmlcount >= xmlupperlimit){
					final Runnable runnable = new Runnable() {
						public void run() {
							try{
								String error_net_time = System.currentTimeMillis()/1000 +"";
								List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
								params.add(new BasicNameValuePair("error_xml_url", errorURL));
								params.add(new BasicNameValuePair("error_xml_time", error_net_time));
								params.add(new BasicNameValuePair("error_xml_info", errorXML));
								
								Log4an.e("sendXML__errorinfo", "time = "+error_net_time+"__length = "+errorXML.length()+"__errorURL: " + errorURL);
								NetErrorHandle.doParse(context, Urls.getNetErroeSubmit(errorcode),params);
								
							}catch (Exception e) {
								e.printStackTrace();
							}
						};
					};
					MyTask.runInBackground(runnable, true);
					// The counter is reset as soon as the post is scheduled, not after it
					// finishes, so a failed post still starts a new count.
					editor.putInt(key, 0).commit();
				}
			}
		}
	}
	
	
	/**
	 * Returns true once the POST gets any HTTP response, whatever its status code; only an
	 * exception during building, encoding or sending gives false.
	 */
	public static boolean doParse(Context context, final String url, List<BasicNameValuePair> params){
			boolean isSuccessfulSuccess = false;
			// The url is expanded through XMLHelper.getUrlStr, and the request object comes from
			// HttpManager for that final string.
			String urlStr = XMLHelper.getUrlStr(url, 0, context);
			Log4an.i("sendXML__doParse", "send url="+urlStr);
			try {
				HttpPost httpPostFromUrlStr = HttpManager.getHttpPostFromUrlStr(urlStr, context);
				// The parameters go out as a UTF-8 form-encoded body.
				httpPostFromUrlStr.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				final HttpResponse response = new DefaultHttpClient().execute(httpPostFromUrlStr);
				Log4an.i("======", "send ok\uff1a"+"code="+response.getStatusLine().getStatusCode());
				
				isSuccessfulSuccess = true;
			} catch (Exception e) {
				Log4an.e("======", "send failed");
				e.printStackTrace();
			}
			
			return isSuccessfulSuccess;
		
	}
}
