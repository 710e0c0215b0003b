/*
 * Settings screen for the reader app. onCreate loads each option from the private "setting"
 * preferences into fields, and updateUI draws those fields as switch labels and backgrounds.
 * Clicks flip or set a field and redraw it. save() writes the fields back on every pause and
 * before every start of CheckMarksUpdateService. The screen also shows which server group is in
 * use, based on the "config" and "serverlist" preferences. It offers two reset dialogs and clears
 * the cache on a worker thread.
 */
package com.norveza.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveza.base.ActivityBase;
import com.norveza.common.BookContentPageSettings;
import com.norveza.common.ConfigPrefs;
import com.norveza.common.PVCount;
import com.norveza.refactoring.http.UrlManager;
import com.norveza.service.CheckMarksUpdateService;
import com.norveza.view.BookContentHelpView;
import com.sq.sdk.log.Log4an;

import java.io.File;

/**
 * Serves as the click listener for every toggle row and nav button registered in init(), so
 * onClick dispatches on the view id.
 */
public class Settings extends ActivityBase implements View.OnClickListener {
	private BookContentHelpView helpView;
	/**
	 * Working copies of the stored options; they diverge from storage until save() runs, so a
	 * change is only persisted at onPause or through startUpdate.
	 */
	private boolean defaultNotifyUpdate = true, isNotifyUpdate,
			isFirstShowMain, defaultFirstShowMain = true, isShowImg,
			isAutoLoad, isAutoRead, isCheckMarksUpdate;

	/**
	 * The three selectable mark-check intervals, one per interval text view; marksUpdateInterval
	 * is expected to hold one of these exact values.
	 */
	public static final int[] updateIntervals = { 7, 11, 18 };
	public final static int defaultMarksUpdateInterval = updateIntervals[0];
	public final static boolean defaultCheckMarksUpdate = true;
	/**
	 * Not final, so unlike the other defaults its value can be changed at runtime and the reset
	 * dialog uses whatever it holds at that moment.
	 */
	public static boolean defaultAutoSyncBookMark = false;

	private boolean isAutoSyncBookMark;
	private int marksUpdateInterval;

