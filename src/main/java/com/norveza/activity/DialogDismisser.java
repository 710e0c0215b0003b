/*
 * UI-thread task that dismisses the content activity's dialog when one exists and does nothing
 * when the dialog is null.
 */
package com.norveza.activity;

/**
 * 关闭对话框
 */
final class DialogDismisser implements Runnable {
	/**
	 * 关联的activity
	 */
	final BookContentActivity activity;

	/**
	 * 构造关闭对话框的任务
	 * @param act BookContentActivity
	 */
	DialogDismisser(BookContentActivity act) {
		this.activity = act;
	}

	/**
	 * 关闭对话框
	 */
	@Override
	public final void run() {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
	}

}
