/*
 * Shows a caller-supplied view as a full-width dialog pinned to the bottom of the screen, sliding
 * it in on show and out on dismiss. The view is added into a container inflated from a layout, and
 * a click on a separate view in that layout dismisses the dialog while dismissEnabled is true.
 * dismiss() only starts the exit animation and posts message 0 to a BottomMenuHandler, which calls
 * dismissDirectly() to close the window once the animation has had time to end.
 */
package com.norveza.activity.viewport;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.norveza.cont3.R;

/**
 * 底部Dialog【toast、menu等】
 */
public final class BottomMenuDialog extends Dialog implements
        android.view.View.OnClickListener {

    private Context context;
    private final int showDuration = 100;// 显示时动画执行的时间
    private final int hideDuration = 100;// 隐藏时动画执行的时间
    private final int initialOffset = 0;// 动画开始时距离最终位置的距离
    /**
     * Receives the delayed close; message 0 makes it call dismissDirectly().
     */
    private Handler hideHandler;
    /**
     * Both animations are loaded on first use and reused after that.
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * When false, clicks on the dismiss area are ignored.
     */
    private boolean dismissEnabled;

    /**
     * Starts false; when true, the first MENU key press runs the animated dismiss().
     */
    private boolean menuKeyDismiss;

    public BottomMenuDialog(Context context, View view) {
        super(context, R.style.MyDialogTransparent);
        this.context = context;

        hideHandler = new BottomMenuHandler(this);
        dismissEnabled = true;
        menuKeyDismiss = false;

        View rootView = View.inflate(context, R.layout.view_dialog_bottom, null);
        setContentView(rootView);

        LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.dialog_bottom_container);

        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootParams.gravity = Gravity.CENTER;

        rootLayout.addView(view, rootParams);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Zero removes the window's own transition, so only the container's slide is seen.
        lp.windowAnimations = 0;
        dialogWindow.setAttributes(lp);

        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height keeps the dialog a
        // full-width strip along the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        setCanceledOnTouchOutside(true);

        findViewById(R.id.dialog_bottom_gone).setOnClickListener(this);
    }

    /**
     * 设置是否显示点击区域关闭菜单
     * 
     * @param enabled true：表示支持点击区域关闭菜单
     */
    public void setDismissEnabled(boolean enabled) {
        this.dismissEnabled = enabled;
    }

    /**
     * 立即关闭不带动画
     */
    void dismissDirectly() {
        // Closes without animation; BottomMenuHandler calls it after the hide delay.
        super.dismiss();
    }

    @Override
    public void dismiss() {
        if (null == hideAnimation) {
            hideAnimation = AnimationUtils.loadAnimation(this.context,
                    R.anim.menu_push_top_out);
            hideAnimation.setDuration(hideDuration);
        }

        // With a 100 ms animation, the close runs at 103 ms, just after the slide-out has ended.
        hideHandler.sendEmptyMessageDelayed(0, hideDuration + 3);

        findViewById(R.id.dialog_bottom_container).startAnimation(hideAnimation);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatched = true;
        // Only the first ACTION_DOWN of the MENU key (repeat count 0) is handled here, and the
        // method then returns false. Every other event goes through the normal dispatch.
        if ((menuKeyDismiss) && (event.getKeyCode() == KeyEvent.KEYCODE_MENU) && (KeyEvent.ACTION_DOWN == event.getAction())
                && (0 == event.getRepeatCount())) {
            dismiss();
            dispatched = false;
        } else
            dispatched = super.dispatchKeyEvent(event);
        return dispatched;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_bottom_gone:
            if (dismissEnabled) {
                if (isShowing()) {
                    // Clearing any pending close first leaves exactly one delayed close queued
                    // after dismiss().
                    hideHandler.removeMessages(0);
                    dismiss();
                }
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void show() {
        if (null == showAnimation) {
            showAnimation = AnimationUtils.loadAnimation(this.context,
                    R.anim.menu_push_top_in);
            showAnimation.setDuration(showDuration);
        }

        findViewById(R.id.dialog_bottom_container).startAnimation(showAnimation);

        super.show();
    }
}
