/*
 * Routes user setting messages to the activity: 0 initializes the page and 1 updates it, and any
 * other code is ignored. The DomainTag is passed on to ListenerHandler.
 */
package com.norveza.activity;

import android.os.Message;

import com.norveza.common.ListenerHandler;
import com.norveza.domain.params.DomainTag;

/**
 * 设置Handler
 */
final class UserSettingHandler extends ListenerHandler {

	final UserSettingActivity activity;

	UserSettingHandler(UserSettingActivity userSettingActivity,
			DomainTag domainTag) {
        super(domainTag);
        this.activity = userSettingActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.initPage();
			break;
		case 1:
			this.activity.updatePage();
			break;
		}
	}

}
