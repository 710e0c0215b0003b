/*
 * Handles messages for the book cover screen on the handler's thread: load results, the error
 * layout, purchase results, favorite outcomes and network error toasts. Every case from 2 onward
 * first hides the progress indicator and then updates views on BookCoverActivity.
 */
package com.norveza.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norveza.cont3.R;
import com.norveza.common.util.ToastUtil;

/**
 * 书籍封面活动中处理消息的handler
 */
final class BookCoverHandler extends Handler {
	/**
	 * 与之关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造函数
	 * 
	 * @param act BookCoverActivity
	 */
	BookCoverHandler(BookCoverActivity act) {
		this.activity = act;
	}

	/**
	 * 处理消息
	 * 
	 * @param msg 消息
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.onLoadSuccess();
			break;
		case 1:
			activity.onLoadFailed();
			break;
		case 2:
			activity.hideProgress();
			// Case 2 shows the error layout in place of the content area.
			activity.errorLayout.setVisibility(View.VISIBLE);
			activity.contentLayout.setVisibility(View.GONE);
			break;
		case 3:
			activity.hideProgress();
			// arg1 and obj are passed unchanged to handleBuyResult, which decides what the
			// purchase outcome means.
			activity.handleBuyResult(msg.arg1, msg.obj);
			break;
		case 4:
			activity.hideProgress();
			// 收藏已达到上限时弹出单独的提示
			if (!"\u6536\u85cf\u5df2\u8fbe\u5230\u4e0a\u9650".equals(msg.getData().getString(
					"message"))) {
				// For any other message text the add button is swapped for the favorited button,
				// and then the text is shown as a toast.
				activity.addFavoriteButton.setVisibility(View.GONE);
				activity.favoritedButton.setVisibility(View.VISIBLE);
				ToastUtil.show(msg.getData().getString(
						"message"));
			} else {
				// Only the exact text compared above leads here, and no toast is shown in this
				// branch.
				activity.showFavoriteFullDialog();
			}
			break;
		case 5:
			activity.hideProgress();
			// Case 5 restores the add button, hides the favorited one and toasts the message text
			// from the data bundle.
			activity.addFavoriteButton.setVisibility(View.VISIBLE);
			activity.favoritedButton.setVisibility(View.GONE);
			ToastUtil.show(msg.getData().getString(
					"message"));
			break;
		// 网络错误提示
		case 6:
			activity.hideProgress();
			ToastUtil.show(activity.getString(R.string.net_error_text));
			break;
		default:
		}
	}
}
