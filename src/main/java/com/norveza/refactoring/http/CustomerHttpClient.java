/*
 * Lazily builds one process-wide HttpClient on a pooling connection manager with pool, connect and
 * read timeouts, then returns that same instance on every later call.
 */
package com.norveza.refactoring.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * One HttpClient shared by every request thread (HttpRequest, and domain.HttpRequestTask through
 * HttpClientProvider). Its pooled connection manager is thread safe.
 */
public final class CustomerHttpClient {
	/** 从连接池取连接的超时 */
	private static final int POOL_TIMEOUT = 10 * 1000;
	/** 连接超时 */
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	/** 读取超时 */
	private static final int SO_TIMEOUT = 15 * 1000;

	private static HttpClient httpClient;

	private CustomerHttpClient() {
	}

	/**
	 * Synchronized so two threads racing on the first call can't each build a client and leave one
	 * pool unused; later calls only pay for the lock.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpClientParams.setConnectionManagerTimeout(params, POOL_TIMEOUT);
			HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
			// The params go in at construction, so the three timeouts apply to every request this
			// client runs.
			httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
		}
		return httpClient;
	}
}
