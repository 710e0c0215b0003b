/*
 * Shows saved books and carries out their removal through a Handler supplied by the caller. Each
 * row's remove button gets a MyFavoritRemoveListener that calls removeBook, which remembers the
 * row position in a shared field and posts a message with what = 4 and a "bookId" string. The
 * handler's owner then calls removeCurrent, which deletes that remembered position and refreshes
 * the list. Remove buttons show or hide according to the AppSettings edit mode, read on every
 * bind, so toggling it and refreshing updates all rows.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.common.util.AppSettings;
import com.norveza.common.util.ImageLoader;
import com.norveza.cont3.R;
import com.norveza.book.data.BookSummaryInfo;

import java.util.List;

public final class MyFavoritAdapter extends BaseAdapter 
{
    private LayoutInflater inflater;
    private List<BookSummaryInfo> books;
    private Handler handler;
    private Context context;
    /**
     * Position of the last row whose removal was requested; written by removeBook and read by
     * removeCurrent, so a second request before removeCurrent replaces the first.
     */
    private int position;
    
    public MyFavoritAdapter( final Context context , final Handler handler )
    {
        this.inflater = LayoutInflater.from( context );
        this.inflater = LayoutInflater.from( context );
        this.handler = handler;
        this.context = context;
    }
    
    
    /**
     * Only records the position and notifies the handler; the list is not changed here. The id put
     * into the bundle is taken from the summary's getTitle.
     */
    public void removeBook( BookSummaryInfo bookSummaryInfo, int p )
    {
        position = p;
        String bookId = bookSummaryInfo.getTitle();
        // Message.obtain reuses a pooled Message; what = 4 is the code the handler has to match to
        // act on this request.
        Message message = Message.obtain();
        message.what = 4;
        Bundle data = new Bundle();
        data.putString("bookId", bookId);
        message.setData(data);
        handler.sendMessage( message );
    }
    
    public void setBooks(final List<BookSummaryInfo> books) 
    {
        this.books = books;
    }
    
    /**
     * Writes the flag into AppSettings edit mode, the same setting isEditable and getView read, so
     * the value outlives this adapter.
     */
    public void setNightMode( final boolean nightMode)
    {
        AppSettings.setEditMode( context , nightMode );
    }
    
    public boolean isEditable()
    {
        return( AppSettings.isEditMode( this.context ) );
    }
    
    /**
     * Must follow removeBook; with no prior request it removes index 0, and on an empty or null
     * list it throws.
     */
    public void  removeCurrent()
    {
        books.remove( position );
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes the caller makes to it alter what the adapter shows.
     */
    public List<BookSummaryInfo> getBooks() 
    {
        return( this.books );
    }
    
    public int getCount() 
    {
        return books == null ? 0 : books.size();
    }

    /**
     * Unlike getView, this tolerates a null list by returning null.
     */
    public Object getItem(final int position) 
    {   
        return books == null ? null : books.get(position);
    }

    public long getItemId( final int position ) 
    {
        return( position );
    }

    public View getView(final int position, View convertView, final ViewGroup parent) 
    {
        // Read before the holder so the listener below can capture it even when the entry is null.
        final BookSummaryInfo bookInfo = this.books.get( position );
        
        MyFavoritHolder holder = null;
        if ( convertView != null)
        {
            holder = (MyFavoritHolder) convertView.getTag();
        }
        else 
        {
            convertView = this.inflater.inflate(R.layout.item_my_favorit, parent, false);
            
            holder = (MyFavoritHolder) convertView.getTag();
            if(holder == null) 
            {
                holder = new MyFavoritHolder();
                holder.cover = (ImageView) convertView.findViewById( R.id.my_favorit_title_image );
                holder.bookName = (TextView) convertView.findViewById( R.id.my_favorit_bookname_text );
                holder.author = (TextView) convertView.findViewById( R.id.my_favorit_author_text );
                holder.date = (TextView) convertView.findViewById( R.id.my_favorit_date_text );
                holder.removeButton = (Button) convertView.findViewById( R.id.my_favorit_remove_button);
                convertView.setTag(holder);
            }
        }
        
        // A new listener on each bind replaces the one a recycled row had, so a click reports the
        // row currently shown.
        holder.removeButton.setOnClickListener( new MyFavoritRemoveListener( this , bookInfo , position ) );
        if(bookInfo != null) {
            holder.bookName.setText( bookInfo.getAuthor() );
            holder.date.setText( bookInfo.getCreateTime() );
            holder.author.setText( bookInfo.getCoverUrl() );
            ImageLoader.getInstance().displayImage( bookInfo.getLastUpdate(), holder.cover, "cover");
            
            // Visibility is reset on each bind so recycled rows follow the current edit mode.
            if ( AppSettings.isEditMode( context ) ) {
                holder.removeButton.setVisibility( View.VISIBLE );
            } else {
                holder.removeButton.setVisibility( View.GONE );
            }
            
        }
        return convertView;
    }
}
