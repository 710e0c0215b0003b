/*
 * Shows the help screen: a title with the installed app's version name, help text converted to
 * HTML, and a swipeable guide of pages laid over it. Tapping a guide page moves to the next page,
 * and tapping the last page hides the guide. Each page change shows the rate button only on the
 * last page and reloads backgrounds around the current page. Back first closes a visible guide
 * before normal back handling runs.
 */
package com.norveza.controller;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norveza.base.ActivityBase;
import com.norveza.common.HelpInfo;
import com.norveza.view.WorkSpace;

public class Help extends ActivityBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		TextView titleView = (TextView) findViewById(R.id.help_tv_title);
		// If the package lookup fails, pi stays null and the title shows the label with an empty
		// version.
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		titleView.setText(Html.fromHtml("Android版本：" + (pi == null ? "" : pi.versionName)));
		TextView contentView = (TextView) findViewById(R.id.help_content);
		contentView.setText(Html.fromHtml(getHelpInfo()));
		final WorkSpace workSpace = (WorkSpace) findViewById(R.id.guider_workspace_help);
		workSpace.setVisibility(View.VISIBLE);
		// Each listener captures its own page index j, so only the last page's tap hides the
		// guide; any other tap snaps to the page after the current one.
		for (int i = 0 ; i < workSpace.getChildCount() ; i++) {
			final int j = i;
			workSpace.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (j == workSpace.getChildCount() - 1) {
						findViewById(R.id.guiderLayout_help).setVisibility(View.GONE);
					} else {
						workSpace.snapToScreen(workSpace.getCurrentView() + 1);
					}
				}
			});
		}
		workSpace.setOnCurrentViewChangedListener(new WorkSpace.OnCurrentViewChangedListener() {
			@Override
			public void onCurrentViewChanged(View v, int currentview) {
				if (currentview == workSpace.getChildCount()-1) {
					findViewById(R.id.guider_commentBtn_help).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.guider_commentBtn_help).setVisibility(View.GONE);
				}
				setBackground(workSpace, currentview);
			}
		});
		// The page-change listener is registered before this call, so the first page is in place
		// before any later change is handled.
		workSpace.setCurrentView(0);
		findViewById(R.id.guider_commentBtn_help).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + getPackageName()));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	public String getHelpInfo() {
		String helpInfo;
		// Newlines and spaces become HTML breaks and non-breaking spaces because Html.fromHtml
		// would otherwise collapse them, and this runs before the font tag is inserted so the
		// tag's own space stays a real space.
		helpInfo = HelpInfo.getHelpInfo().replaceAll("\n", "<br/>").replaceAll(" ", "&nbsp;");
	    helpInfo = helpInfo.replace("圣诞版【更新说明】", 
	    		"<font color='#8B4513'>"+"圣诞版【更新说明】"+"</font>");
		return helpInfo;
	}

	@Override
	public void activityInitData() {
	}

	@Override
	public void activityLogicForward() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHande = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && findViewById(R.id.guiderLayout_help).isShown()) {
			findViewById(R.id.guiderLayout_help).setVisibility(View.GONE);
			isHande = true;
		} else {
			isHande = super.onKeyDown(keyCode, event);
		}
		return isHande;
	}
	
	/**
	 * Looks up drawables img_guider1 to img_guiderN by reflection and gives backgrounds only to
	 * the current page and its direct neighbours, clearing all the others; with five pages and
	 * currentview 0, pages 0 and 1 get images and pages 2 to 4 are cleared. A missing drawable
	 * field throws and stops the loop, leaving later pages unchanged.
	 */
	private void setBackground(WorkSpace workSpace, int currentview) {
		try{
			Class<R.drawable> c = R.drawable.class;
			for (int i = 0 ; i < workSpace.getChildCount() ; i++) {
				int j = c.getField("img_guider" + (i + 1)).getInt(c);
				if (i == currentview) {
					workSpace.getChildAt(i).setBackgroundResource(j);
				} else if (currentview > 0 && i == currentview - 1) {
					workSpace.getChildAt(i).setBackgroundResource(j);
				} else if (currentview < workSpace.getChildCount() - 1 && i == currentview + 1) {
					workSpace.getChildAt(i).setBackgroundResource(j);
				} else {
					workSpace.getChildAt(i).setBackgroundDrawable(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
