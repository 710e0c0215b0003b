/*
 * Turns a battery broadcast into a percentage for the reading view's bottom bar and asks that view
 * to redraw.
 */
package com.norveza.activity.viewport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver {
    final BookContentBottomView bottomView;

    BatteryReceiver(BookContentBottomView bottomView2) {
        bottomView = bottomView2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int level = intent.getExtras().getInt("level", 0);
        int scale = intent.getExtras().getInt("scale", 100);
        // The division is done on ints before the float conversion, so it truncates: level 1 with
        // scale 3 gives 33.0.
        float f = (level * 100) / scale;
        bottomView.setBatteryLevel(f);
        bottomView.postInvalidate();
    }
}
