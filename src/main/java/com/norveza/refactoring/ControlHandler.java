/*
 * Turns error messages posted to a Handler into listener calls. Each recognised what code maps to
 * one listener method, and other codes are ignored. A null listener turns every message into a
 * no-op; the base Handler handling then runs in all cases.
 */
package com.norveza.refactoring;

import android.os.Handler;
import android.os.Message;

import com.norveza.refactoring.http.listener.HttpRequestErrListener;

public abstract class ControlHandler extends Handler {

	private HttpRequestErrListener listener = null;

	public ControlHandler(HttpRequestErrListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case EventTypeConstants.EVENT_EXC_NETERR :
				if (this.listener != null) {
					this.listener.request_net_error();
				}
				break;
			case EventTypeConstants.EVENT_EXC_MALFORMEDURL :
				if (this.listener != null) {
					this.listener.request_url();
				}
				break;
			case EventTypeConstants.EVENT_EXC_IO_2 :
				if (this.listener != null) {
					this.listener.request_content_io();
				}
				break;

			case EventTypeConstants.EVENT_EXC_IO_3 :
				if (this.listener != null) {
					this.listener.request_parse_io();
				}
				break;
			case EventTypeConstants.EVENT_EXC_PARSER :
				if (this.listener != null) {
					this.listener.request_parse_format();
				}
				break;
			// EVENT_EXC_IO_4 has the same value as EVENT_EXC_TIMEOUT, so timeout messages also
			// land here and reach request_timeout.
			case EventTypeConstants.EVENT_EXC_IO_4 :
				if (this.listener != null) {
					this.listener.request_timeout();
				}
				break;
		}
		super.handleMessage(msg);
	}
}
