/*
 * Runs on the looper of the thread that built the order dialog and turns the message codes posted
 * by the purchase callbacks, the balance listener and the pay button into UI and database work. It
 * reads results that the senders stored on the dialog beforehand: chapterInfo for chapter
 * purchases and columnInfo for whole-book purchases. After a successful purchase it updates the
 * auto-buy state, notifies the dialog's callback and may refresh the book's catalog.
 */
package com.norveza.activity.viewport;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norveza.activity.BookContentActivity;
import com.norveza.activity.BookCoverActivity;
import com.norveza.activity.LoginActivity;
import com.norveza.common.util.Logger;
import com.norveza.common.util.ToastUtil;
import com.norveza.database.dao.BookInfoDao;
import com.norveza.database.model.BookInfo;
import com.norveza.chapter.AccountManager;
import com.norveza.chapter.BookCatalogUpdater;
import com.umeng.analytics.MobclickAgent;

final class OrderHandler extends Handler {
    final OrderDialog dialog;

    OrderHandler(OrderDialog orderDialog) {
        dialog = orderDialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case -1:
            // Uses the chapter response message if there is one, otherwise a generic failure text,
            // and lets a whole-book response message override both.
            String failMsg = dialog.chapterInfo != null
                    && !TextUtils.isEmpty(dialog.chapterInfo.getMsg()) ? dialog.chapterInfo
                    .getMsg() : "购买失败";
            if(dialog.columnInfo != null && !TextUtils.isEmpty(dialog.columnInfo.getCategoryId())){
                failMsg = dialog.columnInfo.getCategoryId();
            }
            dialog.showBuyFailure(failMsg);
            break;
        case 1:
            Logger.i("Order", "refresh balance...ok");
            // Rebinding reads the current user's balance again, so the pay button switches between
            // purchase and top-up.
            dialog.bindViews();
            break;
        case 2:
            ToastUtil.show(dialog.activity, "获取余额失败...");
            break;
        case 3:
            if (dialog.activity instanceof BookContentActivity) {
                if (dialog.chapterInfo != null) {
                    BookInfo info = BookInfoDao.getInstance().queryBookInfo(null, dialog.chapterInfo.getBookId(), 
                    		AccountManager.getCurrentUser(dialog.activity).getUserId());
                    // A state of 0, which means the box was checked, is stored as 1 after a
                    // purchase; 2 is written back as it is; other values are left alone.
                    int state = info.getBookAutoBuyState();
                    Logger.i("yjd", "【orderDialog】state=" + state);
                    if (state == 0) {
                    	BookInfoDao.getInstance().setAutoBuyState(info.getBookId(), 
                    			AccountManager.getCurrentUser(dialog.activity).getUserId(), 1);
					} else if (state == 2) {
						BookInfoDao.getInstance().setAutoBuyState(info.getBookId(), 
		                    			AccountManager.getCurrentUser(dialog.activity).getUserId(), 2);
					}
                }
                
                if(dialog.callback != null){
                    dialog.callback.onOrdered(dialog.chapterInfo);
                }
                
                //判断是全本还是章节购买
                Logger.i("yjd", "orderInfo.getPayMode()=" + dialog.orderInfo.getPayMode());
                // Pay mode 1 is a whole-book order; its catalog update passes the response's cover
                // value as the book id argument.
                if(dialog.orderInfo.getPayMode() == 1){
                	String returnval = dialog.columnInfo.getStatus();
                	//更新目录
                	if(dialog.columnInfo != null && "1".equals(returnval)){
                		BookCatalogUpdater.updateCatalog(dialog.columnInfo.getCover(), AccountManager.getCurrentUser(dialog.activity).getUserId());
                	}
                }else{
                	String returnval = dialog.chapterInfo.getChapterTitle();
                	if (dialog.chapterInfo != null) {
                		Logger.i("yjd", "retrunVal=" + returnval);
                		// A chapter title of "1" on the response is what triggers a catalog
                		// refresh here.
                		if ("1".equals(returnval)) {
                			Logger
                					.i("yjd", "bid=" + dialog.chapterInfo.getBookId()
                							+ ",uid=" + dialog.chapterInfo.getBookId());
                			BookCatalogUpdater.updateCatalog(dialog.chapterInfo.getBookId(), AccountManager.getCurrentUser(dialog.activity).getUserId());
                		}
                	}
                }
            }
            break;
        case 4:
        	// On the cover screen, the activity starts the purchase itself after the loading state
        	// is shown.
        	dialog.showLoadingState();
        	//如果是垂直目录
        	if(dialog.activity instanceof BookCoverActivity){
        		((BookCoverActivity)dialog.activity).startOrder();
        	}
        	break;
        case 5:
        	// Closes the underlying sheet directly, toasts the response message, refreshes the
        	// catalog when the status is "1", then tells the callback.
        	if(dialog.dialog != null){
        		dialog.dialog.dismiss();
        	}
            dialog.showWholeBookSuccess();
        	
        	//更新目录
        	if(dialog.columnInfo != null){
        		String ret = dialog.columnInfo.getStatus();
        		if("1".equals(ret)){
        			BookCatalogUpdater.updateCatalog(dialog.columnInfo.getCover(), AccountManager.getCurrentUser(dialog.activity).getUserId());
        		}
        	}
        	if(dialog.callback != null){
        	    dialog.callback.onWholeBookBought();
        	}
        	
        	
        	break;
        case 10:
        	// Closes the sheet and opens the login screen for a result with request code 201.
        	dialog.dismiss();
        	//跳转到登录页面
        	LoginActivity.startForResult(dialog.activity, 201);
        	break;
        case 13:
        	dialog.dismiss();
        	// Shows the old and new chapter prices; OrderPriceInfo reads both from the dialog when
        	// it is asked.
        	PriceChangeDialog dialog1 = new PriceChangeDialog(dialog.activity, dialog.orderInfo, new OrderPriceInfo(this));
        	dialog1.showDialog();
        	String returnval = dialog.chapterInfo.getChapterTitle();
        	if (dialog.chapterInfo != null) {
        		Logger.i("yjd", "retrunVal=" + returnval);
        		if ("1".equals(returnval)) {
        			Logger.i("yjd", "bid=" + dialog.chapterInfo.getBookId()
        					+ ",uid=" + dialog.chapterInfo.getBookId());
        			BookCatalogUpdater.updateCatalog(dialog.chapterInfo.getBookId(), AccountManager.getCurrentUser(dialog.activity).getUserId());
        		}
        	}
        	MobclickAgent.onEvent(dialog.activity, "211");
        	break;
        case 14:
        	dialog.dismiss();
        	// Like the chapter case, but the new price comes from the remark of the whole-book
        	// response.
        	PriceChangeDialog dialog2 = new PriceChangeDialog(dialog.activity, dialog.orderInfo, new AutoBuyPriceInfo(this));
        	dialog2.showDialog();
        	//更新目录
        	String audio = dialog.columnInfo.getStatus();
        	if(dialog.columnInfo != null && "1".equals(audio)){
        		BookCatalogUpdater.updateCatalog(dialog.columnInfo.getCover(), AccountManager.getCurrentUser(dialog.activity).getUserId());
        	}
        	MobclickAgent.onEvent(dialog.activity, "211");
        case 15:
        	dialog.dismiss();
        	// Reports success: re-enables dismissal, hides the progress bar and toasts the chapter
        	// response message if there is one.
        	dialog.onBuyResult(true);
        	break;
        case 16:
        	//给出更新提示
        	dialog.showWholeBookSuccess();
        	break;
        default:
            break;
        }
    }
}
