/*
 * Checks a user's state on the server and maps the parsed reply to one of five result codes for a
 * CheckUserStateCallback. request signs the call with a timestamp and MD5 key from getParams and
 * runs it with an AccountBindParser. The task then reports back through setParam. The grade,
 * validate and unique-code fields of the parsed AccountInfo decide the code. A missing reply, or
 * one with a server state other than "200", yields the new-user code 203.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.book.data.AccountInfo;
import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.AccountBindParser;
import com.norveza.common.ApiUrls;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class CheckUserStateModel implements RequestParams {
	
    private final String TAG = "CheckUserStateOnlineModel";
    private CheckUserStateCallback callback;
    private HttpRequestTask requester;
    private Context context;
    
    public CheckUserStateModel(Context context, CheckUserStateCallback callback) {
        this.callback = callback;
        // Keeps the application context rather than the context passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
        long timestamp = System.currentTimeMillis();
        String strTimestamp = timestamp + "";
        String md5Key = "MD5_KEY_PLACEHOLDER";
        // The key is the MD5 of the fixed key string with the millisecond timestamp appended, and
        // the same timestamp is also sent as its own parameter.
        String sBuffer = new StringBuilder(String.valueOf(md5Key)).append(timestamp).toString();
        String key = FileUtils.md5(sBuffer.toString());
        param.add(new BasicNameValuePair("key", key));
        param.add(new BasicNameValuePair("timestamp", strTimestamp));
        return param;
    }

    @Override
     public void setParam(int what, Object result) {
         final int CHECK_NEW_USER = 203;
         final int CHECK_USER_TRYENTRY = 204;
         final int CHECK_USER_FORMAL = 201;
         final int CHECK_USER_NO_FORMAL = 202;
         final int CHECK_USER_OK = 200;
 
         // Only status -1 carries a parsed AccountInfo. Every other status reports 203 with null
         // info.
         switch (what) {
             case -1:
                 AccountInfo acc = (AccountInfo) result;
                 // A null reply, or a server state other than "200", reports 203 before the grade
                 // is read, which also keeps the later branches from dereferencing null.
                 if (acc == null || !"200".equals(acc.getServerState())) {
                     callback.onCheckResult(CHECK_NEW_USER, acc);
                 } else if ("1".equals(acc.getGrade())) { // 当前为会员
                     if ("1".equals(acc.getValidate())) {
                         Logger.e(TAG, "会员，验证通过：" + acc.getValidate());
                         callback.onCheckResult(CHECK_USER_OK, acc);
                     } else {
                         Logger.e(TAG, "会员，验证失败，需要登录：" + acc.getValidate());
                         callback.onCheckResult(CHECK_NEW_USER, acc);
                     }
                 } else if ("2".equals(acc.getGrade())) { // 当前为准会员
                     // For grade "2" the unique code maps directly: "200", "201", "202" and "203"
                     // give 200, 201, 202 and 203, and anything else gives 204. For example, a
                     // unique code of "205" reports 204.
                     String uniqueCode = acc.getUniqueCode();
                     if ("200".equals(uniqueCode)) {
                         Logger.e(TAG, "会员，验证通过" + acc.getUniqueCode());
                         callback.onCheckResult(CHECK_USER_OK, acc);
                     } else if ("201".equals(uniqueCode)) {
                         // 准会员，验证通过，绑定sn
                         Logger.e(TAG, "准会员，验证通过，绑定sn：" + acc.getUniqueCode());
                         callback.onCheckResult(CHECK_USER_FORMAL, acc);
                     } else if ("202".equals(uniqueCode)) {
                         // 准会员验证通过，分配新的userid
                         Logger.e(TAG, "准会员验证通过，分配新的userid：" + acc.getUniqueCode());
                         callback.onCheckResult(CHECK_USER_NO_FORMAL, acc);
                     } else if ("203".equals(uniqueCode)) {
                         // 准会员验证，服务器绑定sn失败，下次需要重新验证
                         Logger.e(TAG, "准会员验证，服务器绑定sn失败，下次需要重新验证" + acc.getUniqueCode());
                         callback.onCheckResult(CHECK_NEW_USER, acc);
                     } else {
                         callback.onCheckResult(CHECK_USER_TRYENTRY, acc);
                         Logger.e(TAG, "验证失败：" + uniqueCode + "，降级为800万");
                     }
                 } else {
                     // Any grade other than "1" or "2", including null, reports 204.
                     callback.onCheckResult(CHECK_USER_TRYENTRY, acc);
                     Logger.e(TAG, "error userGrade grade=" + acc.getGrade());
                 }
                 if (acc != null) {
                     Logger.d(TAG, acc.toString());
                 }
                 break;
             default:
                 callback.onCheckResult(CHECK_NEW_USER, null);
                 break;
         }
     }

    @Override
    public String getPath() {
        return ApiUrls.getImeiUserIdUrl();
    }

    /**
     * Posts to ApiUrls.getImeiUserIdUrl directly instead of calling getPath, which makes the same
     * call.
     */
    public void request() {
        requester = new HttpRequestTask(context, 2, ApiUrls.getImeiUserIdUrl(), getParams(),
                this);
        requester.setXmlHandler(new AccountBindParser());
        TaskExecutor.execute(requester, true);
    }
}
