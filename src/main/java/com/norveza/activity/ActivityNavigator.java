/*
 * Starts and finishes activities with fixed slide transition pairs. It also keeps a small
 * weak-reference history, so that startActivityLimited tracks at most two launching activities.
 * Each static helper calls overridePendingTransition right after finish or start, which is the
 * order Android needs for the custom animation to apply. The singleton instance owns the history
 * list, and startActivityLimited prunes entries whose activity was collected or is finishing each
 * time it runs.
 */
package com.norveza.activity;

import android.app.Activity;
import android.content.Intent;

import com.norveza.cont3.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 控制Activity
 */
public final class ActivityNavigator {

    /**
     * Launch history, oldest first; weak references let tracked activities be garbage collected.
     */
    public ArrayList<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>(2);

    private ActivityNavigator() {

    }

    private static volatile ActivityNavigator instance;

    /**
     * Creates the single instance lazily on the first call.
     */
    public static ActivityNavigator getInstance() {

        if (instance == null) {
            instance = new ActivityNavigator();
        }
        return instance;
    }

    /**
     * finish应用跳转
     *
     * @param activity
     */
    public static void finish(Activity activity) {

        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_right_out);
        }

    }

    /**
     * 从左到右动画展开
     *
     * @param intent
     * @param requestCode
     * @param activity
     */
    public static void startActivityForResultWithAnim(Intent intent,
                                                      int requestCode, Activity activity) {

        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);

    }


    /**
     * finish底部转场动画
     *
     * @param activity
     */
    public static void finishToBottom(Activity activity) {

        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_bottom_in);
        }
    }


    /**
     * 从左到右动画展开
     *
     * @param intent
     * @param activity
     */
    public static void startActivityWithAnim(Intent intent, Activity activity) {

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    /**
     * 从底部到顶部方式进入
     *
     * @param intent
     * @param activity
     */
    public static void startActivityFromBottom(Intent intent, Activity activity) {

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_bottom_out,
                R.anim.push_left_out);

    }

    /**
     * 采用限制栈大小的方式启动Activity
     *
     * @param intent
     * @param activity
     */
    public void startActivityLimited(Intent intent, Activity activity) {
        WeakReference<Activity> ref;
        WeakReference<Activity> weakReference;
        Activity newest;
        Activity oldest;
        // Prunes dead or finishing entries; i-- makes up for the shift after remove, so the next
        // element is not skipped.
        for (int i = 0; i < this.activities.size(); i++) {
            ref = this.activities.get(i);
            Activity entry = ref.get();
            if (entry == null || entry.isFinishing()) {
                this.activities.remove(ref);
                i--;
            }
        }
        if (this.activities.size() > 0) {
            newest = this.activities.get(this.activities.size() - 1).get();
            // If the caller is already the newest tracked entry, compared by hashCode, it launches
            // again without adding a duplicate entry.
            if (newest != null && newest.hashCode() == activity.hashCode()) {
                startActivityForResultWithAnim(intent, -1, activity);
                return;
            }
        }

        // With two live entries already tracked, the oldest is removed and finished before the new
        // one is added, which keeps the list at two. For example, history [A, B] with caller C
        // finishes A and leaves [B, C].
        if (this.activities.size() >= 2) {
            weakReference = this.activities.remove(0);
            if (weakReference != null) {
                oldest = weakReference.get();
                if (oldest != null) {
                    oldest.finish();
                }
            }
        }

        this.activities.add(new WeakReference(activity));
        // A negative request code makes startActivityForResult behave like a plain start, so no
        // result is delivered back.
        startActivityForResultWithAnim(intent, -1, activity);
    }

}
