/*
 * Supplies the parameters, url and result handling for a purchase request in "full" mode, and
 * reports the outcome through a BuyBookHolder that the caller reads afterwards.
 */
package com.norveza.chapter;

import com.norveza.book.data.ColumnInfo;
import com.norveza.domain.params.RequestParams;
import com.norveza.common.ApiUrls;
import com.norveza.common.CryptoUtil;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class BuyBookRequest implements RequestParams{

	private final String userId;
	private final String bookId;
	private final String token;
    private final BuyBookHolder holder;
	
	BuyBookRequest(String userId, String bookId, String token, BuyBookHolder holder){
		this.userId = userId;
		this.bookId = bookId;
		this.token = token;
		this.holder = holder;
	}
	@Override
	public final List<BasicNameValuePair> getParams() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		final String postTime = String.valueOf(System.currentTimeMillis());
		// PostTime is the current time in milliseconds. PostToken digests the SHA-1 of that time
		// followed by userId, and sign digests userId, a constant key, "full" and the same time,
		// so all three come from one postTime.
		final String postToken = FileUtils.digest(CryptoUtil.sha1(new StringBuilder(String.valueOf(postTime)).append(userId).toString()));
		
		final String sign = FileUtils.digest(new StringBuilder(String.valueOf(userId)).append("SIGN_KEY_PLACEHOLDER").append("full").append(postTime).toString());
		Logger.debug("sign", ":" + sign + ";time:" + postTime + ";uid:" + userId);
		list.add(new BasicNameValuePair("PostTime", postTime));
		list.add(new BasicNameValuePair("PostToken", postToken));
		list.add(new BasicNameValuePair("sign", sign));
		return list;
	}

	@Override
	public final void setParam(int errorState, Object param) {
      
        // An errorState of -1 means success and stores the parsed ColumnInfo. Any other code
        // stores a ColumnInfo with the failure text as category id and "-1" as last update, so the
        // holder is never null after setParam.
        if (errorState == -1) {            
	            holder.buyBookResult = (ColumnInfo)param;            
        } else {//error
            holder.buyBookResult = new ColumnInfo();
            holder.buyBookResult.setCategoryId("联网失败");
            holder.buyBookResult.setLastUpdate("-1");
            Logger.info("BuyBookManager", "【buyBookOnline】" + "buyBookOnline err,code=" + errorState);
        }
	}

	@Override
	public final String getPath() {
		// The token goes into the url, not the parameters; this passes "full" and a null chapter
		// id, where BuyChapterRequest passes null and a chapter id.
		return ApiUrls.getBuyChapterUrl(userId, bookId, "full", null, token);
	}
}
