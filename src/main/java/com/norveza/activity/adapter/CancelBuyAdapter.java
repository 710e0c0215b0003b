/*
 * Lists books as rows of a name and a checkbox image, checked when the book's id is a key of the
 * selection map. The map is held by reference, so selections made elsewhere show once the list is
 * redrawn; setData and setSelectedMap do not trigger that redraw themselves.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.cont3.R;
import com.norveza.database.model.BookInfo;

import java.util.List;
import java.util.Map;

public final class CancelBuyAdapter extends BaseAdapter {
    List<BookInfo> bookList;
    private Map<String, BookInfo> selectedMap;
    LayoutInflater inflater;

    public CancelBuyAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public final void setData(List<BookInfo> list) {
        this.bookList = list;
    }

    /**
     * Keys are book ids; a null map shows every row unchecked.
     */
    public final void setSelectedMap(Map<String, BookInfo> map) {
        this.selectedMap = map;
    }

    @Override
    public final int getCount() {
        return this.bookList == null ? 0 : this.bookList.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the book at the position; the list must be set and the position in range.
        return this.bookList.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        CancelBuyHolder cancelBuyHolder;
        if (view != null) {
            cancelBuyHolder = (CancelBuyHolder) view.getTag();
        } else {
            view = this.inflater.inflate(R.layout.item_canclebuy_list, viewGroup, false);
            cancelBuyHolder = (CancelBuyHolder) view.getTag();
            if (cancelBuyHolder == null) {
                CancelBuyHolder cancelBuyHolder2 = new CancelBuyHolder();
                cancelBuyHolder2.buyTagImage = (ImageView) view.findViewById(R.id.buy_tag);
                cancelBuyHolder2.bookNameText = (TextView) view.findViewById(R.id.book_name);
                view.setTag(cancelBuyHolder2);
                cancelBuyHolder = cancelBuyHolder2;
            }
        }
        BookInfo bookInfo = this.bookList.get(i);
        if (bookInfo != null) {
            cancelBuyHolder.bookNameText.setText(bookInfo.getBookName());
            // Pressed checkbox drawable for selected books, plain one otherwise.
            if (this.selectedMap == null || !this.selectedMap.containsKey(bookInfo.getBookId())) {
                cancelBuyHolder.buyTagImage.setImageResource(R.drawable.bookshelf_checkbox_f);
            } else {
                cancelBuyHolder.buyTagImage.setImageResource(R.drawable.bookshelf_checkbox_p);
            }
        }
        return view;
    }
}
