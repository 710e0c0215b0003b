/*
 * Validates login and registration form fields one at a time, returning whether each passes and
 * showing the matching error text in a given TextView on failure. Every check treats null, empty
 * or whitespace-only input as empty. Both password checks trim the input and then share one
 * length-and-format rule, differing only in the empty-field message.
 */
package com.norveza.common.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norveza.application.NorvezaApplication;
import com.norveza.cont3.R;

/**
 * 登录注册页面输入校验工具类。
 */
public final class LoginInputValidator {
    /**
     * 统一设置校验失败时的显示效果（字体颜色、文本内容）。
     * @param errorView 错误提示控件
     * @param errorId 错误提示文本的资源ID
     */
    private static void showFieldError(TextView errorView, int errorId) {
        // A null view is ignored, so callers may validate without an error area; otherwise the
        // view is shown, tinted with the error color and given the resolved string.
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setTextColor(
                    NorvezaApplication.getAppContext().getResources().getColor(R.color.hint_error_color));
            errorView.setText(NorvezaApplication.getAppContext().getString(errorId));
        }
    }

    /**
     * 对邮箱进行校验。
     * @param email 邮箱地址
     * @param errorView 错误提示控件
     * @return 邮箱地址合法返回true
     */
    public static boolean validateEmail(String email, TextView errorView) {
        // Whitespace-only input counts as empty, but the untrimmed address is what MobileUtils
        // checks.
        boolean result = !TextUtils.isEmpty(email) && !TextUtils.isEmpty(email.trim());
        if (result) {
            result = MobileUtils.isValidEmail(email);
            if (result) {
                // Only the email check hides the error view on success; the other checks leave an
                // earlier message showing.
                errorView.setVisibility(View.INVISIBLE);
            } else {
                showFieldError(errorView, R.string.email_error);
            }
        } else {
            showFieldError(errorView, R.string.email_empty);
        }
        return result;
    }

    /**
     * 对登录密码进行校验。
     * @param password 用户输入的密码
     * @param pwdErrorView 错误显示控件
     * @return 合法返回true
     */
    public static boolean validateLoginPassword(String password, TextView pwdErrorView) {
        boolean result = !TextUtils.isEmpty(password) && !TextUtils.isEmpty(password.trim());
        if (result) {
            // The trimmed password is what gets measured, so "  abc123  " has length 6 and passes
            // the length rule.
            password = password.trim();
            result = validatePasswordFormat(password, pwdErrorView);
        } else {
            showFieldError(pwdErrorView, R.string.password_login_setting_empty);
        }
        return result;
    }

    /**
     * 对密码进行校验。
     * @param password 用户输入的密码
     * @param pwdErrorView 错误显示控件
     * @return 合法返回true
     */
    public static boolean validatePassword(String password, TextView pwdErrorView) {
        boolean result = !TextUtils.isEmpty(password) && !TextUtils.isEmpty(password.trim());
        if (result) {
            password = password.trim();
            result = validatePasswordFormat(password, pwdErrorView);
        } else {
            showFieldError(pwdErrorView, R.string.password_empty);
        }
        return result;
    }

    /**
     * 对手机号码进行校验。
     * @param mobileNum 用户输入的手机号码
     * @param errorView 错误提示控件
     * @return 手机号码合法返回true
     */
    public static boolean validateMobile(String mobileNum, TextView errorView) {
        boolean result = !TextUtils.isEmpty(mobileNum) && !TextUtils.isEmpty(mobileNum.trim());
        if (result) {
            // The number is passed to MobileUtils untrimmed, as with the email.
            result = MobileUtils.isValidMobile(mobileNum);
            if (!result) {
                showFieldError(errorView, R.string.mobile_error);
            }
        } else {
            showFieldError(errorView, R.string.mobile_empty);
        }
        return result;
    }

    /**
     * 对手机号验证码进行校验。
     * @param verifyCode 用户输入的验证码
     * @param errorView 错误提示控件
     * @return 验证码合法返回true
     */
    public static boolean validateVerifyCode(String verifyCode, TextView errorView) {
        // The verification code is only checked for being non-blank; no format is enforced.
        boolean result = !TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(verifyCode.trim());
        if (!result) {
            showFieldError(errorView, R.string.verify_code_empty);
        }
        return result;
    }

    /**
     * 针对密码校验。
     * @param password 密码
     * @param errorView 错误提示控件
     * @return 密码合法返回true
     */
    private static boolean validatePasswordFormat(String password, TextView errorView) {
        boolean result = false;
        // Length must be 6 to 16 inclusive before the character rule runs: 5 characters is too
        // short, 17 too long.
        if (password.length() < 6) {
            showFieldError(errorView, R.string.password_too_short);
        } else if (password.length() > 16) {
            showFieldError(errorView, R.string.password_too_long);
        } else {
            result = MobileUtils.isValidPassword(password);
            if (!result) {
                showFieldError(errorView, R.string.password_not_right);
            }
        }
        return result;
    }
}
