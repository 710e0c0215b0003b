/*
 * Rechecks the mobile number after each edit while the activity's needCheck flag is set. It reads
 * the activity's input field rather than the Editable it is given. It calls checkMobile with true
 * only for a non-empty number that MobileUtils accepts.
 */
package com.norveza.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.norveza.common.util.MobileUtils;

final class MobileInputWatcher implements TextWatcher {
    final MobileRegisterActivity activity;

    MobileInputWatcher(MobileRegisterActivity mobileRegisterActivity) {
        this.activity = mobileRegisterActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.activity.needCheck) {
            String text = this.activity.mobileInput.getText();
            // Empty text is tested first, so an empty field reports false without reaching the
            // validator.
            if (TextUtils.isEmpty(text) || !MobileUtils.isValidMobile(text)) {
                MobileRegisterActivity.checkMobile(this.activity, text, false);
            } else {
                MobileRegisterActivity.checkMobile(this.activity, text, true);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
