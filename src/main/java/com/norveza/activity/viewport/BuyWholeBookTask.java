/*
 * Buys a whole book at the changed price on a worker thread and reports the outcome to
 * PriceChangeDialog's handler. PriceChangeDialog starts it in a new Thread after showing its
 * loading view. The result is stored on the dialog before the message is posted, so
 * PriceChangeHandler can read it on the handler's thread.
 */
package com.norveza.activity.viewport;

import android.os.Message;
import android.util.Log;

import com.norveza.book.data.ColumnInfo;
import com.norveza.chapter.AccountManager;
import com.norveza.chapter.ChapterPurchase;
import com.norveza.common.util.Logger;

final class BuyWholeBookTask implements Runnable {
	
	final PriceChangeDialog dialog;
	
	BuyWholeBookTask(PriceChangeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		try {
			// Blocking call that charges priceInfo's new price, not the order's original price.
			ColumnInfo wholeBookResult=ChapterPurchase.buyBook(dialog.activity, dialog.bookPriceInfo.getBookId(), dialog.bookPriceInfo.getChapterId(), AccountManager.getCurrentUser(dialog.activity)
			.getUserId(),dialog.priceInfo.getNewPrice());
			Logger.e("xyz", "【全本购买】getType="+wholeBookResult.getLastUpdate());
			
			Log.e("xyz", "[返回]bid="+wholeBookResult.getCover()+",update="+wholeBookResult.getStatus()
					+",price="+wholeBookResult.getRemark()+",msg="+wholeBookResult.getCategoryId());

			// "1": 购买成功, "10": 需要登录
			if ("1".equals(wholeBookResult.getLastUpdate())) {
				dialog.wholeBookResult = wholeBookResult;
				dialog.handler.sendEmptyMessage(4);
			} else if ("10".equals(wholeBookResult.getLastUpdate())) {
				dialog.handler.sendEmptyMessage(10);
				Message ms = new Message();
				ms.what = 11;
				if (wholeBookResult != null) {
					ms.obj = wholeBookResult.getCategoryId();
				}
				dialog.handler.sendMessage(ms);
			} else {
				dialog.wholeBookResult = wholeBookResult;
				dialog.handler.sendEmptyMessage(-1);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
