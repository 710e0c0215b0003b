/*
 * Sends form posts and file downloads over HttpURLConnection, with 30-second connect and read
 * timeouts. Each request first calls detectProxy, which rebuilds proxy, then opens the connection
 * through that proxy or directly when it is null. The constructor also replaces the default HTTPS
 * hostname verifier for the whole process, which affects every HttpsURLConnection, not just this
 * helper's.
 */
package com.norveza.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public final class HttpHelper
{
	final PayCallbacks host;
	Context context;
    private int connectTimeout;
    private int readTimeout;
    Proxy proxy;

	public HttpHelper(PayCallbacks callbacks, Context context)
	{
        this.host = callbacks;
        this.connectTimeout = 30000;
        this.readTimeout = 30000;
        this.proxy = null;
        this.context = context;
        HttpsURLConnection.setDefaultHostnameVerifier(new DelegatingHostnameVerifier(this));
    }

	private void detectProxy()
	{
		NetworkInfo networkInfo = ((ConnectivityManager)this.context.getSystemService("connectivity")).getActiveNetworkInfo();
		// proxy is reset on every request, so a proxy found on an earlier mobile connection is not
		// reused after switching to another network type.
		this.proxy = null;
		// Type 0 is ConnectivityManager.TYPE_MOBILE, so the system proxy is used only on an
		// available mobile connection.
		if ((networkInfo != null) && (networkInfo.isAvailable()) && (networkInfo.getType() == 0))
		{
			String proxyHost = android.net.Proxy.getDefaultHost();
			int proxyPort = android.net.Proxy.getDefaultPort();
			// A null default host means no proxy is configured, and the request goes out directly.
			if (proxyHost != null)
			{
                InetSocketAddress address = new InetSocketAddress(proxyHost, proxyPort);
                this.proxy = new Proxy(Proxy.Type.HTTP, address);
            }
        }
    }

	public final String postData(String requestData, String urlString)
	{
		detectProxy();
		ArrayList params = new ArrayList();
		BasicNameValuePair pair = new BasicNameValuePair("requestData", requestData);
		params.add(pair);
		HttpURLConnection connection = null;
		String response = null;
		try
		{
			// The body is a single form field, requestData, URL-encoded as UTF-8; this matches the
			// Content-type header set below.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
			URL url = new URL(urlString);
			if (this.proxy != null)
				connection = (HttpURLConnection)url.openConnection(this.proxy);
			else
				connection = (HttpURLConnection)url.openConnection();
			connection.setConnectTimeout(this.connectTimeout);
			connection.setReadTimeout(this.readTimeout);
			connection.setDoOutput(true);
			connection.addRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
			connection.connect();
			OutputStream outputStream = connection.getOutputStream();
			entity.writeTo(outputStream);
			outputStream.flush();
            // HttpURLConnection.getInputStream throws for error status codes, so an HTTP error is
            // caught below and the method returns null.
            String result = StreamUtils.readString(connection.getInputStream());
            response = result;

            String log = "response " + response;
		}
		catch (Exception e)
		{
			e.printStackTrace();
        } finally {
            // The connection is released on both success and failure.
            if (connection != null)
                connection.disconnect();
        }

		// Returns null when any step fails, including a bad URL, a timeout, or an encoding error.
		return response;
	}

	public final boolean downloadFile(String urlString, String filePath)
	{
		detectProxy();
		boolean success = false;
		try
		{
			URL url = new URL(urlString);
			HttpURLConnection connection;
			if (this.proxy != null)
				connection = (HttpURLConnection)url.openConnection(this.proxy);
			else
				connection = (HttpURLConnection)url.openConnection();
			connection.setConnectTimeout(this.connectTimeout);
			connection.setReadTimeout(this.readTimeout);
			connection.setDoInput(true);
			connection.connect();
			InputStream inputStream = connection.getInputStream();
			File file = new File(filePath);
			// createNewFile just returns false if the file already exists; FileOutputStream then
			// truncates it, so an existing file is overwritten.
			file.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			while (true)
			{
                int read = inputStream.read(buffer);
                // Reading stops at the first read that returns 0 or -1.
                if (read <= 0)
                    break;
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            inputStream.close();
            success = true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
        }
		// true only when the whole body was copied and both streams closed; any IOException gives
		// false.
		return success;
    }
}
