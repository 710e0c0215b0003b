/*
 * Turns message codes sent to a Loading's handler into calls on Loading's static handler methods,
 * so they run on the Looper thread this Handler was bound to when built.
 */
package com.norveza.controller;

import android.os.Handler;
import android.os.Message;

/**
 * 处理 Loading 发送的各阶段消息
 */
final class LoadingHandler extends Handler {

	final Loading loading;

	LoadingHandler(Loading loading) {
		this.loading = loading;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case -5: {
				Loading.handleCodeMinus5(loading);
				break;
			}
			// -3 and -2 share one handler; -2 is the code UpgradeCheckTask sends when it finishes.
			case -3:
			case -2:
				Loading.handleCodeMinus3Or2(loading);
				break;
			case -1:
				Loading.handleCodeMinus1(loading);
				break;
			// -4 arrives from LoadingListener whenever its state changes.
			case -4:
				Loading.handleCodeMinus4(loading);
				break;
			default:
				break;
		}
	}
}
