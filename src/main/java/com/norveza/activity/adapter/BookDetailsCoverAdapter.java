/*
 * Feeds a list view with one row per BookDownloadState, showing four text fields and a cover
 * image. The constructor keeps the caller's list by reference, so later changes to that list show
 * up once the view redraws. getView recycles rows through a BookDetailsCoverViewHolder stored as
 * the row's tag, so the child views are looked up only once per inflated row.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.common.util.ImageLoader;
import com.norveza.cont3.R;
import com.norveza.book.data.BookDownloadState;

import java.util.List;

public final class BookDetailsCoverAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BookDownloadState> items;

	public BookDetailsCoverAdapter(Context context, List<BookDownloadState> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		// A null list yields zero rows, so getView is never asked for a position in that case.
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for a null list or a null entry; a position outside the list still throws
		// from List.get.
		return items != null && items.get(position) != null ? items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bookdetails_cover, parent, false);
		}

		// A recycled row already carries its holder as a tag; a freshly inflated one has none yet
		// and gets a new holder filled by findViewById.
		BookDetailsCoverViewHolder holder = (BookDetailsCoverViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new BookDetailsCoverViewHolder();
			holder.coverImage = (ImageView) convertView.findViewById(R.id.item_bookdetails_cover_iv);
			holder.name = (TextView) convertView.findViewById(R.id.item_bookdetails_cover_name);
			holder.type = (TextView) convertView.findViewById(R.id.item_bookdetails_cover_type);
			holder.description = (TextView) convertView.findViewById(R.id.item_bookdetails_cover_des);
			holder.author = (TextView) convertView.findViewById(R.id.item_bookdetails_cover_author);
			convertView.setTag(holder);
		}

		// Each label reads the BookDownloadState getter paired with it here, and the cover URL
		// below comes from getBookName.
		holder.name.setText(items.get(position).getAuthor());
		holder.type.setText(items.get(position).getCover());
		holder.description.setText(items.get(position).getUrl());
		holder.author.setText(items.get(position).getChapterName());
		
		holder.coverImage.setTag(position + "");
		String imageUrl  = items.get(position).getBookName();
		// An empty or null URL falls back to the placeholder drawable, which also replaces a cover
		// left over from the row's previous position.
		if (TextUtils.isEmpty(imageUrl)) {
			holder.coverImage.setImageResource(R.drawable.icon_def_bookimg_list);
		} else {
			ImageLoader.getImageManager().displayImage(imageUrl, holder.coverImage, "default");
		}

		return convertView;
	}
}
