/*
 * Resolves, for each of six request domains, the three hosts a client should try, and caches
 * per-process switches read from the bundled config/domain.ini asset. getServers validates the
 * domain constant and asks isDomainOnline whether that domain is switched on. If it is, three
 * standby hosts are read from the "config" SharedPreferences with defaultServers as fallback; if
 * not, all three slots get one fixed demo host. The two public static boolean arrays hold lazily
 * built flags: each is filled on first use and reused until set back to null. isWebYisouEnabled
 * keeps its own flag, read from the same asset.
 */
package com.norveza.domain;

import android.content.Context;
import android.content.SharedPreferences;

import com.norveza.common.util.Logger;

import java.io.InputStream;
import java.util.Properties;

public final class UrlManager {
    /**
     * Domain constants double as the third subscript of defaultServers, the index into
     * domainOnline and the number in standby preference keys; getServers accepts only 0 through
     * DOMAIN_APP.
     */
    private static final int DOMAIN_READ = 0;
    private static final int DOMAIN_WRITE = 1;
    private static final int DOMAIN_ACCOUNT = 2;
    private static final int DOMAIN_SEARCH = 3;
    private static final int DOMAIN_PAY = 4;
    private static final int DOMAIN_APP = 5;
    
    private static final int INDEX_MAIN = 0;
    
    /**
     * COUNT sizes domainOnline, one flag per domain constant; SERVER_COUNT is how many hosts
     * getServers returns and how many slot rows each defaultServers set holds.
     */
    private static final int COUNT = 6;
    private static final int SERVER_COUNT = 3;
    /**
     * Laid out as [set][slot][domain]: three sets, each with SERVER_COUNT rows of COUNT hosts
     * listed in DOMAIN_READ..DOMAIN_APP order. loadStandbyServers reads set INDEX_MAIN, so
     * defaultServers[0][1][DOMAIN_SEARCH] is the slot-1 fallback for search.
     */
    public static final String[][][] defaultServers = new String[][][] {
            {
	            { 
	              "api.reading.example", //DOMAIN_READ 阅读请求地址
	              "api2.reading.example", //DOMAIN_WRITE 写入数据请求地址
	              "account.reading.example", //DOMAIN_ACCOUNT 账户相关请求地址
	              "api3.reading.example", //DOMAIN_SEARCH 搜索请求地址
	              "pay.reading.example", //DOMAIN_PAY 支付相关请求地址
	              "api7.reading.example"} //DOMAIN_APP 应用配置相关请求地址
	              , 
	              { 
	              "203.0.113.1",
	              "203.0.113.2",
	              "203.0.113.3",
	              "203.0.113.4",
	              "203.0.113.3", 
	              "api7.reading.example"}
	             , 
	             {
	               "203.0.113.5",
	               "api2.mirror.example",
	               "203.0.113.6",
	               "api3.mirror.example",
	               "203.0.113.6",
	               "api7.reading.example"
	        }},
        {
            { 
              "api4.reading.example", 
              "api2.reading.example", 
              "account.reading.example", 
              "api3.reading.example", 
              "pay.reading.example", 
              "api7.reading.example"} 
              , 
              { 
              "203.0.113.5", 
              "203.0.113.2", 
              "203.0.113.3", 
              "203.0.113.4", 
              "203.0.113.3", 
              "api7.reading.example"}
             , 
             {
               "203.0.113.1",
               "api2.mirror.example",
               "203.0.113.6",
               "api3.mirror.example",
               "203.0.113.6",
               "api7.reading.example"
        }},
        {
            { 
              "api.mirror.example", 
              "api2.mirror.example", 
              "account.reading.example", 
              "api3.mirror.example", 
              "pay.reading.example", 
              "api7.reading.example"} 
              , 
              { 
              "203.0.113.1", 
              "203.0.113.2", 
              "203.0.113.3", 
              "203.0.113.4", 
              "203.0.113.3", 
              "api7.reading.example"}
             , 
             {
               "203.0.113.5",
               "api2.reading.example",
               "203.0.113.6",
               "api3.reading.example",
               "203.0.113.6",
               "api7.reading.example"
        }}
       }
    ;
    
    /**
     * 加载相应域名下的备用域名列表
     * @param context 上下文
     * @param servers 输出参数
     * @param domain 服务器域名标识
     */
    private static void loadStandbyServers(final Context context, final String[] servers
    		, final int domain) {
    	
        // Keys are those ChooseStandbyServer and DataUtil write: "standby_server", "standby_server1"
        // .. for slot 0 of domain 0, 1 ..; "standby_server1_0" for slot 1 of domain 0. Where a slot
        // has no cached entry, the matching defaultServers row is used for that domain.
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Worked key example: domain 3, slot 0 gives "standby_server3"; domain 3, slot 2 gives
        // "standby_server2_3". Stored and default values are both trimmed, so whitespace saved
        // around a host is dropped.
        for (int index = 0; index < SERVER_COUNT; index++) {
        	//读取之前缓存的备份域名，没有则使用默认值
            String key = index == 0 ? (domain == 0 ? "" : "" + domain) : index + "_" + domain;
            servers[index] = sp.getString("standby_server" + key,
                    defaultServers[INDEX_MAIN][index][domain]).trim();
        }
    }
    
    /**
     * 使用同一域名填充
     */
    private static void fillServers(final String[] servers, final String domain){
        // Overwrites every slot, so the caller gets the same host at all SERVER_COUNT positions.
        for(int i = 0; i < servers.length; i++) {
            servers[i] = domain;
        }
    }
    
