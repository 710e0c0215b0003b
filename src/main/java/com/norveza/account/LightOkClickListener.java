/*
 * Confirm button of the brightness dialog: it turns off the brightness warning, applies the seek
 * bar's current progress as the light value (which notifies the settings listener), then dismisses
 * the dialog.
 */
package com.norveza.account;

import android.view.View;

import com.norveza.common.util.AppSettings;

final class LightOkClickListener implements View.OnClickListener {
    final ReaderSettings settings;
    LightOkClickListener(ReaderSettings readerSettings) {
        settings = readerSettings;
    }
    @Override
    public final void onClick(View source) {
        AppSettings.setLightNoWarn(true);
        settings.setLightValue(settings.lightSeekBar.getProgress());
        settings.nightModeDialog.dismiss();
    }
}
