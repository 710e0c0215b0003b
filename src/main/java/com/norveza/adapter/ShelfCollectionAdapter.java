/*
 * Shows the user's collection entries as rows with name, author, saved time and type, and deletes
 * an entry when its delete control is tapped. A delete first calls BookMarkHelper.deleteCollection
 * with the book id and current user id; only on success is the item removed from the list, the
 * adapter refreshed and the ShelfCollection fragment told either to show its empty page or to
 * update its top view. Result messages go through the host activity on the UI thread.
 */
package com.norveza.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.base.FragmentActivityBase;
import com.norveza.beans.ColInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.PVCount;
import com.norveza.cont3.R;
import com.norveza.database.BookMarkHelper;
import com.norveza.fragment.ShelfCollection;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 描述：收藏adpater
 */
public class ShelfCollectionAdapter extends BaseAdapter {
	/**
	 * The same list reference is handed to ShelfCollection after a delete, so removals here change
	 * the fragment's data too.
	 */
	private List<ColInfo> list;
	private LayoutInflater inflater;
	/**
	 * SimpleDateFormat is not thread-safe; this instance is used only inside getView.
	 */
	private SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private FragmentActivityBase context;
	private ShelfCollection col;

	public ShelfCollectionAdapter(FragmentActivityBase context, ShelfCollection col,
			List<ColInfo> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		this.col = col;
	}

	public void setList(List<ColInfo> list) {
		this.list = list;
	}

	public List<ColInfo> getList() {
		return list;
	}

	private static class MyHolder {
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView type;
		public View del;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing for a null list or a position past the end.
		return list != null && position < list.size() ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_shelf_collection, parent,
					false);
		} else {
			view = convertView;
		}
		MyHolder mh = (MyHolder) view.getTag();
		if (mh == null) {
			mh = new MyHolder();
			mh.tv1 = (TextView) view.findViewById(R.id.item_collection_tv1);
			mh.tv2 = (TextView) view.findViewById(R.id.item_collection_tv2);
			mh.tv3 = (TextView) view.findViewById(R.id.item_collection_tv3);
			mh.type = (TextView) view.findViewById(R.id.item_collection_type);
			mh.del = view.findViewById(R.id.item_collection_del);
			view.setTag(mh);
		}
		mh.tv1.setText(list.get(position).getBookName());
		mh.tv2.setText("作者 : " + list.get(position).getAuthor());
		// Stays 0 when the stored time does not parse, so such a row shows the formatted epoch.
		long time = 0;
		try {
			time = Long.parseLong(list.get(position).getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The stored time is in seconds; "1700000000" becomes 1700000000000 ms before formatting.
		mh.tv3.setText(format.format(new Date(time * 1000)));
		mh.type.setText(list.get(position).getBookType());
		mh.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isSuccess = BookMarkHelper.deleteCollection(context, list
						.get(position).getBookId(), UserInfo.getInstance(context).getUid(), false);
				if (isSuccess) {
					list.remove(position);
					showMsg("删除成功");
					notifyDataSetChanged();
					// Removing the last entry switches the fragment to its empty page; otherwise
					// only its top view is updated with the shorter list.
					if(list.size() <= 0) {
						col.initColPage(list, true);
					} else {
						col.initTopView(list);
					}
					PVCount.setPV(v.getContext().getApplicationContext(),136);
				} else {
					showMsg("删除失败");
				}
			}
		});
		return view;
	}
	
	/**
	 * Posting through runOnUiThread lets this be called from any thread.
	 */
	private void showMsg(final String msg) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context.showMsg(msg);
			}
		});
	}

}
