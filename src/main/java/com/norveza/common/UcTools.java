/*
 * Opens the Square activity on a web page, falling back to Urls.getWebIndexUrl() when the url is
 * null or empty, and can first turn away non-VIP users with a toast.
 */
package com.norveza.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.norveza.beans.UserInfo;
import com.norveza.cont3.R;
import com.norveza.controller.Book;
import com.norveza.controller.Square;
import com.sq.sdk.log.Log4an;

public class UcTools {
	
	/**
	 * Passes judgeVipUser as true, so this overload always applies the VIP check.
	 */
	public static void jumpToUc(Context baseContext, String url) {
		jumpToUc(baseContext, url, true);
	}
	
	public static void jumpToUc(Context baseContext, String url, boolean judgeVipUser) {
		if (baseContext == null) {
			Log4an.e("yhw.UcTools", "jumpToUc() context == null ");
			return;
		}
		
		
		if(judgeVipUser && UserInfo.getInstance(baseContext).isNotVIP()) {
			Toast.makeText(baseContext, baseContext.getResources().getString(R.string.c_zone_unlogin), Toast.LENGTH_LONG).show();
			return;
		}
		

		String searchurl = TextUtils.isEmpty(url) ? Urls.getWebIndexUrl() : url;
		Intent intent = new Intent();
		intent.setClass(baseContext, Square.class);
		intent.putExtra("searchurl", searchurl);
		intent.putExtra("fullscreen", false);
		// Records a page view only when the launch comes from a Book context.
		if(baseContext instanceof Book){
			PVCount.setPV(baseContext.getApplicationContext(), 508);
		}
		baseContext.startActivity(intent);
		
		// The slide animation needs an Activity; any other context fails the cast, and the error
		// is only logged after the activity has already started.
		try {
			Activity act = (Activity) baseContext;
            act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} catch (Exception e) {
			Log4an.e("webview----->", "切入动画未知错误");
		}
		
	}

}
