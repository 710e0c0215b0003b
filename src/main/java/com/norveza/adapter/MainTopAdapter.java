/*
 * Feeds a cover carousel that appears endless: getCount reports Integer.MAX_VALUE whenever the
 * list is non-empty, and getItem wraps any position onto the list with a modulo. getView sizes
 * each cover to the width and height passed in. It loads the cover through AsyncImageLoader, and
 * the callback applies only while the ImageView's tag still holds the URL set in that bind.
 */
package com.norveza.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norveza.beans.MainInfo;
import com.norveza.common.AsyncImageLoader;
import com.norveza.cont3.R;

import java.util.List;

public class MainTopAdapter extends BaseAdapter {
	private List<MainInfo> list;
	private AsyncImageLoader asyncImageLoader;
	private Context context;
	private int itemWidth;
	private int itemHeigth;

	public MainTopAdapter(Context context, List<MainInfo> list, int itemWidth, int itemHeigth) {
		super();
		this.list = list;
		asyncImageLoader = new AsyncImageLoader();
		this.context = context;
		this.itemHeigth = itemHeigth;
		this.itemWidth = itemWidth;
	}

	@Override
	public int getCount() {
		// An empty or null list reports 0, so the MAX_VALUE range is never wrapped over zero
		// items.
		return list == null || list.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public MainInfo getItem(int i) {
		// Wraps the position: with 3 items, position 7 maps to 7 % 3 = 1.
		return list == null ? null : list.get(i % list.size());
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		final View convertView;
		final Container con;

		if (view == null) {
			// Inflated with no parent, so the container supplies the root's layout params. Only
			// the image is resized below, and only when its params are non-null.
			convertView = View.inflate(context, R.layout.item_maintop, null);
			con = new Container();
			con.img = (ImageView) convertView.findViewById(R.id.main_iv_cover);
			convertView.setTag(con);
		} else {
			convertView = view;
			con = (Container) convertView.getTag();
		}

		if (list != null && list.size() != 0) {
			MainInfo info = getItem(position);
			if (info == null)
				return convertView;
			ViewGroup.LayoutParams lp = con.img.getLayoutParams();
			if (lp != null) {
				lp.height = itemHeigth;
				lp.width = itemWidth;
				con.img.setLayoutParams(lp);
			}
			final String url = info.getImgUrl();
			// The tag is compared by reference in the callback, so only this exact String object
			// passes. A later bind that sets a new string, even one with equal text, makes this
			// callback skip.
			con.img.setTag(url);
			Drawable drawable = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (imageDrawable != null && con.img.getTag() == url) {
						con.img.setImageDrawable(imageDrawable);
					}
				}
			}, 0, convertView.getContext().getApplicationContext());
			if (drawable != null) {
				con.img.setImageDrawable(drawable);
			} else {
				// A null result clears the cover left by the view's previous position until the
				// load completes.
				con.img.setImageDrawable(null);
			}
		}
		return convertView;
	}

	static class Container {
		ImageView img;
	}

	/**
	 * Does not notify; the caller must refresh the view after swapping the list.
	 */
	public void setList(List<MainInfo> list) {
		this.list = list;
	}
}
