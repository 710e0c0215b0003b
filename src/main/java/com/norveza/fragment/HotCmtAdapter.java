/*
 * Builds hot-comment rows showing the comment body, the value of getTotalCount as the book name,
 * the user name and a time of day. Tapping the row opens the Book activity in comment mode,
 * records page-view counter 19 and asks the parent MainActivityGroup to clear its other
 * activities, keeping Main. Tapping the user area opens Zone for that user and records counter
 * 299. Click handlers read the list at click time using the position captured at bind.
 */
package com.norveza.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveza.beans.BbsInfo;
import com.norveza.common.PVCount;
import com.norveza.cont3.R;
import com.norveza.controller.Book;
import com.norveza.controller.Main;
import com.norveza.controller.MainActivityGroup;
import com.norveza.controller.Zone;
import com.norveza.view.SearchTextView;
import com.sq.sdk.log.Log4an;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HotCmtAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BbsInfo> list;
	private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

	public HotCmtAdapter(Context context, List<BbsInfo> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null; an out-of-range position is not checked here.
		return list == null || list.get(position) == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.item_hotcomment, parent, false);
		}
		// The holder in the view tag avoids repeated lookups when rows are recycled.
		MainHolder holder = (MainHolder) view.getTag();
		if (holder == null) {
			holder = new MainHolder();
			view.setTag(holder);
			holder.tv1 = (SearchTextView) view
					.findViewById(R.id.hotcmt_item_content);
			holder.tv2 = (TextView) view.findViewById(R.id.hotcmt_item_book);
			holder.tv3 = (TextView) view.findViewById(R.id.hotcmt_item_author);
			holder.tv4 = (TextView) view.findViewById(R.id.hotcmt_item_time);
			holder.ll = (LinearLayout) view
					.findViewById(R.id.hotcmt_itemclick_gozone);
		}
		// Rows beyond the list end are returned without content or listeners.
		if (position < list.size()) {
			// This click target is looked up on each bind rather than kept in the holder.
			view.findViewById(R.id.hotcmt_itemclick).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(view.getContext(),
									Book.class);
							intent.putExtra("action", Book.ACT_COMMENT);
							intent.putExtra("bookId", list.get(position)
									.getBbsId());
							// The book name extra comes from getTotalCount, the same value shown
							// in tv2.
							intent.putExtra("bookName", list.get(position)
									.getTotalCount());
							String copyright = list.get(position)
									.getCopyright();
							// Only "0" selects the uncopyrighted type; any other value, null
							// included, selects the network type.
							if ("0".equals(copyright)) {
								intent.putExtra("type", Book.TYPE_UNCR);
							} else
								intent.putExtra("type", Book.TYPE_NET);
							view.getContext().startActivity(intent);
							// The casts that follow require the view's context to be an Activity
							// whose parent is a MainActivityGroup.
							PVCount.setPV(inflater.getContext()
									.getApplicationContext(), 19);
							((MainActivityGroup) ((Activity) view.getContext())
									.getParent()).clearOtherActs(Main.class);
						}
					});
			holder.tv1.setText(list.get(position).getHtmlContent());
			holder.tv2.setText(list.get(position).getTotalCount());
			holder.tv3.setText(list.get(position).getUserName());
			
			holder.ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(), Zone.class);
					intent.putExtra("ownerId", list.get(position).getUserId());
					v.getContext().startActivity(intent);
					PVCount.setPV(v.getContext().getApplicationContext(), 299);
					Log4an.i("hot comment.adapter", "to Zone uid= "+list.get(position).getUserId());
				}
			});
			
			// userTime is in seconds; "3600" becomes 3,600,000 ms, and an unparsable value shows
			// the epoch in the device time zone.
			long cTime = 0;
			try {
				cTime = Long.parseLong(list.get(position).getUserTime());
			} catch (Exception e) {
			}
			holder.tv4.setText(format.format(new Date(cTime * 1000)));
		}
		return view;
	}

	/**
	 * Caches the row's views: tv1 comment body, tv2 book name, tv3 user name, tv4 time, ll the
	 * user area.
	 */
	private static class MainHolder {
		// 存放控件
		public SearchTextView tv1;
		public TextView tv2, tv3, tv4;
		public LinearLayout ll;
	}

}
