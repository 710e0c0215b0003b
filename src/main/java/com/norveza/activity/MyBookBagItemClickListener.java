/*
 * Logs and opens the tapped book. A tap is ignored when bookList is null, empty or shorter than
 * the position; the loader sets the list to null at the start of each load.
 */
package com.norveza.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norveza.common.util.Logger;

final class MyBookBagItemClickListener implements AdapterView.OnItemClickListener {
    final MyBookBagActivity activity;

    MyBookBagItemClickListener(MyBookBagActivity myBookBagActivity) {
        this.activity = myBookBagActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.activity.bookList != null && this.activity.bookList.size() > 0 && i < this.activity.bookList.size()) {
            MyBook myBook = (MyBook) this.activity.bookList.get(i);
            Logger.info("", myBook.toString());
            MyBookBagActivity.openBook(this.activity, myBook);
        }
    }
}
