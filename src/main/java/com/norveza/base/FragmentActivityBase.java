/*
 * Base class for support-library FragmentActivity screens. onCreate registers the activity with
 * CrashHandler, reinitialises ConfigVersion on restore and starts Log4an. loadPage runs doTask on
 * a new thread, then initPage on the UI thread; both are empty hooks that subclasses may override.
 * Launching through startActivity(Intent, Activity) shares ActivityBase's capped activity list.
 * showMsg keeps one Toast per instance.
 */
package com.norveza.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.norveza.beans.UserInfo;
import com.norveza.common.Config;
import com.norveza.application.CrashHandler;
import com.norveza.cont3.R;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.version.ConfigVersion;

/**
 * The Class FragmentActivityBase.
 */
public abstract class FragmentActivityBase extends FragmentActivity {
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
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Points CrashHandler at this activity before init; onStop clears it only if it still
		// points here.
		CrashHandler.act = this;
    	CrashHandler.getInstance().init();
		super.onCreate(savedInstanceState);
		// Unlike ActivityBase, only a restored instance refreshes ConfigVersion; hasNull() is not
		// checked.
		if (savedInstanceState != null) {
			ConfigVersion.setTelInfos(this, Config.ROOT_PATH,
					"131112", "1", "3", 0, UserInfo.getInstance(this).getUid(),
					UserInfo.getInstance(this).getSession());
		}
		Log4an.init(this, Config.ROOT_PATH);
	}

	/**
	 * Load page.
	 */
	public void loadPage() {
		// A new raw thread on every call; t keeps only the latest one.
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
				// Skips initPage if the activity started finishing while doTask ran.
				if (!isFinishing())
					FragmentActivityBase.this.runOnUiThread(r);
			}
		};
		t.start();
	}

	/**
	 * Do task.
	 */
	public void doTask() {

	}

	/**
	 * Inits the page.
	 */
	public void initPage() {

	}

	/**
	 * Start activity.
	 * 
	 * @param intent
	 *            the intent
	 * @param oldAct
	 *            the old act
	 */
	public void startActivity(Intent intent, Activity oldAct) {
		// Delegates to the static list in ActivityBase, so these activities count toward the same
		// three-entry cap as ActivityBase screens.
		ActivityBase.startActivity(intent, oldAct);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case PROGRESS_DIALOG:
			ProgressDialog progressDialog = null;
			// Uses the parent activity's context when this activity is embedded in one.
			if (this.getParent() != null) {
				progressDialog = new ProgressDialog(this.getParent());
			} else {
				progressDialog = new ProgressDialog(this);
			}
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
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					// Created on the first message, then reused so each new text replaces the
					// current one.
					if (toast == null) {
						toast = Toast.makeText(FragmentActivityBase.this, msg,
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

	/**
	 * The long duration takes effect only if no toast exists yet; isLong itself is not read.
	 */
	public void showMsg(final String msg, final boolean isLong) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					if (toast == null) {
						toast = Toast.makeText(FragmentActivityBase.this, msg,
								Toast.LENGTH_LONG);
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

	@Override
	protected void onStop() {
        // Clears the static reference only when no other activity has replaced it since.
        if(this == CrashHandler.act){
        	CrashHandler.act = null;
        }
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
