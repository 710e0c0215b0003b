/*
 * Shows ranked books with a cover and a name. The list starts empty and is replaced through
 * setBooks. getView reuses a recycled row's tagged holder or builds one on fresh inflation. It
 * then binds the book's name and hands its cover URL to the shared ImageLoader.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜文学作品适配器
 * 
 */
public final class RankListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * Starts as an empty list so getCount has a list to measure before setBooks is called.
	 */
	private List<BookInfo> books = new ArrayList<BookInfo>();

	public RankListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setBooks(List<BookInfo> books) {
		this.books = books;
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A field rather than a local, so it holds the holder of the last bound row between getView
	 * calls.
	 */
	RankListViewHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			holder = (RankListViewHolder)convertView.getTag();

		}
		else {
			convertView = inflater.inflate(R.layout.item_ranklist,  parent, false);
			holder = (RankListViewHolder)convertView.getTag();
			if (holder == null) {
				holder = new RankListViewHolder();
				holder.coverImage = (ImageView)convertView.findViewById(R.id.act_ranklist_image);
				holder.nameView = (TextView)convertView.findViewById(R.id.act_ranklist_bookname);
				convertView.setTag(holder);
			}

		}

		BookInfo info = books.get(position);
		// A null entry keeps whatever the recycled row showed.
		if (info != null) {
			holder.nameView.setText(info.getBookName());
			ImageLoader.getImageManager().displayImage(info.getBookCoverImgUrl(), holder.coverImage, "cover");
		}

		return convertView;
	}
}
