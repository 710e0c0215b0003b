/*
 * Handler for the project details screen: 0 hides loading, 1 shows it, and 2 replaces the loading
 * view with the error view and shows a network error message.
 */
package com.norveza.activity;

import android.os.Message;
import android.view.View;

import com.norveza.common.ListenerHandler;
import com.norveza.domain.params.DomainTag;

/**
 * 专题详情消息处理handler
 */
final class ProjectDetailsHandler extends ListenerHandler {

	/**
	 * 强引用，Activity宿主
	 */
	final ProjectDetailsActivity activity;

	ProjectDetailsHandler(ProjectDetailsActivity activity, DomainTag domainTag) {
		super(domainTag);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.hideLoading();
				break;
			case 1:
				activity.showLoading();
				break;
			case 2:
				activity.loadingLayout.setVisibility(View.GONE);
				activity.errorLayout.setVisibility(View.VISIBLE);
				// The content layout is left as it was; only the loading and error views change.
				activity.showMsg("网络异常...");
				break;
			default:
				break;
		}
	}
}
