/*
 * Maps the search_history table, one row per distinct search text, with the time it was stored.
 */
package com.norveza.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norveza.database.base.DbEntity;

/** 搜索历史，搜索词即主键 */
@DatabaseTable(tableName = "search_history")
public class SearchHistory extends DbEntity {
	/**
	 * The search text is the key, so two rows with the same text cannot exist.
	 */
	@DatabaseField(id = true, columnName = "history")
	private String history;
	@DatabaseField(columnName = "search_time")
	private long searchTime;

	public SearchHistory() {
	}

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	/**
	 * No getter exists; the time is written to the column and read back only through ORMLite.
	 */
	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}
}
