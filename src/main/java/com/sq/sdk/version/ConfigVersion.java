/*
 * Builds a URL query string describing this app install and device, kept in static fields.
 * setTelInfos must run first: it reads config/config.ini from assets, tracks first, previous and
 * current place id and version in the "ConfigVersion" preferences, and reads telephony ids, screen
 * size and network type. It also loads a serial number kept in both the "config" preferences and a
 * file, and derives a check code and an API key from them. getVersion then joins everything, with
 * a fresh time-based enc value per call. isApkUpdated and hasApkUpdatedDone share a persisted
 * need2upload flag.
 */
package com.sq.sdk.version;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.sq.sdk.log.Log4an;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Random;

public class ConfigVersion {

	/**
	 * Stays -1 when no GSM cell location is available; on other network types setTelInfos stores
	 * the network type number here instead.
	 */
	public static int CELLID = -1;
	public static String IMEI = "";
	public static int LAC = -1;
	public static String ANSITEID = "";
	public static String SDK = "";
	public static String MODEL = "";
	public static String IMSI = "";
	private static String VERSION;
	public static String ENC = "";
	public static String SN = "";
	public static String WH = "";
	/**
	 * The value "xxxx" is treated as unset by setVersion and setTelInfos, the same as null or
	 * empty.
	 */
	public static String FR = "xxxx";
	public static String KLINK = "xxxx";
	private static String mSOFTID;
	private static long mENC_KEY;
	private static String mMIN_SDK_VERSION;
	private static String session;
	public static String mVERSION_INFO;
	private static String mUSERID;

	public static String NET_TYPE = "";
	public static String VC = "";
	/**
	 * The fields from here down are filled by setTelInfos; before it runs they are null.
	 */
	public static String PRE_PLACEID;
	public static String UN_UPDATED_PLACEID;
	public static String PRE_VERSIONINFO;
	public static String UN_UPDATED_VERSION;
	public static String IP;
	public static String FIRST_PLACEID;
	

	/**
	 * Rebuilds the string on every call so the enc part carries the current time; called before
	 * setTelInfos, the unset parts are appended as the text "null".
	 */
	public static String getVersion() {
		setVersion(mVERSION_INFO, mSOFTID, mMIN_SDK_VERSION);
		return VERSION;
	}
	
	/**
	 * Returns true when any one of SN, ENC or IMEI is empty.
	 */
	public static boolean hasNull(){
		if (!TextUtils.isEmpty(SN)&&!TextUtils.isEmpty(ENC)&&!TextUtils.isEmpty(IMEI)) {
			return false; 
		}else {
			return true;
		}
	}

	/**
	 * 拼接设备的版本信息
	 */
	private static void setVersion(String versionInfo, String soft_id,
			String min_sdk_version) {
		String fr_klink = "";
		// Only one of fr and klink is sent, and fr wins when both are set.
		if (FR != null && !"".equals(FR) && !"xxxx".equals(FR)) {
			fr_klink = "&fr=" + FR;
		} else if (KLINK != null && !"".equals(KLINK)
				&& !"xxxx".equals(KLINK)) {
			fr_klink = "&klink=" + KLINK;
		}
		// AppApiKey is read as a field, not through getAppApiKey, so it holds whatever setTelInfos
		// computed; user_id and session are appended only when non-empty.
		VERSION = "soft_id=" + soft_id + "&ver=" + versionInfo
				+ "&platform=an&placeid=" + ANSITEID + fr_klink + "&imei="
				+ IMEI + "&cellid=" + CELLID + "&lac=" + LAC + "&sdk=" + SDK
				+ "&wh=" + WH + "&imsi=" + IMSI + "&msv=" + min_sdk_version
				+ "&enc=" + getEnc(mENC_KEY) + "&sn=" + SN + "&vc=" + VC
				+ "&mod=" + MODEL + "&net_type=" + NET_TYPE + "&first_placeid="
				+ FIRST_PLACEID
				+ "&aak=" + AppApiKey
				+ (TextUtils.isEmpty(mUSERID) ? "" : "&user_id=" + mUSERID)
				+ (TextUtils.isEmpty(session) ? "" : "&session=" + session);
		// Strips spaces left in the parts that are not URL-encoded, such as FR, KLINK, WH and the
		// key.
		VERSION = VERSION.replaceAll(" ", "");
	}

