/*
 * Handles the result codes posted by BuyWholeBookTask and PriceChangeCallback. It runs on the
 * dialog's handler thread, reads buyResult and wholeBookResult from the dialog, and then updates
 * the dialog, the host activity and the stored auto-buy state. Codes are -1 for failure, 3 for a
 * bought chapter, 4 for a bought book and 10 for login needed; any other code, including the 11
 * BuyWholeBookTask sends, falls to default and is ignored.
 */
package com.norveza.activity.viewport;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.norveza.activity.BookContentActivity;
import com.norveza.activity.BookCoverActivity;
import com.norveza.activity.LoginActivity;
import com.norveza.chapter.AccountManager;
import com.norveza.common.util.Logger;
import com.norveza.database.dao.BookInfoDao;

final class PriceChangeHandler extends Handler {
	final PriceChangeDialog priceDialog;

	PriceChangeHandler(PriceChangeDialog priceDialog) {
		this.priceDialog = priceDialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 购买失败
		case -1: {
			// A default failure text is used first, then the chapter result's message replaces it,
			// and the whole-book text wins if both results are set.
			String failMessage="购买失败";
		    if(priceDialog.buyResult!=null&&!TextUtils.isEmpty(priceDialog.buyResult.getMsg())){
		       failMessage=priceDialog.buyResult.getMsg();
		   }
		   if(priceDialog.wholeBookResult!=null&&!TextUtils.isEmpty(priceDialog.wholeBookResult.getCategoryId())){
		        failMessage=priceDialog.wholeBookResult.getCategoryId();
		   }
		   priceDialog.showBuyFailure(failMessage);
			// Only a chapter purchase updates the auto-buy state; stored state 0 becomes 1, 2 is
			// written back as 2, and any other state is left alone.
			if(priceDialog.buyResult!=null){
				//需要更新自动购买的状态
				 int state = -1;
                 String bid = priceDialog.buyResult.getBookId();
                 String uid = AccountManager.getCurrentUser(priceDialog.activity)
                         .getUserId();
                 // With an empty book id or user id, state stays -1 and nothing is written.
                 if (!TextUtils.isEmpty(bid) && !TextUtils.isEmpty(uid)) {
                     state = BookInfoDao.getInstance()
                             .queryBookInfo(null, bid, uid).getBookAutoBuyState();
                 }
                 Logger.log("xyz", "2.【PriceChangeDialog】state=" + state);
                 if (state == 0) {
                     BookInfoDao.getInstance().setAutoBuyState(priceDialog.buyResult.getBookId(), AccountManager
                             .getCurrentUser(priceDialog.activity).getUserId(), 1);
                 } else if (state == 2) {
                     BookInfoDao.getInstance().setAutoBuyState(priceDialog.buyResult.getBookId(), AccountManager
                             .getCurrentUser(priceDialog.activity).getUserId(), 2);
                 }
			}
			break;
		}
		// 按章购买成功
		case 3:
			// Only a BookContentActivity host is handled; for other hosts this code does nothing
			// and the dialog stays open.
			if (priceDialog.activity instanceof BookContentActivity) {
				 int state = -1;
                 String bid = priceDialog.buyResult.getBookId();
                 String uid = AccountManager.getCurrentUser(priceDialog.activity)
                         .getUserId();
                 if (!TextUtils.isEmpty(bid) && !TextUtils.isEmpty(uid)) {
                     state = BookInfoDao.getInstance()
                             .queryBookInfo(null, bid, uid).getBookAutoBuyState();
                 }
                 Logger.log("xyz", "1.【PriceChangeDialog】state=" + state);
				// Same mapping as the failure case, plus state 1 written back as 1; for example a
				// stored 0 becomes 1.
				if (state == 0) {
					BookInfoDao.getInstance().setAutoBuyState(
							priceDialog.buyResult.getBookId(),
							AccountManager
									.getCurrentUser(priceDialog.activity)
									.getUserId(), 1);
				} else if (state == 2) {
					BookInfoDao.getInstance().setAutoBuyState(
							priceDialog.buyResult.getBookId(),
							AccountManager
									.getCurrentUser(priceDialog.activity)
									.getUserId(), 2);
				} else if (state == 1) {
					BookInfoDao.getInstance().setAutoBuyState(
							priceDialog.buyResult.getBookId(),
							AccountManager
									.getCurrentUser(priceDialog.activity)
									.getUserId(), 1);
				}
				
				// The loading view is hidden and the dialog dismissed before the reader is told
				// about the new chapter, and the success toast is shown last.
				priceDialog.loadingLayout.setVisibility(View.GONE);
				priceDialog.progressBar.setVisibility(View.GONE);
				priceDialog.dismissDialog();
    			((BookContentActivity)priceDialog.activity).contentController.onChapterBought(priceDialog.buyResult, false);
    			priceDialog.showBuySuccess();
    		}
			break;
		// 全本购买成功
		case 4:
			priceDialog.loadingLayout.setVisibility(View.GONE);
			priceDialog.progressBar.setVisibility(View.GONE);
			priceDialog.dismissDialog();
			// A reader host refreshes itself and shows a toast; a cover host receives the result's
			// text, or null if there is none.
			if(priceDialog.activity instanceof BookContentActivity){
				((BookContentActivity)priceDialog.activity).contentController.onWholeBookBought();
				priceDialog.showWholeBookSuccess();
			}else if(priceDialog.activity instanceof BookCoverActivity){
				 String msg=null;
				 if(priceDialog.wholeBookResult!=null){
					if(!TextUtils.isEmpty(priceDialog.wholeBookResult.getCategoryId())){
						msg=priceDialog.wholeBookResult.getCategoryId();
					}
				 }
				 ((BookCoverActivity)priceDialog.activity).onWholeBookBought(msg);
			}
			break;
			
		// 需要登录
		case 10:
			// Opens the login screen for a result with request code 201.
			LoginActivity.startForResult(priceDialog.activity, 201);
			break;
		default:
			break;
		}
	}
}
