/*
 * Lists offer-wall entries with an icon, three text lines and an action label whose text and style
 * depend on whether the entry's package is installed. The package name comes from each item's
 * getWordCount, and the installed versionCode is compared with the item's getVersionCode to choose
 * between download, update and an installed label. Fields are package-private because
 * OfferWallClickListener reads items, type, context and both label strings to decide what a click
 * does.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.common.util.ImageLoader;
import com.norveza.common.util.Logger;
import com.norveza.cont3.R;
import com.norveza.book.data.BookDetailInfo;

import java.util.List;

public final class OfferWallListAdapter extends BaseAdapter 
{
	private LayoutInflater inflater;
	List<BookDetailInfo> items;
	
	/**
	 * OfferWallClickListener compares the label against these strings, so changing one changes
	 * both the shown text and which branch a click takes.
	 */
	String updateText = "更新";
	String downloadText = "下载";
	
	/**
	 * Set by setData; only the value "game" changes the site parameter the click listener sends.
	 */
	String type;//游戏判断
	
	Context context;
	
	public OfferWallListAdapter(final Context context)
	{
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setData(final List<BookDetailInfo> items, final String type) 
	{
		this.items = items;
		this.type = type;
	}
	
	public int getCount() 
	{
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	 public View getView(final int position, View convertView, ViewGroup parent) 
	 {
		 if (convertView == null)
		 {
			 convertView = this.inflater.inflate(R.layout.itemlayout_offerwall_list, parent, false);
		 }
	    
		OfferWallListHolder holder = (OfferWallListHolder) convertView.getTag();
		if(holder == null) {
			holder = new OfferWallListHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.itemlayout_offerwall_list_iv);
			holder.title = (TextView) convertView.findViewById(R.id.itemlayout_offerwall_list_tv1);
			holder.author = (TextView) convertView.findViewById(R.id.itemlayout_offerwall_list_tv2);
			holder.date = (TextView) convertView.findViewById(R.id.itemlayout_offerwall_list_tv3);
			holder.price = (TextView) convertView.findViewById(R.id.itemlayout_offerwall_list_tv4);
			convertView.setTag(holder);
		}
		
	    final String url = items.get(position).getIconUrl();
        ImageLoader.getInstance().displayImage( url, holder.icon, "default");
		holder.title.setText(items.get(position).getTitle());
		holder.author.setText(items.get(position).getSubtitle());
		holder.date.setText(items.get(position).getDescription());

		PackageInfo pi = null;
		// A package that is not installed throws NameNotFoundException, leaving pi null and
		// falling through to the download branch.
		try {
			pi = context.getPackageManager().getPackageInfo(
					items.get(position).getWordCount(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e("---lxs.debug.OfferWallListAdapter---", "packageNameNotFoundException");
		}
		if (pi != null) {
			// A package that is installed but has no launch intent is still labelled download.
			if (context.getPackageManager().getLaunchIntentForPackage(
					pi.packageName) == null) {
				holder.price.setText(downloadText);
				holder.price.setBackgroundResource(R.drawable.btn_coomon_green_ok_p);
				holder.price.setTextColor(Color.WHITE);
			} else {
				// A version string that fails to parse leaves the label as it was, which on a
				// recycled row is the previous entry's state.
				try {
					// The item's version must exceed the installed versionCode to show update;
					// e.g. 12 against installed 11 shows update, while 11 against 11 shows the
					// installed label.
					if (Integer.valueOf(items.get(position).getVersionCode()) > pi.versionCode) {
						holder.price.setText(updateText);
						holder.price.setBackgroundResource(R.drawable.btn_coomon_green_ok_p);
						holder.price.setTextColor(Color.WHITE);
					} else {
						holder.price.setText("已装");
						holder.price.setBackgroundDrawable(null);
						holder.price.setTextColor(Color.parseColor("#ffa200"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			holder.price.setText(downloadText);
			holder.price.setBackgroundResource(R.drawable.btn_coomon_green_ok_p);
			holder.price.setTextColor(Color.WHITE);
		}
        
		// Replaced on every bind so the listener refers to this row's position.
		holder.price.setOnClickListener(new OfferWallClickListener(this, position));
	    return(convertView);
	 }
}
