package com.sq.sdk.ad;

import android.app.Activity;

/**
 * Stand-in for com.sq.sdk.ad.ADView (ad SDK banner): shows no ad; the ad container stays empty.
 */
public class ADView {

	public ADView(Activity activity, int position, int adContainerId, int adType, String url, String version, int flag) {
	}

	public void initADIDAdapter() {
	}

	public void checkIsAdShown() {
	}

	public void onDestroy() {
	}
}
