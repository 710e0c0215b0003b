/*
 * Callbacks that report a task's start and later changes to its busy state.
 */
package com.norveza.callback;

/**
 * 状态改变的回调接口
 */
public interface OnStateListener {

    public void onStart();

    public void onStateChanged(boolean busy);
}
