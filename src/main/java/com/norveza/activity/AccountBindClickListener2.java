package com.norveza.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the account binding screen and dismisses the dialog.
 */
final class AccountBindClickListener2 implements OnClickListener {
	
	/** The activity. */
	final AccountActivity activity;
	
	/**
	 * Instantiates a new account bind click listener2.
	 *
	 * @param accountActivity the account activity
	 */
	AccountBindClickListener2(final AccountActivity accountActivity) {
		this.activity = accountActivity;
	}
	

	@Override
	public final void onClick(final View v) {
		AccountBindActivity.start(activity);
		 // The binding screen starts even when no bind dialog exists; the dialog is dismissed only
		 // if present.
		 if (activity.bindDialog != null)
	            activity.bindDialog.dismiss();
	}
}
