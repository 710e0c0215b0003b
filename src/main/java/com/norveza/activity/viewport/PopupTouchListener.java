package com.norveza.activity.viewport;

import android.view.MotionEvent;
import android.view.View;

import com.norveza.cont3.R;

final class PopupTouchListener implements View.OnTouchListener {
    final AnchoredPopupWindow popup;
    PopupTouchListener(AnchoredPopupWindow popupWindow) {
        popup = popupWindow;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int top = popup.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        // Only an up event above the top of pop_layout dismisses the popup. Every touch
        // is consumed because it returns true.
        if ((event.getAction() == MotionEvent.ACTION_UP) && (y < top)) {
            popup.dismiss();
        }
        return true;
    }
}
