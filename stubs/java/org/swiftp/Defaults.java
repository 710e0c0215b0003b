package org.swiftp;

/**
 * Stand-in for org.swiftp.Defaults (SwiFTP): the port the FTP server listens on.
 */
public class Defaults {
	public static int portNumber = 2121;
}
