/*
 * Uploads bookmark data for a user and reports the parsed reply to a SyncCallback instead of the
 * inherited listeners. execute first stores the user id and sync URL fragment, because getPath and
 * getParams read those fields. It then adds the bookmarks payload to the signed parameters and
 * queues an HttpRequestTask with a BookMarkParser. setParam turns action -1 into a success
 * callback carrying a SyncBookMarkListInfo, and any other action into a failure with null.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.book.data.SyncBookMarkListInfo;
import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.BookMarkParser;
import com.norveza.common.ApiUrls;
import com.norveza.common.StatParams;
import com.norveza.common.SyncCallback;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 书签同步 model
 *
 */


public final class BookmarkSyncModel extends BaseRequestModel implements RequestParams {

	private Context context;
	private HttpRequestTask task;
	private String userId;
	/**
	 * Passed to ApiUrls.getBookMarkUrl; it starts as "yes", but execute overwrites it before any
	 * request is built.
	 */
	private String syncUrl="yes";
	private SyncCallback mSyncCallback;

	public BookmarkSyncModel(Context context,SyncCallback syncCallback){
		this.context = context;
		mSyncCallback = syncCallback;
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		
		// The timestamp is in seconds, not milliseconds as in the other signed models; for example
		// 1234567 ms becomes "1234".
		long timestamp = (System.currentTimeMillis()/1000);
		String timeStamp = String.valueOf(timestamp);
		String sn = StatParams.sn;
		String app_id = "1";

		// The md5_key is the MD5 of user id, a fixed middle string, serial number, app id and
		// seconds timestamp joined in this order. Each piece except the middle string is also sent
		// on its own, so changing any value or the order changes the key. A null userId is joined
		// as the text "null".
		String str = userId+"YOUR_BOOKMARK_SECRET"+sn+app_id+timeStamp;
		String md5 = FileUtils.md5(str.toString());

		params.add(new BasicNameValuePair("sn", sn));
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("timestamp", timeStamp));
		params.add(new BasicNameValuePair("md5_key", md5));		
		params.add(new BasicNameValuePair("appid", app_id));
		return params;
	}

	@Override
	public void setParam(int action, Object param) {
		if (action==-1) {
			// The cast assumes action -1 carries a SyncBookMarkListInfo; any other type throws a
			// ClassCastException.
			mSyncCallback.onResult(true, (SyncBookMarkListInfo) param);
		}else {
			mSyncCallback.onResult(false, null);
		}
	}

    public void execute(Object... values) {
    	// These fields must be set before getPath and getParams run below, because both read
    	// userId or syncUrl.
    	userId = (String)values[0];
    	syncUrl = (String) values[1];
    	String sendData = (String)values[2];
    	Logger.debug("texttext", "上传sendData："+syncUrl);
    	String path = getPath();
        List<BasicNameValuePair> params = getParams();
        // getParams always returns a new list, so this guard does not fire with the current
        // getParams.
        if(params==null){
        	params = new ArrayList<BasicNameValuePair>();
        }
        // The bookmarks payload is added after signing and is not part of md5_key.
        params.add(new BasicNameValuePair("bookmarks", sendData));
        Logger.debug("texttext", "上传xml数据："+ sendData);
        task = new HttpRequestTask(context,
        		1,
        		path,
                params,
                this);
        task.setXmlHandler(new BookMarkParser());
        TaskExecutor.execute(task, true);
    }

	@Override
	public String getPath() {
		Logger.debug("texttext", "Urls.getSyncBookMarkUrl(sendData)="+ApiUrls.getBookMarkUrl(syncUrl));
		return ApiUrls.getBookMarkUrl(syncUrl);
	}
}
