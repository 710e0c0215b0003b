/*
 * Keeps a capped list of search terms through a singleton DAO keyed by the term text. Adding a
 * term stamps it with the current time and upserts it, so a repeated term moves to newest, then
 * drops the oldest entry once more than ten are stored. Reads return the ten newest terms, newest
 * first.
 */
package com.norveza.database.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.norveza.application.NorvezaApplication;
import com.norveza.database.base.BaseDao;
import com.norveza.database.model.SearchHistory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryManager extends BaseDao {

	private static SearchHistoryManager instance;
	private RuntimeExceptionDao<SearchHistory, String> dao;

	private SearchHistoryManager() {
		this.dao = NorvezaDatabaseHelper.getInstance(NorvezaApplication.getContext())
				.getRuntimeExceptionDao(SearchHistory.class);
	}

	public static synchronized SearchHistoryManager getInstance() {
		if (instance == null) {
			// return value is not used
			NorvezaApplication.getContext();
			instance = new SearchHistoryManager();
		}
		return instance;
	}

	/**
	 * Null or empty terms are ignored.
	 */
	public final void addHistory(String history) {
		if (!TextUtils.isEmpty(history)) {
			SearchHistory searchHistory = new SearchHistory();
			searchHistory.setHistory(history);
			searchHistory.setSearchTime(System.currentTimeMillis());
			this.dao.createOrUpdate(searchHistory);
			// Only one row is removed per add, so an insert that makes eleven rows brings the
			// count back to ten.
			if (this.dao.countOf() > 10L) {
				QueryBuilder<SearchHistory, String> qB = this.dao.queryBuilder();
				// Ascending search_time puts the oldest entry first for queryForFirst.
				qB.orderBy("search_time", true);
				try {
					SearchHistory oldest = qB.queryForFirst();
					if ((oldest != null)
							&& (!TextUtils.isEmpty(oldest.getHistory())))
						this.dao.deleteById(oldest.getHistory());
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public final List<String> getHistory() {
		QueryBuilder<SearchHistory, String> qb = this.dao.queryBuilder();
		qb.orderBy("search_time", false);
		qb.limit(Long.valueOf(10L));
		List<String> list = new ArrayList<String>();
		try {
			List<SearchHistory> historys = qb.query();
			for (SearchHistory sh : historys) {
				list.add(sh.getHistory());
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// null, not an empty list, tells callers the query failed.
		return null;
	}

	public final void clear() {
		try {
			// A delete builder with no where clause removes every row.
			this.dao.deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
