/*
 * Reacts to connectivity broadcasts by classifying the active network with readNetType and pushing
 * the result to Config through getNetType and to StoragePaths through update. getNetworkType uses
 * a separate numeric classification from NetRequestFactory.
 */
package com.norveza.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norveza.common.Config;
import com.norveza.common.StoragePaths;
import com.norveza.domain.NetRequestFactory;

/**
 * On each connectivity change, stores the network type in Config and StoragePaths: "wifi", the
 * mobile access point in lower case ("cmwap", "uniwap", "3gnet" ...), "other", or null when no
 * network is connected.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		getNetType(context);
		// update reads the network again instead of reusing getNetType's result, so both stores
		// get whatever is current at their own call.
		update(context);
	}

	public static String getNetType(Context context) {
		String netType = readNetType(context);
		Config.setNetType(netType);
		return netType;
	}

	/**
	 * -1 no network, 0 other, 1 cmwap, 2 other mobile, 3 wifi.
	 */
	public static int getNetworkType(Context context) {
		return NetRequestFactory.getNetworkType(context);
	}

	public static void update(Context context) {
		StoragePaths.setStorageDir(readNetType(context));
	}

	private static String readNetType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager, no active network and a network that is present but not connected all
		// give null.
		NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// A mobile network without extra info is reported as "other", the same as any non-wifi,
		// non-mobile type.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null) {
			return info.getExtraInfo().toLowerCase();
		}
		return "other";
	}
}
