/*
 * Binds a list of BookInfo items to rows showing cover, name, intro and author. Views of each
 * inflated row are found once and stored in a SortDetailsHotViewHolder tag, so recycled rows skip
 * the lookups. The list shows nothing until setBooks supplies data.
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

public final class SortDetailsHotAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BookInfo> books;

	public SortDetailsHotAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public final void setBooks(List<BookInfo> books) {
		// Only swaps the reference; the view picks up the new list when the caller calls
		// notifyDataSetChanged or the list is otherwise redrawn.
		this.books = books;
	}

	@Override
	public final int getCount() {
		return books == null ? 0 : books.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SortDetailsHotViewHolder holder = null;

		if (convertView != null) {
			holder = (SortDetailsHotViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_sortdetails_hot, parent, false);
			holder = (SortDetailsHotViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new SortDetailsHotViewHolder();
				holder.coverImage = (ImageView) convertView.findViewById(R.id.sortdetailshot_title_image);
				holder.bookName = (TextView) convertView.findViewById(R.id.sortdetailshot_bookname_text);
				holder.description = (TextView) convertView.findViewById(R.id.sortdetailshot_description_text);
				holder.author = (TextView) convertView.findViewById(R.id.sortdetailshot_author_text);
				convertView.setTag(holder);
			}
		}

		final BookInfo book = books.get(position);
		// A null entry skips binding, so the recycled row keeps its previous book's content.
		if (book != null) {
			holder.bookName.setText(book.getBookName());
			holder.description.setText(book.getBookIntro());
			holder.author.setText(book.getBookAuthorName());
			ImageLoader.getImageManager().displayImage(book.getBookCoverImgUrl(), holder.coverImage, "default");
		}
		
		return convertView;
	}
}
