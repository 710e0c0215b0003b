/*
 * Base class for the app's plain activities. On creation it registers the activity with
 * CrashHandler and sets up ConfigVersion and Log4an. loadPage runs the subclass's
 * activityLogicForward on a background task, then activityInitData on the UI thread. A static list
 * of weak references, shared by every activity that launches through the static startActivity,
 * caps how many launching activities stay open. showMsg keeps one Toast per activity and posts it
 * to the UI thread.
 */
package com.norveza.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.norveza.beans.UserInfo;
import com.norveza.common.Config;
import com.norveza.application.CrashHandler;
import com.norveza.cont3.R;
import com.norveza.refactoring.http.MyTask;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.version.ConfigVersion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class ActivityBase extends Activity {
    protected Thread t;
    protected Runnable r;
    public static final int PROGRESS_DIALOG = 0;
    /**
     * Static, so one list is shared across all activities. Weak references let a finished activity
     * be collected while it is still listed. The starting capacity of 3 matches the cap that
     * startActivity enforces.
     */
    public static ArrayList<WeakReference<Activity>> acts = new ArrayList<WeakReference<Activity>>(3);
    private Toast toast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Points the static CrashHandler.act at this activity before init runs; onStop clears it
        // only if it still points here.
        CrashHandler.act = this;
    	CrashHandler.getInstance().init();
    	super.onCreate(savedInstanceState);
        // Telephone and session info is pushed again when the activity is restored from saved
        // state, or when ConfigVersion.hasNull() reports a missing value.
        if (savedInstanceState != null || ConfigVersion.hasNull()) {
        	ConfigVersion.setTelInfos(this,Config.ROOT_PATH,"131112","1","3",0,UserInfo.getInstance(this).getUid(),UserInfo.getInstance(this).getSession());
		}
        Log4an.init(this, Config.ROOT_PATH);
    }

    public void loadPage() {
        MyTask.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread, so it must not touch views; activityInitData runs only
                // after it returns.
                activityLogicForward();
                r = new Runnable() {
                    @Override
                    public void run() {
                        activityInitData();
                    }

                };
                // Skips the UI step if the activity began finishing during the background work;
                // the check is made only at the moment of posting.
                if (!isFinishing())
                    ActivityBase.this.runOnUiThread(r);
            }
        }, true);
    }

    public abstract void activityLogicForward();

    public abstract void activityInitData();

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case PROGRESS_DIALOG:
                ProgressDialog progressDialog = null;
                // When this activity is embedded in a parent, the dialog is built on the parent's
                // context instead.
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


    @Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

    public static void startActivity(Intent intent, Activity oldAct) {
        // A requestCode of -1 makes startActivityForResult deliver no result, so this behaves like
        // a plain launch.
        startActivity(intent, oldAct, -1);
    }

    /**
     * Keeps at most three launching activities alive; the oldest one is
     * finished when a fourth is added.
     */
    public static void startActivity(Intent intent, Activity oldAct, int requestCode) {
        // Drops entries whose activity was collected or is finishing. The --i undoes the index
        // step, because removal shifts later entries left. Example: for [dead, B], i=0 removes the
        // dead entry, i becomes -1 then 0, and B is still checked.
        for (int i = 0; i < acts.size(); i++) {
            WeakReference<Activity> wr = acts.get(i);
            Activity act = wr.get();
            if (act == null || act.isFinishing()) {
                acts.remove(wr);
                --i;
            }
        }
        // If oldAct is already the newest entry, it launches without listing oldAct twice or
        // evicting anyone; the match is by hashCode.
        if (acts.size() > 0) {
            WeakReference<Activity> wr = acts.get(acts.size() - 1);
            Activity act = wr.get();
            if (act!=null && act.hashCode() == oldAct.hashCode()) {
                oldAct.startActivityForResult(intent, requestCode);
                return;
            }
        }

        // Example: with live entries [A, B, C], launching from D finishes A and leaves [B, C, D].
        if (acts.size() >= 3) {
            WeakReference<Activity> one = acts.remove(0);
            Activity act = null;
            if (one != null && (act = one.get()) != null) {
                act.finish();
            }
        }
        acts.add(new WeakReference<Activity>(oldAct));
        oldAct.startActivityForResult(intent, requestCode);
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. Reusing one toast makes a new
     * message replace the shown text instead of queuing another toast.
     */
    public void showMsg(final String msg) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    if (toast == null) {
                        toast = Toast.makeText(ActivityBase.this, msg,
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
     * LENGTH_LONG applies only when this call creates the shared toast; an existing toast keeps
     * the duration it was created with, and isLong is not read.
     */
    public void showMsg(final String msg, final boolean isLong) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    if (toast == null) {
                        toast = Toast.makeText(ActivityBase.this, msg,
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
        // The check keeps a newer activity's registration from being wiped when this one stops
        // after it.
        if (this == CrashHandler.act) {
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
