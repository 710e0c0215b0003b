/*
 * Receives ReaderSettings changes to theme, brightness, layout and page refresh.
 */
package com.norveza.account;

public interface SettingsListener {
    void onBrightnessChanged(int i);

    void onLightValueChanged(int i);

    void onLayoutChanged();

    void onPageRefresh();
}
