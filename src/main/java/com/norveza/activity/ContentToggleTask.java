package com.norveza.activity;

/**
 * 切换控件的显示状态
 */
final class ContentToggleTask implements Runnable {
	/**
	 * 关联的activity
	 */
	final BookContentActivity activity;

	/**
	 * 显示还是隐藏控件
	 */
	private final boolean visible;

	/**
	 * 构造函数
	 * @param ctx 上下文
	 * @param vis 显示还是隐藏?
	 */
	ContentToggleTask(BookContentActivity ctx, boolean vis) {
		this.activity = ctx;
		this.visible = vis;
	}

	/**
	 * 执行任务
	 */
	@Override
	public final void run() {

		// Visibility is updated first, then the menu panel follows: true shows it, false hides it.
		activity.updateVisibility(visible);
		if (visible) {
			activity.menuPanel.show();
		} else {
			activity.menuPanel.hide();
		}
	}

}
