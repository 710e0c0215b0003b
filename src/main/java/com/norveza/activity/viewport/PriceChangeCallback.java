/*
 * Receives the result of the asynchronous per-chapter purchase and turns its status into a message
 * for PriceChangeDialog's handler. PriceChangeDialog passes it to ChapterPurchase.buyChapterAsync,
 * and the result is stored on the dialog before the message is posted.
 */
package com.norveza.activity.viewport;

import android.util.Log;

import com.norveza.book.data.ChapterInfo;
import com.norveza.chapter.ChapterResultCallback;

final class PriceChangeCallback implements ChapterResultCallback {
	final PriceChangeDialog dialog;

	PriceChangeCallback(PriceChangeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onResult(ChapterInfo result) {
		Log.e("xyz","返回状态："+result.getCurChapterType());
		Log.e("xyz", "[返回]bid="+result.getBookId()+",update="+result.getChapterTitle()
				+",price="+result.getCurDiscountPrice()+",msg="+result.getMsg());
		// "1": 购买成功, "10": 需要登录
		if ("1".equals(result.getCurChapterType())) {
			dialog.buyResult = result;
			dialog.handler.sendEmptyMessage(3);
		} else if ("10".equals(result.getCurChapterType())) {
			dialog.handler.sendEmptyMessage(10);
		}else {
			dialog.buyResult = result;
			dialog.handler.sendEmptyMessage(-1);
		}
	
	}
}
