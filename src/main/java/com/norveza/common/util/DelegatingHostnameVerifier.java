/*
 * Installed by HttpHelper as the process-wide default HTTPS hostname verifier. It passes every
 * check unchanged to the verifier that was the default when it was built.
 */
package com.norveza.common.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class DelegatingHostnameVerifier implements HostnameVerifier
{
	final HttpHelper owner;
	// verifier that was the default before this one was installed
	private final HostnameVerifier delegate;

	DelegatingHostnameVerifier(HttpHelper helper)
	{
        super();
        this.owner = helper;
        HostnameVerifier current = HttpsURLConnection.getDefaultHostnameVerifier();
        // Unwrapping an instance that is already installed stops the chain from growing when
        // several HttpHelper objects are created.
        this.delegate = (current instanceof DelegatingHostnameVerifier)
                ? ((DelegatingHostnameVerifier) current).delegate : current;
    }

	@Override
	public final boolean verify(String hostname, SSLSession session)
	{
        return this.delegate.verify(hostname, session);
    }
}
