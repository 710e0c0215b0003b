/*
 * Shows a short message with an optional leading icon in a BottomMenuDialog and closes it
 * automatically after 3000 ms. show() displays the dialog and queues message 100 on a
 * BottomToastHandler, which calls dismissCurrent().
 */
package com.norveza.activity.viewport;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.norveza.cont3.R;

/**
 * 底部Toast【提示后自动消失，不需要用户点击】
 */
public final class BottomToast {

    /**
     * Static and shared by every instance, so it holds the dialog of the most recently constructed
     * toast.
     */
    private static BottomMenuDialog dialog;
    private final int displayDuration = 3000;// 显示时间

    private Handler handler;

    private final int dismissWhat = 100;

    private long hideDelay;

    /**
     * @param context
     * @param msg 信息
     * @param resId 图标图片
     */
    private BottomToast(Context context, String msg, int resId) {
        hideDelay = displayDuration;

        handler = new BottomToastHandler(this);
        View rootView = View.inflate(context, R.layout.view_toast_bottom,
                null);

        dialog = new BottomMenuDialog(context, rootView);

        TextView toast_msg = (TextView) rootView.findViewById(R.id.view_bottomtoast_msg);
        toast_msg.setText(msg);
        // The icon goes to the left of the text; a resId of 0 leaves that side empty.
        toast_msg.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
    

    /**
     * 立即关闭当前Toast
     */
    public static void dismissCurrent() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 创建Toast实例
     * @param context
     * @param msg 信息
     * @param resId 图标图片
     * @return Toast实例
     */
    public static BottomToast create(Context context, String msg, int resId) {
        return new BottomToast(context, msg, resId);
    }

    /**
     * 显示
     */
    public void show() {
        if (dialog != null) {
            dialog.show();

            // Removing a pending message first restarts the 3000 ms countdown when show() is
            // called again.
            handler.removeMessages(dismissWhat);
            handler.sendEmptyMessageDelayed(dismissWhat,
                    hideDelay);
        }
    }
}
