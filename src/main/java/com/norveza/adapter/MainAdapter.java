/*
 * Binds MainInfo books into item_commonlist1 rows in one of two layouts chosen by isShowListImgs.
 * With images, the row is 68dp tall and shows the cover and author; without, it is 55dp tall and
 * shows the description. Covers come through AsyncImageLoader: a drawable it returns at once is
 * shown directly, otherwise the row shows a blank placeholder until the callback fires. The title
 * colour depends on OtherDatabaseHelper.ClickCheck for the book id. setList and setShowListImgs
 * both call notifyDataSetChanged so every row rebinds.
 */
package com.norveza.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.beans.MainInfo;
import com.norveza.common.AsyncImageLoader;
import com.norveza.common.Util;
import com.norveza.cont3.R;
import com.norveza.database.OtherDatabaseHelper;

import java.util.List;

public class MainAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private AsyncImageLoader asyncImageLoader;
	private List<MainInfo> list;
	private boolean isShowListImgs;
	private final int heightImg;
	private final int heightNoImg;

	public void setList(List<MainInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setShowListImgs(boolean isShowListImgs) {
		this.isShowListImgs = isShowListImgs;
		notifyDataSetChanged();
	}

	public MainAdapter(Context context, List<MainInfo> list, boolean isShowListImgs) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		asyncImageLoader = new AsyncImageLoader();
		this.isShowListImgs = isShowListImgs;
		// Both heights are converted from dp to pixels once, so each bind only assigns them.
		heightImg = Util.dip2px(context, 68);
		heightNoImg = Util.dip2px(context, 55);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// Unlike getCount, this also checks the bounds and returns null for an index past the end.
		return list != null && list.size() > i ? list.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		final View convertView;
		if (view != null) {
			convertView = view;
		} else {
			convertView = inflater.inflate(R.layout.item_commonlist1, viewgroup, false);
		}
		MainHolder holder = (MainHolder) convertView.getTag();
		if (holder == null) {
			holder = new MainHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_commonlist1_iv);
			holder.tv1 = (TextView) convertView.findViewById(R.id.item_commonlist1_tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.item_commonlist1_tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.item_commonlist1_tv3);
			convertView.setTag(holder);
		}

		if (isShowListImgs) {
			// The cast relies on inflation with viewgroup as parent, which gives the row
			// AbsListView.LayoutParams. The height is set on every bind because a recycled row may
			// have last been shown in the other mode.
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
			params.height = heightImg;
			convertView.setLayoutParams(params);

			holder.tv2.setText("作者 : " + list.get(position).getAuthor());
			holder.iv.setVisibility(View.VISIBLE);
			// The callback finds the cover by this position tag inside convertView. If the view
			// has since been rebound to another position, findViewWithTag returns null and the
			// late image is dropped.
			holder.iv.setTag(position + "");
			String url = list.get(position).getImgUrl();
			Drawable drawable = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					ImageView imageViewByTag = (ImageView) convertView.findViewWithTag(position + "");
					if (imageViewByTag != null) {
						imageViewByTag.setImageDrawable(imageDrawable);
					}
				}
			}, 0, convertView.getContext().getApplicationContext());
			// A null return means the image is not ready yet. The transparent ColorDrawable clears
			// the cover left by the row's previous item.
			if (drawable == null) {
				holder.iv.setImageDrawable(new ColorDrawable(0));
			} else {
				holder.iv.setImageDrawable(drawable);
			}
		} else {
			holder.iv.setVisibility(View.GONE);

			AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
			params.height = heightNoImg;
			convertView.setLayoutParams(params);

			holder.tv2.setText(list.get(position).getDescription());
		}
		holder.tv1.setText(list.get(position).getName());
		String typeStr = list.get(position).getBookType();
		// Keeps only the last two characters, so "ABCDE" becomes "DE"; null or shorter strings are
		// shown unchanged.
		if (typeStr != null && typeStr.length() > 2) {
			typeStr = typeStr.substring(typeStr.length() - 2, typeStr.length());
		}
		holder.tv3.setText(typeStr);
		// Looks up the book id through ClickCheck: true shows the title in grey, false in green.
		if(OtherDatabaseHelper.ClickCheck(inflater.getContext(), list.get(position).getId())){
			holder.tv1.setTextColor(0xff424242);
		}else{
			holder.tv1.setTextColor(0xff2c9f0e);			
		}
		return convertView;
	}

	private static class MainHolder {
		public ImageView iv;
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
	}
}