    /**
     * Single-element cache: null means not yet read; element 0 is true unless domain_webyisou is
     * exactly "0".
     */
    public static boolean[] webYisouOnline = null;
    
    /**
     * domain_webyisou 配置为 0 时返回 true
     * @param context
     */
    public static boolean isWebYisouEnabled(final Context context) {
    	// Only the first call opens the asset; later calls answer from the cached flag.
    	if (null == webYisouOnline) {
    		webYisouOnline = new boolean[]{true};
    		try {
    	        Properties props = new Properties();
    	        InputStream in = context.getAssets().open("config/domain.ini");
    	        props.load(in);
    	        // Traced: a missing key makes getProperty return null, the flag stays true and the
    	        // method returns false; the value "0" makes the flag false and the method true. A
    	        // missing or unreadable asset lands in the catch with the flag true.
    	        webYisouOnline[0] = !"0".equals(props.getProperty("domain_webyisou"));
    	    } catch (Exception e) {
    	        Logger.e("UrlManager", "getProperty error:" + e.toString());
    	        webYisouOnline[0] = true;
    	    }
    	}
    	return !webYisouOnline[0] ? true : false;
    }
    
    /**
     * 获取相应域名下的服务器列表
     * @param context 上下文
     * @param domainType 域名变量，即对应接口的功能模块
     * @return 服务器列表
     */
    public static String[] getServers(final Context context, final int domainType) {
        // Rejects anything outside DOMAIN_READ..DOMAIN_APP before any lookup, e.g. 6 or -1 throws
        // IllegalArgumentException.
        if ((domainType < 0) || (domainType > DOMAIN_APP)) {
            throw new IllegalArgumentException("column 非法:" + domainType);
        }
        String[] servers = new String[SERVER_COUNT]; 
        
        if (isDomainOnline(context, domainType)) {
            loadStandbyServers(context, servers, domainType);
        } else {
        	Logger.e("UrlManager", "change demo domain: " + domainType);
        	
        	// Offline branch: each domain maps to one fixed host copied into all three slots; read
        	// and write share one host, and account, pay and app share another.
        	if(domainType == DOMAIN_READ){
        		fillServers(servers, "demo.books.example");
        	} else if (domainType == DOMAIN_WRITE){
        		fillServers(servers, "demo.books.example");
        	} else if(domainType == DOMAIN_ACCOUNT){
                fillServers(servers, "ppdemo.portal.example");
        	} else if(domainType == DOMAIN_SEARCH){
        		fillServers(servers, "apiso.staging.portal.example");
        	} else if(domainType == DOMAIN_PAY) {
                fillServers(servers, "ppdemo.portal.example");
        	} else if(domainType == DOMAIN_APP) {
                fillServers(servers, "ppdemo.portal.example");
        	}
        	
        }
    	
        // Logs every returned entry at debug level, one line per slot.
        for (int i = 0; i < servers.length; i++) {
            Logger.debug("UrlManager", servers[i] );
        }
        return servers;
    }

    /**
     * Per-domain online flags indexed by the domain constants, built once by isDomainOnline; null
     * means not yet read.
     */
    public static boolean[] domainOnline = null;
 
    /**
     * 读取域名在线状态
     * @param context 上下文
     * @param column 域名变量
     * @return 在线状态
     */
    private static boolean isDomainOnline(final Context context, 
                                          final int column) {
        // Builds all six flags in one pass; a key counts as online unless its value is exactly
        // "0", so an absent key is online.
        if (null == domainOnline) {
            domainOnline = new boolean[COUNT];
            try {
                Properties props = new Properties();
                InputStream in = context.getAssets().open("config/domain.ini");
                props.load(in);
                
                domainOnline[DOMAIN_READ] = !"0".equals(props.getProperty("domain_read"));
                domainOnline[DOMAIN_WRITE] = !"0".equals(props.getProperty("domain_write"));
                domainOnline[DOMAIN_ACCOUNT] = !"0".equals(props.getProperty("domain_account"));
                domainOnline[DOMAIN_SEARCH] = !"0".equals(props.getProperty("domain_search"));
                domainOnline[DOMAIN_PAY] = !"0".equals(props.getProperty("domain_pay"));
                domainOnline[DOMAIN_APP] = !"0".equals(props.getProperty("domain_app"));
            } catch (Exception e) {
                Logger.e("UrlManager", "getProperty error:" + e.toString());
                // Any failure opening or parsing the asset marks every domain online.
                for (int index = 0; index < domainOnline.length; index++) {
                    domainOnline[index] = true;
                }
            }
            Logger.debug("UrlManager", "domain_read online：" + domainOnline[DOMAIN_READ]);
            Logger.debug("UrlManager", "domain_write online：" + domainOnline[DOMAIN_WRITE]);
            Logger.debug("UrlManager", "domain_account online：" + domainOnline[DOMAIN_ACCOUNT]);
            Logger.debug("UrlManager", "domain_search online：" + domainOnline[DOMAIN_SEARCH]);
            Logger.debug("UrlManager", "domain_pay online：" + domainOnline[DOMAIN_PAY]);
            Logger.debug("UrlManager", "domain_app online：" + domainOnline[DOMAIN_APP]);
        }
        
        // An out-of-range column is logged and treated as online rather than throwing; getServers
        // never reaches this because it validates first.
        if (column < 0 || column > DOMAIN_APP || column >= domainOnline.length) {
            Logger.e("UrlManager", "error column:" + column);
            return true;
        } else {
            return domainOnline[column];
        }
    }
}
