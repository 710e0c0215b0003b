/*
 * Lists books with cover, name, type, author and introduction, taking the list from setBooks.
 * getView reuses a recycled row and its tagged holder when available. It then fills the texts and
 * asks the shared ImageLoader to load the cover URL into the image view. getItem and getItemId
 * return fixed null and 0, so click handlers cannot get the book from the adapter.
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

public final class ProjectDetailsAdapter extends BaseAdapter {
	private List<BookInfo> books;
	private LayoutInflater inflater;

	public ProjectDetailsAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setBooks(List<BookInfo> books) {
		this.books = books;
	}

	@Override
	public int getCount() {
		return (books == null) ? 0 : books.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null. The book has to be looked up in the list the caller passed to setBooks.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_projectdetails, parent, false);
		}

		// Tagging the holder on first inflation lets a recycled row skip the view lookups.
		ProjectDetailsViewHolder holder = (ProjectDetailsViewHolder)convertView.getTag();
		if (holder == null) {
			holder = new ProjectDetailsViewHolder();
			holder.coverImage = (ImageView)convertView.findViewById(R.id.projectdetails_title_image);
			holder.nameView = (TextView)convertView.findViewById(R.id.projectdetails_bookname_text);
			holder.typeView = (TextView)convertView.findViewById(R.id.projectdetails_type_text);
			holder.authorView = (TextView)convertView.findViewById(R.id.projectdetails_author_text);
			holder.introView = (TextView)convertView.findViewById(R.id.projectdetails_description_text);
			convertView.setTag(holder);
		}

		BookInfo info = books.get(position);
		// A null entry leaves the row showing whatever a recycled view showed before.
		if (info != null) {
			holder.nameView.setText(info.getBookName());
			holder.typeView.setText(info.getBookType());
			holder.authorView.setText(info.getBookAuthorName());
			holder.introView.setText(info.getBookIntro());
			// Cover loading is handed to the shared ImageLoader instance with the "cover" key, the
			// same key RankListAdapter and RankGridAdapter use.
			ImageLoader.getImageManager().displayImage(info.getBookCoverImgUrl(), holder.coverImage, "cover");
		}

		return convertView;
	}
}
