/*
 * Binds a list of ZonePteMsg chat messages to rows. Rows whose sender equals ownerId go to the
 * left bubble; all others go to the right bubble, with a progress or failure icon taken from the
 * message state. Callers change the list through setList, addList, addMsg, delMsg and changeMsg,
 * which match messages by their time string. None of these methods calls notifyDataSetChanged, so
 * the caller must do it. In getView, a time header appears on the first row and wherever the gap
 * from the previous row passes the showTime test. Clicks on either bubble or the fail icon reach
 * OnItemButtonListener through onClick, using the position stored in each view's tag.
 */
package com.norveza.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveza.beans.ZonePteMsg;
import com.norveza.cont3.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZoneLetterAdapter extends BaseAdapter implements View.OnClickListener {
	public static final String TAG = "zp_ZoneLetterAdapter";
	private Activity act;
	/**
	 * Starts as an empty list rather than null, so addList can prepend before any setList call.
	 */
	private List<ZonePteMsg> list = new ArrayList<ZonePteMsg>();
	private LayoutInflater inflater;
	private String ownerId;

	private OnItemButtonListener onItemButtonListener;

	public ZoneLetterAdapter(Activity act, String ownerId) {
		inflater = LayoutInflater.from(act);
		this.act = act;
		this.ownerId = ownerId;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public ZonePteMsg getItem(int position) {
		return list != null ? (list.get(position) != null ? list
				.get(position) : null) : null;
	}

	public void setList(List<ZonePteMsg> list) {
		this.list = list;
	}

	public List<ZonePteMsg> getList() {
		return list;
	}

	public void addList(List<ZonePteMsg> list) {
		if (list != null) {
			// Index 0 puts the whole batch in front of the existing messages, keeping the batch's
			// own order.
			this.list.addAll(0, list);
		}
	}

	public void addMsg(ZonePteMsg msg) {
		if (list == null) {
			list = new ArrayList<ZonePteMsg>();
		}
		list.add(msg);
	}

	public void delMsg(ZonePteMsg msg) {
		if (list == null) {
			list = new ArrayList<ZonePteMsg>();
		}
		for (int i = 0; i < list.size(); i++) {
			// The time string serves as the message's identity; every entry whose time equals the
			// argument's is a removal candidate.
			if (list.get(i).getTime().equals(msg.getTime())) {
				list.remove(i);
			}
		}
	}

	/**
	 * Drops entries with the same time, then appends the new version at the end, so an updated
	 * message moves to the bottom instead of keeping its slot.
	 */
	public void changeMsg(ZonePteMsg msg) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getTime().equals(msg.getTime())) {
				list.remove(i);
			}
		}
		list.add(msg);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView != null) {
			view = convertView;
		} else {
			view = inflater.inflate(R.layout.z_item_letter, parent, false);
		}

		// The holder is cached in the view tag, so the findViewById lookups run only the first
		// time a row view is inflated.
		BbsHolder holder = (BbsHolder) view.getTag();
		if (holder == null) {
			holder = new BbsHolder();
			holder.date_txt = (TextView) view.findViewById(R.id.date_txt);
			holder.left_chat = (TextView) view.findViewById(R.id.left_chat);
			holder.right_layout = (RelativeLayout) view
					.findViewById(R.id.right_layout);
			holder.right_chat = (TextView) view.findViewById(R.id.right_chat);
			holder.fail_view = (ImageView) view.findViewById(R.id.fail);
			holder.probar = (ProgressBar) view.findViewById(R.id.probar);
			holder.timetemp = (LinearLayout) view.findViewById(R.id.timetemp);
			view.setTag(holder);
		}

		if (list != null) {
			if(list.size() > position){
			ZonePteMsg info = list.get(position);
			// Recycled rows keep the visibility left by whatever message they showed before, so
			// both icons and the header are reset before this message is applied.
			holder.fail_view.setVisibility(View.INVISIBLE);
			holder.probar.setVisibility(View.INVISIBLE);
			holder.timetemp.setVisibility(View.GONE);
			// Row 0 has no predecessor and always gets a header; later rows get one only when
			// showTime reports a large enough gap from the row above.
			if (position != 0 && list.get(position - 1) != null) {
				// 比较两个信息时间间隔
				if (showTime(info.getTime(), list.get(position - 1).getTime())) {
					holder.timetemp.setVisibility(View.VISIBLE);

				} else {
					holder.timetemp.setVisibility(View.GONE);
				}

			} else {
				holder.timetemp.setVisibility(View.VISIBLE);
			}
			
			holder.date_txt.setText(showDate(info.getTime()));

			holder.right_chat.setOnClickListener(this);
			holder.left_chat.setOnClickListener(this);
			holder.fail_view.setOnClickListener(this);

			// Positions are rewritten on every bind because a recycled view may still carry the
			// tag of an earlier row; onClick reads them back.
			holder.fail_view.setTag(position);
			holder.right_chat.setTag(position);
			holder.left_chat.setTag(position);

			if (info.getFrom().equals(ownerId)) {
				holder.left_chat.setVisibility(View.VISIBLE);
				holder.left_chat.setText(info.getInfo());
				holder.right_layout.setVisibility(View.GONE);
			} else {
				holder.right_layout.setVisibility(View.VISIBLE);
				holder.left_chat.setVisibility(View.GONE);
				holder.right_chat.setText(info.getInfo());
				// State 1 shows the progress bar, 2 shows the fail icon and 0 shows neither; any
				// other value leaves both INVISIBLE from the reset above.
				switch (info.getState()) {
				case 0:
					holder.probar.setVisibility(View.INVISIBLE);
					holder.fail_view.setVisibility(View.INVISIBLE);
					break;
				case 1:
					holder.fail_view.setVisibility(View.INVISIBLE);
					holder.probar.setVisibility(View.VISIBLE);
					break;
				case 2:
					holder.fail_view.setVisibility(View.VISIBLE);
					holder.probar.setVisibility(View.INVISIBLE);
					break;

				}

			}
			}

		}
		return view;
	}

	@SuppressLint("SimpleDateFormat")
	private boolean showTime(String time1, String time2) {

		// Both arguments are epoch milliseconds held as strings; a non-numeric value makes
		// Long.parseLong throw.
		Date t1 = new Date(Long.parseLong(time1));
		Date t2 = new Date(Long.parseLong(time2));
		long l = t1.getTime() - t2.getTime();
		// Splits the gap into whole days, leftover hours and leftover minutes. For example, l =
		// 200000 ms gives day 0, hour 0, min 3, so false; 240000 ms gives min 4, so true. A gap of
		// any full hour or day is enough on its own.
		long day = l / (24 * 60 * 60 * 1000);
		long hour = (l / (60 * 60 * 1000) - day * 24);
		long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
		if (day > 0) {
			return true;
		} else if (hour > 0) {
			return true;
		} else if (min > 3) {
			return true;
		} else {
			return false;
		}

	}

	@SuppressLint("SimpleDateFormat")
	private String showDate(String data) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long current = System.currentTimeMillis();
		Date currentTime = new Date(current);

		Date date1 = new Date(Long.parseLong(data));
		String data1 = df.format(date1);

		// 今天的消息只显示时分，否则显示完整的日期时间 yyyy-MM-dd HH:mm:ss
		if (((current - date1.getTime()) / (24 * 60 * 60 * 1000)) == 0) {
			// Reaching here means the integer division gave 0, i.e. under 86,400,000 ms apart. The
			// label switches to today's short form only if the message's hour is not later than
			// the current hour; otherwise the full date string from df stays.
			if (date1.getHours() <= (currentTime.getHours())) {

				int hours = date1.getHours();
				int minutes = date1.getMinutes();
				String min;
				// Minutes are padded to two digits and hours are not, giving for example "今天
				// 9:05".
				if (minutes < 10) {
					min = "0" + minutes;
				} else {
					min = minutes + "";
				}
				data1 = "今天" + "   " + hours + ":" + min;

			}

		}
		return data1;
	}

	private static class BbsHolder {
		public TextView date_txt, left_chat, right_chat;
		public RelativeLayout right_layout;
		public ImageView fail_view;
		public ProgressBar probar;
		public LinearLayout timetemp;

	}

	@Override
	public void onClick(View v) {
		if (onItemButtonListener != null) {
			// getView stores the position as an Integer tag; toString then parseInt turns it back
			// into an index into list.
			int position = Integer.parseInt(v.getTag().toString());
			ZonePteMsg zonePteMsg = list.get(position);
			// The view id lets the listener tell the left bubble, the right bubble and the fail
			// icon apart for the same message.
			onItemButtonListener.onItemButtonClick(v.getId(), zonePteMsg);
		}

	}

	public OnItemButtonListener getOnItemButtonListener() {
		return onItemButtonListener;
	}

	public void setOnItemButtonListener(
			OnItemButtonListener onItemButtonListener) {
		this.onItemButtonListener = onItemButtonListener;
	}

	public interface OnItemButtonListener {
		void onItemButtonClick(int viewId, ZonePteMsg zonePteMsg);
	}

}
