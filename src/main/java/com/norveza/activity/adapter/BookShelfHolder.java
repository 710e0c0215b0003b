/*
 * Caches the child views of one bookshelf grid cell, so BookShelfAdapter looks them up once per
 * inflated view rather than on every bind. The adapter creates it when inflating
 * item_bookshelfadapter_gridview, stores it as the view's tag, and uses it as the key of its
 * holder-to-bookmark map, so each holder stands for one on-screen cell as views are recycled.
 */
package com.norveza.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveza.activity.viewport.CircleProgressBarView;
import com.norveza.cont3.R;

final class BookShelfHolder {
    ImageView shadowBg;
    ImageView coverImage;
    ImageView frameImage;
    TextView titleText;
    ImageView lineImage;
    RelativeLayout coverLayout;
    ImageView deleteImage;
    TextView percentText;
    ImageView shadowImage;
    RelativeLayout downStateLayout;
    CircleProgressBarView progressBar;
    TextView downText;
    ImageView downStateIcon;
    ImageView updateImage;
    TextView localNameText;

    /**
     * Expects a view inflated from the book cell layout; the progress bar is initialised here
     * once, before any state update draws on it.
     */
    BookShelfHolder(View view) {
        this.shadowBg = (ImageView) view.findViewById(R.id.bookshelf_bg_shadow);
        this.coverImage = (ImageView) view.findViewById(R.id.bkshelfadapter_img);
        this.frameImage = (ImageView) view.findViewById(R.id.bkshelfadapter_frame);
        this.titleText = (TextView) view.findViewById(R.id.bkshelfadapter_title_tv);
        this.lineImage = (ImageView) view.findViewById(R.id.bkshelfadapter_line_img);
        this.coverLayout = (RelativeLayout) view.findViewById(R.id.bkshelfadapter_cover_rel);
        this.deleteImage = (ImageView) view.findViewById(R.id.bkshelfadapter_del_img);
        this.percentText = (TextView) view.findViewById(R.id.bkshelfadapter_per_tv);
        this.shadowImage = (ImageView) view.findViewById(R.id.bkshelfadapter_shadow_img);
        this.downStateLayout = (RelativeLayout) view.findViewById(R.id.bkshelfadapter_book_down_state_rel);
        this.progressBar = (CircleProgressBarView) view.findViewById(R.id.bkshelfadapter_circleProgressbar);
        this.progressBar.init();
        this.downText = (TextView) view.findViewById(R.id.bkshelfadapter_down_tap);
        this.downStateIcon = (ImageView) view.findViewById(R.id.bkshelfadapter_book_down_state_icon);
        this.updateImage = (ImageView) view.findViewById(R.id.bkshelfadapter_img_update);
        this.localNameText = (TextView) view.findViewById(R.id.bkshelfadapter_local_txtName_tv);
    }
}
