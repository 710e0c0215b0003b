/*
 * Routes sort screen messages. 0 updates the page and then rebuilds the sort views; 1 shows the
 * error page; 2 initializes the page. Unlike the other list handlers, 0 here does not mean init.
 */
package com.norveza.activity;

import android.os.Message;

import com.norveza.common.ListenerHandler;
import com.norveza.domain.params.DomainTag;

final class SortHandler extends ListenerHandler {

	private final SortActivity activity;

	SortHandler(SortActivity sortActivity, DomainTag domainTag) {
        super(domainTag);
        this.activity = sortActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			this.activity.updatePage();
			this.activity.refreshSortViews();
			break;
		case 1:
			this.activity.showErrorPage();
			break;
		case 2:
			this.activity.initPage();
			break;
		}
	}

}
