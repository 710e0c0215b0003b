/*
 * Shows a full-screen help popup over an activity, either a background picture or an inflated
 * layout, only when VersionShowDao's shouldShowRedDot approves the given RedDot. Both paths size
 * the window to FileUtils.getDisplayRect, show it at that rect's top-left, and give
 * view_help_common_img a click listener that dismisses the popup and saves the RedDot. The layout
 * style also makes the window focusable and gives its parent a key listener that consumes key
 * events. One shared instance is reached through getInstance.
 */
package com.norveza.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.norveza.common.util.FileUtils;
import com.norveza.cont3.R;
import com.norveza.database.dao.RedDot;
import com.norveza.database.dao.VersionShowDao;

/**
 * 1.图片引导页，一个全屏的图，只有点击事件
 * 2.layout引导页，需要自己配置一个布局文件
 */
public final class PopupHelper {

    private static final PopupHelper INSTANCE = new PopupHelper();

    private PopupHelper() {
    }

    public static PopupHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Reports the same DAO check that showPopup makes before it shows anything.
     */
    public static boolean isCached(RedDot redDot) {
        return VersionShowDao.getInstance().shouldShowRedDot(redDot);
    }

    /*
     * activity
     * redDot 我们用来判断是否需要展示的东西
     * style 弹出框的样式。目前2种，图片和layout布局
     * view 弹出框的随便关联到的一个view，就是关联起来，写在哪无所谓
     * id：可能是图片的id，也可能是布局的id
     */
    public final PopupWindow showPopup(final Activity activity,
            final RedDot redDot, PopupStyle style, final View view, int id) {

        // Stays null, and null is returned, for a null or unknown style, a null activity or
        // redDot, or when the DAO check fails.
        PopupWindow popupWindow = null;
        // Calling equals on the constant means a null style does not throw.
        if (PopupStyle.pic.equals(style)) {
            if (activity != null && redDot != null && VersionShowDao.getInstance()
                    .shouldShowRedDot(redDot)) {
                final View contentView = LayoutInflater.from(activity)
                        .inflate(R.layout.view_help_common, null);
                Rect rect = FileUtils.getDisplayRect(activity);
                popupWindow = new PopupWindow(contentView, rect.width(), rect.height());
                popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                // The view is needed only for its window token; NO_GRAVITY places the window at
                // the display rect's left and top.
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, rect.left, rect.top);
                View itemImage = contentView.findViewById(R.id.view_help_common_img);
                View parent = contentView.findViewById(R.id.view_help_common_parent);
                // In picture style, id is a drawable resource used as the background.
                parent.setBackgroundResource(id);
                OnClickListener helpOnClickListener = new PopupDismissListener(this, popupWindow,
                        redDot);
                itemImage.setOnClickListener(helpOnClickListener);
                popupWindow.update();
            }
        } else if (PopupStyle.layout.equals(style)) {
            if (activity != null && redDot != null && VersionShowDao.getInstance()
                    .shouldShowRedDot(redDot)) {
                // In layout style, id is the layout to inflate; it must contain
                // view_help_common_img and view_help_common_parent, or findViewById returns null
                // and the calls below throw.
                final View contentView = LayoutInflater.from(activity).inflate(id, null);
                Rect rect = FileUtils.getDisplayRect(activity);
                //第三个参数必须是true，代表它处于焦点 才能够捕获到按钮事件分发
                popupWindow = new PopupWindow(contentView, rect.width(), rect.height(), true);
                popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, rect.left, rect.top);
                View imageView = contentView.findViewById(R.id.view_help_common_img);
                View parent = contentView.findViewById(R.id.view_help_common_parent);
                // Key events reaching the parent, Back included, are consumed, so the image click
                // is what closes the popup.
                parent.setOnKeyListener(new PopupKeyListener(this));
                OnClickListener dismissListener = new PopupCloseListener(this, popupWindow,
                        redDot);
                imageView.setOnClickListener(dismissListener);
                popupWindow.update();
            }
        }
        return popupWindow;
    }
}
