/*
 * On click, calls WebKitActivity.access$3600 with false, the same call WebKitHandler makes for
 * message 4.
 */
package com.norveza.activity;

import android.view.View;

final class WebKitReloadClickListener implements View.OnClickListener {

	final WebKitActivity activity;

	WebKitReloadClickListener(WebKitActivity webKitActivity) {
		this.activity = webKitActivity;
	}

	@Override
	public final void onClick(View view) {
		WebKitActivity.access$3600(this.activity, false);
	}

}
