package com.norveza.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Dismisses the login popup on an outside touch within the anchor view.
 */
final class LoginOutsideTouchListener implements OnTouchListener {
	
	/** The activity. */
	final LoginActivity activity;
	
	/**
	 * Instantiates a new login outside touch listener.
	 *
	 * @param loginActivity the login activity
	 */
	LoginOutsideTouchListener(final LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		Rect touch = new Rect();

		activity.anchorView.getGlobalVisibleRect(touch);

		// An outside touch dismisses the popup only when it lands inside the anchor view's visible
		// rect, compared in raw screen coordinates.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			if ((activity.accountPopup != null) && (activity.accountPopup.isShowing())) {
				if (touch.contains((int) event.getRawX(),
						(int) event.getRawY())) {
					activity.dismissPopup();
				}
			}
		}
		// Returning false leaves the event to the popup.
		return false;
	}
		 

}
