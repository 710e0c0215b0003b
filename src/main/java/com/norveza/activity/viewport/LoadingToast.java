/*
 * Reports a loading operation in a bottom dialog in two stages: first a spinning icon with a
 * message, then a success or failure icon. It wraps a BottomMenuDialog around an inflated layout
 * and turns off outside-touch cancel. It also exposes switches for tap-to-close and a cancel
 * listener. showLoading and showResult only toggle the three icons and the text, and show the
 * dialog only when it is not already up. This lets one instance move from loading to a result
 * without closing.
 */
package com.norveza.activity.viewport;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.cont3.R;

/**
 * 加载Dialog
 */
public final class LoadingToast {

    /**
     * 加载文本
     */
    private TextView msgText;

    /**
     * 加载进度条图标
     */
    private ImageView loadingIcon;

    /**
     * 加载失败图标
     */
    private ImageView failIcon;

    /**
     * 加载成功图标
     */
    private ImageView successIcon;

    /**
     * Dialog視圖
     */
    private View toastView;

    /**
     * 加载Dialog
     */
    private BottomMenuDialog dialog;

    private Context context;

    public LoadingToast(Context context) {
        this.context = context;
        toastView = View.inflate(context, R.layout.view_dialog_toast, null);

        msgText = (TextView) toastView.findViewById(R.id.tv_msg);
        loadingIcon = (ImageView) toastView.findViewById(R.id.iv_loading);
        failIcon = (ImageView) toastView.findViewById(R.id.iv_fail);
        successIcon = (ImageView) toastView.findViewById(R.id.iv_success);

        dialog = new BottomMenuDialog(context, toastView);
        // Outside touches no longer close it; taps on the dialog's own dismiss area are governed
        // separately by setTouchCancelable.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示加载状态
     * 
     * @param msg 加载信息
     */
    public void showLoading(String msg) {
        loadingIcon.setVisibility(View.VISIBLE);
        failIcon.setVisibility(View.GONE);
        successIcon.setVisibility(View.GONE);

        // A new rotation animation is loaded on each call, and the linear interpolator keeps the
        // spin at an even speed.
        Animation loadingAnimation = AnimationUtils.loadAnimation(context,
                R.anim.dialog_loading);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(loadingAnimation);

        // A null or empty message keeps the previous text; for example, the loading text stays
        // when a result arrives with an empty message.
        if (msg != null && !"".equals(msg)) {
            msgText.setText(msg);
        }

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 显示加载结果
     * 
     * @param result 结果
     * @param msg 结果信息
     */
    public void showResult(boolean result, String msg) {
        loadingIcon.setVisibility(View.GONE);
        // Hiding the icon does not stop its animation, so the animation is cleared as well.
        loadingIcon.clearAnimation();

        if (result) {// 成功
            failIcon.setVisibility(View.GONE);
            successIcon.setVisibility(View.VISIBLE);
        } else {// 失败
            failIcon.setVisibility(View.VISIBLE);
            successIcon.setVisibility(View.GONE);
        }

        if (msg != null && !"".equals(msg)) {
            msgText.setText(msg);
        }

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 设置屏幕内点击是否可关闭
     * 
     * @param touchCancelable true，表示可点击任意区域关闭；false，表示为模态
     */
    public void setTouchCancelable(boolean touchCancelable) {
        if (dialog != null) {
            // Maps onto BottomMenuDialog.setDismissEnabled, which gates clicks on the dialog's
            // dismiss area.
            dialog.setDismissEnabled(touchCancelable);
        }
    }

    /**
     * 关闭Dialog
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 设置Dialog取消监听
     * 
     * @param cacelListener 监听
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener cacelListener) {
        if (dialog != null) {
            dialog.setOnCancelListener(cacelListener);
        }
    }
}
