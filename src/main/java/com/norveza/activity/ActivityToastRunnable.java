/*
 * Shows a short toast (duration 0) on the activity and reuses one Toast object per ActivityBase.
 * The first call creates it, and later calls only replace its text. Any exception is printed
 * rather than thrown.
 */
package com.norveza.activity;

import android.widget.Toast;

final class ActivityToastRunnable implements Runnable {
	final ActivityBase activity;
	private final String message;

	ActivityToastRunnable(ActivityBase activityBase, String string) {
		this.activity = activityBase;
		this.message = string;
	}

	@Override
	public final void run() {
		try {
			if (((ActivityBase) this.activity).toast == null) {
				((ActivityBase) this.activity).toast = Toast.makeText(
						this.activity, this.message, 0);
			} else {
				((ActivityBase) this.activity).toast.setText(this.message);
			}
			// A finishing activity gets no toast shown, though the new text is still stored on it.
			if (!this.activity.isFinishing())
				((ActivityBase) this.activity).toast.show();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

}
