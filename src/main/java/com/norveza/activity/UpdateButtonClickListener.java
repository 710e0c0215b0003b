/*
 * Click handler whose action depends on the button's current label. The update label opens the
 * download URL with update=1, and the download-and-install label opens it with update=0. Any other
 * label launches the installed app by package name. Both URL cases append site=2 and the
 * activity's sdFlag, and they act only when the URL starts with http.
 */
package com.norveza.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * 升级按钮事件触发类
 */
final class UpdateButtonClickListener implements View.OnClickListener {

	/**
	 * 强引用，宿主
	 */
	final OfferWallItemActivity activity;

	UpdateButtonClickListener(OfferWallItemActivity activity) {
		this.activity = activity;
	}

	// 更新、下载安装或启动应用
	@Override
	public final void onClick(View v) {
		CharSequence buttnText = ((TextView) v).getText();
		// Labels are compared exactly, spaces included, so any other text falls through to the
		// launch branch.
		if ("有 更 新".equals(buttnText)) {
			if ((activity.appInfo != null)
					&& (activity.appInfo.getDownloadUrl() != null)
					&& activity.appInfo.getDownloadUrl().startsWith("http")) {
				try {
					// If no activity can view the URL, the exception is caught and the click has
					// no effect.
					Intent i = new Intent("android.intent.action.VIEW", Uri.parse(activity.appInfo.getDownloadUrl()
							+ "&site=2&update=1&sd=" + activity.sdFlag));
					activity.startActivity(i);
				} catch (Exception e) {
				}
			}
			return;
		} else if ("下 载 安 装".equals(buttnText)) {
			if ((activity.appInfo != null)
					&& (activity.appInfo.getDownloadUrl() != null)
					&& activity.appInfo.getDownloadUrl().startsWith("http")) {
				try {
					Intent i = new Intent("android.intent.action.VIEW", Uri.parse(activity.appInfo.getDownloadUrl()
							+ "&site=2&update=0&sd=" + activity.sdFlag));
					activity.startActivity(i);
				} catch (Exception e) {
				}
			}
			return;
		} else {
			PackageInfo mInfo = null;
			try {
				mInfo = activity.getPackageManager().getPackageInfo(activity.appPackageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// If the package is not installed or has no launch intent, launchIntent stays null and
			// the click does nothing.
			Intent launchIntent = mInfo == null ? null : activity.getPackageManager().getLaunchIntentForPackage(
					mInfo.packageName);
			if (launchIntent != null) {
				ComponentName localComponentName = launchIntent.getComponent();
				// A new MAIN/LAUNCHER intent for the same component, with NEW_TASK, starts the app
				// the way the home screen does, in its own task.
				Intent LaucherIntent = new Intent("android.intent.action.MAIN");
				LaucherIntent.setComponent(localComponentName);
				LaucherIntent.addCategory("android.intent.category.LAUNCHER");
				LaucherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(LaucherIntent);
			}

		}

	}
}
