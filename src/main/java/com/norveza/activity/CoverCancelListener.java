package com.norveza.activity;

import android.content.DialogInterface;

/**
 * 封面的取消监听器
 */
final class CoverCancelListener implements DialogInterface.OnCancelListener {
	/**
	 * 关联的activity
	 */
	final BookCoverActivity activity;

	/**
	 * 构造取消监听器
	 * @param act BookCoverActivity
	 */
	CoverCancelListener(BookCoverActivity act) {
		// The activity is kept, but onCancel never uses it; cancelling causes no action.
		this.activity = act;
	}

	/**
	 * 取消时不做处理
	 * @param dialog 对话框
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {

	}
}
