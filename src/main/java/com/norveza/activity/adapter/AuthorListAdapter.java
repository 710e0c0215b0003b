/*
 * Binds a list of BookInfo records to rows inflated from item_author, one row per list entry,
 * filling four text views and a cover image. The list is held by reference and can be swapped with
 * setBooks, and getCount reports zero while it is null. Rows are recycled through a
 * BookDetailsViewHolder kept in the view's tag, so the findViewById lookups run once per inflated
 * row rather than on every bind.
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

import java.util.List;

public final class AuthorListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<BookInfo> books;
    
    public AuthorListAdapter(final Context context , final List<BookInfo> data )
    {
        this.inflater = LayoutInflater.from( context );
        this.books = data;
    }
    
    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must trigger the
     * refresh afterwards.
     */
    public void setBooks( final List<BookInfo> books )
    {
        this.books = books;
    } 

    public int getCount() 
    {   
        return (this.books == null ? 0 : this.books.size());
    }

    public Object getItem(int position) 
    {   
        return ( null );
    }

    public long getItemId(int position) 
    {   
        return ( 0 );
    }

    public View getView(final int position, View convertView, ViewGroup parent)
	{
		BookDetailsViewHolder holder = null;
		
		// A recycled view already carries its holder in the tag, set when that view was first
		// inflated.
		if ( convertView != null)
		{
			holder = (BookDetailsViewHolder) convertView.getTag();
		}
		else 
		{
		    convertView = this.inflater.inflate(R.layout.item_author, parent, false);
			
			holder = (BookDetailsViewHolder) convertView.getTag();
			if(holder == null) 
			{
				holder = new BookDetailsViewHolder();
				holder.coverImage = (ImageView) convertView.findViewById( R.id.author_title_iv );
				holder.nameView = (TextView) convertView.findViewById( R.id.author_bookname_text );
				holder.typeView = (TextView) convertView.findViewById( R.id.author_description_text );
				holder.authorView = (TextView) convertView.findViewById( R.id.author_type_text );
				holder.introView = (TextView) convertView.findViewById( R.id.author_author_text );
				
				convertView.setTag(holder);
			}
		}
		
		// Set on every bind, recycled or fresh, so the cover's tag always names the row currently
		// shown, e.g. "3" for position 3.
		holder.coverImage.setTag( String.valueOf(position) );
		BookInfo bookInfo = this.books.get(position);
		// A null entry skips binding, leaving a recycled row with the texts and image of its
		// previous book.
		if(bookInfo != null) 
		{
			holder.nameView.setText( bookInfo.getBookName() );
			holder.typeView.setText( bookInfo.getBookIntro() );
			holder.authorView.setText( bookInfo.getBookType() );
			holder.introView.setText( bookInfo.getBookAuthorName() );
            ImageLoader.getImageManager().displayImage( bookInfo.getBookCoverImgUrl(), holder.coverImage, "default");
		}
       
		return convertView;
	}
}
