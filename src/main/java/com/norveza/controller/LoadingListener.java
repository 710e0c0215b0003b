/*
 * Relays every state change to the Loading handler as message -4, whatever the ok flag says;
 * onStart does nothing.
 */
package com.norveza.controller;

import com.norveza.callback.OnStateListener;

final class LoadingListener implements OnStateListener {

	final Loading loading;

	LoadingListener(Loading loading) {
		this.loading = loading;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStateChanged(boolean ok) {
		this.loading.handler.sendEmptyMessage(-4);
	}
}
