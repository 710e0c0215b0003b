/*
 * Routes book bag screen events: 1 starts loading and 2 applies the loaded books. 3 refreshes the
 * adapter if one exists, and 4 and 5 turn loading on and off. The load runnable sends 2. The
 * remove runnable sends 3, plus 5 once the list is empty.
 */
package com.norveza.activity;

import android.os.Handler;
import android.os.Message;

final class MyBookBagHandler extends Handler {
    final MyBookBagActivity activity;

    MyBookBagHandler(MyBookBagActivity myBookBagActivity) {
        this.activity = myBookBagActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                MyBookBagActivity.loadBookBag(this.activity);
                return;
            case 2:
                MyBookBagActivity.onBooksLoaded(this.activity);
                return;
            case 3:
                if (this.activity.adapter != null) {
                    this.activity.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 4:
                MyBookBagActivity.setLoading(this.activity, true);
                return;
            case 5:
                MyBookBagActivity.setLoading(this.activity, false);
                return;
            default:
                return;
        }
    }
}
