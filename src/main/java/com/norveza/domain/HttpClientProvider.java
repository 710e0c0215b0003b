/*
 * Gives this package two names for the shared HttpClient that CustomerHttpClient.getHttpClient
 * returns.
 */
package com.norveza.domain;

import com.norveza.refactoring.http.CustomerHttpClient;

import org.apache.http.client.HttpClient;

/**
 * The shared HttpClient of refactoring.http.CustomerHttpClient, under the names this package uses.
 */
public final class HttpClientProvider {

	/**
	 * Private so the class is never instantiated; it has only static methods.
	 */
	private HttpClientProvider() {
	}

	/**
	 * getHttpClient and getClient both return whatever CustomerHttpClient.getHttpClient returns,
	 * so either name can be used.
	 */
	public static HttpClient getHttpClient() {
		return CustomerHttpClient.getHttpClient();
	}

	public static HttpClient getClient() {
		return CustomerHttpClient.getHttpClient();
	}
}
