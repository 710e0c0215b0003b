/*
 * Request callback that puts the list passed with success code -1 into a PayChapterHolder's
 * contents; other codes are only logged and leave contents as it was.
 */
package com.norveza.chapter;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.norveza.common.util.Logger;
import com.norveza.domain.params.RequestParams;

/**
 * 收费章节内容请求的回调
 */
final class PayChapterCallback implements RequestParams {
	private final PayChapterHolder holder;

	PayChapterCallback(PayChapterHolder holder) {
		this.holder = holder;
	}

	@Override
	public final List<BasicNameValuePair> getParams() {
		return null;
	}

	@Override
	public final void setParam(int code, Object param) {
		if (code == -1) {
			// Only the List type is checked by this cast; element types are not.
			holder.contents = (List<String>) param;
		} else {
			Logger.d(BookChapterLoader.TAG,
					"【loadPayChapterContent】buyBookOnline err,code=" + code);
		}
	}

	@Override
	public final String getPath() {
		Logger.d(BookChapterLoader.TAG,
				"【loadPayChapterContent】getRequestUrl is null");
		return null;
	}
}
