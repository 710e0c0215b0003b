/*
 * Builds outgoing HTTP requests and reads responses. getApnType classifies the active network. The
 * three request builders each check the configured net type, and for the listed wap-style types
 * they send the request to a fixed host, passing the original host in an X-Online-Host header;
 * every request then gets the same source, api-key and gzip headers. getBytes drains a response
 * stream into one array.
 */
package com.norveza.refactoring.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norveza.common.Config;
import com.sq.sdk.version.ConfigVersion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class HttpManager {
    /**
     * Return values of getApnType: NOT_EXIST means no connected network, and DEFAULT_APN means a
     * connected type that is neither Wi-Fi nor mobile.
     */
    public static final int NOT_EXIST = -1;
    public static final int DEFAULT_APN = 0;
    public static final int CMWAP_APN = 1;
    public static final int CMNET_APN = 2;
    public static final int WIFI_APN = 3;

    public static int getApnType(Context m_context) {
        int result = NOT_EXIST;
        ConnectivityManager connMgr = (ConnectivityManager) m_context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if ((connMgr == null) || (connMgr.getActiveNetworkInfo() == null)
                || !connMgr.getActiveNetworkInfo().isConnected()) {
            return result;
        }
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        int netType = networkInfo.getType();
        if (netType == ConnectivityManager.TYPE_WIFI) {
            result = WIFI_APN;
        } else if (netType == ConnectivityManager.TYPE_MOBILE) {
            String netExtra = networkInfo.getExtraInfo();
            // Mobile links are split by their extra info: "cmwap" or "cmwap:gsm" in any letter
            // case gives CMWAP_APN, and anything else, null included, gives CMNET_APN.
            if ((netExtra != null)
                    && (netExtra.equalsIgnoreCase("cmwap") || netExtra
                    .equalsIgnoreCase("cmwap:gsm"))) {
                result = CMWAP_APN;
            } else {
                result = CMNET_APN;
            }
        } else {
            result = DEFAULT_APN;
        }
        return result;
    }

    public static HttpURLConnection getHttpURLConnectionFromURL(URL url, Context context) throws IOException,
            MalformedURLException {

        HttpURLConnection conn;

        // Only the net types "uniwap", "cmwap" and "3gwap" take the rewritten route; a null or any
        // other type connects directly.
        if (Config.getNetType(context) != null
                && ("uniwap".equals(Config.getNetType(context))
                || "cmwap".equals(Config.getNetType(context)) || "3gwap"
                .equals(Config.getNetType(context)))) {

            String host = url.getHost();


            // getFile keeps the path and query but drops the scheme, host and port, so a URL with
            // path /x and query y=1 is always sent over plain http on port 80 to the fixed host as
            // /x?y=1.
            String urlStr = "http://10.0.0.172:80" + url.getFile();
            URL newURL = new URL(urlStr);
            conn = (HttpURLConnection) newURL.openConnection();
            // The original host goes in X-Online-Host because the request itself now names the
            // fixed host.
            conn.setRequestProperty("X-Online-Host", host);

            conn.setDoInput(true);

        } else {
            conn = (HttpURLConnection) url.openConnection();
        }
        if(conn != null){
            // The value is "norveza_" plus the net type, giving "norveza_null" when the type is
            // unknown.
            conn.setRequestProperty("IP-SRC", "norveza_"+Config.getNetType(context));
            conn.setRequestProperty("aak", ConfigVersion.getAppApiKey());
            // Asking for gzip means callers must be ready to decode a gzip-encoded body.
            conn.setRequestProperty("Accept-Encoding", "gzip");
        }
        return conn;
    }

    /**
     * Same routing and headers as getHttpURLConnectionFromURL, but for an Apache HttpGet. The
     * string is parsed as a URL to get its host and file, so a malformed string throws before any
     * request is built.
     */
    public static HttpGet getHttpGetFromUrlStr(String urlStr, Context context) throws MalformedURLException {
        URL url = new URL(urlStr);
        HttpGet httpRequest;

        if (Config.getNetType(context) != null &&
                ("uniwap".equals(Config.getNetType(context))
                        || "cmwap".equals(Config.getNetType(context))
                        || "3gwap".equals(Config.getNetType(context)))) {

            String host = url.getHost();

            String newUrlStr = "http://10.0.0.172:80" + url.getFile();
            httpRequest = new HttpGet(newUrlStr);
            httpRequest.setHeader("X-Online-Host", host);
        } else {
            httpRequest = new HttpGet(urlStr);
        }
        if (httpRequest != null) {
            httpRequest.setHeader("IP-SRC", "norveza_"+Config.getNetType(context));
            httpRequest.setHeader("aak", ConfigVersion.getAppApiKey());
            httpRequest.setHeader("Accept-Encoding", "gzip");
        }
        return httpRequest;
    }

    /**
     * Mirrors getHttpGetFromUrlStr for POST; keep the three builders in step so routing and
     * headers stay the same.
     */
    public static HttpPost getHttpPostFromUrlStr(String urlStr, Context context) throws MalformedURLException {

        URL url = new URL(urlStr);
        HttpPost httpRequest;


        if (Config.getNetType(context) != null && ("uniwap".equals(Config.getNetType(context))
                || "cmwap".equals(Config.getNetType(context)) || "3gwap".equals(Config.getNetType(context)))) {


            String host = url.getHost();


            String newUrlStr = "http://10.0.0.172:80" + url.getFile();
            httpRequest = new HttpPost(newUrlStr);

            httpRequest.setHeader("X-Online-Host", host);
        } else {
            httpRequest = new HttpPost(urlStr);
        }
        if (httpRequest != null) {
            httpRequest.setHeader("IP-SRC","norveza_"+Config.getNetType(context));
            httpRequest.setHeader("aak", ConfigVersion.getAppApiKey());
            httpRequest.setHeader("Accept-Encoding", "gzip");
        }

        return httpRequest;
    }


    /**
     * Reads the stream to its end and returns all its bytes, or null for a null stream or one with
     * no bytes. The stream is not closed here.
     */
    public static byte[] getBytes(InputStream is) throws IOException {

        if (is == null){
            return null;
        }
        Collection<byte[]> wireBytes = new ArrayList<byte[]>();
        // Each read is copied into its own array of exact length because bbuf is reused; for
        // example, 2500 bytes read as 1024, 1024 and 452 give three chunks and a total of 2500.
        byte[] bbuf = new byte[1024];
        int total = 0;
        while (true) {
            int read = is.read(bbuf);
            if (read == -1) {
                break;
            }
            if (read > 0) {
                byte[] tempBytes = new byte[read];
                System.arraycopy(bbuf, 0, tempBytes, 0, read);
                wireBytes.add(tempBytes);
                total += tempBytes.length;
            }
        }

        byte[] data = null;
        ByteArrayOutputStream bout = null;
        try
        {
            if (total > 0) {
                bout = new ByteArrayOutputStream(total);
                for (byte[] tempBytes : wireBytes) {
                    bout.write(tempBytes);
                }
                data = bout.toByteArray();
            }
        } finally {
            if (bout != null)
            {
                bout.close();
            }
        }
        return data;
    }
}
