/*
 * Fetches a user id from the server. request signs the call with a timestamp and MD5 key, runs it
 * with UserInfoParser, and setParam turns the parsed reply into a code for the callback.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.book.data.GetUserOnlineInfo;
import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.UserInfoParser;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class GetOnlineUserIdModel implements RequestParams {
    private final String TAG = "GetOnlineUserInfoModel";
    private GetOnlineUserIdCallback callback;
    private HttpRequestTask requester;
    private Context context;

    public GetOnlineUserIdModel(Context context, GetOnlineUserIdCallback callback) {
        this.callback = callback;
        this.context = context.getApplicationContext();
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
        long timestamp = System.currentTimeMillis();
        String strTimestamp = timestamp + "";
        String md5Key = "MD5_KEY_PLACEHOLDER";
        // The key is the MD5 of the fixed key string with the millisecond timestamp appended, and
        // that timestamp is also sent on its own.
        String sBuffer = new StringBuilder(String.valueOf(md5Key)).append(timestamp).toString();
        String key = FileUtils.md5(sBuffer.toString());
        param.add(new BasicNameValuePair("key", key));
        param.add(new BasicNameValuePair("timestamp", strTimestamp));
        return param;
    }

    @Override
    public void setParam(int what, Object result) {
        // Status -1 with a reply whose server state is "200" passes 1 and the info. Status -1 with
        // a null reply or any other state passes 0 and null. Any other status passes -1 and null.
        switch (what) {
            case -1:
                GetUserOnlineInfo acc = (GetUserOnlineInfo) result;
                if (acc == null || !"200".equals(acc.getServerState())) {
                    callback.onUserIdResult(0, null);
                    break;
                }
                callback.onUserIdResult(1, acc);
                Logger.d(TAG, acc.toString());
                break;
            default:
                callback.onUserIdResult(-1, null);
        }
    }

    @Override
    public String getPath() {
        return "/appapi/ppuser/ppuser_app_getuserid.php?" + StatParams.buildQuery();
    }

    public void request() {
        requester = new HttpRequestTask(context, 2, getPath(),
                getParams(), this);
        requester.setXmlHandler(new UserInfoParser());
        // Unlike the other models here, this one passes false to execute.
        TaskExecutor.execute(requester, false);
    }
}
