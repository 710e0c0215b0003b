/*
 * Click listener that does nothing; UpdateDialog gives it to the right button when no right
 * listener is set.
 */
package com.norveza.activity.viewport;

import android.view.View;

final class NoopClickListener implements android.view.View.OnClickListener {
    final UpdateDialog dialog;

    NoopClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View paramView) {
        // 点击不做处理
    }
}
