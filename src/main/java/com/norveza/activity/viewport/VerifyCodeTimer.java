/*
 * Drives a verification-code button through a 60-second countdown that ticks each second.
 * showCounting and showIdle set its look directly. Each tick shows the seconds left and keeps the
 * button unclickable, and onFinish makes it clickable again with the re-request text. The register
 * supplies the resources for the color selector.
 */
package com.norveza.activity.viewport;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.norveza.cont3.R;

final class VerifyCodeTimer extends CountDownTimer {

    private TextView textView;
    final CountDownTimmerViewRegister register;
    public VerifyCodeTimer(CountDownTimmerViewRegister r, TextView tv) {
        super(60000, 1000);
        register = r;
        textView = tv;
    }

    public final void showCounting() {
        if (textView != null) {
            textView.setText("获取中");
            textView.setBackgroundResource(R.drawable.identify_code);
            textView.setTextColor(Color.parseColor("#14be7d"));
            textView.setClickable(false);
        }
    }

    public final void showIdle() {
        if (textView != null) {
            textView.setText("获取验证码");
            textView.setBackgroundResource(R.drawable.act_booksear_table_select);
            textView.setTextColor(register.getResources().getColorStateList(R.drawable.textcolor_common_green2white_selector));
            textView.setClickable(true);
        }
    }

    @Override
    public final void onFinish() {
        if (textView != null) {
            textView.setText("重新获取");
            textView.setBackgroundResource(R.drawable.act_booksear_table_select);
            textView.setTextColor(register.getResources().getColorStateList(R.drawable.textcolor_common_green2white_selector));
            textView.setClickable(true);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (textView != null) {
            // Each tick sets clickable to false again, so a countdown started without showCounting
            // still blocks repeat requests.
            textView.setClickable(false);
            textView.setBackgroundResource(R.drawable.identify_code_n);
            textView.setTextColor(Color.parseColor("#b9b9b9"));
            // Integer division truncates, so 59500 ms left displays as 59.
            textView.setText("重新获取 (" + millisUntilFinished/1000 + ")");
        }
    }
}
