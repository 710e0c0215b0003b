/*
 * Builds a confirm dialog from the common confirm layout, fills in its title, body and two button
 * labels, wires the caller's click listeners and shows it at once. Callers keep the returned
 * dialog to pass later to dismissDialog, which ignores a null or hidden dialog.
 */
package com.norveza.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norveza.activity.viewport.BottomMenuDialog;
import com.norveza.cont3.R;

public final class BookStatHelper {
    public static Dialog showConfirmDialog(Activity activity, String title, String content, String ensureMsg, String cancelMsg,
            View.OnClickListener ensureListener, View.OnClickListener cancelListener) {
        // Inflated with a null root; the dialog built below is given this view as its content.
        View contentView = activity.getLayoutInflater().inflate(R.layout.view_dialog_common_confirm, null);
        TextView titleTextView = (TextView) contentView.findViewById(R.id.view_dialog_common_confirm_title);
        TextView contentTextView = (TextView) contentView.findViewById(R.id.view_dialog_common_confirm_content);
        TextView cancelTextView = (TextView) contentView.findViewById(R.id.view_dialog_common_confirm_button_cacel_msg);
        TextView ensureTextView = (TextView) contentView.findViewById(R.id.view_dialog_common_confirm_button_ensure_msg);
        titleTextView.setText(title);
        contentTextView.setText(content);
        cancelTextView.setText(cancelMsg);
        ensureTextView.setText(ensureMsg);

        Dialog dialog = new BottomMenuDialog(activity, contentView);
        ensureTextView.setOnClickListener(ensureListener);
        cancelTextView.setOnClickListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // The isShowing check makes a second call a no-op once the dialog is gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
