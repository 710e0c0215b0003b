/*
 * Fetches the software configuration and spreads it over SharedPreferences files: requestConfig
 * starts a GetSoftConfigModel whose SoftConfigCallback sets the static config and calls
 * saveConfig. saveConfig writes feature flags to "config", server groups and the chosen standby
 * servers to "serverlist", web domains and id-keyed URLs to "weburls", and offer-wall entries to
 * "offerwall". getWebUrl and getWebDomains read those stores back, and getUpdateInfo reads the
 * cached config, which stays null until one is set.
 */
package com.norveza.chapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.norveza.account.GetSoftConfigCallback;
import com.norveza.account.GetSoftConfigModel;
import com.norveza.book.data.OfferWallAppInfo;
import com.norveza.book.data.SoftConfigInfo;
import com.norveza.book.data.UpdateInfo;
import com.norveza.common.LoadingImageHelper;
import com.norveza.common.StoragePaths;
import com.norveza.common.util.Logger;

import java.util.List;

public class SoftConfigManager {
	/**
	 * Last fetched config, shared by every caller and set by SoftConfigCallback on code 1.
	 */
	static SoftConfigInfo config;
	private static SoftConfigManager instance;

	static String tag = "SoftCofigManager";

	private SoftConfigManager() {
	}

	public static SoftConfigManager getInstance() {
		if (null == instance) {
			instance = new SoftConfigManager();
		}
		return instance;
	}

