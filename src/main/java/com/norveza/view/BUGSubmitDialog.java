/*
 * Transparent-styled error dialog that shows the given error text and two buttons, and cannot be
 * cancelled by the back key or by touching outside it. Its click listeners can be supplied before
 * or after the content view exists.
 */
package com.norveza.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norveza.cont3.R;

public class BUGSubmitDialog extends Dialog {
	private View.OnClickListener cnl, ok;
	private String errInfo;

	public BUGSubmitDialog(Activity act, String errInfo) {
		super(act, R.style.Transparent);
		this.errInfo = errInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bug_submit);
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		if (errInfo != null) {
			TextView tv = (TextView) findViewById(R.id.err_info);
			tv.setText(errInfo);
		}

		if (ok != null) {
			findViewById(R.id.dialog_bugsubmit_ok).setOnClickListener(ok);
			findViewById(R.id.dialog_bugsubmit_cnl).setOnClickListener(cnl);
		}
	}

	/**
	 * Before onCreate the buttons are not found, so the listeners are only stored and onCreate
	 * attaches them later; after onCreate they are attached here immediately.
	 */
	public void setListener(View.OnClickListener ok, View.OnClickListener cnl) {
		this.ok = ok;
		this.cnl = cnl;
		if (findViewById(R.id.dialog_bugsubmit_ok) != null) {
			findViewById(R.id.dialog_bugsubmit_ok).setOnClickListener(ok);
			findViewById(R.id.dialog_bugsubmit_cnl).setOnClickListener(cnl);
		}
	}
}
