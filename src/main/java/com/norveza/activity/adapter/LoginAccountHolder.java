package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class LoginAccountHolder
{
    /**
     * Views of one account row, cached on the row's tag.
     */
    ImageView deleteButton;
    TextView accountText;
}
