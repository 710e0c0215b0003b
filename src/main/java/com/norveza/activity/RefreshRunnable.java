/*
 * Runnable that, when run, calls OfferWallTopActivity.access$3000 on its activity and does nothing
 * else.
 */
package com.norveza.activity;

/**
 * 刷新任务
 */
final class RefreshRunnable implements Runnable {

	/**
	 * 强引用
	 */
	final OfferWallTopActivity activity;

	/**
	 * @param activity activity宿主
	 */
	RefreshRunnable(OfferWallTopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		OfferWallTopActivity.access$3000(activity);
	}
}
