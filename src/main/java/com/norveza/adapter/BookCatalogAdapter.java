/*
 * Lists the chapter entries of a BookCatalog and colours the entry that matches the bookmark
 * orange, with every other row grey. setEnable(false) disables rows, except those the catalog
 * reports as having children. Binding the bookmarked row also writes catalog.curVid, which is
 * state shared with the controller.
 */
package com.norveza.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.beans.BookCatalogInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.cont3.R;
import com.norveza.controller.BookCatalog;

import java.util.List;

public class BookCatalogAdapter extends BaseAdapter {
    // LayoutInflater
    private LayoutInflater inflater;
    private BookCatalog catalog;
    private List<BookCatalogInfo> data;
    /**
     * When false, only rows for which catalog.hasChild is true stay clickable.
     */
    private boolean isEnable = true;
    private BookMarkInfo mark;

    public BookCatalogAdapter(BookCatalog catalog, List<BookCatalogInfo> data, BookMarkInfo mark) {
        this.catalog = catalog;
        // catalog.getBook() supplies the Context used for inflation.
        inflater = LayoutInflater.from(catalog.getBook());
        this.data = data;
        this.mark = mark;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // With isEnable true, data is not read; otherwise data.get(position) runs, so data must be
        // non-null.
        return (isEnable || catalog.hasChild(data.get(position))) ? true : false;
    }

    public void setMark(BookMarkInfo mark) {
        this.mark = mark;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 如果缓存View不存在的话就inflate出来
        View v = convertView != null ? convertView : inflater.inflate(R.layout.item_bookcatalog, parent, false);
        // A holder is built whenever the tag is absent, for new views and for recycled views
        // without one.
        Holder holder = (Holder) v.getTag();
        if (holder == null) {
            holder = new Holder();
            holder.tv1 = (TextView) v.findViewById(R.id.txt_itemlayout_listview3_center);
            v.setTag(holder);
        }
        
        holder.tv1.setText(data.get(position).getBookChapter());

        // A match needs a non-empty bookmark chapter id equal to the row's id; a null mark or an
        // empty id never matches.
        if (mark != null && !TextUtils.isEmpty(mark.getChapterId())
                && mark.getChapterId().equals(data.get(position).getChapterId())) {
            // Stores the vid of the first entry, not of the matched row; null becomes "0".
            catalog.curVid = data.get(0).getVid();
            if (catalog.curVid == null) {
                catalog.curVid = "0";
            }
            holder.tv1.setTextColor(0xfff2890d);
        } else if (!"0".equals(data.get(0).getVid()) && !TextUtils.isEmpty(data.get(0).getVid())
                || !catalog.curVid.equals(data.get(position).getChapterId())) {
            holder.tv1.setTextColor(0xff424242);
        } else {
            holder.tv1.setTextColor(0xff424242);
        }
        
        return v;
    }

    private static class Holder {
        public TextView tv1;
    }
}
