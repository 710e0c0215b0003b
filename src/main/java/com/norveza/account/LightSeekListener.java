/*
 * Tracks the brightness seek bar: each progress change updates the label and pushes the value to
 * ReaderSettings, and releasing the bar logs an analytics event.
 */
package com.norveza.account;

import android.widget.SeekBar;

import com.umeng.analytics.MobclickAgent;

final class LightSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ReaderSettings settings;
    LightSeekListener(ReaderSettings readerSettings) {
        settings = readerSettings;
    }

    @Override
    public final void onProgressChanged(SeekBar source, int progress, boolean fromUser) {
        // Progress 0 shows a system-default label instead of a percentage; for example, 35 shows
        // 35%.
        settings.lightNumberView.setText(progress == 0 ? "亮度 : 系统默认" : "亮度 : " + progress + "%");
        settings.setLightValue(settings.lightSeekBar.getProgress());
    }
    @Override
    public final void onStartTrackingTouch(SeekBar source) {
    }
    @Override
    public final void onStopTrackingTouch(SeekBar source) {
        MobclickAgent.onEvent(settings.context, "125");
    }
}
