/*
 * Request callback that puts the BookChapterOssInfo passed with success code -1 into a
 * YiSouChapterHolder; other codes are only logged and leave content as it was.
 */
package com.norveza.chapter;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.norveza.book.data.BookChapterOssInfo;
import com.norveza.common.util.Logger;
import com.norveza.domain.params.RequestParams;

final class YiSouChapterCallback implements RequestParams {
	private final YiSouChapterHolder holder;

	YiSouChapterCallback(YiSouChapterHolder holder) {
		this.holder = holder;
	}

	@Override
	public final List<BasicNameValuePair> getParams() {
		return null;
	}

	@Override
	public final void setParam(int code, Object param) {
		if (code == -1) {
			// Matches the payload HttpRequestTask sends from its protobuf branch; any other
			// non-null type throws ClassCastException here.
			holder.content = (BookChapterOssInfo) param;
		} else {
			Logger.d(BookChapterLoader.TAG,
					"【loadYiSouChapterContent】buyBookOnline err,code=" + code);
		}
	}

	@Override
	public final String getPath() {
		Logger.d(BookChapterLoader.TAG,
				"【loadYiSouChapterContent】getRequestUrl is null");
		return null;
	}
}
