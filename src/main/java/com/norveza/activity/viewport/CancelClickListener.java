/*
 * Click listener that cancels its UpdateDialog; UpdateDialog uses it for the left button when no
 * left listener is set.
 */
package com.norveza.activity.viewport;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {
    final UpdateDialog dialog;

    CancelClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View paramView) {
        dialog.cancel();
    }
}
