/*
 * Wraps a view in a focusable, wrap-content popup with a transparent background and shows it as a
 * drop-down under an anchor view. The constructor attaches PopupTouchListener and PopupKeyListener
 * to the content view, so touches and keys that reach it can dismiss the popup; contentView is
 * package-visible so those listeners can read it.
 */
package com.norveza.activity.viewport;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.norveza.common.util.FileUtils;

public final class AnchoredPopupWindow extends PopupWindow {

    private Context context;
    View contentView;

    public AnchoredPopupWindow(Activity context, View contentView) {
        super(context);
        this.context = context;
        this.contentView = contentView;
        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();
        // Focusable in touch mode so the content view can receive the key events that
        // PopupKeyListener handles.
        this.contentView.setFocusableInTouchMode(true);
        setContentView(this.contentView);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        this.contentView.setOnTouchListener(new PopupTouchListener(this));
        this.contentView.setOnKeyListener(new PopupKeyListener(this));
    }

    public final void showAnchoredTo(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The x offset is the anchor's screen x plus 5dp, so an anchor at x=100 on a density-2
        // screen gives 110; the negative y offset lifts the popup 7dp into the anchor's bottom
        // edge.
        showAsDropDown(view, location[0] + FileUtils.dipToPx(this.context, 5.0F), 0 - FileUtils.dipToPx(this.context, 7.0F));
    }
}
