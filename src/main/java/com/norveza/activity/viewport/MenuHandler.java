/*
 * On message 0, hides a BookContentMenuView and, when AppSettings says so, notifies the menu that
 * it was hidden; other codes are ignored.
 */
package com.norveza.activity.viewport;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norveza.common.util.AppSettings;

final class MenuHandler extends Handler {
    final BookContentMenuView menuView;

    MenuHandler(BookContentMenuView bookcontentmenuview) {
        menuView = bookcontentmenuview;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            // The view is hidden before the notification, so the notify call sees it already GONE.
            menuView.setVisibility(View.GONE);
            AppSettings.getInstance();
            if (AppSettings.shouldNotifyMenuHidden()) {
                BookContentMenuView.notifyHidden(menuView);
            }
            break;
        }
    }
}
