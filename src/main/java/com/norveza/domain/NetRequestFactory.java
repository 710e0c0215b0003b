/*
 * Builds the Apache HttpClient GET and POST requests that HttpRequestTask sends, and sums up the
 * current connection as a small int. Both builders rewrite the target to a fixed address when
 * StoragePaths.getStorageDir returns a WAP name, and add the same IP-SRC, aak and gzip headers.
 */
package com.norveza.domain;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norveza.common.StatParams;
import com.norveza.common.StoragePaths;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public final class NetRequestFactory {
	/**
	 * Returns -1 when there is no connectivity service or no connected active network, 3 for
	 * Wi-Fi, 1 for mobile whose extra info is cmwap or cmwap:gsm in any case, 2 for other mobile
	 * and 0 for other connected types; HttpRequestTask only tests for -1.
	 */
	public static int getNetworkType(Context context) {
		int networkType;
		// 获得网络连接服务
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			networkType = -1;
		} else {
			// 获取网络类型
			if (connectivityManager.getActiveNetworkInfo() == null) {
				networkType = -1;
			} else if (connectivityManager.getActiveNetworkInfo().isConnected()) {
				// 判断WIFI
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				int nType = info.getType();
				if (nType == ConnectivityManager.TYPE_WIFI) {
					networkType = 3;
				} else if (nType == ConnectivityManager.TYPE_MOBILE) {
					String extraInfo = info.getExtraInfo();
					if (extraInfo != null
							&& (extraInfo.equalsIgnoreCase("cmwap") || extraInfo
									.equalsIgnoreCase("cmwap:gsm"))) {
						networkType = 1;
					} else {
						networkType = 2;
					}
				} else {
					networkType = 0;
				}
			} else {
				networkType = -1;
			}
		}
		
		return networkType;
	}

	public static HttpGet createGetRequest(String url, Context context)
			throws MalformedURLException {
		URL u = new URL(url);
		HttpGet request;
		String host = null;
		String file = null;
		// For uniwap, cmwap or 3gwap the URL's host is dropped and its file part, path plus query,
		// is appended to the fixed base, so a URL whose file is /a?b=1 is sent as that base plus
		// /a?b=1 with the original host in X-Online-Host.
		if (StoragePaths.getStorageDir(context) != null
				&& ("uniwap".equals(StoragePaths.getStorageDir(context))
						|| "cmwap".equals(StoragePaths.getStorageDir(context)) || "3gwap"
							.equals(StoragePaths.getStorageDir(context)))) {
			host = u.getHost();
			file = u.getFile();
			url = "http://10.0.0.172:80" + file;
			request = new HttpGet(url);
			// WAP方式联网，需把Host设置到HEAD中
			request.setHeader("X-Online-Host", host);
		} else {
			request = new HttpGet(url);
		}
		// 标识ip
		request.setHeader("IP-SRC",
				"norveza_" + StoragePaths.getStorageDir(context));
		// 标识aak
		request.setHeader("aak", StatParams.getAak());
		// Gzip
		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}

	/**
	 * Same rewriting and headers as createGetRequest; the caller sets the form body.
	 */
	public static HttpPost createPostRequest(String url, Context context)
			throws MalformedURLException {
		URL u = new URL(url);
		HttpPost request;
		String host;
		String file;
		if (StoragePaths.getStorageDir(context) != null
				&& ("uniwap".equals(StoragePaths.getStorageDir(context))
						|| "cmwap".equals(StoragePaths.getStorageDir(context)) || "3gwap"
							.equals(StoragePaths.getStorageDir(context)))) {
			host = u.getHost();
			file = u.getFile();
			url = "http://10.0.0.172:80" + file;
			request = new HttpPost(url);
			// WAP方式联网，需把Host设置到HEAD中
			request.setHeader("X-Online-Host", host);
		} else {
			request = new HttpPost(url);
		}
		// 标识ip
		request.setHeader("IP-SRC",
				"norveza_" + StoragePaths.getStorageDir(context));
		request.setHeader("aak", StatParams.getAak());

		request.setHeader("Accept-Encoding", "gzip");
		return request;
	}
}
