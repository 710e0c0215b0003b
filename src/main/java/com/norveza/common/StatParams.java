/*
 * Collects device, install and channel details into static fields and turns them into a URL query
 * string for statistics requests. init must run first. It reads config/config.ini from assets and
 * tracks the first, previous and current channel ids and app versions in the ConfigVersion
 * preferences. It then settles one serial number across a preference and two files, and reads
 * telephony, build, screen, network and package data, URL-encoding most values as it stores them.
 * buildQuery later joins those fields, plus a fresh time-based enc token, into one query; the
 * verify code and getAak are derived from the identifiers init stores.
 */
package com.norveza.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.norveza.application.NorvezaApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.Random;

public final class StatParams {
    /**
     * Set by init to the GSM cell id when the network type is 1, 2 or 3, otherwise to the raw
     * network type code; it is -1 when no cell location can be read.
     */
    public static int cellId = -1;
    public static String imei = "";
    public static String imsi = "";
    public static String sn = "";
    public static int lac = -1;
    public static String placeId = "";
    /**
     * Holds the curplaceid stored before this process's first init; init fills it only while it is
     * null, so later init calls keep the first value.
     */
    public static String currentPlaceId = null;
    /**
     * Set by init to "src" plus the channel id saved on the very first run, URL-encoded; a local
     * variable of the same name inside init shadows this field.
     */
    public static String firstPlaceId = null;
    public static String deviceToken = "";
    public static String previousPlaceId = null;
    public static String sdkVersion = "";
    public static String screenSize = "";
    public static String model = "";
    public static String manufacturer = "";
    public static String brand = "";
    public static String appVersion;
    public static String clientVersion = null;
    public static String currentVersion = null;
    public static String previousVersion = null;
    /**
     * Private and only ever set to 0 in this class, so generateEnc always uses its built-in factor
     * 24697 in its place.
     */
    private static long encKey = 0L;
    private static String msv = null;
    private static String softId = null;
    private static String lastQuery = null;
    public static String verifyCode = "";
    public static String netType = "";
    /**
     * Starts as "xxxx", a value buildQuery treats as unset; init replaces it only with a saved or
     * configured value other than "xxxx".
     */
    public static String fr="xxxx";
    public static String klink="xxxx";
    /**
     * Filled only when the MAC switch is on; while it is null, buildQuery appends the text null
     * after mac=.
     */
    private static String macAddress;

    /**
     * Cached by getAak once non-empty; stays null while imei is 11 characters or shorter.
     */
    private static String aak;
    private static String userId;
    private static String session;


    /**
     * Builds five digits followed by a 13-digit timestamp. The millisecond clock is padded or cut
     * to 13 characters, its characters 1, 3, 5, 8 and 6 form x, and the last five digits of x
     * times the key (24697 when the key is 0) go in front. For t = 1234567890123, x = 24697, 24697
     * × 24697 = 609941809, so the result is 418091234567890123. Returns an empty string if any
     * step throws.
     */
    private static String generateEnc(long encKey) {

        String enc = "";
        try {
            String t = Long.toString(System.currentTimeMillis());
            if (t.length() < 13) {
                int size = t.length();
                // A clock string shorter than 13 digits gets 2s added on the left, e.g.
                // 123456789012 becomes 2123456789012.
                for (int i = 0; i < 13 - size; i++)
                    t = "2" + t;
            } else if (t.length() > 13) {
                t = t.substring(0, 13);
            }

            String x = t.substring(1, 2) + t.substring(3, 4)
                    + t.substring(5, 6) + t.substring(8, 9)
                    + t.substring(6, 7);

            long k = 0;
            k = encKey == 0 ? 24697L : encKey;

            // Kept only when x parses to 0: with the default key k = 24697 × 12347 = 304933859,
            // which gives the prefix 33859.
            k *= 12347L;
            if (Integer.parseInt(x) != 0) {
                k = Long.parseLong(x) * (encKey == 0 ? 24697L : encKey);
            }

            x = Long.toString(k);

            // With the default key k is at least 24697, so it has five or more digits; a shorter
            // product would make substring throw and the method return the empty result.
            x = x.substring(x.length() - 5, x.length());

            x += t;
            // The joined digits are URL-encoded, though digits pass through unchanged.
            return java.net.URLEncoder.encode(x, "UTF-8");
        } catch (Exception e) {
        }
        return enc;
    }