	/**
	 * Must run before getVersion or isApkUpdated. A later call refreshes most fields, but the
	 * UN_UPDATED values stay fixed after the first call.
	 */
	public static void setTelInfos(Context context, String norvezaPath,
			String version, String soft_id, String min_sdk_version,
			long enc_key, String user_id, String session) {

		// 读取配置参数
		String out_ansiteid = "xxxx";
		// If config.ini is missing, these placeholders stay. A key absent from the file yields
		// null, and encoding null throws, so ANSITEID then keeps its previous value (initially
		// "").
		String fr = "xxxx";
		String klink = "xxxx";
		try {
			Properties properties = new Properties();
			AssetManager am = context.getAssets();
			InputStream ins = am.open("config/config.ini");
			properties.load(ins);
			out_ansiteid = properties.getProperty("placeid");
			fr = properties.getProperty("fr");
			klink = properties.getProperty("klink");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// A null argument makes encode throw; the exception is swallowed and the field keeps
			// its old value.
			mVERSION_INFO = URLEncoder.encode(version, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mSOFTID = URLEncoder.encode(soft_id, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mMIN_SDK_VERSION = URLEncoder.encode(min_sdk_version, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mENC_KEY = enc_key;
		try {
			ANSITEID = URLEncoder.encode(out_ansiteid, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 保存初始渠道
		SharedPreferences config = context.getSharedPreferences(
				"ConfigVersion", Context.MODE_PRIVATE);
		// The first place id ever seen is stored once and never replaced. "src" is prefixed and
		// the whole value encoded again, so a percent escape in ANSITEID becomes %25.
		String sp_fpid = config.getString("firstplaceid", null);
		if (TextUtils.isEmpty(sp_fpid)) {
			Editor edit = config.edit();
			edit.putString("firstplaceid", ANSITEID);
			edit.commit();
			FIRST_PLACEID = "src"+ANSITEID;
		} else {
			FIRST_PLACEID = "src"+sp_fpid;
		}
		try {
			FIRST_PLACEID = URLEncoder.encode(FIRST_PLACEID, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 保存上一次的占位符
		String sp_preplaceid = config.getString("preplaceid", null);
		String cur_place = config.getString("curplaceid", null);
		// Captured only on the first call in the process, before curplaceid is overwritten below,
		// so isApkUpdated compares against the value stored at startup.
		if (UN_UPDATED_PLACEID == null) {
			UN_UPDATED_PLACEID = cur_place;
		}
		// Keeps the last two distinct place ids. Stored pre=A, cur=A, now B: writes pre=A, cur=B
		// and PRE_PLACEID=A. A later run with B again leaves them as they are and reads
		// PRE_PLACEID=A.
		if (TextUtils.isEmpty(sp_preplaceid)) {
			Editor edit = config.edit();
			edit.putString("preplaceid", ANSITEID);
			edit.putString("curplaceid", ANSITEID);
			edit.commit();
			PRE_PLACEID = ANSITEID;
		} else {
			if (ANSITEID != null && !ANSITEID.equals(cur_place)) {
				Editor edit = config.edit();
				edit.putString("preplaceid", cur_place);
				edit.putString("curplaceid", ANSITEID);
				edit.commit();
				PRE_PLACEID = cur_place;
			} else {
				PRE_PLACEID = sp_preplaceid;
			}
		}
		String sp_version = config.getString("preversion", null);
		String cur_version = config.getString("curversion", null);
		// Same scheme as the place id, but the raw, unencoded version string is stored.
		if (UN_UPDATED_VERSION == null) {
			UN_UPDATED_VERSION = cur_version;
		}
		if (TextUtils.isEmpty(sp_version)) {
			Editor edit = config.edit();
			edit.putString("preversion", version);
			edit.putString("curversion", version);
			edit.commit();
			PRE_VERSIONINFO = version;
		} else {
			if (version != null && !version.equals(cur_version)) {
				Editor edit = config.edit();
				edit.putString("preversion", cur_version);
				edit.putString("curversion", version);
				edit.commit();
				PRE_VERSIONINFO = cur_version;
			} else {
				PRE_VERSIONINFO = sp_version;
			}
		}

		// 设置电话相关信息
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = telManager.getNetworkType();
		// For these network types the cell location is cast to GsmCellLocation; a failed cast
		// lands in the catch and resets both ids to -1.
		if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
				|| networkType == TelephonyManager.NETWORK_TYPE_EDGE
				|| networkType == 3) {
			try {
				final GsmCellLocation location = (GsmCellLocation) telManager
						.getCellLocation();
				if (location != null) {
					CELLID = location.getCid();
					LAC = location.getLac();
				} else {
					CELLID = -1;
					LAC = -1;
				}
			} catch (Exception e) {
				CELLID = -1;
				LAC = -1;
				e.printStackTrace();
			}
			if (telManager != null) {
				IMEI = telManager.getDeviceId();
				IMSI = telManager.getSubscriberId();
			} else {
				IMEI = "null";
				IMSI = "null";
			}
		} else {
			try {
				// Outside the listed types, no cell location is read and the network type number
				// is stored as CELLID.
				CELLID = networkType;
				LAC = -1;
				IMSI = telManager.getSubscriberId();
				IMEI = telManager.getDeviceId();
			} catch (Exception e) {
				IMEI = "null";
				IMSI = "null";
				e.printStackTrace();
			}
		}

		try {
			// Encoded only when non-empty, because encoding null throws.
			if (!TextUtils.isEmpty(IMEI)) {
				IMEI = URLEncoder.encode(IMEI, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!TextUtils.isEmpty(IMSI)) {
				IMSI = URLEncoder.encode(IMSI, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			SDK = URLEncoder.encode(Build.VERSION.SDK, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			MODEL = URLEncoder.encode(Build.MODEL, "UTF-8");
		} catch (Exception e) {
		}

		try {
			// A failure here is dropped without logging and SN keeps its previous value.
			SN = URLEncoder
					.encode(getSN(norvezaPath, context), "UTF-8");
		} catch (Exception e) {
		}

		// Screen size is known only from an Activity context, for example "720x1280"; any other
		// context sends an empty wh.
		if (context instanceof Activity) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int h = dm.heightPixels;
			int w = dm.widthPixels;
			WH = w + "x" + h;
		} else {
			WH = "";
		}

		String fr_xml = fr;
		String fr_db = config.getString("fr_1", "");
		String klink_xml = klink;
		String klink_db = config.getString("klink_1", "");

		// A fr value stored in the fr_1 preference beats config.ini. The ini value is copied there
		// only while nothing is stored, so the first real value sticks across later ini changes.
		// If neither is set, FR keeps its current static value.
		if (!TextUtils.isEmpty(fr_db) && !"xxxx".equals(fr_db)) {
			FR = fr_db;
		} else if (TextUtils.isEmpty(fr_db)
				&& (!TextUtils.isEmpty(fr_xml) && !"xxxx".equals(fr_xml))) {
			Editor ed = config.edit();
			ed.putString("fr_1", fr_xml);
			ed.commit();
			FR = fr_xml;
		}

		// Same precedence for klink, using the klink_1 preference.
		if (!TextUtils.isEmpty(klink_db) && !"xxxx".equals(klink_db)) {
			KLINK = klink_db;
		} else if (TextUtils.isEmpty(klink_db)
				&& (!TextUtils.isEmpty(klink_xml) && !"xxxx"
						.equals(klink_xml))) {
			Editor ed = config.edit();
			ed.putString("klink_1", klink_xml);
			ed.commit();
			KLINK = klink_xml;
		}

		try {

			char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9', 'A', 'B', 'C', 'D', 'E', 'F' };

			// The check code hashes IMEI+IMSI+SN (nulls as empty) with MD5 and writes 32 hex
			// characters.
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(new StringBuilder(IMEI == null ? "" : IMEI).append(
					(IMSI == null ? "" : IMSI))
					.append((SN == null ? "" : SN)).toString().getBytes());
			byte[] r = md.digest();
			StringBuilder sb = new StringBuilder(r.length * 2);
			for (int i = 0; i < r.length; i++) {
				sb.append(HEX_DIGITS[(r[i] & 0xf0) >>> 4]);
				sb.append(HEX_DIGITS[r[i] & 0xf]);

			}
			String str = sb.toString().toLowerCase();
			VC = "";
			// Takes the characters 1, 3, 6 and 9 places from the end, indices 31, 29, 26 and 23,
			// to form a 4-character code.
			VC = VC + str.charAt(str.length() - 1);
			VC = VC + str.charAt(str.length() - 3);
			VC = VC + str.charAt(str.length() - 6);
			VC = VC + str.charAt(str.length() - 9);

			VC = URLEncoder.encode(VC, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}


		// "xxxx" means no user id; null is stored but then skipped by setVersion's isEmpty check.
		if (!"xxxx".equals(user_id)) {
			mUSERID = user_id;

		}
		// Always overwritten, so passing null removes session from later version strings.
		ConfigVersion.session = session;
		
		// Must come after IMEI is set, because the key is derived from it.
		getAppApiKey();
		
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isAvailable()) {
				// On mobile the extra info string is used with every '&' removed, so it cannot
				// split the query. Wi-Fi gives "wifi", other types give "other", and no usable
				// network gives an empty value.
				if (activeNetInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
					NET_TYPE = activeNetInfo.getExtraInfo();
					if (!TextUtils.isEmpty(NET_TYPE)) {
						NET_TYPE = NET_TYPE.replaceAll("&", "");
					}
				} else if (activeNetInfo.getTypeName().equalsIgnoreCase("WIFI")) {
					NET_TYPE = "wifi";
				} else {
					NET_TYPE = "other";
				}

			} else {
				NET_TYPE = "";
			}
			if (!TextUtils.isEmpty(NET_TYPE)) {
				NET_TYPE = URLEncoder.encode(NET_TYPE, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Stored for other callers; it is not part of the version string.
		IP = GetIpAddress();
		
	}

	/**
	 * api秘钥
	 */
	private static String AppApiKey;
	public static String getAppApiKey() {
		try {
			// Computed once and then cached. An IMEI of 11 characters or fewer leaves the key
			// null, and setVersion then sends "aak=null". The IMEI used here is already
			// URL-encoded.
			if (TextUtils.isEmpty(AppApiKey)) {
				int algor1[] = { 1, 3, 8, 11 };
				int algor2[] = { 2, 3, 4, 8, 16, 21 };

				String algor_t1 = "";
				if (IMEI != null && IMEI.length() > 11) {
					// Characters at indices 1, 3, 8 and 11 of the IMEI, plus the literal
					// "APP_API_SALT", are hashed. Characters 2, 3, 4, 8, 16 and 21 of the
					// 32-character hex digest become the 6-character key.
					algor_t1 += IMEI.charAt(algor1[0]);
					algor_t1 += IMEI.charAt(algor1[1]);
					algor_t1 += IMEI.charAt(algor1[2]);
					algor_t1 += IMEI.charAt(algor1[3]);
					algor_t1 += "APP_API_SALT";
					algor_t1 = MD5(algor_t1);

					AppApiKey = "";
					AppApiKey += algor_t1.charAt(algor2[0]);
					AppApiKey += algor_t1.charAt(algor2[1]);
					AppApiKey += algor_t1.charAt(algor2[2]);
					AppApiKey += algor_t1.charAt(algor2[3]);
					AppApiKey += algor_t1.charAt(algor2[4]);
					AppApiKey += algor_t1.charAt(algor2[5]);

					AppApiKey = URLEncoder.encode(AppApiKey, "UTF-8");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AppApiKey;
	}

	/**
	 * Returns lowercase hex with each byte zero-padded to two digits, so a success is 32
	 * characters. On failure it returns null, and the caller's charAt then throws inside its own
	 * catch.
	 */
	private static final String MD5(String s) {
		try {
			byte[] btInput = s.getBytes();
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(btInput);
			byte[] md = mdInst.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < md.length; i++) {
				int val = ((int) md[i]) & 0xff;
				if (val < 16)
					sb.append("0");
				sb.append(Integer.toHexString(val));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	public static boolean isApkUpdated(Context context) {
		try {
			SharedPreferences config = context.getSharedPreferences(
					"ConfigVersion", Context.MODE_PRIVATE);
			// Once a change is seen, the flag is persisted, and every later call returns true
			// until hasApkUpdatedDone clears it, even across restarts. An exception, such as a
			// null ANSITEID or mVERSION_INFO when setTelInfos has not run, gives false.
			boolean need2upload = config.getBoolean("need2upload", false);
			if (!need2upload) {
				if (ANSITEID.equals(UN_UPDATED_PLACEID)
						&& mVERSION_INFO.equals(UN_UPDATED_VERSION)) {
					return false;
				} else {
					Editor edit = config.edit();
					edit.putBoolean("need2upload", true);
					edit.commit();
					return true;
				}
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public static void hasApkUpdatedDone(Context context) {
		try {
			SharedPreferences config = context.getSharedPreferences(
					"ConfigVersion", Context.MODE_PRIVATE);
			// Clears the flag set by isApkUpdated, so the next check compares place id and version
			// again.
			Editor edit = config.edit();
			edit.putBoolean("need2upload", false);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得本机的ip地址
	 * 
	 * @return localIPAddress
	 */
	public static String GetIpAddress() {
		// Returns the first non-loopback IPv4 address in interface enumeration order, or "" when
		// there is none or the enumeration fails.
		String localIPAddress = "";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return localIPAddress;
	}

	/**
	 * 获取sn号
	 */
	private static String getSN(String sdk_path, Context context) {
		// When external storage is mounted, the sdk_path/sn file wins over the "sn" preference and
		// the two are synced. Otherwise only the preference value reaches checkSN.
		SharedPreferences config = context.getSharedPreferences("config", 0);
		String sn = config.getString("sn", null);
		String sdcardPath = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardPath)) {
			File norvezaFolder = new File(sdk_path);
			if (!norvezaFolder.exists()) {
				norvezaFolder.mkdirs();
			}
			File norvezaFile = new File(sdk_path + "/sn");
			if (!norvezaFile.exists()) {
				if (TextUtils.isEmpty(sn)) {
					// Milliseconds followed by three random digits: nextInt(1000)+1000 lies in
					// 1000..1999, and dropping the leading 1 leaves 000..999. For example, 1234
					// gives "234".
					sn = System.currentTimeMillis()
							+ String.valueOf((new Random(System.nanoTime())
									.nextInt(1000) + 1000)).substring(1);
					Editor ed = config.edit();
					ed.putString("sn", sn);
					ed.commit();
				}
				try {
					norvezaFile.createNewFile();
					FileOutputStream fw = new FileOutputStream(norvezaFile);
					byte[] buf = sn.getBytes();
					fw.write(buf);
					fw.close();
				} catch (Exception e) {
					Log4an.e("zyc.ConfigVersion", "save sn to file err");
				}
			} else {
				try {
					FileReader fr = new FileReader(norvezaFile);
					BufferedReader bufReader = new BufferedReader(fr);
					// Only the first line is read; the preference is updated to match it when they
					// differ.
					String line = bufReader.readLine();// 文件中就一行,只读一行就可以了
					if (TextUtils.isEmpty(sn) || !sn.equals(line)) {
						Editor ed = config.edit();
						ed.putString("sn", line);
						ed.commit();
						sn = line;
					} else {
						sn = line;
					}
					bufReader.close();
					fr.close();
				} catch (Exception e) {
					Log4an.e("zyc.ConfigVersion", "read sn from file err");
				}
				// An empty file is deleted and the method recurses to regenerate it; if the delete
				// fails, the empty value goes on to checkSN.
				if (TextUtils.isEmpty(sn)) {
					if (norvezaFile.delete()) {
						return getSN(sdk_path, context);
					}
				}
			}

			// A file named sn.norveza beside it is removed whenever storage is mounted.
			norvezaFile = new File(sdk_path + "/sn.norveza");
			if (norvezaFile.exists()) {
				norvezaFile.delete();
			}
		}

		return checkSN(sdk_path, context, sn);
	}

	/**
	 * 验证sn号是否正确
	 */
	private static String checkSN(String sdk_path, Context context,
			String sn) {
		// A valid serial is all digits and longer than 4 characters. Otherwise a new one is
		// generated and written to both the preference and the file.
		if (sn == null || sn.length() <= 4 || !sn.matches("[0-9]+")) {
			// 无效时重新生成并保存
			SharedPreferences config = context.getSharedPreferences("config", 0);
			sn = System.currentTimeMillis()
					+ String.valueOf((new Random(System.nanoTime())
							.nextInt(1000) + 1000)).substring(1);
			Editor ed = config.edit();
			ed.putString("sn", sn);
			ed.commit();
			try {
				File norvezaFolder = null;
				File norvezaFile = null;
				String sdcardPath = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(sdcardPath)) {
					norvezaFolder = new File(sdk_path);
					if (!norvezaFolder.exists()) {
						norvezaFolder.mkdirs();
					}
					norvezaFile = new File(sdk_path + "/sn");
					if (norvezaFile.exists()) {
						norvezaFile.delete();
					}
					norvezaFile.createNewFile();
					FileOutputStream fw = new FileOutputStream(norvezaFile);
					byte[] buf = sn.getBytes();
					fw.write(buf);
					fw.close();
				}
			} catch (Exception e) {
				Log4an.e("zyc.ConfigVersion", "save sn to file err");
			}
		}
		return sn;
	}

	/**
	 * 获取enc参数
	 */
	private static String getEnc(long enc_key) {
		String enc = "";
		try {
			long lS = System.currentTimeMillis();
			String encTime = Long.toString(lS);
			int encTLen = encTime.length();
			// Normalizes the millisecond time to 13 digits, padding on the left with '2' or
			// cutting the end.
			if (encTLen < 13) {
				for (int k = 0; k < 13 - encTLen; k++) {
					encTime = "2" + encTime;
				}
			} else if (encTLen > 13) {
				encTime = encTime.substring(0, 13);
			}
			// Digits at indices 1, 3, 5, 8 and 6 form ms. For "9876543210123" this gives "86413".
			String ms = encTime.substring(1, 2) + encTime.substring(3, 4)
					+ encTime.substring(5, 6) + encTime.substring(8, 9)
					+ encTime.substring(6, 7);
			// A zero key is replaced by a fixed constant, and ms equal to 0 uses a fixed
			// multiplier. For example, with key 7, 86413*7 = 604891.
			long retKey = 12347L * ((enc_key == 0) ? 24697L : enc_key);
			if (Integer.parseInt(ms) != 0) {
				retKey = Long.parseLong(ms) * ((enc_key == 0) ? 24697L : enc_key);
			}

			String final_key = Long.toString(retKey); // 从后面取5位
			// Keeps the last five digits, "04891" in the example, then appends the time:
			// "048919876543210123". A product shorter than five digits throws, and enc stays
			// empty.
			final_key = final_key.substring(final_key.length() - 5,
					final_key.length());
			final_key = final_key + encTime;

			enc = URLEncoder.encode(final_key, "UTF-8");
		} catch (Exception ex) {

		}

		return enc;
	}
}
