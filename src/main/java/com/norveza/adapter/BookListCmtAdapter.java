/*
 * Binds comment records to rows showing author, time, HTML content and a floor label counted down
 * from a total. Each row reuses a Holder kept in its tag. Tapping the author area opens the Zone
 * activity for that commenter and records a page-view count. setList and setTotalCount only
 * replace state, so totalCount must match the list being shown, and notifyDataSetChanged is needed
 * for rows to rebind.
 */
package com.norveza.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveza.base.ActivityBase;
import com.norveza.beans.BbsInfo;
import com.norveza.common.PVCount;
import com.norveza.cont3.R;
import com.norveza.controller.Zone;
import com.norveza.view.SearchTextView;
import com.sq.sdk.log.Log4an;

import java.util.List;

/**
 * 书单评论
 * 
 */
public class BookListCmtAdapter extends BaseAdapter {
	private List<BbsInfo> list;
	private Context context;
	private int totalCount; //评论总数

	public List<BbsInfo> getList() {
		return list;
	}

	public BookListCmtAdapter(Context context, List<BbsInfo> list, int totalCount) {
		this.context = context;
		this.list = list;
		this.totalCount = totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setList(List<BbsInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list != null && position < list.size()) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		Holder holder;
		// A recycled row already carries its Holder; only a freshly inflated row needs the view
		// lookups.
		if (row != null) {
			holder = (Holder) row.getTag();
		} else {
			// The row is inflated with no parent, so the list view supplies its layout params when
			// it adds the row.
			row = View.inflate(context, R.layout.item_bookcmt_row, null);
			holder = (Holder) row.getTag();
			if (holder == null) {
				holder = new Holder();
				holder.tv1 = (TextView) row.findViewById(R.id.bbs_author);
				holder.tv2 = (TextView) row.findViewById(R.id.bbs_time);
				holder.tv3 = (SearchTextView) row.findViewById(R.id.bbs_content);
				holder.tv4 = (TextView) row.findViewById(R.id.bbs_floor);
				holder.ll = (LinearLayout) row.findViewById(R.id.ll_bbs_author_go);
				row.setTag(holder);
			}
		}
		holder.tv1.setText(list.get(position).getUserName());
		holder.tv2.setText(list.get(position).getUserTime());
		holder.tv3.setText(list.get(position).getHtmlContent());
		// Floors count down from the total. With totalCount 25, position 0 shows "25 楼" and
		// position 3 shows "22 楼".
		holder.tv4.setText(new StringBuilder(String.valueOf(totalCount - position)).append(" 楼").toString());
		// The click handler reads list.get(position) when clicked, so it uses whichever list is
		// current at that moment.
		holder.ll.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// 跳转至zone
				Intent toZoneIntent = new Intent(context, Zone.class);
				toZoneIntent.putExtra("ownerId", list.get(position).getUserId());
				// context is cast to Activity here, so the adapter has to be built with an
				// Activity for the click to work.
				ActivityBase.startActivity(toZoneIntent, (Activity) context);
				PVCount.setPV(context.getApplicationContext(), 300);
				Log4an.i("booklistcomment.adapter", "to Zone uid= "
						+ list.get(position).getUserId());
			}
		});
		return row;
	}

	private static class Holder {
		public TextView tv1;
		public TextView tv2;
		public SearchTextView tv3;
		public TextView tv4;
		public LinearLayout ll;
	}
}
