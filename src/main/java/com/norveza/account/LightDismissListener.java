/*
 * Click handler for the brightness dialog's dismiss area: it records that the brightness warning
 * should no longer appear, then closes the dialog held by ReaderSettings.
 */
package com.norveza.account;

import android.view.View;

import com.norveza.common.util.AppSettings;

final class LightDismissListener implements View.OnClickListener {
    final ReaderSettings settings;
    LightDismissListener(ReaderSettings readerSettings) {
        settings = readerSettings;
    }
    @Override
    public final void onClick(View source) {
        AppSettings.setLightNoWarn(true);
        settings.nightModeDialog.dismiss();
    }
}
