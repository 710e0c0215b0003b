/*
 * Handler for the purchased books screen: 0 hides loading and calls access$2400, 1 shows loading,
 * 2 calls access$2700, and 3 hides the loading layout and marks the paging footer complete.
 */
package com.norveza.activity;

import android.os.Message;
import android.view.View;

import com.norveza.common.ListenerHandler;
import com.norveza.domain.params.DomainTag;

/**
 * 已购小说界面handler
 */
final class PurchaseHistoryHandler extends ListenerHandler {

	/**
	 * 强引用 PurchaseHistoryActivity宿主
	 */
	final PurchaseHistoryActivity activity;

	/**
	 * @param activity 宿主
	 * @param domainTag 接口标识符
	 */
	PurchaseHistoryHandler(PurchaseHistoryActivity activity, DomainTag domainTag) {
	    super(domainTag);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.hideLoading();
			PurchaseHistoryActivity.access$2400(activity);
			break;
		case 1:
			activity.showLoading();
			break;
		case 2:
			PurchaseHistoryActivity.access$2700(activity);
			break;
		case 3:
			activity.loadingLayout.setVisibility(View.GONE);
			// Content is left as it is; only the footer reports that paging has ended.
			activity.footerView.showComplete();
			break;
		default:
			break;
		}
	}
}
