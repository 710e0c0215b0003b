package com.norveza.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.norveza.refactoring.http.MyTask;

/**
 * The Class FragmentBase.
 */
public abstract class FragmentBase extends Fragment {
	/** The t. */
	protected Thread t;
	
	/** The r. */
	protected Runnable r;

	/**
	 * Load page.
	 * 
	 * @param activity
	 *            the activity
	 */
	public void loadPage(final Activity activity) {
		// Uses the activity passed in rather than the fragment's own host lookup. initPage runs on
		// that activity's UI thread and is skipped if it is finishing.
		MyTask.runInBackground(new Runnable() {
            @Override
            public void run() {
                doTask();
                r = new Runnable() {
                    @Override
                    public void run() {
                        initPage();
                    }

                };
                if (!activity.isFinishing())
                	activity.runOnUiThread(r);
            }
        }, true);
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
	 * on pagable view selected
	 */
	public void onPageSelected() {

	}

	/**
	 * Returns false by default, so the key counts as unhandled. The host must forward key events
	 * for this to be called.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
