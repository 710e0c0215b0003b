/*
 * On click, sends message 2 carrying the bound TxtDownload to the web activity's handler; in
 * WebKitHandler, code 2 starts a download after a network check.
 */
package com.norveza.activity;

import android.os.Message;
import android.view.View;

import com.norveza.database.model.TxtDownload;

final class DownloadClickListener implements View.OnClickListener {
	private final TxtDownload download;

	final WebKitActivity activity;

	DownloadClickListener(WebKitActivity webKitActivity, TxtDownload txtDownload) {
		this.activity = webKitActivity;
		this.download = txtDownload;
	}

	@Override
	public final void onClick(View view) {
		Message message = new Message();
		message.what = 2;
		message.obj = this.download;
		this.activity.handler.sendMessage(message);
	}

}
