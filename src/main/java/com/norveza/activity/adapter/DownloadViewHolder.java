/*
 * Looks up the seven views of one download row once, in the constructor, so DownloadAdapter can
 * store the holder as the row's tag and reuse it when the row is recycled. DownloadAdapter also
 * uses holder instances as map keys to find the row showing a given download, relying on default
 * identity equality.
 */
package com.norveza.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.activity.viewport.CircleProgressBarView;
import com.norveza.cont3.R;

public final class DownloadViewHolder {
  public View rootView;
  public TextView nameText;
  public TextView sizeText;
  public TextView timeText;
  public TextView tapText;
  public CircleProgressBarView progressView;
  public ImageView stateIcon;

  public DownloadViewHolder(View view) {
    rootView = view.findViewById(R.id.item_book_down_root_view);
    nameText = (TextView) view.findViewById(R.id.item_book_down_name);
    sizeText = (TextView) view.findViewById(R.id.item_book_down_size);
    timeText = (TextView) view.findViewById(R.id.item_book_down_time);
    tapText = (TextView) view.findViewById(R.id.item_book_down_tap);
    progressView = (CircleProgressBarView) view.findViewById(R.id.item_book_down_circleProgressbar);
    stateIcon = (ImageView) view.findViewById(R.id.item_book_down_state_icon);
  }
}
