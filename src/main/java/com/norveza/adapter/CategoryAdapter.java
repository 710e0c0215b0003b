/*
 * Binds category book entries to rows whose layout follows the "isshowlistimgs" flag in the
 * "setting" preferences, read on every bind. With the flag on, rows are taller and show an async
 * cover and the author. With it off, the cover is hidden and the description is shown. setList
 * sets the list, cid and category name together, and cid decides whether the type label shows that
 * shared name or each book's own type.
 */
package com.norveza.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveza.beans.MainInfo;
import com.norveza.common.AsyncImageLoader;
import com.norveza.common.Util;
import com.norveza.cont3.R;
import com.norveza.database.OtherDatabaseHelper;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MainInfo> list;
	private Context context;
	private String cid;
	private String str_fenlei;
	private AsyncImageLoader asyncImageLoader;// 图片加载类
	private final int heightImg;
	private final int heightNoImg;

	public void setList(List<MainInfo> list, String cid, String str_fenlei) {
		this.list = list;
		this.cid = cid;
		this.str_fenlei = str_fenlei;
	}

	public CategoryAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		asyncImageLoader = new AsyncImageLoader();

		// Row heights are converted to pixels once: 66dp or 53dp, each plus 2dp.
		heightImg = Util.dip2px(context, 66f + 2);
		heightNoImg = Util.dip2px(context, 53f + 2);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list != null && list.get(position) != null) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Because the preference is read on each bind, a changed setting takes effect the next
		// time rows are drawn.
		boolean isShowListImgs = context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("isshowlistimgs", false);
		if (view == null) {
			view = inflater.inflate(R.layout.item_cgy_haspic, parent, false);
		}
		Holder holder = (Holder) view.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.iv = (ImageView) view.findViewById(R.id.item_cgy_iv);
			holder.info = (TextView) view.findViewById(R.id.item_cgy_info);
			holder.title = (TextView) view.findViewById(R.id.item_cgy_title);
			holder.wordnum = (TextView) view.findViewById(R.id.item_cgy_wordnum);
			holder.type = (TextView) view.findViewById(R.id.item_cgy_type);
			holder.l1 = (LinearLayout) view.findViewById(R.id.item_cgy_l1);
			view.setTag(holder);
		}
		if (isShowListImgs) {
			// The cast holds because the row is inflated against the list parent, which gives it
			// AbsListView params.
			AbsListView.LayoutParams mParam = (AbsListView.LayoutParams) view.getLayoutParams();
			mParam.height = heightImg;
			view.setLayoutParams(mParam);

			RelativeLayout.LayoutParams lineParam = (RelativeLayout.LayoutParams) holder.l1.getLayoutParams();
			// Image rows split their height 17:12 between the title block and the info line. For
			// example, 200 px gives 117 and 82 after integer division.
			lineParam.height = heightImg * 17 / 29;
			holder.l1.setLayoutParams(lineParam);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.info.getLayoutParams();
			params.height = heightImg * 12 / 29;

			holder.info.setLayoutParams(params);

			holder.iv.setVisibility(View.VISIBLE);
			holder.info.setText("作者 : " + list.get(position).getAuthor());
			// The position tag lets the async callback reach this image view only while the row
			// still shows the same position.
			holder.iv.setTag(String.valueOf(position));
			// 异步加载图片
			final View itemView = view;
			final String imageUrl = list.get(position).getImgUrl();
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					ImageView imageViewByTag = (ImageView) itemView.findViewWithTag(String.valueOf(position));
					if (imageViewByTag != null) {
						imageViewByTag.setImageDrawable(imageDrawable);
					}
				}
			}, 0 ,itemView.getContext().getApplicationContext());
			// A transparent placeholder clears any cover left over from a recycled row until the
			// image loads.
			if (cachedImage == null) {
				ColorDrawable d = new ColorDrawable(0);
				holder.iv.setImageDrawable(d);
			} else {
				holder.iv.setImageDrawable(cachedImage);
			}
		} else {
			AbsListView.LayoutParams mParam = (AbsListView.LayoutParams) view.getLayoutParams();
			mParam.height = heightNoImg;
			view.setLayoutParams(mParam);

			RelativeLayout.LayoutParams lineParam = (RelativeLayout.LayoutParams) holder.l1.getLayoutParams();
			// Text-only rows split their height 6:4. For example, 150 px gives 90 and 60.
			lineParam.height = heightNoImg * 6 / 10;
			holder.l1.setLayoutParams(lineParam);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.info.getLayoutParams();
			params.height = heightNoImg * 4 / 10;
			holder.info.setLayoutParams(params);
			holder.iv.setVisibility(View.GONE);
			// A description that is empty or only whitespace is shown as "暂无简介".
			holder.info.setText(TextUtils.isEmpty(list.get(position).getDescription().trim()) ? "暂无简介" : list.get(position).getDescription());
		}
		holder.title.setText(list.get(position).getName());
		holder.wordnum.setText(list.get(position).getWordNum());
		String strTemp = list.get(position).getBookType();
		// Only a cid of "-1" shows each book's own type. Any other cid, including null, shows
		// str_fenlei on every row.
		if (!"-1".equals(cid)) {
			holder.type.setText(str_fenlei);
		} else {
			holder.type.setText(strTemp);
		}
		// Rows that ClickCheck reports as already clicked get the first color and all other rows
		// the second.
		boolean c = OtherDatabaseHelper.ClickCheck(context, list.get(position).getId());
		if (c) {

			holder.title.setTextColor(0xff424242);

		} else {
			holder.title.setTextColor(0xff2c9f0e);
		}
		return view;
	}

	private static class Holder {
		public TextView title;
		public TextView wordnum;
		public TextView info;
		public TextView type;
		public ImageView iv;
		public LinearLayout l1;
	}
}
