/*
 * Handles a click on an offer-wall row's action label by checking which label the adapter set. For
 * the update or download label it opens a VIEW intent on the item's intro string with site and
 * update query parameters appended; for any other label it starts the installed package's launcher
 * activity. It reads the adapter's items, type, context and label strings directly, so it depends
 * on OfferWallListAdapter having bound the row first.
 */
package com.norveza.activity.adapter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

final class OfferWallClickListener implements View.OnClickListener 
{
	private final int position;
	final OfferWallListAdapter adapter;
	
	OfferWallClickListener(final OfferWallListAdapter adapter, 
			final int position) 
	{
	    this.adapter = adapter;
		this.position = position;
	}

	public void onClick(final View v) 
	{
		// Compared against the view's current text, so the branch follows whatever getView last
		// wrote on this label.
		if (adapter.updateText.equals(((TextView) v).getText())) {
			// Any failure, such as a malformed URI or no activity for the intent, is swallowed and
			// the click does nothing.
			try {
				// Appends site 3 when the adapter type is "game" and 1 otherwise, so a game item
				// yields "...&site=3&update=1".
				Intent i = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(adapter.items.get(position).getIntro()
								+ "&site=" 
								// 游戏为3 ‖ 书籍为1
								+ ("game".equals(adapter.type) ? 3 
										: 1)
								+ "&update=1"));
								adapter.context.startActivity(i);
			} catch (Exception e) {
			}
		} else if (adapter.downloadText.equals(((TextView) v).getText())) {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(adapter.items.get(position).getIntro()
								+ "&site=" 
								// 游戏为3 ‖ 书籍为1
								+ ("game".equals(adapter.type) ? 3 
										: 1)
								+ "&update=0"));
									adapter.context.startActivity(i);
			} catch (Exception e) {
			}
		} else {
			// Any other label means installed, so this launches the package's launcher activity.
			// A package without a launch intent launches nothing.
			PackageInfo pi = null;
			try {
				// The item's getWordCount value is used as the package name, the same lookup
				// OfferWallListAdapter uses to pick the label.
				pi = adapter.context.getPackageManager().getPackageInfo(
						adapter.items.get(position).getWordCount(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Intent launch = pi == null ? null : adapter.context.getPackageManager().getLaunchIntentForPackage(
					pi.packageName);
			if (launch != null) {
				ComponentName cn = launch.getComponent();
				// A fresh MAIN/LAUNCHER intent is built from the launch component;
				// FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an activity.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setComponent(cn);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				adapter.context.startActivity(intent);
			}
		}
	}
}
