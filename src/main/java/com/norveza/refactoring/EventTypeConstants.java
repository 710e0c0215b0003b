/*
 * Defines the integer codes used as Message.what for request outcomes: -1 for success and negative
 * values, grouped by hundreds below BASE, for each failure kind.
 */
package com.norveza.refactoring;

public class EventTypeConstants {
	public final static int BASE = 0;

	public final static int EVENT_SUCCESS = -1;

	public static final int EVENT_EXC_APNNOTEXIST = -2;

	/**
	 * Most codes are BASE minus an offset, so changing BASE moves all of them together, while
	 * EVENT_SUCCESS and EVENT_EXC_APNNOTEXIST stay fixed.
	 */
	public static final int EVENT_EXC_MALFORMEDURL = BASE - 300;

	public static final int EVENT_EXC_NETERR = BASE - 100;

	public static final int EVENT_EXC_PARSER = BASE - 200;

	public static final int EVENT_EXC_IO_1 = BASE - 101;

	public static final int EVENT_EXC_IO_2 = BASE - 102;

	public static final int EVENT_EXC_IO_3 = BASE - 103;

	public static final int EVENT_EXC_IO_4 = BASE - 104;

	public static final int EVENT_EXC_IO_5 = BASE - 105;
	
	/**
	 * Equal to EVENT_EXC_IO_4 (-104), so one switch cannot list both as separate cases.
	 */
	public static final int EVENT_EXC_TIMEOUT = BASE - 104;
	
	public static final int EVENT_EXC_ARGSERR_1 = BASE - 301;

	public static final int EVENT_EXC_ARGSERR_2 = BASE - 302;

	public static final int EVENT_EXC_REQUEST_OTHER = BASE - 303;

	public static final int EVENT_EXC_HTTPSTATUSERR = BASE - 304;

	public static final int EVENT_EXC_ILLEGALSTATE = BASE - 305;
	
	public static final int EVENT_EXC_FACTORYCONFIGURATION = BASE - 306;
	
	public static final int EVENT_EXC_PARSERCONFIGURATION = BASE - 307;
	
	public static final int EVENT_EXC_PARSER_OTHER = BASE - 308;
	
}
