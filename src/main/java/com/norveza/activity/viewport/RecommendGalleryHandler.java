/*
 * Steps the recommend gallery one item each time it receives message 1, by sending a DPAD key to
 * the gallery.
 */
package com.norveza.activity.viewport;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

final class RecommendGalleryHandler extends Handler {
	final RecommendGallery recommendGallery;

	RecommendGalleryHandler(RecommendGallery recommendGallery) {
		this.recommendGallery = recommendGallery;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
            // At or past the last item it steps left instead; for example with 5 items, item 4
            // moves to 3 and the next tick moves right again.
            if(recommendGallery.getSelectedItemPosition() >= recommendGallery.getCount() - 1){
                recommendGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
            }else{
            	recommendGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
			break;
		default:
			break;
		}
	}
}
