/*
 * Holds app-wide constants and mutable static flags: file names, storage directories, server and
 * login settings, SQLite create, alter and trigger statements, and a cached network type.
 * resetStaticVars returns several flags, and static state in other classes, to their start values.
 * getNetType reads the cached type, and setNetType stores it.
 */
package com.norveza.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.norveza.application.CrashHandler;
import com.norveza.beans.UserInfo;
import com.norveza.controller.Loading;
import com.norveza.service.ConnectionChangeReceiver;

public class Config {
	/** 软件下载后保存的名字 */
	public static final String DOWNLOAD_NEW_VERSION_APP_NAME = "norveza";
	/** 数据库名称 */
	public static final String DB_NAME = "norveza.db";	
	/** 登录方式 */
	public static final int LOGIN_NORVEZA = 1;
	public static final int LOGIN_OTHER = 2;
	
	/** 密钥 */
	public static final String KEY = "YOUR_SECRET_KEY_";
	public static final int APPID = 1;
	public static final String MIN_SDK_VERSION = "3";
	public static final String PPSEARCH_SHUQIBOOKTYPE = "160";
	public static final String VERSION_INFO = "131112";
	/**
	 * 应用资源下载和扫描的根目录
	 */
	public static final String ROOT_PATH = Environment
			.getExternalStorageDirectory() + "/norveza";

	public static boolean isChangedStandbyServer = false;
	/** 封面目录 */
	public static final String DEFAULT_COVER_PATH = Environment
			.getExternalStorageDirectory() + "/norveza/cover/";
	
	public static final String DEFAULT_BOOKINDEXCOVER_PATH = Environment
			.getExternalStorageDirectory() + "/norveza/bookindexcover/";
	
	public static final String DEFAULT_LOADINGPIC_PATH = Environment
			.getExternalStorageDirectory() + "/norveza/loadingpic/";
	
	public static final String DEFAULT_BOOKBAGCOVER_PATH = Environment
			.getExternalStorageDirectory() + "/norveza/bookbagcover/";

	/** 更新客户端下载目录 */
	public static final String DEFAULT_APPDOWNLOAD_PATH = Environment
			.getExternalStorageDirectory() + "/norveza/download/";
	
	/**
	 * The only path here built on the data directory instead of external storage.
	 */
	public static final String BOOKMARK_PATH = Environment
			.getDataDirectory() + "/data/com/norveza/controller/databases";
	
	public static final String BOOKBAG_PATH = Environment
			.getExternalStorageDirectory() + "/norveza/bookbag";
	
	public static final String BOOK_UC_PATH = Environment
			.getExternalStorageDirectory() + "/norveza/downfromuc";

	// 备用服务器
	public static String STANDBY_SERVER;
	public static String STANDBY_SERVER2;
	public static String STANDBY_SERVER3;
	public static String STANDBY_SERVER1;
	
	/** 个人空间的新浪页面 */
	public static final String SINA_HOME = "sinaHome";
	/** 个人空间的人人页面 */
	public static final String RENREN_HOME = "rrenHome";
	/** 本地书架是否显示通知 */
	public static boolean isShowNotice = true;	
	public static final String SOFT_ID = "1";

	public static final int PARSE_XML_RETRY_TIMES = 3;

	/**
	 * Volatile, so a write is seen at once by any thread that reads it.
	 */
	public static volatile boolean firstBack = false;

	public static int DOWNLOAD_BOOKS_COUNT_LOGOUT = 6;
	public static int DOWNLOAD_BOOKS_COUNT_LOGIN = 10;

	public static boolean isFirstLoadMain = true;
	public static boolean isMyZoneOnResumeRefresh = false;
	public static boolean isBindResumeRefresh = false;  // 是否需要在绑定的时候刷新 子书架的记录更新
	public static boolean isBindResumeOnlineRefresh = false; // 是否需要在绑定的时候刷新 子书架的联网更新
	/**
	 * Resets the notice, first-load, zone-refresh, back and standby-server flags. It also resets
	 * crash, page-direction, loading, inbox and user state held elsewhere. The two bind-refresh
	 * flags and the download counts are left as they are.
	 */
	public static void resetStaticVars() {
		isShowNotice = true;
		isFirstLoadMain = true;
		isMyZoneOnResumeRefresh = false;
		firstBack = false;
		isChangedStandbyServer = false;
		Log.e("Config", "退出软件时重置静态变量");
		
		CrashHandler.act = null;
		BookContentPageSettings.screenDirection = 0;
		Loading.isFirstStart = true;
		MessageInbox.clear();
		UserInfo.clear();
	}

