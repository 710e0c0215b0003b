/*
 * Runnable run after a form submit returns: it dismisses the loading dialog, then opens
 * PayActivity through the navigator.
 */
package com.norveza.activity;

import android.content.Intent;

/**
 * form表单提交返回跳转
 */
final class PayFormNavigateTask implements Runnable {

    /**
     * 强引用 PayFormActivity实例
     */
    final PayFormActivity activity;

    /**
     * 强引用 PayFormActivity实例==>>外部引用
     *
     * @param payFormActivity PayFormActivity实例
     */
    PayFormNavigateTask(PayFormActivity payFormActivity) {
        activity = payFormActivity;
    }

    @Override
    public final void run() {
        activity.loadingDialog.dismiss();
        Intent i = new Intent(activity, PayActivity.class);
        // CLEAR_TOP closes every activity above an existing PayActivity in this task, the form
        // included.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The returned instance is not kept; startActivityWithAnim is called statically.
        ActivityNavigator.getInstance();
        ActivityNavigator.startActivityWithAnim(i, activity);
    }
}
