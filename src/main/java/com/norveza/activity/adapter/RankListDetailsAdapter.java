/*
 * Lists ranked books with cover, name, introduction, author and a discount badge, from a list set
 * through setBooks. getView inflates a row when none is recycled, caches its views in a tagged
 * holder, and binds the book at that position. The badge is visible only when the book's discount
 * is the string "1".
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

public final class RankListDetailsAdapter extends BaseAdapter {
	private List<BookInfo> books;
	private LayoutInflater inflater;

	public RankListDetailsAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setBooks(List<BookInfo> books) {
		this.books = books;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so no position is bound before setBooks supplies data.
		return (books == null) ? 0 : books.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ranklistdetails,parent, false);
		}

		RankListDetailsViewHolder holder = (RankListDetailsViewHolder)convertView.getTag();
		if (holder == null) {
			holder = new RankListDetailsViewHolder();
			holder.coverImage = (ImageView)convertView.findViewById(R.id.ranklistdetails_title_image);
			holder.nameView = (TextView)convertView.findViewById(R.id.ranklistdetails_bookname_text);
			holder.introView = (TextView)convertView.findViewById(R.id.ranklistdetails_description_text);
			holder.authorView = (TextView)convertView.findViewById(R.id.ranklistdetails_author_text);
			holder.favorableIcon = (TextView)convertView.findViewById(R.id.ranklistdetails_icon_favorable_text);
			convertView.setTag(holder);
		}

		BookInfo info = books.get(position);
		// Null entries are skipped, leaving the recycled row's earlier content.
		if (info != null) {
			holder.nameView.setText(info.getBookName());

			// 简介
			holder.introView.setText(info.getBookIntro());

			// 作者名称
			holder.authorView.setText(info.getBookAuthorName());

			// 优惠
			if (info.getDiscount().equals("1")) {
				// equals is called on the discount value, so it must be non-null. Each non-null
				// book sets the badge in both branches, so a recycled row never keeps another
				// book's badge.
				holder.favorableIcon.setVisibility(View.VISIBLE);
			}
			else {
				holder.favorableIcon.setVisibility(View.GONE);
			}

			// Cover loading goes through the shared ImageLoader with the "cover" key after the
			// texts are set.
			ImageLoader.getImageManager().displayImage(info.getBookCoverImgUrl(), holder.coverImage, "cover");
		}

		return convertView;
	}
}
