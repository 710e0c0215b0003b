/*
 * Wraps a feedback response: a status code and message, the list of FeedBackInfo entries and a
 * total count, each a plain field set without checks. The list is kept by reference exactly as
 * passed to setList.
 */
package com.norveza.book.data;

import java.util.List;

public final class FeedBacksInfo {
	private String code, message;

	public final String getCode() {
		return code;
	}

	public final void setCode(String s) {
		this.code = s;
	}

	private List<FeedBackInfo> list;

	public final void setList(final List<FeedBackInfo> list) {
		this.list = list;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(final String s) {
		this.message = s;
	}

	public final void setTotal(final String s) {
		this.total = s;
	}

	private String total;

	@Override
	public final String toString() {
		return "FeedBacksInfo [code=" + code + ", message=" + message
				+ ", list=" + list + "]";
	}
}
