/*
 * Contract that MainManager.create returns for every type code: send numbered requests with
 * arguments, register a result listener, and release.
 */
package com.norveza.controller;

import com.norveza.callback.OnResultListener;

public abstract class BaseController {
	public abstract void dispatchMessage(int what, Object... objs);
	public abstract void setListener(OnResultListener listener);
	public abstract void release();
}
