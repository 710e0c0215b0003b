/*
 * When the field gains focus, re-runs its filtering on the current text so suggestions show again;
 * an empty field is skipped, and losing focus does nothing.
 */
package com.norveza.activity.viewport;

import android.view.View;

/**
   帐号的焦点监听器，获取焦点时更新邮箱列表
 */
final class EmailFocusListener implements View.OnFocusChangeListener {
    final EmailAutoCompleteTextView emailInput;

    EmailFocusListener(EmailAutoCompleteTextView editText){
        this.emailInput = editText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String emailName = emailInput.getText().toString();
            if (!"".equals(emailName)) {
                emailInput.performFiltering(emailName, 0);
            }
        }
    }
}