	public static String getWebUrl(Context context, int requestId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"weburls", Context.MODE_PRIVATE);
		// Returns "" when saveWebUrls has stored no URL for this id.
		return sharedPreferences.getString("webUrl_" + requestId, "");
	}

	static void saveConfig(Context context, SoftConfigInfo config) {
		Logger.e(tag, "加载完成后，开始保存数据...");

		List<List<String>> serverList;
		SharedPreferences sharedPreferences;
		Editor serverEditor;
		if (null != config) {
			SharedPreferences configSp = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
			Editor configEditor = configSp.edit();
			configEditor.putBoolean("offerWall",
					config.isOpenOfferWall());
			configEditor.putBoolean("cdnRead",
					config.isOpenCDNRead());
			configEditor.putInt("PvLimit",
					config.getPvLimit());
			configEditor.commit();

			if (!TextUtils.isEmpty(config.getLoadingImgUrl())) {
				LoadingImageHelper.downloadLoadingPic(context,
						config.getLoadingImgUrl(), "loadingPic",
						StoragePaths.loadingPicDir);
				Logger.e(tag, "启动图开始下载..");
			}

			serverList = config.getGroupList();
			sharedPreferences = context.getSharedPreferences("serverlist",
					Context.MODE_PRIVATE);
			serverEditor = sharedPreferences.edit();
			if (null != serverList && 0 != serverList.size()) {
				for (int i = 0; i < serverList.size(); i++) {
					for (int j = 0; j < serverList.get(i).size(); j++) {
						// Each entry is split on "_", and each part is stored under a key made by
						// concatenating the group, entry and part indices: group 0, entry 1, part
						// 2 gives key "012".
						String[] serverSplit = serverList.get(i).get(j).trim()
								.split("_");
						for (int k = 0; k < serverSplit.length; k++) {
							serverEditor.putString("" + i + j + k,
									serverSplit[k]);
							Logger.e(tag, "serverList:" + i + j + k + ": "
									+ serverSplit[k]);
						}
					}
				}
				// This commit must come first, because the standby keys below are read back
				// through sharedPreferences, which sees the parts only once they are committed.
				serverEditor.commit();
				Logger.e(tag, "软件重试域名列表：保存完成");

				// A saved index is kept only if it names an existing group. With two groups, a
				// stored 5 or the -1 default becomes 0.
				int index = sharedPreferences.getInt("server_index", -1);
				if (index >= 0 && index < serverList.size()) {
				} else {
					index = 0;// 默认index
				}
				serverEditor.putInt("server_index", index);
				// Entries 0 to 2, parts 0 to 5, of the chosen group are copied to
				// standby_server<entry>_<part>. With index 1, standby_server2_3 takes key "123",
				// and a part that was never stored becomes null.
				serverEditor.putString("standby_server0_0",
						sharedPreferences.getString(index + "00", null));
				serverEditor.putString("standby_server0_1",
						sharedPreferences.getString(index + "01", null));
				serverEditor.putString("standby_server0_2",
						sharedPreferences.getString(index + "02", null));
				serverEditor.putString("standby_server0_3",
						sharedPreferences.getString(index + "03", null));
				serverEditor.putString("standby_server0_4",
						sharedPreferences.getString(index + "04", null));
				serverEditor.putString("standby_server0_5",
						sharedPreferences.getString(index + "05", null));

				serverEditor.putString("standby_server1_0",
						sharedPreferences.getString(index + "10", null));
				serverEditor.putString("standby_server1_1",
						sharedPreferences.getString(index + "11", null));
				serverEditor.putString("standby_server1_2",
						sharedPreferences.getString(index + "12", null));
				serverEditor.putString("standby_server1_3",
						sharedPreferences.getString(index + "13", null));
				serverEditor.putString("standby_server1_4",
						sharedPreferences.getString(index + "14", null));
				serverEditor.putString("standby_server1_5",
						sharedPreferences.getString(index + "15", null));

				serverEditor.putString("standby_server2_0",
						sharedPreferences.getString(index + "20", null));
				serverEditor.putString("standby_server2_1",
						sharedPreferences.getString(index + "21", null));
				serverEditor.putString("standby_server2_2",
						sharedPreferences.getString(index + "22", null));
				serverEditor.putString("standby_server2_3",
						sharedPreferences.getString(index + "23", null));
				serverEditor.putString("standby_server2_4",
						sharedPreferences.getString(index + "24", null));
				serverEditor.putString("standby_server2_5",
						sharedPreferences.getString(index + "25", null));

				serverEditor.commit();
				Logger.e(tag, "当前使用的重试域名：保存完成");
			}

			if (!TextUtils.isEmpty(config.getWebDomains())) {
				SharedPreferences webDomainsSp = context
						.getSharedPreferences("weburls", Context.MODE_PRIVATE);
				Editor webDomainsEditor = webDomainsSp.edit();
				webDomainsEditor.putString("webDomains", config.getWebDomains()
						.toString());
				webDomainsEditor.commit();
				Logger.e(tag, "webDomains数据：保存完成");
			}

			// Called whether or not the config has web URLs, and saveWebUrls commits even an empty
			// edit.
			saveWebUrls(config.getWebUrls(), context);

			saveOfferWalls(config.getOfferWallAppInfos(), context);

			Logger.e(tag, "加载完成后，所有数据保存完成");
		} else {
			Logger.e(tag, "加载完成后，开始保存数据...error info is null");
		}
	}

	private static void saveOfferWalls(List<OfferWallAppInfo> offerWallAppInfo,
			Context mContext) {
		// Nothing is written for a null or empty list, so an earlier offerwallCount and its
		// entries remain.
		if (offerWallAppInfo != null && offerWallAppInfo.size() > 0) {
			SharedPreferences offerWallSp = mContext.getSharedPreferences(
					"offerwall", Context.MODE_PRIVATE);
			Editor offerWallEditor = offerWallSp.edit();
			offerWallEditor.putInt("offerwallCount", offerWallAppInfo.size());
			for (int i = 0; i < offerWallAppInfo.size(); i++) {
				offerWallEditor.putString("id_" + i,
						offerWallAppInfo.get(i).getAppName());
				offerWallEditor.putString("name_" + i,
						offerWallAppInfo.get(i).getAppUrl());
				offerWallEditor.putString("url_" + i,
						offerWallAppInfo.get(i).getAppIcon());
			}
			offerWallEditor.commit();
		}
	}

	public static UpdateInfo getUpdateInfo() {
		Logger.e(tag, "等待获取更新数据..");

		// Reads config under the class lock and returns null until a config has been set.
		synchronized (SoftConfigManager.class) {
			Logger.e(tag, "获取更新数据...");
			if (null != config) {
				return config.getUpdateInfo();
			} else {
				return null;
			}
		}
	}

	public static String getWebDomains(Context context) {
		SharedPreferences sp = context.getSharedPreferences("weburls",
				Context.MODE_PRIVATE);
		return sp.getString("webDomains", "");
	}

	static void saveWebUrls(List<String> webUrls, Context context) {
		SharedPreferences webUrlsSp = context.getSharedPreferences("weburls",
				Context.MODE_PRIVATE);
		Editor webUrlsEditor = webUrlsSp.edit();
		if (null != webUrls && webUrls.size() > 0) {
			for (int i = 0; i < webUrls.size(); i++) {
				String url = webUrls.get(i).trim();
				// Each entry must look like "<id>|<url>" and is split at the first '|': "7|abc" is
				// stored as webUrl_7 = "abc", the key getWebUrl reads. An entry without '|' makes
				// substring(0, -1) throw.
				String parseInt = url.substring(0, url.indexOf("|"));
				String realUrl = url.substring(url.indexOf("|") + 1);
				webUrlsEditor.putString("webUrl_" + parseInt, realUrl);
			}
		}
		webUrlsEditor.commit();
		Logger.e(tag, "webUrls数据：保存完成");
	}

	public final void requestConfig(Context context) {
		GetSoftConfigCallback callback = new SoftConfigCallback(this, context);
		// The model gets the application context, while the callback keeps the caller's context
		// for saveConfig.
		GetSoftConfigModel softConfigRequest = new GetSoftConfigModel(
				context.getApplicationContext(), callback);

		softConfigRequest.request();
		Logger.e(tag, "请求开启软件数据:联网请求中..");
	}
}
