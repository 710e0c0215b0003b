/*
 * Handles both buttons of the delete-confirmation dialog opened by a long press on a book bag row.
 * Cancel only dismisses the dialog. Confirm removes the book at the stored position by its bookId,
 * and clicks on other views are ignored.
 */
package com.norveza.activity;

import android.view.View;

import com.norveza.activity.viewport.BottomMenuDialog;
import com.norveza.common.util.Logger;
import com.norveza.cont3.R;

final class MyBookBagDeleteClickListener implements View.OnClickListener {
    final MyBookBagItemLongClickListener parent;
    private final BottomMenuDialog dialog;
    private final int position;

    MyBookBagDeleteClickListener(MyBookBagItemLongClickListener myBookBagItemLongClickListener, BottomMenuDialog bottomMenuDialog, int i) {
        this.parent = myBookBagItemLongClickListener;
        this.dialog = bottomMenuDialog;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.dialog_common_cancel) {
            this.dialog.dismiss();
        } else if (view.getId() != R.id.dialog_common_confirm) {
        } else {
            // The position was captured when the dialog opened, and the list can be reloaded to
            // null meanwhile. If the list is null, empty or too short, the dialog closes and the
            // state is logged instead of removing anything.
            if (this.parent.activity.bookList == null || this.parent.activity.bookList.size() <= 0 || this.position >= this.parent.activity.bookList.size()) {
                this.dialog.dismiss();
                if (this.parent.activity.bookList != null) {
                    Logger.error("", "onItemLongClick size=" + this.parent.activity.bookList.size() + "_position=" + this.position);
                    return;
                } else {
                    Logger.error("", "books is null");
                    return;
                }
            }
            MyBook myBook = (MyBook) this.parent.activity.bookList.get(this.position);
            this.dialog.dismiss();
            MyBookBagActivity.removeBook(this.parent.activity, myBook.bookId);
        }
    }
}
