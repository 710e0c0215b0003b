/*
 * Updates the recharge list screen by message code. 0 initializes the page; 1 refreshes it; 2
 * hides loading and the list and shows the include_error view; 3 hides loading and shows the
 * footer retry.
 */
package com.norveza.activity;

import android.os.Message;

import com.norveza.cont3.R;
import com.norveza.common.ListenerHandler;
import com.norveza.domain.params.DomainTag;

final class RechargesHandler extends ListenerHandler {
	private final RechargesActivity activity;

	RechargesHandler(RechargesActivity rechargesActivity, DomainTag domainTag) {
        super(domainTag);
        this.activity = rechargesActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			this.activity.initPage();
			break;
		case 1:
			this.activity.updatePage();
			break;
		case 2:
			this.activity.loadingView.setVisibility(8);
			this.activity.listView.setVisibility(8);
			this.activity.findViewById(R.id.include_error).setVisibility(0);
			break;
		case 3:
			this.activity.loadingView.setVisibility(8);
			this.activity.footerView.showRetry();
			break;
		}
	}

}
