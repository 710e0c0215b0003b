/*
 * Handler that drives the recharge screen from message codes: 0 sends a pay request with argument
 * "1", 1 hides the error view and shows loading, 2 calls access$3200, 3 shows the content instead
 * of the error view, and 4 hides loading.
 */
package com.norveza.activity;

import android.os.Message;
import android.view.View;

import com.norveza.common.ListenerHandler;
import com.norveza.domain.params.DomainTag;

/**
 * 支付宝消息处理handler
 */
final class PayAlipayHandler extends ListenerHandler {

	/**
	 * 宿主
	 */
	final PayAlipayActivity activity;

	PayAlipayHandler(PayAlipayActivity activity, DomainTag domainTag) {
		super(domainTag);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.payRequest.request("1");
			break;
		case 1:
			activity.errorLayout.setVisibility(View.GONE);
			activity.showLoading();
			break;
		case 2:
			PayAlipayActivity.access$3200(activity);
			break;
		case 3:
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.errorLayout.setVisibility(View.GONE);
			break;
		case 4:
			activity.hideLoading();
			break;
		default:
			break;
		}
	}
}
