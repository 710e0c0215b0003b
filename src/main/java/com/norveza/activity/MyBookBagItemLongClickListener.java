/*
 * Answers a long press on a book bag row with a bottom dialog that asks to delete all bags of that
 * book. One MyBookBagDeleteClickListener, holding the dialog and the pressed position, serves both
 * the cancel and confirm buttons.
 */
package com.norveza.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norveza.activity.viewport.BottomMenuDialog;
import com.norveza.common.util.Logger;
import com.norveza.cont3.R;

final class MyBookBagItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyBookBagActivity activity;

    MyBookBagItemLongClickListener(MyBookBagActivity myBookBagActivity) {
        this.activity = myBookBagActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Returning false leaves the long press unconsumed, so no dialog appears while there is no
        // list.
        if (this.activity.bookList == null) {
            return false;
        }
        Logger.error("", "onItemLongClick position=" + i + "_" + ((MyBook) this.activity.bookList.get(i)).getBookName());
        View inflate = View.inflate(this.activity, R.layout.view_dialog_common, null);
        ((TextView) inflate.findViewById(R.id.dialog_common_tips)).setText("你确定要删除此书的所有书包吗？");
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(this.activity, inflate);
        View.OnClickListener myBookBagDeleteClickListener = new MyBookBagDeleteClickListener(this, bottomMenuDialog, i);
        inflate.findViewById(R.id.dialog_common_cancel).setOnClickListener(myBookBagDeleteClickListener);
        inflate.findViewById(R.id.dialog_common_confirm).setOnClickListener(myBookBagDeleteClickListener);
        bottomMenuDialog.show();
        // True consumes the long press, so the normal item click is not fired as well.
        return true;
    }
}
