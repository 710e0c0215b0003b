/*
 * Pairs a list of topics with a list of books. Both lists start empty and have no setters, so
 * callers fill them through the getters.
 */
package com.norveza.book.data;

import java.util.ArrayList;
import java.util.List;

/**
* 推荐包含图书和主题信息
*/
public final class RecommendInfo {
	
	private List<TopicInfo> topicInfoList = new ArrayList<TopicInfo>();

	private List<BooksInfo> booksList = new ArrayList<BooksInfo>();
	
	public final List<BooksInfo> getBooksList() {
		return booksList;
	}
	
	public final List<TopicInfo> getTopicInfoList() {
		return topicInfoList;
	}

	@Override
	public final String toString() {
		return "RecommendInfo [booksList=" + booksList + ", topicInfoList="
				+ topicInfoList + "]";
	}
}
