/*
 * Shows another user's collected books with covers loaded by AsyncImageLoader. Each bind tags the
 * row's ImageView with the position as a string and asks the loader for the cover. A cached
 * drawable is shown at once; otherwise a placeholder stays until the callback finds an ImageView
 * still carrying that tag.
 */
package com.norveza.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.beans.ColInfo;
import com.norveza.common.AsyncImageLoader;
import com.norveza.cont3.R;

import java.util.List;

/**
 * 其他用户的收藏列表：封面、书名、作者、分类
 */
public class ZoneCollectionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ColInfo> list;
	/**
	 * One loader per adapter, shared by every row.
	 */
	private AsyncImageLoader asyncImageLoader;

	public ZoneCollectionAdapter(Context context, List<ColInfo> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		asyncImageLoader = new AsyncImageLoader();
	}

	public List<ColInfo> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() > position ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_commonlist1, parent, false);
		}
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_commonlist1_iv);
			holder.tv1 = (TextView) convertView.findViewById(R.id.item_commonlist1_tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.item_commonlist1_tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.item_commonlist1_tv3);
			convertView.setTag(holder);
		}
		holder.tv1.setText(list.get(position).getBookName());
		holder.tv2.setText("作者 : " + list.get(position).getAuthor());
		holder.tv3.setText(list.get(position).getBookType());

		// 图片按位置打标签，行被复用后迟到的图片找不到对应的ImageView就丢弃
		final View itemView = convertView;
		// The tag is rewritten on each bind, so an older callback's findViewWithTag returns null
		// once the row shows another position.
		holder.iv.setTag(position + "");
		Drawable cachedImage = asyncImageLoader.loadDrawable(list.get(position).getImgUrl(), new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				ImageView imageViewByTag = (ImageView) itemView.findViewWithTag(position + "");
				if (imageViewByTag != null && imageDrawable != null) {
					imageViewByTag.setImageDrawable(imageDrawable);
				}
			}
		}, 0, itemView.getContext().getApplicationContext());
		if (cachedImage == null) {
			// The placeholder also replaces any cover left over from a recycled row.
			holder.iv.setImageResource(R.drawable.img_icon_none);
		} else {
			holder.iv.setImageDrawable(cachedImage);
		}
		return convertView;
	}

	private static class Holder {
		public ImageView iv;
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
	}
}
