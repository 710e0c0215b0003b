package com.norveza.parser.book;

/**
 * Holds the raw server state and message, together with the account and password that were sent.
 */
public final class ServerResult {
    public String state;
    public String message;
	public String account;
	public String password;
}