    /**
     * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex characters,
     * padding each byte below 0x10 with a leading zero; returns null if hashing throws.
     */
    private static final String md5(String valueString) {

        String value = null;

        try {

            byte[] buff = valueString.getBytes();

            MessageDigest logMsgt = MessageDigest.getInstance("MD5");

            logMsgt.update(buff);

            byte[] digest = logMsgt.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int b = digest[i] & 0xFF;

                if (b < 0x10)
                    sb.append('0');

                sb.append(Integer.toHexString(b));
            }

            value = sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return value;
    }

    // 读取文件的第一行
    private static String readFirstLine(String savePath, String fileName) {
        // Joins savePath and fileName directly, so fileName must carry its own leading slash;
        // returns null when the file is absent, empty or unreadable, and closes both readers in
        // finally.
        String s = null;
        File openfile = new File(savePath + fileName);
        if (openfile.exists()) {
            FileReader fr = null;
            BufferedReader br = null;
            try {
                fr = new FileReader(openfile);
                br = new BufferedReader(fr);
                s = br.readLine();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return s;
    }

    /**
     * Must run before buildQuery, getAak or isInfoMissing give useful results. Calling it again
     * recomputes most fields but keeps currentPlaceId, currentVersion and a cached aak, keeps
     * screenSize for a non-Activity context, and keeps userId when id is "xxxx".
     */
    public static void init(Context ctx, String softVersion, String sfdId, String msverison, String id, String sessionId) {

        // 读取配置中的渠道号
        String localPlaceId = "xxxx";
        // These stay "xxxx" if config/config.ini cannot be opened or loaded; a key missing from
        // the file turns the matching value into null.
        String localFr ="xxxx";
        String localKlink ="xxxx";
        try {
            Properties props = new Properties();
            InputStream is= ctx.getAssets().open("config/config.ini");
            props.load(is);
            localPlaceId = props.getProperty("placeid");
            localFr=props.getProperty("fr");
            localKlink=props.getProperty("klink");
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Each of the three caller values is URL-encoded separately; a failure logs the exception
        // and leaves that field at its earlier value.
        try {
            clientVersion = java.net.URLEncoder.encode(softVersion, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            softId = java.net.URLEncoder.encode(sfdId, "UTF-8");
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }

        try {
            msv = java.net.URLEncoder.encode(msverison, "UTF-8");
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
        encKey = 0L;

        try {
            // placeId is stored and compared below in this URL-encoded form.
            placeId = java.net.URLEncoder.encode(localPlaceId, "UTF-8");
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }


        SharedPreferences cfgVersion = ctx.getSharedPreferences("ConfigVersion", Context.MODE_PRIVATE);
        // This local shadows the static firstPlaceId, which is why the static is written through
        // the class name below.
        String firstPlaceId = cfgVersion.getString("firstplaceid", null);

        // 初始化第一次安装的渠道号
        if (TextUtils.isEmpty(firstPlaceId)) {
            // First ever run: the encoded current channel id is saved as the permanent first
            // channel id.
            SharedPreferences.Editor editor = cfgVersion.edit();
            editor.putString("firstplaceid", placeId);
            editor.commit();
            firstPlaceId = placeId;
            StatParams.firstPlaceId = "src" + firstPlaceId;
        } else {
            StatParams.firstPlaceId = "src" + firstPlaceId;
        }

        try {
            // Encoded a second time, so any percent sign left by the earlier encoding of placeId
            // becomes %25.
            StatParams.firstPlaceId = URLEncoder.encode(StatParams.firstPlaceId, "UTF-8");
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }

        // 渠道号统计相关的逻辑
        String preplaceId = cfgVersion.getString("preplaceid", null);
        String placeidCheck = cfgVersion.getString("curplaceid", null);

        // Takes the curplaceid saved before this call, and only once per process, because later
        // calls find it non-null.
        if (StatParams.currentPlaceId == null) {
            StatParams.currentPlaceId = placeidCheck;
        }
        // 如果从来就没有存过渠道号，以本次渠道号初始化
        if (TextUtils.isEmpty(preplaceId)) {
            // Nothing stored yet, so both slots get the current id. In the later branches, stored
            // pre A and cur A with a new id B writes pre A and cur B and reports A as previous; a
            // next start with B changes nothing and reports A again.
            SharedPreferences.Editor editor = cfgVersion.edit();
            editor.putString("preplaceid", placeId);
            editor.putString("curplaceid", placeId);
            editor.commit();
            StatParams.previousPlaceId = placeId;
        }
        // 如果本次和上次渠道号不一致，更新之前保存的渠道号
        else if (placeId != null && !placeId.equals(placeidCheck)) {

            SharedPreferences.Editor editor = cfgVersion.edit();
            editor.putString("preplaceid", placeidCheck);
            editor.putString("curplaceid", placeId);
            editor.commit();
            StatParams.previousPlaceId = placeidCheck;
        } else {
            StatParams.previousPlaceId = preplaceId;
        }


        // Versions follow the same previous and current scheme as channel ids, but store
        // softVersion as given rather than in encoded form.
        String preVer = cfgVersion.getString("preversion", null);
        String verCheck = cfgVersion.getString("curversion", null);

        if (StatParams.currentVersion == null) {
            StatParams.currentVersion = verCheck;
        }

        if (TextUtils.isEmpty(preVer)) {
            SharedPreferences.Editor editor = cfgVersion.edit();
            editor.putString("preversion", softVersion);
            editor.putString("curversion", softVersion);
            editor.commit();
            StatParams.previousVersion = softVersion;
        } else if (softVersion != null && !softVersion.equals(verCheck)) {

            SharedPreferences.Editor editor = cfgVersion.edit();
            editor.putString("preversion", verCheck);
            editor.putString("curversion", softVersion);
            editor.commit();
            StatParams.previousVersion = verCheck;
        } else {
            StatParams.previousVersion = preVer;
        }

        String mysn = null;

        String sdcardPath = null;
        String sdcard = null;
        String mysd = null;
        String sdcard1 = null;
        try {
            {
                // The serial number has up to three sources: the sn preference, a file named sn
                // under StoragePaths.rootDir, and a hidden file on external storage; both files
                // are read only while external storage is mounted.
                SharedPreferences sharedata = NorvezaApplication.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
                mysd = sharedata.getString("sn", null);

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                    sdcardPath = Environment.getExternalStorageDirectory().toString();
                }
                if (!TextUtils.isEmpty(sdcardPath)) {
                    sdcard1 = StatParams.readFirstLine(StoragePaths.rootDir, "/sn");
                    sdcard = StatParams.readFirstLine(sdcardPath, "/.a8a3_1944_91d5_aa08_18b0");
                }

                // Only values that pass isDigits count. The preference wins over the rootDir file,
                // and a file value that disagrees is set to null so it gets rewritten below.
                String __mysd = null;
                if (StatParams.isDigits(mysd)) {
                    __mysd = mysd;
                }
                if (StatParams.isDigits(sdcard1)) {
                    if (__mysd == null) {
                        mysn = sdcard1;
                    } else if (__mysd.equals(sdcard1)) {
                        mysn = sdcard1;
                    } else {
                        mysn = __mysd;
                        sdcard1 = null;
                    }
                } else {
                    mysn = __mysd;
                }

                // The external file supplies the value only when neither earlier source did; if it
                // disagrees, it is set to null and later overwritten.
                if (StatParams.isDigits(sdcard)) {
                    if (mysn == null) {
                        mysn = sdcard;
                    } else if (mysn.equals(sdcard)) {
                        mysn = sdcard;
                    } else {
                        sdcard = null;
                    }
                }

                // No valid source exists, so a new number is built from the clock plus three
                // random digits: nextInt(1000) + 1000 lies in 1000..1999, and dropping the first
                // character keeps exactly three digits, e.g. 7 gives 1007 and then 007.
                if (mysn == null) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append(System.currentTimeMillis());
                    String ss = new Random(System.nanoTime()).nextInt(1000) + 1000 + "";
                    strBuf.append(ss.substring(1));
                    mysn = strBuf.toString();
                    StatParams.saveSn(mysn);
                    if (!TextUtils.isEmpty(sdcardPath)) {
                        StatParams.writeFile(StoragePaths.rootDir, "/sn", mysn);
                        StatParams.writeFile(sdcardPath, "/.a8a3_1944_91d5_aa08_18b0", mysn);

                    }
                } else {

                    // Any source that was missing, invalid or disagreeing gets the chosen value
                    // written back, so all three agree on the next run.
                    if (!StatParams.isDigits(sdcard1)
                            && !TextUtils.isEmpty(sdcardPath)) {
                        StatParams.writeFile(StoragePaths.rootDir, "/sn", mysn);
                    }

                    if (!StatParams.isDigits(sdcard)
                            && !TextUtils.isEmpty(sdcardPath)) {
                        StatParams.writeFile(sdcardPath, "/.a8a3_1944_91d5_aa08_18b0", mysn);
                    }

                    if (!StatParams.isDigits(mysd)) {
                        StatParams.saveSn(mysn);
                    }
                }
                // Any exception in this block is swallowed and leaves sn at its prior value.
                StatParams.sn = java.net.URLEncoder.encode(mysn, "UTF-8");

            }
        } catch (Exception ex) {
        }

        TelephonyManager mTelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyMgr.getNetworkType();
        // Types 1, 2 and 3 are the TelephonyManager GPRS, EDGE and UMTS codes and are read as GSM
        // cell data; for any other type cellId carries the type code and lac is -1.
        boolean isGsmNetwork = (networkType == 2) || (networkType == 1)
                || (networkType == 3);
        if (isGsmNetwork) {
            try {

                GsmCellLocation cellLocation = (GsmCellLocation) mTelephonyMgr.getCellLocation();
                if (cellLocation != null) {
                    cellId = cellLocation.getCid();
                    lac = cellLocation.getLac();
                } else {
                    cellId = -1;
                    lac = -1;
                }
            } catch (Exception e) {
                cellId = -1;
                lac = -1;
            }
        } else {
            try {
                cellId = networkType;
                lac = -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            imei = mTelephonyMgr.getDeviceId();

            // Fallback order for imei: the encoded device id, then the serial number, then the
            // literal text null; an exception also falls back to the serial number.
            if (!TextUtils.isEmpty(imei)) {
                imei = java.net.URLEncoder.encode(imei, "UTF-8");
            } else if (TextUtils.isEmpty(StatParams.sn)) {
                imei = "null";
            } else {
                imei = StatParams.sn;
            }
        } catch (Exception e) {
            e.printStackTrace();
            imei = StatParams.sn;
        }


        try {
            imsi = mTelephonyMgr.getSubscriberId();

            // imsi has no serial fallback: an empty or failing read gives the literal text null.
            if (!TextUtils.isEmpty(imsi)) {
                imsi = java.net.URLEncoder.encode(imsi, "UTF-8");
            } else {
                imsi = "null";
            }
        } catch (Exception e) {
            e.printStackTrace();
            imsi = "null";
        }


        try {
            String ver = android.os.Build.VERSION.SDK;
            sdkVersion = java.net.URLEncoder.encode(ver, "UTF-8");
        } catch (Exception ex6) {
        }

        try {
            String _model = android.os.Build.MODEL;
            model = java.net.URLEncoder.encode(_model, "UTF-8");

            String _manufacturer = android.os.Build.MANUFACTURER;
            manufacturer = java.net.URLEncoder.encode(_manufacturer, "UTF-8");

            String _brand = android.os.Build.BRAND;
            brand = java.net.URLEncoder.encode(_brand, "UTF-8");

        } catch (Exception ex4) {
            ex4.printStackTrace();
        }

        String scrWidth, scrHeight;

        // Screen size is measured only from an Activity context, as width x height in pixels, e.g.
        // 1080x1920; other contexts keep the value from an earlier call.
        if (ctx instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = ((Activity) ctx).getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            scrHeight = dm.heightPixels + "";
            scrWidth = dm.widthPixels + "";

            screenSize = new StringBuilder().append(scrWidth).append("x").append(scrHeight).toString();
        } else if (TextUtils.isEmpty(screenSize)) {
            screenSize = "";
        }

        // 置入分发渠道号及链接
        String _fr = cfgVersion.getString("fr_1", "");
        String _klink = cfgVersion.getString("klink_1", "");
        // The fr_1 preference wins when it holds a real value. An empty preference is filled once
        // from the config file, so the first configured value sticks even if the asset later
        // changes. A stored "xxxx" matches neither branch and leaves fr untouched.
        if (!TextUtils.isEmpty(_fr) && !"xxxx".equals(_fr)) {
            StatParams.fr = _fr;
        } else if (TextUtils.isEmpty(_fr) && !TextUtils.isEmpty(localFr) && !"xxxx".equals(localFr)) {
            SharedPreferences.Editor editor = cfgVersion.edit();
            editor.putString("fr_1", localFr);
            editor.commit();
            StatParams.fr = localFr;
        }
        // klink follows the same rule with the klink_1 preference.
        if (!TextUtils.isEmpty(_klink) && !"xxxx".equals(_klink)) {
            StatParams.klink = _klink;
        } else if (TextUtils.isEmpty(_klink) && !TextUtils.isEmpty(localKlink) && !"xxxx".equals(localKlink)) {
            SharedPreferences.Editor editor = cfgVersion.edit();
            editor.putString("klink_1", localKlink);
            editor.commit();
            StatParams.klink = localKlink;
        }

        try {
            char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            // Verify code: MD5 over imei, imsi and sn as stored above, so it must run after them.
            // The 32 hex characters are lowercased, and the characters at positions 31, 29, 26 and
            // 23 are taken in that order to form four characters.
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");

            StringBuilder sb = new StringBuilder();
            sb.append(StatParams.imei == null ? "" : StatParams.imei)
                    .append(StatParams.imsi == null ? "" : StatParams.imsi)
                    .append(StatParams.sn == null ? "" : StatParams.sn);
            messagedigest.update(sb.toString().getBytes());
            byte[] resultDigest = messagedigest.digest();

            StringBuilder md5 = new StringBuilder(2 * resultDigest.length);
            for (int i = 0; i < resultDigest.length; i++) {
                md5.append(hexDigits[(resultDigest[i] & 0xf0) >>> 4]);
                md5.append(hexDigits[resultDigest[i] & 0xf]);
            }
            String _md5HexStr = md5.toString().toLowerCase();

            StringBuilder temp = new StringBuilder();
            temp.append(_md5HexStr.charAt(_md5HexStr.length() - 1)).
                    append(_md5HexStr.charAt(_md5HexStr.length() - 3)).
                    append(_md5HexStr.charAt(_md5HexStr.length() - 6)).
                    append(_md5HexStr.charAt(_md5HexStr.length() - 9));

            verifyCode = temp.toString();
            verifyCode = java.net.URLEncoder.encode(verifyCode, "UTF-8");
        } catch (Exception ex7) {
            ex7.printStackTrace();
        }
        // A user id of "xxxx" is ignored and the previous userId kept, while the session is always
        // replaced, even by null.
        if (!"xxxx".equals(id)) {
            userId = id;
        }
        session = sessionId;

        // Needs imei to be set already; the result is cached in aak for buildQuery.
        getAak();

        try {
            ConnectivityManager mConnectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = mConnectivityMgr.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()) {
                // Mobile networks use the extra info string with & removed, so it cannot split the
                // query; Wi-Fi becomes wifi, other types become other, and no available network
                // gives an empty value.
                if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                    netType = netInfo.getExtraInfo();

                    if (!TextUtils.isEmpty(netType)) {
                        netType = netType.replaceAll("&", "");// 去除网络类型中的&
                    }

                } else if (netInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                    netType = "wifi";
                } else {
                    netType = "other";
                }
            } else {
                netType = "";
            }
            if (!TextUtils.isEmpty(netType)) {
                // Encoded after the & removal; an empty value stays empty.
                netType = java.net.URLEncoder.encode(netType, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String macaddSwitch = ConfigUtils.readProperty(ctx, "config/switch.ini", "switch_macadd");
        // The MAC address is read only when switch_macadd in config/switch.ini equals 1; otherwise
        // macAddress keeps any earlier value.
        boolean macaddress = TextUtils.isEmpty(macaddSwitch)?false:"1".equals(macaddSwitch);
        if (macaddress) {
            try {
                WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                macAddress = info.getMacAddress();
                if (!TextUtils.isEmpty(macAddress)) {
                    macAddress = java.net.URLEncoder.encode(macAddress, "UTF-8");
                }
            } catch (Exception ex8) {
                ex8.printStackTrace();
            }
        }

        try {
            String pkgName = ctx.getPackageName();
            PackageManager pm = ctx.getPackageManager();
            // appVersion becomes the package's versionName; a failed lookup sets it to an empty
            // string.
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 16);
            if (pkgInfo != null) {
                appVersion = pkgInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "";
        }
    }

    /**
     * Joins the fields stored by init into one query string. Values were URL-encoded there and are
     * appended as they are, and a null field appends as the text null. fr takes precedence over
     * klink and only one of the two is added, skipping null, empty or "xxxx" values. user_id and
     * session appear only when non-empty.
     */
    public static String buildQuery() {
        String myClientVersion = StatParams.clientVersion;
        String mySoftId = StatParams.softId;
        String myMsv = StatParams.msv;
        String frlink="";
        if (fr!=null&&!"".equals(fr)&&!"xxxx".equals(fr)){
            frlink="&fr="+fr;
        }else if (klink!=null&&!"".equals(klink)&&!"xxxx".equals(klink)){
            frlink="&klink="+klink;
        }

        StringBuilder content = new StringBuilder();
        content.append("soft_id=").append(mySoftId).
                append("&ver=").append(myClientVersion).
                append("&appVer=").append(appVersion).
                append("&platform=an&placeid=").
                append(placeId).
                append(frlink).
                append("&imei=").
                append(imei).
                append("&mac=").
                append(macAddress).
                append("&cellid=").
                append(cellId).
                append("&lac=").
                append(lac).
                append("&sdk=").
                append(sdkVersion).
                append("&wh=").
                append(screenSize).
                append("&imsi=").
                append(imsi).
                append("&msv=").
                append(myMsv).
                append("&enc=").
                append(StatParams.generateEnc(encKey)).
                append("&sn=").
                append(sn).
                append("&vc=").
                append(verifyCode).
                append("&mod=").
                append(model).
                append("&manufacturer=").
                append(manufacturer).
                append("&brand=").
                append(brand).
                append("&net_type=").
                append(netType).
                append("&first_placeid=").
                append(firstPlaceId).
                append("&aak=").
                append(aak).append(TextUtils.isEmpty(userId) ? "" : ("&user_id=" + userId))
                .append(TextUtils.isEmpty(session) ? "" : ("&session=" + session));
        // Every space is stripped from the whole query before it is kept in lastQuery; enc is
        // computed afresh on each call, so two calls produce different strings.
        lastQuery = content.toString().replaceAll(" ", "");
        return lastQuery;
    }

    /**
     * True only for strings of five or more ASCII digits: 12345 passes, while 1234, 12a45 and null
     * fail.
     */
    private static boolean isDigits(String s) {
        return !(s == null || s.length() <= 4 || !s.matches("[0-9]+"));

    }

    /**
     * Creates missing directories, then replaces the file's content with the value's
     * default-charset bytes; write errors are ignored, and the stream is closed in finally.
     */
    private static void writeFile(String path, String filename, String value) {
        File file;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        file = new File(path + filename);
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            fos.write(value.getBytes());

        } catch (Exception e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Stores the serial number in the config preferences through the application context, the same
     * store init reads sn from; commit writes synchronously.
     */
    private static void saveSn(String sn) {
        SharedPreferences sharedata = NorvezaApplication.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedata.edit();
        editor.putString("sn", sn);
        editor.commit();
    }

    /**
     * True when any of sn, deviceToken or imei is null or empty.
     */
    public static boolean isInfoMissing() {
        return TextUtils.isEmpty(sn)
                || TextUtils.isEmpty(deviceToken)
                || TextUtils.isEmpty(imei);
    }

    /**
     * Computes the value once and caches it. Characters 1, 3, 8 and 11 of the stored imei are
     * joined with a fixed suffix and hashed by md5, and hex characters 2, 3, 4, 8, 16 and 21 of
     * the digest form a six-character result. An imei of 11 characters or fewer, such as the text
     * null, leaves aak null, and the next call tries again.
     */
    public static String getAak() {
        if (TextUtils.isEmpty(aak)) {
            try {
                int aakChar[] = {1, 3, 8, 11};
                int _2ndChar[] = {2, 3, 4, 8, 16, 21};

                if (imei != null && imei.length() > 11) {
                    String picked = "";
                    for (int i : aakChar) {
                        picked += imei.charAt(i);
                    }
                    String digest = md5(picked + "AAK_SALT_PLACEHOLDER");
                    StringBuilder sb = new StringBuilder();
                    for (int i : _2ndChar) {
                        sb.append(digest.charAt(i));
                    }
                    aak = sb.toString();
                    aak = java.net.URLEncoder.encode(aak, "UTF-8");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return aak;
    }
}