	// 默认不显示图片，不自动加载，不自动阅读
	public final static boolean defaultShowImg = false, defaultAutoLoad = false,
			defaultAutoRead = false;

	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_settings);

		// The file name "setting" and the keys below must match what save() writes.
		sp = getSharedPreferences("setting", MODE_PRIVATE);

		// Must run after sp is assigned, because init() reads every option from it.
		init();

		PVCount.setPV(getApplicationContext(), 276);
	}

	/**
	 * Wires listeners, reads stored values with the same defaults the reset dialog uses, then
	 * renders. For example, a missing "marksupdateinterval" yields 7, which is updateIntervals[0].
	 */
	private void init() {

		findViewById(R.id.navtop_left).setOnClickListener(this);
		findViewById(R.id.navtop_right).setOnClickListener(this);

		findViewById(R.id.settings_layout_firstshow).setOnClickListener(this);
		findViewById(R.id.settings_layout_showimg).setOnClickListener(this);
		findViewById(R.id.settings_layout_autoload).setOnClickListener(this);
		findViewById(R.id.settings_layout_autoread).setOnClickListener(this);
		findViewById(R.id.settings_layout_score).setOnClickListener(this);
		findViewById(R.id.settings_layout_share).setOnClickListener(this);
		findViewById(R.id.settings_layout_server).setOnClickListener(this);
		findViewById(R.id.settings_layout_restore_read_settings)
				.setOnClickListener(this);
		findViewById(R.id.settings_btn_soft_rollback).setOnClickListener(this);
		findViewById(R.id.settings_layout_clear_cache).setOnClickListener(this);
		findViewById(R.id.settings_layout_syncbookmark)
				.setOnClickListener(this);
		findViewById(R.id.settings_layout_checkmarksupdate).setOnClickListener(
				this);

		findViewById(R.id.settings_tv_marksupdateinterva8).setOnClickListener(
				this);
		findViewById(R.id.settings_tv_marksupdateinterval2).setOnClickListener(
				this);
		findViewById(R.id.settings_tv_marksupdateinterval8).setOnClickListener(
				this);

		helpView = (BookContentHelpView) findViewById(R.id.settings_view_help);
		helpView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap on the vertical help view switches to landscape and a horizontal
				// layout. A tap while it is horizontal restores portrait and hides the view.
				if (helpView.getOrientation() == LinearLayout.VERTICAL) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					helpView.setOrientation(LinearLayout.HORIZONTAL);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					v.setVisibility(View.GONE);
				}
			}
		});

		isAutoRead = sp.getBoolean("isautoread", false);
		isNotifyUpdate = sp.getBoolean("isnotifyupdate", defaultNotifyUpdate);
		isFirstShowMain = sp
				.getBoolean("isfirstshowmain", defaultFirstShowMain);
		isShowImg = sp.getBoolean("isshowlistimgs", false);
		isAutoLoad = sp.getBoolean("isautoload", false);
		isCheckMarksUpdate = sp.getBoolean("ischeckmarksupdate",
				defaultCheckMarksUpdate);
		marksUpdateInterval = sp.getInt("marksupdateinterval",
				defaultMarksUpdateInterval);
		isAutoSyncBookMark = sp.getBoolean("isautosyncbookmark",
				defaultAutoSyncBookMark);

		updateUI();
		initShowCurrentServer();
	}

	/**
	 * Pure rendering from the fields; it writes nothing, so it is safe to call repeatedly,
	 * including from onResume.
	 */
	private void updateUI() {
		TextView tv = (TextView) findViewById(R.id.settings_layout_firstshow);
		if (isFirstShowMain) {
			tv.setText("书城");
			tv.setBackgroundResource(R.drawable.switch_on);
		} else {
			tv.setText("书架");
			tv.setBackgroundResource(R.drawable.switch_on_);
		}

		tv = (TextView) findViewById(R.id.settings_layout_showimg);
		if (isShowImg) {
			tv.setText("开启");
			tv.setBackgroundResource(R.drawable.switch_on);
		} else {
			tv.setText("关闭");
			tv.setBackgroundResource(R.drawable.switch_off);
		}

		tv = (TextView) findViewById(R.id.settings_layout_autoload);
		if (isAutoLoad) {
			tv.setText("开启");
			tv.setBackgroundResource(R.drawable.switch_on);
		} else {
			tv.setText("关闭");
			tv.setBackgroundResource(R.drawable.switch_off);
		}

		tv = (TextView) findViewById(R.id.settings_layout_autoread);
		if (isAutoRead) {
			tv.setText("开启");
			tv.setBackgroundResource(R.drawable.switch_on);
		} else {
			tv.setText("关闭");
			tv.setBackgroundResource(R.drawable.switch_off);
		}

		tv = (TextView) findViewById(R.id.settings_layout_syncbookmark);
		if (isAutoSyncBookMark) {
			tv.setText("开启");
			tv.setBackgroundResource(R.drawable.switch_on);
		} else {
			tv.setText("关闭");
			tv.setBackgroundResource(R.drawable.switch_off);
		}

		tv = (TextView) findViewById(R.id.settings_layout_checkmarksupdate);
		if (isCheckMarksUpdate) {
			tv.setText("开启");
			tv.setBackgroundResource(R.drawable.switch_on);
		} else {
			tv.setText("关闭");
			tv.setBackgroundResource(R.drawable.switch_off);
		}

		// The interval strip uses enabled art only while checking is on, so a disabled check still
		// shows the chosen interval but greyed.
		LinearLayout ll = (LinearLayout) findViewById(R.id.settings_layout_marksupdateinterval);
		TextView tv1 = (TextView) findViewById(R.id.settings_tv_marksupdateinterva8);
		TextView tv2 = (TextView) findViewById(R.id.settings_tv_marksupdateinterval2);
		TextView tv3 = (TextView) findViewById(R.id.settings_tv_marksupdateinterval8);
		ll.setBackgroundResource(isCheckMarksUpdate ? R.drawable.switch_bg_ena
				: R.drawable.switch_bg_dis);
		// Exactly one view gets the selected look. If the stored interval matches none of the
		// three values, no branch runs and the three views keep their previous look.
		if (marksUpdateInterval == updateIntervals[0]) {// 7
			tv1.setBackgroundResource(isCheckMarksUpdate ? R.drawable.switch_icon_ena
					: R.drawable.switch_icon_dis);
			tv1.setTextColor(0xFF747773);

			tv2.setBackgroundColor(0);
			tv2.setTextColor(0xFFFFFFFF);

			tv3.setBackgroundColor(0);
			tv3.setTextColor(0xFFFFFFFF);
		} else if (marksUpdateInterval == updateIntervals[1]) {// 11
			tv1.setBackgroundColor(0);
			tv1.setTextColor(0xFFFFFFFF);

			tv2.setBackgroundResource(isCheckMarksUpdate ? R.drawable.switch_icon_ena
					: R.drawable.switch_icon_dis);
			tv2.setTextColor(0xFF747773);

			tv3.setBackgroundColor(0);
			tv3.setTextColor(0xFFFFFFFF);
		} else if (marksUpdateInterval == updateIntervals[2]) {// 18
			tv1.setBackgroundColor(0);
			tv1.setTextColor(0xFFFFFFFF);

			tv2.setBackgroundColor(0);
			tv2.setTextColor(0xFFFFFFFF);

			tv3.setBackgroundResource(isCheckMarksUpdate ? R.drawable.switch_icon_ena
					: R.drawable.switch_icon_dis);
			tv3.setTextColor(0xFF747773);

		}
	}

	/**
	 * A non-negative "server_index" decides the label directly: 0 gives the mobile tip and
	 * anything above gives the umion tip. Absent (-1) or negative values fall back to comparing
	 * the standby IPs.
	 */
	private void initShowCurrentServer() {
		int server_index = getSharedPreferences("config", MODE_PRIVATE).getInt(
				"server_index", -1);
		if (server_index == 0) {
			((TextView) findViewById(R.id.ettings_layout_serverinfo))
					.setText(getString(R.string.c_s_mobile_tip));
		} else if (server_index > 0) {
			((TextView) findViewById(R.id.ettings_layout_serverinfo))
					.setText(getString(R.string.c_s_umion_tip));
		} else {
			// Each "serverlist" key is group, slot, then 0, so key "120" pairs with
			// UrlManager.SERVER_IPS[1][2][0], which is also its default.
			SharedPreferences sp_config = getSharedPreferences("config", MODE_PRIVATE);
			SharedPreferences sp_slist = getSharedPreferences("serverlist", MODE_PRIVATE);

			String ip0 = sp_config.getString("standby_server",
					UrlManager.SERVER_IPS[0][0][0]);
			String ip1 = sp_config.getString("standby_server1_0",
					UrlManager.SERVER_IPS[0][1][0]);
			String ip2 = sp_config.getString("standby_server2_0",
					UrlManager.SERVER_IPS[0][2][0]);

			// A group matches only when all three standby IPs equal that group's entries. Group 0
			// shows the mobile tip, groups 1 and 2 the umion tip, and no match falls back to the
			// mobile tip.
			if (ip0.equals(sp_slist.getString("000",
					UrlManager.SERVER_IPS[0][0][0]))
					&& ip1.equals(sp_slist.getString("010",
							UrlManager.SERVER_IPS[0][1][0]))
					&& ip2.equals(sp_slist.getString("020",
							UrlManager.SERVER_IPS[0][2][0]))) {
				((TextView) findViewById(R.id.ettings_layout_serverinfo))
						.setText(getString(R.string.c_s_mobile_tip));
			} else if (ip0.equals(sp_slist.getString("100",
					UrlManager.SERVER_IPS[1][0][0]))
					&& ip1.equals(sp_slist.getString("110",
							UrlManager.SERVER_IPS[1][1][0]))
					&& ip2.equals(sp_slist.getString("120",
							UrlManager.SERVER_IPS[1][2][0]))) {
				((TextView) findViewById(R.id.ettings_layout_serverinfo))
						.setText(getString(R.string.c_s_umion_tip));
			} else if (ip0.equals(sp_slist.getString("200",
					UrlManager.SERVER_IPS[2][0][0]))
					&& ip1.equals(sp_slist.getString("210",
							UrlManager.SERVER_IPS[2][1][0]))
					&& ip2.equals(sp_slist.getString("220",
							UrlManager.SERVER_IPS[2][2][0]))) {
				((TextView) findViewById(R.id.ettings_layout_serverinfo))
						.setText(getString(R.string.c_s_umion_tip));
			} else {
				((TextView) findViewById(R.id.ettings_layout_serverinfo))
						.setText(getString(R.string.c_s_mobile_tip));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navtop_left:
			finish();
			break;
		case R.id.navtop_right:
			startActivity(new Intent(this, Help.class));
			break;
		case R.id.settings_tv_marksupdateinterva8:
			// Interval taps are ignored while checking is off, but the page-view count is still
			// recorded.
			if (isCheckMarksUpdate) {
				marksUpdateInterval = updateIntervals[0];
				updateUI();
				startUpdate();
			}
			PVCount.setPV(getApplicationContext(), 283);
			break;
		case R.id.settings_tv_marksupdateinterval2:
			if (isCheckMarksUpdate) {
				marksUpdateInterval = updateIntervals[1];
				updateUI();
				startUpdate();
			}
			PVCount.setPV(getApplicationContext(), 283);
			break;
		case R.id.settings_tv_marksupdateinterval8:
			if (isCheckMarksUpdate) {
				marksUpdateInterval = updateIntervals[2];
				updateUI();
				startUpdate();
			}
			PVCount.setPV(getApplicationContext(), 283);
			break;
		case R.id.settings_layout_firstshow:
			isFirstShowMain = !isFirstShowMain;
			updateUI();
			PVCount.setPV(getApplicationContext(), 277);
			break;
		case R.id.settings_layout_showimg:
			isShowImg = !isShowImg;
			updateUI();
			PVCount.setPV(getApplicationContext(), 278);
			break;
		case R.id.settings_layout_autoload:
			isAutoLoad = !isAutoLoad;
			updateUI();
			PVCount.setPV(getApplicationContext(), 279);
			break;
		case R.id.settings_layout_autoread:
			isAutoRead = !isAutoRead;
			updateUI();
			PVCount.setPV(getApplicationContext(), 280);
			break;
		case R.id.settings_layout_syncbookmark:
			isAutoSyncBookMark = !isAutoSyncBookMark;
			updateUI();
			PVCount.setPV(getApplicationContext(), 281);
			break;
		// Toggling the check saves and notifies the service at once, instead of waiting for
		// onPause like the other switches.
		case R.id.settings_layout_checkmarksupdate:
			isCheckMarksUpdate = !isCheckMarksUpdate;
			updateUI();
			startUpdate();
			PVCount.setPV(getApplicationContext(), 282);
			break;
		case R.id.settings_layout_restore_read_settings:
			// Ids 1 and 0 map to the two cases in onCreateDialog; the dialog is built once and
			// reused by showDialog.
			showDialog(1);
			break;
		case R.id.settings_layout_clear_cache:
			clearCache();
			PVCount.setPV(getApplicationContext(), 285);
			break;
		case R.id.settings_layout_score:
			// The try blocks keep a missing handler for the intent from crashing the screen; the
			// page-view count is skipped in that case.
			try {
				Uri marketUri = Uri.parse("market://details?id="
						+ getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW,
						marketUri);
				startActivity(intent);
				PVCount.setPV(getApplicationContext(), 286);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.settings_layout_share:
			try {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(
						Intent.EXTRA_TEXT,
						"我正用海纳小说看书感觉很不错，几万本书全免费的，推荐你也试试！打开连接即可下载http://share.example/plugins/callboard/bc_callboard.php?cid=506");
				startActivity(Intent.createChooser(intent, getTitle()));
				PVCount.setPV(getApplicationContext(), 287);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.settings_layout_server:
			try {
				startActivity(new Intent(this, ChooseStandbyServer.class));
				PVCount.setPV(getApplicationContext(), 288);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.settings_btn_soft_rollback:
			showDialog(0);
			break;
		}
	}

	/**
	 * Persists first so stored preferences agree with the isOpen flag sent to the service. isOpen
	 * is 1 when checking is on and -1 when it is off, and notification reminders are switched to
	 * match.
	 */
	private void startUpdate() {
		save();

		Intent intent = new Intent(this, CheckMarksUpdateService.class);
		if (isCheckMarksUpdate) {
			intent.putExtra("isOpen", 1);
			ConfigPrefs.enableNotificationRemind(this);
		} else {
			intent.putExtra("isOpen", -1);
			ConfigPrefs.disableNotificationRemind(this);
		}
		startService(intent);
		Log4an.i("startUpdate()>> isCheckMarksUpdate=" + isCheckMarksUpdate);
	}

	private void save() {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isautoread", isAutoRead);
		editor.putBoolean("isnotifyupdate", isNotifyUpdate);
		editor.putBoolean("isfirstshowmain", isFirstShowMain);
		editor.putBoolean("isshowlistimgs", isShowImg);
		editor.putBoolean("isautoload", isAutoLoad);
		editor.putBoolean("isautosyncbookmark", isAutoSyncBookMark);
		editor.putBoolean("ischeckmarksupdate", isCheckMarksUpdate);
		editor.putInt("marksupdateinterval", marksUpdateInterval);
		// commit() writes synchronously, so the values are on disk before the service is started
		// or the activity pauses.
		editor.commit();
	}

	/**
	 * Saving here makes every toggle stick even though most click cases never call save().
	 */
	@Override
	public void onPause() {
		save();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when the help view is visible. Otherwise the back case falls
		// through to the default case and the framework handles it.
		boolean bRet = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (helpView.isShown()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				helpView.setVisibility(View.GONE);
				break;
			}
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}
		return bRet;
	}

	/**
	 * Case 0 resets this screen's options. Case 1 resets reading-page settings through
	 * BookContentPageSettings and does not touch these fields.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new AlertDialog.Builder(this)
					.setTitle("是否重置设置？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Restores the same defaults init() uses, then redraws, saves
									// and restarts the service in one step.
									isNotifyUpdate = defaultNotifyUpdate;
									isFirstShowMain = defaultFirstShowMain;
									isShowImg = defaultShowImg;
									isAutoLoad = defaultAutoLoad;
									isAutoRead = defaultAutoRead;
									isAutoSyncBookMark = defaultAutoSyncBookMark;
									isCheckMarksUpdate = defaultCheckMarksUpdate;
									marksUpdateInterval = defaultMarksUpdateInterval;
									updateUI();
									startUpdate();
									PVCount.setPV(
											getApplicationContext(),
											289);
								}
							}).setNegativeButton("取消", null).create();
			break;
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setTitle("重置阅读页当前设置\r\n请谨慎操作")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									BookContentPageSettings
											.reStoreAllSettings(Settings.this);
									showMsg(getString(R.string.c_s_resume_tip));
									PVCount.setPV(
											getApplicationContext(),
											284);
								}
							}).setNegativeButton("取消", null).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Redraws when the activity returns, because the server choice may have changed in
	 * ChooseStandbyServer.
	 */
	@Override
	protected void onResume() {
		updateUI();
		initShowCurrentServer();
		super.onResume();
	}

	@Override
	public void activityLogicForward() {

	}

	@Override
	public void activityInitData() {

	}

	/**
	 * Deletes the app cache directory and both WebView databases off the main thread. Failures are
	 * only logged, and the finally block always attempts to dismiss the progress dialog.
	 */
	private void clearCache() {
		final ProgressDialog pdialog = new ProgressDialog(this);
		pdialog.setMessage(getString(R.string.c_s_ccache_tip));
		pdialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					File file = getCacheDir();
					Log4an.i("dir", file.getAbsolutePath());

					// delFolder empties the tree; the root must then be deleted separately because
					// delFolder never removes the path it is given.
					if (file != null && file.exists() && file.isDirectory()) {
						delFolder(file.getAbsolutePath());
						file.delete();
					}

					deleteDatabase("webview.db");
					deleteDatabase("webviewCache.db");

				} catch (Exception e) {
					Log4an.e("clearCache", "clear failed");
				} finally {
					if (pdialog != null && pdialog.isShowing()) {
						try {
							pdialog.dismiss();
							showMsg(getString(R.string.c_s_csuc_tip));
						} catch (Exception e) {
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Removes the contents of a directory depth-first: plain files directly, and subdirectories
	 * after recursing into them so they are empty when deleted. The directory itself is kept.
	 */
	private void delFolder(String folderPath) {
		Log4an.i("delFolder", folderPath);
		File myFilePath = new File(folderPath);
		if (myFilePath.exists() && myFilePath.isDirectory()) {
			String[] tempList = myFilePath.list(); // 先列出文件夹里的文件
			Log4an.i("delFolder", "lenght = " + tempList.length);
			File temp = null;
			for (int i = 0; i < tempList.length; i++) { // 循环删除文件夹里的文件
				// Avoids a doubled separator when the path already ends with one.
				if (folderPath.endsWith(File.separator)) {
					temp = new File(folderPath + tempList[i]);
				} else {
					temp = new File(folderPath + File.separator + tempList[i]);
				}

				if (temp.isFile()) {
					temp.delete();
				}
				if (temp.isDirectory()) {
					delFolder(folderPath + "/" + tempList[i]);// 如果是子文件夹，先删除里面的文件
					temp.delete();// 再删除自己
				}
			}
		}
	}

}
