/*
 * Records a click on the favorites screen's statView through BookStatHelper, whatever view was
 * clicked.
 */
package com.norveza.activity;

import android.view.View;

import com.norveza.common.util.BookStatHelper;

final class MyFavoritClickListener implements View.OnClickListener {
    final MyFavoritActivity activity;

    MyFavoritClickListener(MyFavoritActivity myFavoritActivity) {
        this.activity = myFavoritActivity;
    }

    @Override
    public final void onClick(View view) {
        BookStatHelper.recordClick(this.activity.statView);
    }
}
