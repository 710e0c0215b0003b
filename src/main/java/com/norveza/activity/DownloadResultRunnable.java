package com.norveza.activity;

import android.text.TextUtils;

/**
 * 将下载结果的处理运行在ui线程。
 */
final class DownloadResultRunnable implements Runnable {
	/**
	 * 关联的activity
	 */
	final BookDownloadActivity activity;

	/**
	 * 状态
	 */
	private final int status;

	/**
	 * 错误信息
	 */
	private final String errorMessage;

	/**
	 * 文件路径
	 */
	private final String filePath;

	/**
	 * 已经下载
	 */
	private final long downloaded;

	/**
	 * 完整的大小
	 */
	private final long total;

	/**
	 * 构造下载结果实体
	 * 
	 * @param act
	 *            BookDownloadActivity
	 * @param stat
	 *            状态
	 * @param errMsg
	 *            错误信息
	 * @param file
	 *            文件路径
	 * @param itsDowned
	 *            已经下载
	 * @param wholeSize
	 *            总体大小
	 */
	DownloadResultRunnable(BookDownloadActivity act, int stat, String errMsg,
			String file, long itsDowned, long wholeSize) {
		this.activity = act;
		this.status = stat;
		this.errorMessage = errMsg;
		this.filePath = file;
		this.downloaded = itsDowned;
		this.total = wholeSize;
	}

	/**
	 * 根据下载的状态更新界面
	 */
	@Override
	public final void run() {
		// 下载出错时弹出提示
		switch (status) {
		// Only status 3 shows a message; an empty error text falls back to the fixed failure text.
		case 3:
			if (!TextUtils.isEmpty(errorMessage)) {
				activity.showMessage(errorMessage);
			} else {
				activity.showMessage("下载失败");
			}
			break;
		default:
			break;
		}
		// Progress is updated for every status, 3 included, after any message.
		activity.adapter.updateProgress(
				filePath, status, downloaded,
				total);
	}
}
