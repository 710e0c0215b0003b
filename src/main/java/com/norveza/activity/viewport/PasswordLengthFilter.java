/*
 * Caps password input at 16 characters and shows a toast when an edit arrives with no room left.
 */
package com.norveza.activity.viewport;

import android.text.InputFilter;
import android.text.Spanned;

import com.norveza.common.util.ToastUtil;

/**
    限制密码长度的过滤器
 */
public final class PasswordLengthFilter extends InputFilter.LengthFilter {
    //密码最大长度
    private int maxLength = 16;

    public PasswordLengthFilter(){
        super(16);
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Room left after removing the replaced range; with 16 characters and no selection it is
        // 0, so the toast shows while the parent filter does the truncating.
        int keep = maxLength - (dest.length() - (dend - dstart));

        if (keep <= 0) {
            ToastUtil.show("密码过长，请输入6-16位密码");
        }

        return super.filter(source, start, end, dest, dstart, dend);
    }

}
