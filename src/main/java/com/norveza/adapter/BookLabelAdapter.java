/*
 * Shows bookmark records as rows with a description, a title, a formatted creation time and a
 * delete button. getView reuses each row's MyHolder. The delete button calls
 * BookMarkHelper.deleteLabel. On success it removes the item from the shared data list and calls
 * notifyDataSetChanged, then reports the result through the BookLabel host's showMsg and
 * refreshTitle. setList only swaps the backing list, so a notifyDataSetChanged call is needed
 * before rows rebind.
 */
package com.norveza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.beans.BookMarkInfo;
import com.norveza.cont3.R;
import com.norveza.controller.BookLabel;
import com.norveza.database.BookMarkHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BookLabelAdapter extends BaseAdapter {
	/**
	 * One pattern instance formats the creation time for every row of this adapter.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public List<BookMarkInfo> data;
	private LayoutInflater inflater;
	private BookLabel context;
	public BookLabelAdapter(BookLabel context, List<BookMarkInfo> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<BookMarkInfo> list) {
		data = list;
	}

	@Override
	public int getCount() {
		return data!=null?data.size():0;
	}

	@Override
	public Object getItem(int position) {
		return position>=data.size()?null:data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		if(row==null){
			row = inflater.inflate(R.layout.item_booklabel, parent, false);
		}
		// The holder is cached in the row's tag, so the findViewById lookups run once per inflated
		// row instead of on every bind.
		MyHolder holder = (MyHolder) row.getTag();
		if(holder==null){
			holder = new MyHolder();
			holder.delete = (ImageView) row.findViewById(R.id.item_booklabel_delete);
			holder.des = (TextView) row.findViewById(R.id.item_booklabel_des);
			holder.title = (TextView) row.findViewById(R.id.item_booklabel_title);
			holder.time = (TextView) row.findViewById(R.id.item_booklabel_time);
			row.setTag(holder);
		}
		final BookMarkInfo info = (BookMarkInfo) getItem(position);
		// getItem returns null for a position past the end, and such a row is returned without
		// rebinding.
		if(info!=null){
			holder.des.setText(info.getImgurl());
			holder.title.setText(info.getMarkContent());
			// createTime is read as seconds since the epoch, e.g. "1500000000" becomes
			// 1500000000000 ms. If parsing fails, time stays 0 and the row shows the epoch instant
			// in the device's time zone.
			long time = 0;
			try {
				time = Long.parseLong(info.getCreateTime());
			} catch (Exception e) {
			}
			holder.time.setText(format.format(new Date(time*1000)));
			// A fresh listener is attached on each bind, so a recycled row's button always acts on
			// the item it currently shows.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean flag = false;
					try {
						// Any exception from parsing param1 or from the delete call leaves flag
						// false, so the failure message is shown.
						flag = BookMarkHelper.deleteLabel(context, info.getFlag(), info.getBookId(), info.getChapterId(), Integer.parseInt(info.getParam1()), Integer.parseInt(info.getParam1()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(flag){
						data.remove(info);
						notifyDataSetChanged();
						context.showMsg(context.getString(R.string.a_bla_dels));
					}else{
						context.showMsg(context.getString(R.string.a_bla_delf));
					}
					// The host title is refreshed after both a successful and a failed delete.
					context.refreshTitle();
				}
			});
		}
		return row;
	}
	private static class MyHolder{
		public TextView des;
		public TextView time;
		public TextView title;
		public ImageView delete;
	}
}
