/*
 * Android service that starts the embedded HTTP server when it is created and stops it when it is
 * destroyed. It also hands a download url to the Loading activity, either launching a new one or
 * reusing the instance registered in a static field. The registration is changed only through the
 * synchronized static setters.
 */
package com.norveza.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvevan.webserver.Server;
import com.norveza.controller.Loading;

public class HttpService extends Service {
	private static Loading loading;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Server.startHttpServer(this);
	}

	@Override
	public void onDestroy() {
		Server.stopHttpServer();
		super.onDestroy();
	}

	/**
	 * 从UC返回并下载书
	 */
	public void downBook(String downloadUrl) {
		// This uses the same class monitor as the static synchronized methods, so the registered
		// instance cannot change between the null check and the launch; NEW_TASK is required
		// because the first branch starts the activity from a service context.
		synchronized (HttpService.class) {
			if (loading == null) {
				Intent i = new Intent(this, Loading.class);
				i.putExtra("showloading", true);
				i.putExtra("downloadFromUC", downloadUrl);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			} else {
				Intent i = new Intent(loading, Loading.class);
				i.putExtra("showloading", false);
				i.putExtra("downloadFromUC", downloadUrl);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loading.startActivity(i);
			}
		}
	}

	public static synchronized void removeLoading(Loading loading) {
		// The field is cleared only if it still holds the caller, so an older instance being
		// removed cannot unregister a newer one.
		if (HttpService.loading == loading) {
			HttpService.loading = null;
		}
	}

	public static synchronized void setLoading(Loading loading) {
		HttpService.loading = loading;
	}
}
