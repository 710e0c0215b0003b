/*
 * Caches a cancel-buy row's name text and checkbox image view.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CancelBuyHolder {
    TextView bookNameText;
    ImageView buyTagImage;
}
