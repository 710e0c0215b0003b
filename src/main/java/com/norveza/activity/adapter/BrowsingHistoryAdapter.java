/*
 * Binds a list of viewed books to rows showing cover, name, type and time. setData only swaps the
 * list reference and does not notify the list view, so a redraw must be requested separately. Each
 * row's views are looked up once and kept in a BrowsingHistoryHolder tag.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.common.util.ImageLoader;
import com.norveza.cont3.R;
import com.norveza.database.model.BookInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public final class BrowsingHistoryAdapter extends BaseAdapter {
    private List<BookInfo> bookList;
    /**
     * Formats times with a 24-hour clock, down to the minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private LayoutInflater inflater;

    public BrowsingHistoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.inflater = LayoutInflater.from(context);
    }

    public final void setData(List<BookInfo> list) {
        this.bookList = list;
    }

    @Override
    public final int getCount() {
        return this.bookList == null ? 0 : this.bookList.size();
    }

    /**
     * getItem and getItemId carry no data: they return null and 0 for every row.
     */
    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        BrowsingHistoryHolder browsingHistoryHolder;
        // A recycled row already has its holder; a new row gets one built once and stored as its
        // tag.
        if (view != null) {
            browsingHistoryHolder = (BrowsingHistoryHolder) view.getTag();
        } else {
            view = this.inflater.inflate(R.layout.item_browsinghistory, viewGroup, false);
            browsingHistoryHolder = (BrowsingHistoryHolder) view.getTag();
            if (browsingHistoryHolder == null) {
                BrowsingHistoryHolder browsingHistoryHolder2 = new BrowsingHistoryHolder();
                browsingHistoryHolder2.coverImage = (ImageView) view.findViewById(R.id.browsinghistory_title_image);
                browsingHistoryHolder2.bookNameText = (TextView) view.findViewById(R.id.browsinghistory_bookname_text);
                browsingHistoryHolder2.typeText = (TextView) view.findViewById(R.id.browsinghistory_type_text);
                browsingHistoryHolder2.dateText = (TextView) view.findViewById(R.id.browsinghistory_date_text);
                view.setTag(browsingHistoryHolder2);
                browsingHistoryHolder = browsingHistoryHolder2;
            }
        }
        // The position must be within the list; a null entry leaves the row's views showing
        // whatever they held before.
        BookInfo bookInfo = this.bookList.get(i);
        if (bookInfo != null) {
            browsingHistoryHolder.bookNameText.setText(this.bookList.get(i).getBookName());
            // The update time is passed as a Long, which SimpleDateFormat reads as milliseconds
            // since the epoch.
            browsingHistoryHolder.dateText.setText(this.dateFormat.format(Long.valueOf(this.bookList.get(i).getBookUpdateTime())));
            browsingHistoryHolder.typeText.setText(this.bookList.get(i).getBookType());
            ImageLoader.getImageManager().displayImage(bookInfo.getBookCoverImgUrl(), browsingHistoryHolder.coverImage, "cover");
        }
        return view;
    }
}
