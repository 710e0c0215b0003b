/*
 * Requests the app's configuration from the server and reports it to a GetSoftConfigCallback.
 * getPath adds the first-install and last-update times to the query. It reads them from
 * PackageInfo by reflection, or, if that fails, derives them from the APK file and a stored
 * preference. setParam passes 1 with the parsed SoftConfigInfo, 0 when parsing gave null, and -1
 * for any status other than -1.
 */
package com.norveza.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norveza.book.data.SoftConfigInfo;
import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.AppConfigParser;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;
import com.norveza.common.util.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class GetSoftConfigModel implements RequestParams
{
    private final String TAG = "GetSoftConfigOnlineModel";
    private GetSoftConfigCallback callback;
    private HttpRequestTask requester;
    private Context context;

    public GetSoftConfigModel(Context context, GetSoftConfigCallback callback) 
    {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Returns url with "&aft=" and "&aut=" appended. If anything throws, including inside the
     * fallback, it returns url unchanged.
     */
    private String appendInstallTimes(String url) 
    {
		long firstInstallTime;
		long lastUpdateTime;
		PackageManager pManager;
		PackageInfo pInfo;
		String newUrl = url;
		try
		{
			pManager = context.getPackageManager();
			try {
				pInfo = pManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);// 获取相关信息
				Field firstInstallTimeField;
				Field lastUpdateTimeField;
				// Any exception while looking up or reading these fields, such as
				// NoSuchFieldException, sends control to the fallback below.
				firstInstallTimeField = PackageInfo.class.getDeclaredField("firstInstallTime");
				firstInstallTime = firstInstallTimeField.getLong(pInfo);
				
				lastUpdateTimeField = PackageInfo.class.getDeclaredField("lastUpdateTime");
				lastUpdateTime = lastUpdateTimeField.getLong(pInfo);
			}catch(Exception e){
				ApplicationInfo appinfo= pManager.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			    SharedPreferences settings=context.getSharedPreferences("config", Context.MODE_PRIVATE);
			    // In the fallback, the last-update time is the APK file's modification time. The
			    // first-install time comes from the "config" preferences and is seeded with that
			    // same modification time on first use. For example, with nothing stored, both
			    // values equal the file time, and that value is saved.
			    firstInstallTime=settings.getLong("firstInstallTime", 0);
			    lastUpdateTime= new File(appinfo.sourceDir).lastModified();
			    if(firstInstallTime==0){
			        firstInstallTime=lastUpdateTime;
			        SharedPreferences.Editor editor = settings.edit();
			        editor.putLong("firstInstallTime", firstInstallTime);
			        editor.commit();
			    }
			}
			newUrl = new StringBuilder(String.valueOf(url)).append("&aft=").append(firstInstallTime)
			    .append("&aut=").append(lastUpdateTime)
			    .toString();
			Logger.e(TAG, "firstInstallTime=" + firstInstallTime + ",lastUpdateTime=" + lastUpdateTime);
		}catch(Exception e){
			e.printStackTrace();
		}
		return newUrl;
	}

    @Override
    public List<BasicNameValuePair> getParams()
    {
        return null;
    }

    @Override
    public void setParam(int respStatus, Object object) 
    {   
        switch (respStatus)
        {
            case -1:
                SoftConfigInfo acc = (SoftConfigInfo) object;
                if(acc != null)
                {
                    callback.onConfigResult(1, acc);
                    Logger.d(TAG, acc.toString());
                }
                else
                {
                    callback.onConfigResult(0, null);
                }
                break;
            default:
                callback.onConfigResult(-1, null);
                break;
        }
    }

    @Override
    public String getPath()
    {
    	String url = "/android/appinfo.php?" + StatParams.buildQuery(); 
        return appendInstallTimes(url);
    }

    public void request() 
    {
        // The task is built from getPath, so the install times are read again on each request.
        requester = new HttpRequestTask(context, 5, getPath(), getParams(), this);
        requester.setXmlHandler(new AppConfigParser());
        TaskExecutor.execute(requester, true);
    }

}
