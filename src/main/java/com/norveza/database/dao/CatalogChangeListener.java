package com.norveza.database.dao;

/**
 * 数据库目录表变更监听，比如目录更新和章节购买
 */
public interface CatalogChangeListener {
	/** 目录更新之后通知获取目录 */
	void onCatalogChanged(String bookId, String sourceId, String userId);
}
