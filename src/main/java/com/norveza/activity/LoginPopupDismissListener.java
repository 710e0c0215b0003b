package com.norveza.activity;

import android.widget.PopupWindow.OnDismissListener;

/**
 * Notifies the login screen that its popup was dismissed.
 */
final class LoginPopupDismissListener implements OnDismissListener {
	
	/** The activity. */
	final LoginActivity activity;
	
	/**
	 * Instantiates a new login popup dismiss listener.
	 *
	 * @param loginActivity the login activity
	 */
	LoginPopupDismissListener(final LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	
	@Override
	public final void onDismiss() {
        // Every dismissal, whatever its cause, is passed on to the login screen.
        activity.onPopupDismissed();
	}
		 

}
