/*
 * Decides whether an offerwall switch is on and reports the answer to a Listener on the UI thread.
 * The status ("1" means on) and the app versionCode it was fetched for are kept in the "config"
 * SharedPreferences, and a static flag records that a check has already run in this process. On
 * the first check, a stored "on" for the same versionCode is reported at once; otherwise a
 * background thread reads the status from an XML url, or uses a given info, stores it and reports.
 * Later checks only report the stored status.
 */
package com.sq.sdk.offerwallswitch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norveza.common.XMLHelper;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Description: 控制offerwall开关
 * 
 */
public class OfferSwitch {
	/**
	 * Receives every result; when null, checks still run and store the status but nothing is
	 * reported.
	 */
	private Listener myListener;
	/**
	 * Static, so shared by all instances: once any check has run in the process, later calls only
	 * read the stored status.
	 */
	private static boolean isConnected = false;

	public OfferSwitch(Listener listener) {
		myListener = listener;
	}

	/**
	 * Description: 从指定url获取offerwall开关
	 */
	public void checkOWSwitch(Activity context, String url) {
		checkOWSwitch(context, url, null);
	}

	/**
	 * Description: 使用给定的offerwall开关信息
	 */
	public void checkOWSwitch(Activity context, OWSwitchInfo info) {
		checkOWSwitch(context, null, info);
	}

	/**
	 * The public overloads pass either url or info, the other one null.
	 */
	private void checkOWSwitch(final Activity context, final String url, final OWSwitchInfo info) {
		SharedPreferences sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
		// The "0" default means a status never fetched counts as off.
		String status = sp.getString("status", "0");

		// After the first check, any stored value other than "0" is reported as on.
		if (isConnected) {
			if ("0".equals(status)) { // 已检查过，并且status为0
				if (myListener != null) {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							myListener.onCallback(false);
						}
					});
				}
			} else {
				if (myListener != null) {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							myListener.onCallback(true);
						}
					});
				}
			}
		} else {
			String version_info = sp.getString("version_code", "0");
			PackageInfo pi = null;
			try {
				// If the lookup fails, pi stays null and versionCode 1 is used below.
				pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} // 获取versionCode

			// Off or never fetched always goes back to the source.
			if (status.equals("0")) {
				/* 信息未连接，且status为0 从服务器获取最新的信息 */
				getStatus(context, "" + ((pi == null) ? 1 : pi.versionCode), url, info);
			} else if (version_info.equals("" + ((pi == null) ? 1 : pi.versionCode)) || version_info.equals("0")) {
				if (myListener != null) {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							myListener.onCallback(true);
						}
					});
				}
				// if（第一次连接||version_info==“0”)是旧版本（versionCode与旧相同），但status==1，显示offerwall
			} else {
				// versionCode不同，则从服务器更新信息
				getStatus(context, "" + ((pi == null) ? 1 : pi.versionCode), url, info);
			}
			// Set as soon as the fetch thread starts, not when it ends.
			isConnected = true;
		}
	}

	/**
	 * Runs off the UI thread; only the first parsed entry's status is used.
	 */
	private void getStatus(final Activity context, final String versionCode, final String url, final OWSwitchInfo info) {
		new Thread() {
			@Override
			public void run() {
				try {
					OWSwitchInfo[] infos = null;

					if (info == null) {
						infos = (OWSwitchInfo[]) new OWSwitchApp().getInfos(context, url);
					} else {
						infos = new OWSwitchInfo[] { info };
					}

					// A null or empty result leaves the stored values as they were and falls
					// through to report off.
					if (infos != null && infos.length > 0) {
						SharedPreferences sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("status", infos[0].getStatus());
						editor.putString("version_code", versionCode);
						editor.commit();

						// Reads the stored value back; anything other than exactly "1" falls
						// through to the off report.
						if (sp.getString("status", "0").equals("1")) {
							if (myListener != null) {
								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										myListener.onCallback(true);
									}
								});
							}
							// Returning here keeps the off callback below from also being sent.
							return;
						}
					}

					if (myListener != null) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								myListener.onCallback(false);
							}
						});
					}
				} catch (Exception e) {
					// A failure before any callback is posted is only printed, and the listener
					// hears nothing.
					e.printStackTrace();
				}
			}
		}.start();
	}

	private class OWSwitchApp {
		public Object[] getInfos(Context context, String url) {
			MyHandler hander = new MyHandler();
			try {
				// A parse error is only printed; whatever the handler gathered up to then is still
				// returned.
				XMLHelper.doParse(context, hander, url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return hander.getParsedData();
		}

		/**
		 * Collects one OWSwitchInfo per offerwall element, taking its status attribute.
		 */
		class MyHandler extends DefaultHandler {
			private List<OWSwitchInfo> list;
			private OWSwitchInfo info;

			@Override
			public void startDocument() throws SAXException {
				list = new ArrayList<OWSwitchInfo>();
			}

			@Override
			public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException {
				// Matches on localName, not qName.
				if (localName.equals("offerwall")) {
					info = new OWSwitchInfo();
					info.setStatus(attrs.getValue("status"));
					list.add(info);
				}
			}

			/**
			 * Returns null if no document was started, otherwise an array that may be empty.
			 */
			public OWSwitchInfo[] getParsedData() {
				OWSwitchInfo[] infos = null;
				if (list != null) {
					infos = new OWSwitchInfo[list.size()];
					list.toArray(infos);
				}

				return infos;
			}
		}
	}

	public interface Listener {
		/**
		 * isSwitchOn---true开，false关
		 */
		public void onCallback(boolean isSwitchOn);
	}
}
