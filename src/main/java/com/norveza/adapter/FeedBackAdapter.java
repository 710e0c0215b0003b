/*
 * Binds the user's feedback list: content and submit time always, then either the reply with its
 * time or a no-reply placeholder. Times arrive as millisecond strings and are formatted by one
 * SimpleDateFormat held by the adapter. Rows are recycled through a Holder in the view tag, so
 * each bind sets the reply time's visibility explicitly.
 */
package com.norveza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.beans.FeedBackInfo;
import com.norveza.cont3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的反馈：反馈内容和时间，有回复时显示回复和回复时间
 */
public class FeedBackAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<FeedBackInfo> list;
	/**
	 * One formatter per adapter, used only through formatTime from getView.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public FeedBackAdapter(Context context, List<FeedBackInfo> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_feedback, parent, false);
		}
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.content = (TextView) convertView.findViewById(R.id.item_feedback_content);
			holder.time = (TextView) convertView.findViewById(R.id.item_feedback_time);
			holder.reply = (TextView) convertView.findViewById(R.id.item_feedback_reply);
			holder.replyTime = (TextView) convertView.findViewById(R.id.item_feedback_replytime);
			convertView.setTag(holder);
		}
		FeedBackInfo info = list.get(position);
		holder.content.setText(info.getFankuicontent());
		holder.time.setText(formatTime(info.getFankuiinserttime()));
		// Null or empty reply text counts as no reply; the reply time is hidden so a recycled row
		// does not keep an old one.
		if (TextUtils.isEmpty(info.getFankuireply_content())) {
			holder.reply.setText("暂无回复");
			holder.replyTime.setVisibility(View.GONE);
		} else {
			holder.reply.setText("回复 : " + info.getFankuireply_content());
			// Set back to VISIBLE because the recycled row may have hidden it.
			holder.replyTime.setVisibility(View.VISIBLE);
			holder.replyTime.setText(formatTime(info.getFankuireplytime()));
		}
		return convertView;
	}

	/** 时间是毫秒数的字符串，不能解析时显示为空 */
	private String formatTime(String time) {
		try {
			// e.g. "60000" is one minute past the epoch, shown in the device's default time zone;
			// null or non-numeric text throws here.
			return format.format(new Date(Long.parseLong(time)));
		} catch (Exception e) {
			return "";
		}
	}

	private static class Holder {
		public TextView content;
		public TextView time;
		public TextView reply;
		public TextView replyTime;
	}
}