	/**
	 * TXT智能断章目录表
	 */
	public static final String TABLE_TXT_CATALOG = "create table if not exists txt_catalog(id integer primary key,path varchar,chapterindex integer,chaptername varchar)";
	/**
	 * UC下载书籍信息表
	 */
	public static final String TABLE_SDCARD_UCBOOK = "create table if not exists books_uc(id integer primary key,file_name varchar,book_name varchar,book_id varchar,author varchar,url varchar,file_size varchar,downloaded_size varchar,create_time int64,isdownloaded varchar)";
	/**
	 *  书包信息表
	 */
	public static final String TABLE_SDCARD_SHUBAO = "create table if not exists book_bag(id integer primary key,bag_name varchar,file_name varchar,book_name varchar,book_id varchar,author varchar,url varchar,package_id varchar,file_size varchar,flag varchar,create_time int64,isdownloaded varchar,account varchar)";
	public static final String TABLE_DATA_MAIN = "create table if not exists main_infos(id integer primary key,book_id varchar,name varchar,img_url varchar,type varchar,book_type varchar,description varchar,page_count varchar,author varchar)";
	public static final String TABLE_DATA_ROOM_CHATS = "create table if not exists room_chats(id integer primary key,time varchar,info varchar,user_id varchar,owner_id varchar)";
	public static final String TABLE_DATA_ROOM_CHATS_ADD_STATE = "alter table room_chats add state int;";
	public static final String TABLE_DATA_SHUQIAN = "create table if not exists book_mark(id integer primary key,mark_title varchar,percent varchar,mark_content varchar,book_id varchar,chapter_id varchar,type varchar,flag varchar,img_url varchar,create_time int64,chapter_filename varchar,filename varchar,param1 varchar,param2 varchar,isupdated varchar,numchapter int,account varchar)";
	public static final String TABLE_DATA_SHUQIAN_ADD_FIELD_IMGURL = "alter table book_mark add img_url varchar;";
	public static final String TABLE_SEARCH_CACHE = "create table if not exists search_cache(id integer primary key,info varchar,cachetype int)";
	/**
	 * Before any insert into search_cache, if type-4 rows number 200 or more, the 100 with the
	 * lowest ids are deleted; at exactly 200, the insert leaves 101.
	 */
	public static final String TRIGGER_CLICK_CACHE_DELETE = "Create Trigger if not exists click_cache_delete before insert on [search_cache] FOR EACH ROW begin  delete from search_cache where (select count(id) from search_cache where cachetype = 4) >=200  and id in (select id from search_cache where cachetype = 4 order by id asc limit 100); end; ";
	/**
	 * Before any insert, if rows of types 1 to 3 number 5 or more, the single lowest-id one is
	 * deleted, so a 5-row set is still 5 after the insert.
	 */
	public static final String TRIGGER_SEARCH_CACHE_DELETE = "Create  Trigger if not exists search_cache_delete before insert on [search_cache] FOR EACH ROW begin  delete from search_cache where (select count(id) from search_cache where cachetype >= 1 and cachetype<=3) >=5  and id in (select id from search_cache where cachetype >= 1 and cachetype<= 3 order by id asc limit 1); end; ";
	/**
	 * Removes the search trigger above if it exists.
	 */
	public static final String DROP_TRIGGER_SEARCH_CACHE_DELETE = "DROP Trigger IF EXISTS search_cache_delete";
	
	public static final int TYPE_SINA = 1; // 新浪登录
	public static final int TYPE_QQ = 2; // QQ登录
	public static final int TYPE_RENREN = 3; // 人人登录
 
	private static String netType;
	
	/**
	 * Returns the cached field. When it is null, ConnectionChangeReceiver.getNetType is called
	 * first, but the result is still read from netType, which setNetType fills.
	 */
	public static String getNetType(Context context) {
		if(netType == null){
			ConnectionChangeReceiver.getNetType(context);
		}
		return netType;
	}

	public static void setNetType(String netType) {
		Config.netType = netType;
	}
}
