/*
 * Fetches remote configuration on a background thread and exposes the parsed results through
 * static getters. loadData clears the offerwall switch and update info, then starts a LoadThread,
 * which takes LOAD_LOCK and runs DataApp.getInfos. getInfos appends install and update times to
 * the URL and hands a SAX handler to XMLHelper.doParse. The handler gathers element attributes
 * while parsing. At endDocument it either shows an error message, or publishes the switch, update
 * info and app list under the class lock and writes limits, flags and server groups into the
 * "config" and "serverlist" preferences.
 */
package com.sq.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.norveza.base.ActivityBase;
import com.norveza.common.Rot13Utils;
import com.norveza.common.XMLHelper;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.offerwallswitch.OWSwitchInfo;
import com.sq.sdk.update.AppUpdateInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DataUtil {
	private static AppUpdateInfo updateInfo = null;
	private static OWSwitchInfo owInfo = null;
	private static List<OfferWallAppInfo> appList = null;
	/**
	 * Set directly by the parser when a loading element appears, even in a response that carries
	 * errorinfo.
	 */
	private static String loadingImgUrl = null;
	/**
	 * Written during parsing and kept across loads. endDocument stores them only when non-null, so
	 * a value from an earlier response is saved again if a later response lacks the element.
	 */
	private static String isupload = null, upperlimit = null;
	private static String isxmlupload = null, xmlupperlimit = null;
	private static final Object LOAD_LOCK = new Object();
	/**
	 * Returns at once and the results arrive later. Several calls start several threads, which
	 * LOAD_LOCK runs one after another; the last load without errorinfo decides the published
	 * values.
	 */
	public static void loadData(Context context, String url) {
		owInfo = null;
		updateInfo = null;
		new LoadThread(context, url).start();
	}
	
	/**
	 * Synchronizes on the same monitor endDocument uses to publish, so a reader sees references
	 * that were published together.
	 */
	public static OWSwitchInfo getOWSwitchInfo() {
		synchronized (DataUtil.class) {
			return owInfo;
		}
	}
	
	public static AppUpdateInfo getAppUpdateInfo() {
		synchronized (DataUtil.class) {
			return updateInfo;
		}
	}
	
	/**
	 * Returns the list the handler built, not a copy; each load builds a new list and the handler
	 * stops adding to it once parsing ends.
	 */
	public static List<OfferWallAppInfo> getOfferWallAppList() {
		synchronized (DataUtil.class) {
			return appList;
		}
	}
	
	public static String getLoadingImgUrl() {
		synchronized (DataUtil.class) {
			return loadingImgUrl;
		}
	}
	
	/**
	 * Carries the context and URL for a single load into the background thread.
	 */
	private static class LoadThread extends Thread {
		private Context context;
		private String url;
		
		public LoadThread(Context context, String url) {
			this.context = context;
			this.url = url;
		}
		
		public void run() {
			// Loads run one at a time under a separate lock, so getters do not wait for the
			// download. Results are published under the class lock. loadData clears owInfo
			// and updateInfo without this lock.
			synchronized (LOAD_LOCK) {
				new DataApp().getInfos(context, url);
			}
		}
	}
	
	
	
	/**
	 * 加载接口数据，解析后保存结果
	 */
	private static class DataApp {
		
		private Context context;

		/*版本升级适配信息业务逻辑*/
		public Object[] getInfos(Context context,String url) {
			//解析接口数据
			try {
				// Always returns null; its work is the handler's side effects. The install and
				// update times come from PackageInfo fields read by reflection. If that fails, the
				// fallback uses a first-install time kept in the "config" preferences and the APK
				// file's modified time.
				PackageManager pm = context.getPackageManager();
				long first_install_time = 0;
				long last_update_time = 0;
				try {
					PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					Class<PackageInfo> cls = PackageInfo.class;
					Field fInstallTime = cls.getDeclaredField("firstInstallTime");
					first_install_time = fInstallTime.getLong(pInfo);
					Field fUpdateTime = cls.getDeclaredField("lastUpdateTime");
					last_update_time = fUpdateTime.getLong(pInfo);
				} catch (Exception e) {
					// Fallback example: with nothing stored yet and the APK modified at 1000,
					// first_install_time and last_update_time both become 1000, and 1000 is saved
					// so later calls report the same first-install time.
					ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					SharedPreferences sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
					first_install_time = sp.getLong("firstInstallTime", 0);
					last_update_time = new File(info.sourceDir).lastModified();
					if (first_install_time == 0) {
						first_install_time = last_update_time;
						SharedPreferences.Editor ed = sp.edit();
						ed.putLong("firstInstallTime", first_install_time);
						ed.commit();
					}
				}
				// If the fallback itself throws, control skips this line and the URL goes out
				// without aft and aut.
				url += "&aft=" + first_install_time + "&aut=" + last_update_time;
				Log4an.e("jin.firstInstallTime", first_install_time + "");
				Log4an.e("jin.lastUpdateTime", last_update_time + "");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// MyHandler reads context from this field, so it must be set before parsing starts.
			this.context = context;
			MyHandler da = new MyHandler();
			try {
				// Parse failures are only printed, and the static results keep whatever values
				// they held.
				XMLHelper.doParse(context, da, url);
				Log.i("jin.getdata", "XMLHelper");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * A new handler is made for each load. Its fields gather values during parsing and are
		 * acted on in endDocument.
		 */
		class MyHandler extends DefaultHandler {
			private OWSwitchInfo owSwitchInfo;
			private AppUpdateInfo updateAppInfo;
			private OfferWallAppInfo appInfo;
			private String downucurl, cdnControl, statisticControl, vipLimit, guestLimit, serverTime, errorInfo;
			private SharedPreferences sp1, sp2;
			private SharedPreferences.Editor editor1, editor2;
			private List<List<String>> groupList;
			private List<String> serverList;
			private boolean hasErrorInfo;
			private List<OfferWallAppInfo> offerWallAppList;
			private StringBuilder sb;
			/*文档开始*/
			public void startDocument() throws SAXException {
				// Fresh containers for each document, so this handler starts with no collected
				// state.
				owSwitchInfo = new OWSwitchInfo();
				updateAppInfo = new AppUpdateInfo();
				sp1 = context.getSharedPreferences("config", context.MODE_PRIVATE);
				sp2 = context.getSharedPreferences("serverlist", context.MODE_PRIVATE);
				editor1 = sp1.edit();
				editor2 = sp2.edit();
				sb = new StringBuilder();
				groupList = new ArrayList<List<String>>();
				offerWallAppList = new ArrayList<OfferWallAppInfo>();
			}
			public void startElement(String namespaceURI, String localName,
					String qName, Attributes atts) throws SAXException {
				try {
					// Attributes are matched by local name. A missing intro or intro2 throws
					// inside this try, which is printed and leaves the fields after it unset. br@@
					// markers become line breaks, e.g. "a br@@b" becomes "a \nb".
					if (localName.equals("update")) {
						updateAppInfo.setVersion(atts.getValue("version"));
						updateAppInfo.setUpdate_url(atts.getValue("url"));
						updateAppInfo.setIntro(atts.getValue("intro").replaceAll("br@@", "\n"));
						updateAppInfo.setVersion2(atts.getValue("version2"));
						updateAppInfo.setUpdate_url2(atts.getValue("url2"));
						updateAppInfo.setIntro2(atts.getValue("intro2").replaceAll("br@@", "\n"));
						updateAppInfo.setShowWeb(atts.getValue("showWeb"));
					} else if (localName.equals("offerwall")) {
						// A later offerwall element replaces the switch object built from an
						// earlier one.
						owSwitchInfo = new OWSwitchInfo();
						owSwitchInfo.setStatus(atts.getValue("status"));
					} else if (localName.equals("downuc")) {
						downucurl = atts.getValue("url");
					} else if (localName.equals("cdncontrol")) {
						cdnControl = atts.getValue("status");
					}else if (localName.equals("statisticcontrol")) {
						statisticControl = atts.getValue("limit");
					} else if (localName.equals("loading")) {
						loadingImgUrl = atts.getValue("imgurl");
					} else if (localName.equals("netcollection")) {
						isupload = atts.getValue("isupload");
						upperlimit = atts.getValue("upperlimit");
					} else if (localName.equals("xmlcollection")) {
						isxmlupload = atts.getValue("isupload");
						xmlupperlimit = atts.getValue("upperlimit");
					} else if (localName.equals("bookbaglimit")) {
						vipLimit = atts.getValue("vip");
						guestLimit = atts.getValue("guest");
					} else if (localName.equals("offerwallapp")) {
						// Each offerwallapp element adds one entry, in document order.
						appInfo = new OfferWallAppInfo();
						appInfo.setId(atts.getValue("id"));
						appInfo.setPackagename(atts.getValue("packagename"));
						appInfo.setImgurl(atts.getValue("imgurl"));
						offerWallAppList.add(appInfo);
					} else if (localName.equals("squaredomain")) {
						// Domains are joined with a trailing comma, e.g. domains a and b give
						// "a,b,".
						sb.append(atts.getValue("domain") + ",");
					} else if (localName.equals("group")) {
						// A server element attaches to the most recent group. Groups keep document
						// order, which sets the group index used in the serverlist keys.
						serverList = new ArrayList<String>();
						groupList.add(serverList);
					} else if (localName.equals("server")) {
						serverList.add(atts.getValue("domain"));
					} else if (localName.equals("errorinfo")) {
						serverTime = atts.getValue("servertime");
						hasErrorInfo = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			/**
			 * SAX may split text across several calls, so chunks are concatenated. Every text
			 * event after the first errorinfo element is included, not only that element's text.
			 */
			public void characters(char[] ch, int start, int length) throws SAXException {  
				if (hasErrorInfo) {
					String s = new String(ch, start, length);
					if (errorInfo != null) {
						s = errorInfo + s;
					}
					errorInfo = s;
				}
			}
			/*文档结尾*/
			public void endDocument() throws SAXException {
				// servertime is written on every parse and set to null when the response has none.
				if (!TextUtils.isEmpty(serverTime)) {
					editor1.putString("servertime", serverTime);
					editor1.commit();
				} else {
					editor1.putString("servertime", null);
					editor1.commit();
				}
				// With errorinfo, nothing is published or saved beyond servertime. The message is
				// shown only when the context is an ActivityBase.
				if (hasErrorInfo) {
					/*在解析数据对象过程中，出现错误消息，则显示错误消息*/
					if (context instanceof ActivityBase && !TextUtils.isEmpty(errorInfo)) {
						((ActivityBase)context).showMsg(errorInfo);
					}
				} else {
					// The three results are swapped in together under the getters' monitor.
					synchronized (DataUtil.class) {
						owInfo = owSwitchInfo;
						updateInfo = updateAppInfo;
						appList = offerWallAppList;
					}
					if (!TextUtils.isEmpty(vipLimit) && !TextUtils.isEmpty(guestLimit)){
						// The two limits are stored only when both are present. Each is
						// Base64-encoded and passed through Rot13Utils.rot13, then saved under its
						// fixed key.
						editor1.putString("qzyjGTygnKD", Rot13Utils.rot13(new String(Base64.encode(vipLimit.getBytes(), 0))));
						editor1.putString("M3Iyp3EZnJ1cqN", Rot13Utils.rot13(new String(Base64.encode(guestLimit.getBytes(), 0))));
						editor1.commit();
					}
					Log4an.e("jin.vipLimit", vipLimit);
					Log4an.e("jin.guestLimit", guestLimit);
					if (!TextUtils.isEmpty(cdnControl)) {
						// Only "1" turns the flag on; any other non-empty value stores false, and
						// an empty value leaves the stored flag unchanged.
						editor1.putBoolean("cdncontrol", "1".equals(cdnControl));
						editor1.commit();
					}
					Log4an.e("jin.cdnControl", cdnControl + "");
					
					
					if(!TextUtils.isEmpty(statisticControl)){
						editor1.putString("statisticcontrol", statisticControl);
						editor1.commit();
					}
					
					if(!TextUtils.isEmpty(downucurl)){
						editor1.putString("downucurl", downucurl);
						editor1.commit();
					}
					Log4an.e("jin.statisticControl", statisticControl + ""); 
					
					if (isupload != null) {
						editor1.putString("isupload", isupload);
						editor1.commit();
					}
					Log4an.e("jin.isupload", isupload + "");
					if (upperlimit != null) {
						editor1.putString("upperlimit", upperlimit);
						editor1.commit();
					}
					Log4an.e("jin.upperlimit", upperlimit + "");
					
					if (isxmlupload != null) {
						editor1.putString("isxmlupload", isxmlupload);
						editor1.commit();
					}
					Log4an.e("jin.isxmlupload", isxmlupload + "");
					if (xmlupperlimit != null) {
						editor1.putString("xmlupperlimit", xmlupperlimit);
						editor1.commit();
					}
					Log4an.e("jin.xmlupperlimit", xmlupperlimit + "");
					
					if(TextUtils.isEmpty(sb) == false) {
						editor1.putString("squaredomains", sb.toString());
						editor1.commit();
					}
					Log4an.e("jin.squaredomains", sb.toString() + "");

					// With no group, the serverlist preferences and server_index stay as they
					// were.
					if (groupList == null || groupList.size() == 0) {
						return;
					}
					try {
						// Clearing first removes keys left over from a previous, larger list.
						editor2.clear();
						
						String[] g;
						for (int i = 0; i < groupList.size(); i++) {
							for (int j = 0; j < groupList.get(i).size(); j++) {
								// The key is the group, server and part indexes joined as digits.
								// E.g. group 1, server 0 with "x_y" stores "x" at "100" and "y" at
								// "101".
								g = groupList.get(i).get(j).trim().split("_");
								for (int k = 0; k < g.length; k++) {
									editor2.putString("" + i + j + k, g[k]);
									Log4an.e("jin.groupList:" + i + j + k, g[k] + "");
								}
								
							}
						}					
						editor2.commit();
						
						// A stored index is kept if it is in range; e.g. index 3 with two groups
						// resets to 0. With no stored index, the first group whose first server
						// starts with the saved standby_server is chosen, otherwise 0.
						int standby_server = sp1.getInt("server_index", -1);
						if (standby_server < 0) { //如果不存在，就从0重新开始,standby_server
							standby_server = 0; 
							String tempserver = sp1.getString("standby_server", null);
							if (!TextUtils.isEmpty(tempserver)) {
								for (int i = 0; i < groupList.size(); i++) {
									if (groupList.get(i).get(0).startsWith(tempserver)) {
										standby_server = i;
										break;
									}
								}
							}
						} else if (standby_server >= groupList.size()) {      //如果超出范围，就从0重新开始
							standby_server = 0;
						}
						// Copies the chosen group's first three servers, up to four parts each,
						// into fixed keys; slots with no entry become null.
						editor1.putInt("server_index", standby_server);
						editor1.putString("standby_server", sp2.getString("" + standby_server + "00", null));
						editor1.putString("standby_server1", sp2.getString("" + standby_server + "01", null));
						editor1.putString("standby_server2", sp2.getString("" + standby_server + "02", null));
						editor1.putString("standby_server3", sp2.getString("" + standby_server + "03", null));
						editor1.putString("standby_server1_0", sp2.getString("" + standby_server + "10", null));
						editor1.putString("standby_server1_1", sp2.getString("" + standby_server + "11", null));
						editor1.putString("standby_server1_2", sp2.getString("" + standby_server + "12", null));
						editor1.putString("standby_server1_3", sp2.getString("" + standby_server + "13", null));
						editor1.putString("standby_server2_0", sp2.getString("" + standby_server + "20", null));
						editor1.putString("standby_server2_1", sp2.getString("" + standby_server + "21", null));
						editor1.putString("standby_server2_2", sp2.getString("" + standby_server + "22", null));
						editor1.putString("standby_server2_3", sp2.getString("" + standby_server + "23", null));
						editor1.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				
			}
			
		}
	}
}
