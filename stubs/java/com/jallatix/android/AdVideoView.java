package com.jallatix.android;

import android.app.Activity;
import android.content.Context;
import android.widget.VideoView;

/**
 * Stand-in for com.jallatix.android.AdVideoView (ad SDK): a VideoView that keeps the listener of
 * the activity it plays in.
 */
public class AdVideoView extends VideoView {
	private ActivityListener activityListener;

	public AdVideoView(Context context) {
		super(context);
	}

	public void setActivityListener(ActivityListener listener) {
		activityListener = listener;
	}

	public static class ActivityListener {
		final Activity activity;

		public ActivityListener(Activity activity) {
			this.activity = activity;
		}
	}
}
