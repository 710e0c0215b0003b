/*
 * Text watcher on the card password field that clears the password error message as soon as the
 * field holds text while that message is visible.
 */
package com.norveza.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 密码框输入框监听器
 */
final class PayFormPasswordWatcher implements TextWatcher {

    /**
     * 强引用 PayFormActivity实例
     */
    final PayFormActivity activity;

    /**
     * 强引用 PayFormActivity实例
     *
     * @param payFormActivity PayFormActivity实例
     */
    PayFormPasswordWatcher(PayFormActivity payFormActivity) {
        activity = payFormActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        //没有任何处理
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
        //没有任何处理
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        // Only the text is cleared and the view stays VISIBLE. Empty input, e.g. after the last
        // character is deleted, leaves any error message as it is.
        if ((s.length() > 0) && activity.cardPwErrorText.getVisibility() == View.VISIBLE) {
            activity.cardPwErrorText.setText("");
        }
    }

}
