/*
 * Shows recommended books in rows inflated from item_more_recommend, with the type label tinted in
 * a color given once at construction. The list is null until setBooks is called, and getCount
 * treats null as empty. Each row keeps a MoreRecommendHolder in its tag, and the tag is checked
 * for every view, fresh or recycled, so any view without a holder gets one before binding.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.graphics.Color;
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

public final class MoreRecommendAdapter extends BaseAdapter 
{
    private LayoutInflater inflater;
    private List<BookInfo> books;
    /**
     * Color string for the type label, parsed with Color.parseColor on every bind; a value it
     * cannot parse throws during getView.
     */
    private String color;
    
    public MoreRecommendAdapter(final Context context , final String color) {
    	super();
    	
        this.inflater = LayoutInflater.from(context);
        this.color = color;
    }
    
    /**
     * Does not notify observers; call notifyDataSetChanged after swapping the list.
     */
    public void setBooks(final List<BookInfo> books) {
        this.books = books;
    }
    
    @Override
	public int getCount() {
        return books == null ? 0 : books.size();
    }

    @Override
	public Object getItem(final int position) {
        return null;
    }

    @Override
	public long getItemId(final int position) {
        return 0;
    }

    @Override
	public View getView(final int position, View convertView, 
			final ViewGroup parent) {
		MoreRecommendHolder holder = null;
		if (convertView == null) {
		    convertView = inflater.inflate(R.layout.item_more_recommend, 
		    		parent, 
		    		false);
		}
		// Checked for both fresh and recycled views, so every row view ends up with exactly one
		// holder.
		holder = (MoreRecommendHolder) convertView.getTag();
		if (holder == null) {
			holder = new MoreRecommendHolder();
			holder.cover = (ImageView) 
					convertView.findViewById(R.id.more_recommeng_title_image);
			holder.bookName = (TextView) 
					convertView.findViewById(R.id.more_recommeng_bookname_text);
			holder.description = (TextView) 
					convertView.findViewById(R.id.more_recommeng_description_text);
			holder.type = (TextView) 
					convertView.findViewById(R.id.more_recommeng_type_text);
			holder.author = (TextView) 
					convertView.findViewById(R.id.more_recommeng_author_text);
			convertView.setTag(holder);
		}
		final BookInfo bookInfo = this.books.get(position);
		// A null entry leaves a recycled row showing the previous book's content.
		if (bookInfo != null) {
			holder.bookName.setText(bookInfo.getBookName());
			holder.description.setText(bookInfo.getBookIntro());
			holder.type.setText(bookInfo.getBookType());
			holder.type.setTextColor(Color.parseColor(color));
			holder.author.setText(bookInfo.getBookAuthorName());
            ImageLoader.getImageManager().displayImage( bookInfo.getBookCoverImgUrl(), 
            		holder.cover, 
            		"cover");
		}
        
		return convertView;
	}
}
