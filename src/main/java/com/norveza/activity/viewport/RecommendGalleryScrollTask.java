/*
 * Timer task that asks the gallery's handler to step while auto-scroll is enabled, so the scroll
 * happens on the handler's thread.
 */
package com.norveza.activity.viewport;

import java.util.TimerTask;

final class RecommendGalleryScrollTask extends TimerTask {
	final RecommendGallery recommendGallery;
	
	RecommendGalleryScrollTask(RecommendGallery recommendGallery) {
		this.recommendGallery = recommendGallery;
	}

	@Override
	public final void run() {
        if(recommendGallery.autoScrollEnabled){
        	recommendGallery.autoScrollHandler.sendEmptyMessage(1);
        }
	}
}
