/*
 * Shows a ranked list of BookInfo items, each row with cover, name, author, intro, type and a
 * colored rank badge. setBooks replaces the list and asks the view to redraw, and it is the only
 * way data enters, so the list shows no rows until it is called. Views of each inflated row are
 * found once and kept in a BookSearchRankViewHolder tag for reuse.
 */
package com.norveza.activity.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.activity.BookSearchParentActivity;
import com.norveza.common.util.ImageLoader;
import com.norveza.cont3.R;
import com.norveza.database.model.BookInfo;

import java.util.List;

public final class BookSearchRankAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BookInfo> books;

	public BookSearchRankAdapter(BookSearchParentActivity parentActivity) {
		inflater = LayoutInflater.from(parentActivity);
	}

	public final void setBooks(List<BookInfo> books) {
		this.books = books;
		// Without this call the list would keep showing the old rows until something else forces a
		// redraw.
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return books == null ? 0 : books.size();
	}

	@Override
	public final Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		BookSearchRankViewHolder holder = null;
		// Only new rows build a holder; a recycled row reuses the tag set when it was first
		// inflated.
		if (convertView != null) {
			holder = (BookSearchRankViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_act_booksearch_ranklist, parent, false);
			holder = (BookSearchRankViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new BookSearchRankViewHolder();
				holder.coverImage = (ImageView) convertView.findViewById(R.id.search_rank_img);
				holder.rankText = (TextView) convertView.findViewById(R.id.search_rank_topNum);
				holder.bookName = (TextView) convertView.findViewById(R.id.search_rank_bookname);
				holder.author = (TextView) convertView.findViewById(R.id.search_rank_bookauthor);
				holder.lastUpdate = (TextView) convertView.findViewById(R.id.search_rank_bookupda_chapter);
				holder.kind = (TextView) convertView.findViewById(R.id.search_rank_book_kind);
				convertView.setTag(holder);
			}
		}

		holder.coverImage.setTag(position + "");

		BookInfo book = null;
		// A null entry skips binding, leaving whatever the recycled row showed before.
		if (!books.isEmpty()) {
			book = books.get(position);
		}

		if (book != null) {
			holder.bookName.setText(book.getBookName());
			holder.author.setText(book.getBookAuthorName());
			holder.lastUpdate.setText(book.getBookIntro());
			holder.kind.setText(book.getBookType());
			ImageLoader.getInstance().displayImage(book.getBookCoverImgUrl(), holder.coverImage, "cover");
			String sourceId = book.getSourceId();
			// The source id doubles as the badge text: ids 1, 2 and 3 get their own background
			// colors, any other non-empty id keeps the background already on the view, and a null
			// or empty id hides the badge.
			if (!"".equals(sourceId) && sourceId != null) {
				if ("1".equals(sourceId))
					holder.rankText.setBackgroundColor(Color.parseColor("#ff5b5b"));
				else if ("2".equals(sourceId)) {
					holder.rankText.setBackgroundColor(Color.parseColor("#ff8244"));
				} else if ("3".equals(sourceId)) {
					holder.rankText.setBackgroundColor(Color.parseColor("#14be7d"));
				}
				holder.rankText.setText(sourceId);
				holder.rankText.setVisibility(View.VISIBLE);
			} else {
				holder.rankText.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
}
