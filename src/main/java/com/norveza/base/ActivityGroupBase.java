/*
 * Base class for ActivityGroup hosts. loadPage starts a new thread that runs the subclass's
 * doTask, then posts initPage to the UI thread unless the group is finishing. ConfigVersion is
 * reinitialised only when state is restored. Unlike ActivityBase, it does no CrashHandler or
 * Log4an setup. showMsg shares one Toast per instance.
 */
package com.norveza.base;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.norveza.beans.UserInfo;
import com.norveza.common.Config;
import com.norveza.cont3.R;
import com.sq.sdk.version.ConfigVersion;

/**
 * The Class ActivityGroupBase.
 */
public abstract class ActivityGroupBase extends ActivityGroup {
	/** The t. */
	protected Thread t;

	/** The r. */
	protected Runnable r;

	/** The Constant PROGRESS_DIALOG. */
	public static final int PROGRESS_DIALOG = 0;
	
	/** The toast. */
	private Toast toast;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a restored instance pushes the telephone and session info again;
		// ConfigVersion.hasNull() is not consulted here.
		if (savedInstanceState != null) {
			ConfigVersion.setTelInfos(this, Config.ROOT_PATH,
					"131112", "1", "3", 0, UserInfo.getInstance(this).getUid(),
					UserInfo.getInstance(this).getSession());
		}
	}

	/**
	 * Load page.
	 */
	public void loadPage() {
		// Each call creates a fresh thread; t holds only the most recent one.
		t = new Thread() {
			@Override
			public void run() {
				doTask();
				r = new Runnable() {
					@Override
					public void run() {
						initPage();
					}

				};
				// The finishing check happens only at the moment of posting, after doTask has
				// already run.
				if (!isFinishing())
					ActivityGroupBase.this.runOnUiThread(r);
			}
		};
		t.start();
	}

	/**
	 * 进行逻辑跳转.
	 */
	public abstract void doTask();

	/**
	 * 初始化界面数据.
	 */
	public abstract void initPage();

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case PROGRESS_DIALOG:
			// Always uses this group as the dialog context and never looks for a parent.
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(this.getString(R.string.hint_waiting));
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Show msg.
	 * 
	 * @param msg
	 *            the msg
	 */
	public void showMsg(final String msg) {
		// Runs on the UI thread and reuses the toast, so rapid calls replace the text instead of
		// stacking toasts.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					if (toast == null) {
						toast = Toast.makeText(ActivityGroupBase.this, msg,
								Toast.LENGTH_SHORT);
					} else {
						toast.setText(msg);
					}
					toast.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		runOnUiThread(r);
	}
}
