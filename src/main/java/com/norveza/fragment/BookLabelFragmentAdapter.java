/*
 * Builds the bookmark rows for BookLabelFragment, each with a description, the marked text, a
 * creation time and a delete icon. The list it holds is the same object the fragment reads on item
 * click, so removing a deleted mark here also shrinks the fragment's list and keeps click
 * positions aligned. layout is the fragment's root view, used only to reveal the empty hint when
 * the last mark goes.
 */
package com.norveza.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.beans.BookMarkInfo;
import com.norveza.cont3.R;
import com.norveza.controller.BookContent;
import com.norveza.database.BookMarkHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BookLabelFragmentAdapter extends BaseAdapter {
	public List<BookMarkInfo> data;
	private LayoutInflater inflater;
	private BookContent activuty;
	private View layout;
	/**
	 * Full date and time, rendered in the device time zone.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public BookLabelFragmentAdapter(BookContent activity,
			List<BookMarkInfo> list, View layout) {
		activuty = activity;
		data = list;
		this.layout = layout;
		inflater = LayoutInflater.from(activity);
	}

	public void setList(List<BookMarkInfo> list) {
		data = list;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null, which getView skips.
		return position >= data.size() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.item_booklabelfragment, parent,
					false);
		}
		// The holder is stored in the view tag, so lookups by id run once per inflated row.
		MyHolder holder = (MyHolder) view.getTag();
		if (holder == null) {
			holder = new MyHolder();
			view.setTag(holder);
			holder.delete = (ImageView) view
					.findViewById(R.id.item_booklabel_delete);
			holder.des = (TextView) view.findViewById(R.id.item_booklabel_des);
			holder.title = (TextView) view.findViewById(R.id.item_booklabel_title);
			holder.time = (TextView) view.findViewById(R.id.item_booklabel_time);
		}
		final BookMarkInfo info = (BookMarkInfo) getItem(position);
		if (info != null) {
			holder.des.setText(info.getImgurl());
			holder.title.setText(info.getMarkContent());
			// createTime is in seconds; "90" becomes 90,000 ms, and an unparsable value falls back
			// to 0, the epoch.
			long cTime = 0;
			try {
				cTime = Long.parseLong(info.getCreateTime());
			} catch (Exception e) {
			}
			holder.time.setText(format.format(new Date(cTime * 1000)));
			// The listener is set again on every bind so a recycled row deletes the mark it now
			// shows.
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean deleteLabel = false;
					// A parse or storage exception is logged and treated as a failed delete.
					try {
						deleteLabel = BookMarkHelper.deleteLabel(activuty,
								info.getFlag(), info.getBookId(),
								info.getChapterId(),
								Integer.parseInt(info.getParam1()),
								Integer.parseInt(info.getParam1()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (deleteLabel) {
						// The mark is removed from the list only after storage reports success.
						data.remove(info);
						BookLabelFragmentAdapter.this.notifyDataSetChanged();
						activuty.showMsg("删除成功");
						// Deleting the last mark reveals the fragment's empty hint.
						if (data.size() <= 0) {
							layout.findViewById(R.id.booklabelfragment_nolabel)
									.setVisibility(View.VISIBLE);
						}
					} else
						activuty.showMsg("删除失败");
				}
			});
		}
		return view;
	}

	private static class MyHolder {
		// 存放控件
		public TextView des, title, time;
		public ImageView delete;
	}

}
