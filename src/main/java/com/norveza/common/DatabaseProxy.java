/*
 * Forwards red-dot version display queries and saves to VersionShowDao through static methods; the
 * singleton instance holds no state.
 */
package com.norveza.common;

import com.norveza.database.dao.RedDot;
import com.norveza.database.dao.VersionShowDao;

/**
 * @Description:版本展示记录的数据库访问代理
 */
public final class DatabaseProxy {
	/** 单例对象 */
	private static final DatabaseProxy instance = new DatabaseProxy();
	
	private DatabaseProxy() {
	}

	public static DatabaseProxy getInstance() {
		return instance;
	}
	
	/**
	 * 版本更新相关数据库查询接口
	 */
	public static boolean removeRecord(RedDot redDot) {
		// Only queries: returns whatever shouldShowRedDot reports for this RedDot.
		return VersionShowDao.getInstance().shouldShowRedDot(redDot);
	}
	
	/**
	 * 版本更新相关数据库保存接口
	 */
	public static void saveRecord(RedDot redDot) {
		VersionShowDao.getInstance();
		VersionShowDao.saveRedDot(redDot);
	}
}
