/*
 * Supplies the parameters, url and result handling for buying a single chapter, reporting the
 * outcome through a BuyChapterHolder that the caller reads afterwards.
 */
package com.norveza.chapter;

import com.norveza.book.data.ChapterInfo;
import com.norveza.domain.params.RequestParams;
import com.norveza.common.ApiUrls;
import com.norveza.common.CryptoUtil;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class BuyChapterRequest implements RequestParams {

	private final String userId;
	private final String bookId;
	private final String chapterId;
    private final String token;
    private final BuyChapterHolder holder;
	
	BuyChapterRequest(String userId, String bookId, String chapterId, String token, BuyChapterHolder holder){
		this.userId = userId;
		this.bookId = bookId;
		this.chapterId = chapterId;
		this.token = token;
		this.holder = holder;
	}
	
	@Override
	public final List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		final String postTime = String.valueOf(System.currentTimeMillis());
		// All three values come from one postTime. PostToken digests the SHA-1 of time plus
		// userId, and sign digests userId, a constant key and the time, without the "full" part
		// that BuyBookRequest adds.
		final String postToken = FileUtils.digest(CryptoUtil.sha1(new StringBuilder(String.valueOf(postTime)).append(userId).toString()));
		final String sign = FileUtils.digest(new StringBuilder(String.valueOf(userId)).append("SIGN_KEY_PLACEHOLDER").append(postTime).toString());
		list.add(new BasicNameValuePair("sign", sign));
		list.add(new BasicNameValuePair("PostTime", postTime));
		list.add(new BasicNameValuePair("PostToken", postToken));
		return list;
	}

	@Override
	public final void setParam(int errorState, Object param) {

        // -1 is success and stores the parsed ChapterInfo. Other codes store a ChapterInfo with
        // chapter type "-1" and the failure text as message, the same type BookChapterLoader uses
        // for a failed download.
        if (errorState == -1) {
            holder.buyChapterResult = (ChapterInfo) param;
        } else {//error
            holder.buyChapterResult = new ChapterInfo();
            holder.buyChapterResult.setMsg("联网失败");
            holder.buyChapterResult.setCurChapterType("-1");
            Logger.info("BuyBookManager", "【buyChapterOnline】" + "buyBookOnline err,code=" + errorState);
        }		
	}

	@Override
	public final String getPath() {
		// Passes a null mode and the chapter id to the shared purchase url builder, with the token
		// carried in the url.
		return ApiUrls.getBuyChapterUrl(userId, bookId, null, chapterId, token);
	}

}
