package com.norveza.book.data;

/**
 * 认证信息
 */
public final class AuthInfo {

	/**
	 * Both values are stored exactly as given and stay null until their setters run.
	 */
	private String token;
	private String secret;

	/**
	 * @return the token
	 */
	public final String getToken() {
		return token;
	}

	/**
	 * @param token
	 *            the token to set
	 */
	public final void setToken(final String token) {
		this.token = token;
	}

	/**
	 * @return the secret
	 */
	public final String getSecret() {
		return secret;
	}

	/**
	 * @param secret
	 *            the secret to set
	 */
	public final void setSecret(final String secret) {
		this.secret = secret;
	}
}
