/*
 * Handler that turns message codes into screen states for the chapter purchase history list. That
 * list pages its records behind a footer view that can show loading, error or completion.
 */
package com.norveza.activity;

import android.os.Message;
import android.view.View;

import com.norveza.common.ListenerHandler;
import com.norveza.domain.params.DomainTag;

/**
 *  订阅历史消息处理handler
 */
final class PayChapterHistoryHandler extends ListenerHandler {

	/**
	 * Activity宿主
	 */
	final PayChapterHistoryActivity activity;

	/**
	 * 
	 * @param pActivity activity宿主
	 * @param domainTag 接口标识符
	 */
	PayChapterHistoryHandler(PayChapterHistoryActivity pActivity, DomainTag domainTag) {
	    super(domainTag);
		activity = pActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.hideLoading();
			// Loading is hidden first, and then access$2400 runs.
			PayChapterHistoryActivity.access$2400(activity);
			break;
		case 1:
			activity.showLoading();
			break;
		case 2:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.GONE);
			// On a failure, loading and content are replaced by the error view, and the paging
			// footer is put into its error state as well.
			activity.errorLayout.setVisibility(View.VISIBLE);
			activity.footerView.showError();
			break;

		case 3:
			activity.loadingLayout.setVisibility(View.GONE);
			// Content visibility is left unchanged here; only the footer is marked complete.
			activity.footerView.showComplete();
			break;
		default:
			break;
		}
	}
}
