/*
 * Loading dialog in the ViewLoadingDialog_Animation style; once created it cannot be cancelled by
 * back or by touching outside, so the code that shows it must dismiss it.
 */
package com.norveza.activity.viewport;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.norveza.cont3.R;

public final class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.ViewLoadingDialog_Animation);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_loading);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

}
