/*
 * List adapter that shows one row per BookInfo, with cover, name, intro, type and author, using
 * the item_free layout. It keeps only a reference to the caller's list, and setBooks just swaps
 * that reference, so notifyDataSetChanged must follow for the list to redraw. getView recycles
 * rows through a FreeBookItemHolder stored as the view tag and hands each cover URL to the shared
 * ImageLoader.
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
import com.norveza.common.util.ImageLoader;
import com.norveza.database.model.BookInfo;

import java.util.List;

public final class FreeBookListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private List<BookInfo> books;

    public FreeBookListAdapter(Context ctx, List<BookInfo> list)
    {
        inflater = LayoutInflater.from(ctx);
        books = list;
    }

    public final void setBooks(List<BookInfo> list)
    {
        books = list;
    }

    public final int getCount()
    {
        // Null and empty both give 0, so getView is only asked for positions when the list holds
        // items.
        return books == null || books.size() == 0 ? 0 : books.size();
    }

    /**
     * Rows carry no item object or id: getItem returns null and getItemId returns 0 for every
     * position.
     */
    public final Object getItem(int position)
    {
        return null;
    }

    public final long getItemId(int position)
    {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        FreeBookItemHolder holder;

        if (convertView != null)
        {
            holder = (FreeBookItemHolder) convertView.getTag();
        }
        else
        {
            convertView = inflater.inflate(R.layout.item_free, parent, false);
            holder = (FreeBookItemHolder) convertView.getTag();
            // A freshly inflated row normally has no tag, so the holder is built once here and
            // attached; later reuse of this view skips the findViewById lookups.
            if (holder == null)
            {
                holder = new FreeBookItemHolder();
                holder.coverImage = (ImageView) convertView
                        .findViewById(R.id.limitfree_title_iv);
                holder.bookName = (TextView) convertView
                        .findViewById(R.id.limitfree_bookname_text);
                holder.intro = (TextView) convertView
                        .findViewById(R.id.limitfree_description_text);
                holder.type = (TextView) convertView
                        .findViewById(R.id.limitfree_type_text);
                holder.author = (TextView) convertView
                        .findViewById(R.id.limitfree_author_text);
                convertView.setTag(holder);
            }
        }

        BookInfo book = books.get(position);
        // A null entry skips binding, so a recycled row keeps showing the book it held before.
        if (book != null)
        {
            holder.bookName.setText(book.getBookName());
            holder.intro.setText(book.getBookIntro());
            holder.type.setText(book.getBookType());
            holder.author.setText(book.getBookAuthorName());
            
            ImageLoader.getImageManager().displayImage(book.getBookCoverImgUrl(), holder.coverImage, "default");
        }

        return convertView;
    }
}
