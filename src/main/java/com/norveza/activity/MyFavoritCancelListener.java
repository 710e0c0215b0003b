/*
 * Ignores the cancellation of a dialog on the favorites screen: onCancel does nothing.
 */
package com.norveza.activity;

import android.content.DialogInterface;

final class MyFavoritCancelListener implements DialogInterface.OnCancelListener {
    final MyFavoritActivity activity;

    MyFavoritCancelListener(MyFavoritActivity myFavoritActivity) {
        this.activity = myFavoritActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
    }
}
