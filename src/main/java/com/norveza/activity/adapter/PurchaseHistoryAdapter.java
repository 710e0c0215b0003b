/*
 * Lists purchased books with cover, name, author and date. A details button appears for records of
 * type "2" when a DetailsClickListener is set. Each button gets a PurchaseHistoryClickListener
 * holding this adapter and the row position. On click it reads items and clickListener from the
 * adapter and forwards the record's book id and chapter total. The listener must be set before
 * rows are drawn, because getView decides button visibility from it.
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

import com.norveza.book.data.BuyRecordInfo;
import com.norveza.common.util.ImageLoader;
import com.norveza.cont3.R;

import java.util.List;

public final class PurchaseHistoryAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Package-private so PurchaseHistoryClickListener can read the record at its saved position
	 * when clicked.
	 */
	List<BuyRecordInfo> items;
	/**
	 * Read at click time by PurchaseHistoryClickListener. While it is null, getView hides every
	 * details button.
	 */
	public DetailsClickListener clickListener;
	private LayoutInflater inflater;

	public PurchaseHistoryAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setClickListener(DetailsClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setItems(List<BuyRecordInfo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (items == null || items.get(position) == null) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so layout parameters declared on the row's root are not
			// applied.
			convertView = inflater.inflate(R.layout.item_purchasehistory, null);
		}

		PurchaseHistoryViewHolder holder = (PurchaseHistoryViewHolder)convertView.getTag();
		if (holder == null) {
			holder = new PurchaseHistoryViewHolder();
			holder.coverImage = (ImageView)convertView.findViewById(R.id.purchasehistory_title_image);
			holder.authorView = (TextView)convertView.findViewById(R.id.purchasehistory_author_text);
			holder.nameView = (TextView)convertView.findViewById(R.id.purchasehistory_bookname_text);
			holder.dateView = (TextView)convertView.findViewById(R.id.purchasehistory_date_text);
			holder.detailsButton = (TextView)convertView.findViewById(R.id.purchasehistory_details);
			convertView.setTag(holder);
		}

		ImageLoader.getImageManager().displayImage(items.get(position).getImgUrl(), holder.coverImage, "default");
		holder.nameView.setText(items.get(position).getBookName());
		holder.authorView.setText(items.get(position).getAuthor());

		if (!TextUtils.isEmpty(items.get(position).getTime())) {
			holder.dateView.setText(items.get(position).getTime());
		}

		// With no listener or an empty type, the details button is hidden.
		if (clickListener == null || TextUtils.isEmpty(items.get(position).getType())) {
			holder.detailsButton.setVisibility(View.GONE);
			return convertView;
		}

		// Only type "2" shows the button. The click listener is rebuilt on each bind, so a
		// recycled button always reports its current position.
		if ("2".equals(items.get(position).getType())) {
			holder.detailsButton.setVisibility(View.VISIBLE);

			holder.detailsButton.setOnClickListener(new PurchaseHistoryClickListener(this, position));
		}
		else {
			holder.detailsButton.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * The switch has only a default branch, so clicks routed here do nothing. Row buttons use
	 * PurchaseHistoryClickListener instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
