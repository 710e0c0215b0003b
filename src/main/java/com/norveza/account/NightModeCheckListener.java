/*
 * Click handler for the dialog's no-warn check box: it stores the box's checked state as the
 * brightness no-warn setting and logs a different analytics event for each state.
 */
package com.norveza.account;

import android.view.View;

import com.norveza.common.util.AppSettings;
import com.umeng.analytics.MobclickAgent;

final class NightModeCheckListener implements View.OnClickListener {

    final ReaderSettings settings;

    NightModeCheckListener(ReaderSettings readerSettings) {
        settings = readerSettings;
    }

    @Override
    public final void onClick(View source) {
        // A check box toggles before its click listener runs, so isChecked gives the state the
        // user just chose.
        if (settings.lightNoWarnCheckBox.isChecked()) {
            MobclickAgent.onEvent(settings.context, "126");
            AppSettings.setLightNoWarn(true);
            return;
        }
        MobclickAgent.onEvent(settings.context, "127");
        AppSettings.setLightNoWarn(false);
    }
}
