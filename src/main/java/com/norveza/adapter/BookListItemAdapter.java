/*
 * Binds book-list entries to rows with an asynchronously loaded cover, name, author, type, a star
 * rating built from the groom string, and a description that folds to three lines. The fold flag
 * is stored on each BookListItemInfo, so it survives row recycling. A one-shot pre-draw listener
 * applies that flag once the text is laid out, and checkFold sets the matching line limit and
 * indicator icon. OtherDatabaseHelper.ClickCheck picks the title color.
 */
package com.norveza.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveza.beans.BookListItemInfo;
import com.norveza.common.AsyncImageLoader;
import com.norveza.common.PVCount;
import com.norveza.cont3.R;
import com.norveza.database.OtherDatabaseHelper;

import java.util.List;

public class BookListItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BookListItemInfo> list;
	private AsyncImageLoader asyncImageLoader;// 图片加载类
	private Context context;

	public BookListItemAdapter(Context context, List<BookListItemInfo> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		asyncImageLoader = new AsyncImageLoader();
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
	public View getView(final int position, View row, ViewGroup parent) {
		if (row == null) {
			row = inflater.inflate(R.layout.item_booklistitem, parent, false);
		}
		Holder holder = (Holder) row.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.tv1 = (TextView) row.findViewById(R.id.itemlayout_listview4_tv1);
			holder.tv2 = (TextView) row.findViewById(R.id.itemlayout_listview4_tv2);
			holder.tv3 = (TextView) row.findViewById(R.id.itemlayout_listview4_tv3);
			holder.tv4 = (TextView) row.findViewById(R.id.itemlayout_listview4_tv4);
			holder.iv1 = (ImageView) row.findViewById(R.id.itemlayout_listview4_iv1);
			holder.ll = (LinearLayout) row.findViewById(R.id.itemlayout_listview4_ll);
			row.setTag(holder);
		}

		// The image view is tagged with its position so the async callback finds it only while
		// this row still shows that position. A recycled row gets a new tag, so a late image is
		// not placed on the wrong item.
		holder.iv1.setTag(String.valueOf(position));
		// 异步加载图片
		final View itemView = row;

		String imageUrl = list.get(position).getImgurl();
		Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						ImageView imageViewByTag = (ImageView) itemView
								.findViewWithTag(String.valueOf(position));
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				}, 0,context.getApplicationContext());
		// Until the image arrives, a transparent ColorDrawable replaces any picture left over from
		// a recycled row.
		if (cachedImage == null) {
			ColorDrawable d = new ColorDrawable(0);
			holder.iv1.setImageDrawable(d);
		} else {
			holder.iv1.setImageDrawable(cachedImage);
		}
		holder.tv1.setText(list.get(position).getBookName());

		holder.tv2.setText(list.get(position).getArtist());

		// Takes the first character when the trimmed value is two characters long, otherwise the
		// first two: "85" gives "8" and "100" gives "10". A null or one-character value throws,
		// and groom falls back to "1".
		String groom = "";
		try {
			groom = list.get(position).getGroom();
			if (groom.trim().length() == 2) {
				groom = groom.substring(0, 1);
			} else {
				groom = groom.substring(0, 2);
			}
		} catch (Exception e) {
			groom = "1";
		}

		// num counts half stars. For example, 7 gives three full star images plus one star2 image
		// for the odd remainder. A value that is not numeric adds no stars.
		try {
			int num = Integer.parseInt(groom);
			int bi_n = num / 2; // 商品实际星的数量
			if (holder.ll != null) {
				holder.ll.removeAllViews();
			}
			// The display density converts the 14dp icon size and 3dp margins into pixels; reading
			// it needs the context to be an Activity.
			DisplayMetrics dm = new DisplayMetrics();
			Activity activity = (Activity) context;
			Display display = activity.getWindowManager().getDefaultDisplay();
			display.getMetrics(dm);
			for (int i = 0; i < bi_n; i++) {
				ImageView image = new ImageView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (14 * dm.density), (int) (14 * dm.density));
				lp.setMargins((int) (3 * dm.density), 0, (int) (3 * dm.density), 0);
				image.setLayoutParams(lp);
				image.setBackgroundResource(R.drawable.star);
				holder.ll.addView(image);
			}
			if (num % 2 != 0) {
				ImageView image = new ImageView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (14 * dm.density), (int) (14 * dm.density));
				image.setLayoutParams(lp);
				image.setBackgroundResource(R.drawable.star2);
				holder.ll.addView(image);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.tv3.setText(list.get(position).getTypeName());

		holder.tv4.setText(list.get(position).getBookDescirbe());

		final Holder itemHolder = holder;
		// The line count is only known after layout, so the fold check waits for the first
		// pre-draw and then unregisters itself. isRun stops the body from running twice.
		holder.tv4.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			boolean isRun = false;
			@Override
			public boolean onPreDraw() {
				if (!isRun) {
					// Descriptions of three lines or fewer get no fold indicator.
					if(itemHolder.tv4.getLineCount() <= 3){
						itemHolder.tv4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}else{
						checkFold(itemHolder,list.get(position).isFold());
					}
					itemHolder.tv4.getViewTreeObserver().removeOnPreDrawListener(this);
					isRun = true;
				}
				return true;
			}
		});

		holder.tv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemHolder.tv4.getLineCount() <= 3){
					itemHolder.tv4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}else{
					// A click flips the item's stored fold flag, so the state is kept when the row
					// is recycled, and then checkFold applies it.
					list.get(position).setFold(!list.get(position).isFold());
					checkFold(itemHolder,list.get(position).isFold());
				}								
			}
		});
		boolean c = OtherDatabaseHelper.ClickCheck(context, list.get(position).getId());
		if (c) {

			holder.tv1.setTextColor(0xff424242);

		} else {
			holder.tv1.setTextColor(0xff000000);
		}

		return row;
	}

	/**
	 * Does nothing unless the text exceeds three lines. When folded, the text is capped at three
	 * lines with the open icon. When unfolded, it has no line limit, shows the close icon and
	 * records a page-view count.
	 */
	private void checkFold(Holder holderf, boolean isFold) {
		if (holderf.tv4.getLineCount() > 3) {
			if (isFold) {
				holderf.tv4.setMaxLines(3);
				holderf.tv4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_text_open);
			} else {
				holderf.tv4.setMaxLines(Integer.MAX_VALUE);
				holderf.tv4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_text_close);
				PVCount.setPV(context.getApplicationContext(), 187);
			}
		}
	}

	private static class Holder {
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
		private TextView tv4;
		private ImageView iv1;
		private LinearLayout ll;
	}
}
