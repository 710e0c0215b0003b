/*
 * Resolves, for a service selector func, the three hosts that HttpRequest tries in order. For
 * selectors 0 to 3, each slot reads a per-slot key from the "config" SharedPreferences file and
 * falls back to SERVER_IPS[0][slot][func]. Selectors -1 to -3 fill all three slots with one demo
 * host. Only the first group of SERVER_IPS is read here.
 */
package com.norveza.refactoring.http;

import android.content.Context;
import android.content.SharedPreferences;

public class UrlManager {
	public final static int URL_DEMO_NORVEZA = -1;// demo url
	public final static int URL_DEMO_PP = -2;// pp demo url
	public final static int URL_DEMO_SO = -3;// apiso demo url

	public final static int URL_API_SHUQIREADER = 0;// 生产url
	public final static int URL_API2_SHUQIREADER = 1;// 生产url2
	public final static int URL_ACCOUNT_PP = 2;// account_pp
	public final static int URL_API3_SHUQIREADER = 3;// 生产url3
	public final static String DEFAULT_IP = "api.novelreader.example";
	public final static String DEFAULT_IP1 = "api2.novelreader.example";
	public final static String DEFAULT_IP3 = "api3.novelreader.example";
	public final static String DEFAULT_PPIP = "account.novelreader.example";
	public final static String DEMO_IP = "demo.novelsite.example";
	public final static String PPDEMO_IP = "ppdemo.partner.example";
	public final static String SODEMO_IP = "apiso.demo.partner.example";

	/**
	 * Indexed as [group][slot][func]: slot 0 is the first host tried, slots 1 and 2 are fallbacks,
	 * and func 0 to 3 picks the column.
	 */
	public final static String SERVER_IPS[][][] = {
			{ { DEFAULT_IP, DEFAULT_IP1, DEFAULT_PPIP, DEFAULT_IP3 },// bj主服务器
					{ "203.0.113.1", "203.0.113.2", "203.0.113.3",
							"203.0.113.4" },// bj相应服务器ip
					{ "203.0.113.5", "api2.mirror.example", "203.0.113.6",
							"api3.mirror.example" } },// bj主服务器下各ip对应的服务器
			{ { "api4.novelreader.example", DEFAULT_IP1, DEFAULT_PPIP, DEFAULT_IP3 },// sh主服务器
					{ "203.0.113.5", "203.0.113.2", "203.0.113.3",
							"203.0.113.4" },
					{ "203.0.113.1", "api2.mirror.example", "203.0.113.6",
							"api3.mirror.example" } },

			{ { "api.mirror.example", "api2.mirror.example", DEFAULT_PPIP, "api3.mirror.example" },// nf主服务器
					{ "203.0.113.1", "203.0.113.2", "203.0.113.3",
							"203.0.113.4" },
					{ "203.0.113.5", DEFAULT_IP1, "203.0.113.6", DEFAULT_IP3 } } };;

	/**
	 * Always returns a new array of length 3 in attempt order.
	 */
	public static String[] getUrls(Context ctx, int func) {

		String url[] = new String[3];
		// Every value from -3 to 3 has a branch below, so all three entries are always filled.
		if (func < -3 || func > 3) {
			throw new IllegalArgumentException("column 非法");
		}
		// A stored value overrides the built-in default for that slot, and trim removes
		// surrounding whitespace.
		SharedPreferences sp = ctx.getSharedPreferences("config",
				Context.MODE_PRIVATE);

		if (func == URL_API_SHUQIREADER) {
			url[0] = sp.getString("standby_server", SERVER_IPS[0][0][func])
					.trim();
			url[1] = sp.getString("standby_server1_0", SERVER_IPS[0][1][func])
					.trim();
			url[2] = sp.getString("standby_server2_0", SERVER_IPS[0][2][func])
					.trim();

		} else if (func == URL_API2_SHUQIREADER) {
			// For example, func 1 reads standby_server1, standby_server1_1 and standby_server2_1,
			// falling back to SERVER_IPS[0][0][1], [0][1][1] and [0][2][1].
			url[0] = sp.getString("standby_server1", SERVER_IPS[0][0][func])
					.trim();
			url[1] = sp.getString("standby_server1_1", SERVER_IPS[0][1][func])
					.trim();
			url[2] = sp.getString("standby_server2_1", SERVER_IPS[0][2][func])
					.trim();

		} else if (func == URL_ACCOUNT_PP) {
			url[0] = sp.getString("standby_server2", SERVER_IPS[0][0][func])
					.trim();
			url[1] = sp.getString("standby_server1_2", SERVER_IPS[0][1][func])
					.trim();
			url[2] = sp.getString("standby_server2_2", SERVER_IPS[0][2][func])
					.trim();
		} else if (func == URL_API3_SHUQIREADER) {
			url[0] = sp.getString("standby_server3", SERVER_IPS[0][0][func])
					.trim();
			url[1] = sp.getString("standby_server1_3", SERVER_IPS[0][1][func])
					.trim();
			url[2] = sp.getString("standby_server2_3", SERVER_IPS[0][2][func])
					.trim();

		} else if (func == URL_DEMO_PP) {
			// Demo selectors repeat one host, so every retry goes to the same server.
			for (int i = 0; i < url.length; i++) {
				url[i] = PPDEMO_IP;
			}
		} else if (func == URL_DEMO_NORVEZA) {
			for (int i = 0; i < url.length; i++) {
				url[i] = DEMO_IP;
			}
		} else if (func == URL_DEMO_SO) {
			for (int i = 0; i < url.length; i++) {
				url[i] = SODEMO_IP;
			}
		}
		return url;
	}
}
