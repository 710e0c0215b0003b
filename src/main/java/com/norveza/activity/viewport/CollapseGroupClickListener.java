/*
 * Click listener that collapses the group at the list view's current groupPosition, whichever view
 * was clicked.
 */
package com.norveza.activity.viewport;

import android.view.View;

/**
    伸缩栏的点击事件监听器，点击时收起分组
 */
final class CollapseGroupClickListener implements View.OnClickListener {

    final MyExpandableListView listView;

    CollapseGroupClickListener(MyExpandableListView myExpandableListView) {
        listView = myExpandableListView;
    }

    @Override
    public final void onClick(View view) {
        listView.collapseGroup(listView.groupPosition);
    }
}
