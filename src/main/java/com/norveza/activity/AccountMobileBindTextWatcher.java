/*
 * Checks the mobile number field after each edit while the activity's checkMobileInput flag is
 * set. It reports the current text together with a validity flag to the activity through
 * access$2700.
 */
package com.norveza.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.norveza.common.util.MobileUtils;

final class AccountMobileBindTextWatcher implements TextWatcher {

    final AccountMobileBindActivity activity;

    AccountMobileBindTextWatcher(AccountMobileBindActivity the) {
        this.activity = the;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // With the flag off, edits are ignored and no report is made at all.
        if (this.activity.checkMobileInput) {
            String mobileText = this.activity.mobileInput.getInputText();
            // Empty text is reported as invalid without calling MobileUtils; an empty string, for
            // example, falls through to the false call below.
            if (!TextUtils.isEmpty(mobileText) && MobileUtils.isMobileNumber(mobileText)) {
                AccountMobileBindActivity.access$2700(this.activity, mobileText, true);
                return;
            }
            AccountMobileBindActivity.access$2700(this.activity, mobileText, false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
