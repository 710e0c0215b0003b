/*
 * Binds zone entry records to rows that show the entry time, a title built from the nickname, and
 * the entry text. Each row compares the local day of its entry with the local day of the curTime
 * given at construction. A row on the same day gets the blue time background and the single today
 * label; any other row gets the grey background with separate month and day labels. The formatters
 * and one Date object are created once and reused for every row.
 */
package com.norveza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.beans.ZoneEntryInfo;
import com.norveza.cont3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ZoneEntryAdapter extends BaseAdapter {

	public static final String		TAG			= "zyc_BookBagAdapter";

	private LayoutInflater			inflater;

	private List<ZoneEntryInfo>		list;

	private ZoneEntryInfo			info;

	/**
	 * CURTIME is in milliseconds, while entry times arrive in seconds and are scaled in getView.
	 */
	private final long				CURTIME;
	private final Date				date;
	private long					tempTime;
	private final int				TIMEOFFSET;
	private final long				DAYTIME;
	private final SimpleDateFormat	MFORMAT;
	private final SimpleDateFormat	BFORMAT_M;
	private final SimpleDateFormat	BFORMAT_D;
	private final long				CURDAY;

	public ZoneEntryAdapter(Context context, List<ZoneEntryInfo> list, long curTime) {
		super();
		inflater = LayoutInflater.from(context);
		this.list = list;
		CURTIME = curTime;
		date = new Date(CURTIME);
		// The zone offset is taken once, for the current moment, and applied both to curTime and
		// to every entry.
		TIMEOFFSET = TimeZone.getDefault().getOffset(System.currentTimeMillis());
		DAYTIME = 24 * 60 * 60 * 1000;
		MFORMAT = new SimpleDateFormat("HH:mm");
		BFORMAT_M = new SimpleDateFormat("M月");
		BFORMAT_D = new SimpleDateFormat("d");

		// Day index in local time: adding the offset before dividing by a day's milliseconds puts
		// the day boundary at local midnight. Example with a +8 h offset (28,800,000 ms): an entry
		// at 17:00 UTC becomes 01:00 of the next day and gets an index one higher than a 15:00 UTC
		// entry on the same UTC date.
		CURDAY = (CURTIME + TIMEOFFSET) / DAYTIME;
	}

	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		BbsHolder holder = null;
		// A recycled view may still lack a holder, so the null check runs after both branches.
		if (v != null) {
			holder = (BbsHolder) v.getTag();
		} else {
			v = inflater.inflate(R.layout.z_item_entry, parent, false);
		}

		if ((holder == null)) {
			holder = new BbsHolder();
			holder.mtime = (TextView) v.findViewById(R.id.zone_entrymtime);
			holder.btimeToday = (TextView) v.findViewById(R.id.zone_entrybtime_today);
			holder.btimeDay = v.findViewById(R.id.zone_entrybtime_day);
			holder.btimeDayd = (TextView) v.findViewById(R.id.zone_entrybtime_day_d);
			holder.btimeDaym = (TextView) v.findViewById(R.id.zone_entrybtime_day_m);
			holder.entryTitle = (TextView) v.findViewById(R.id.zone_entrytitle);
			holder.entryInfo = (TextView) v.findViewById(R.id.zone_entryinfo);
			holder.entryDivider = v.findViewById(R.id.zone_entrydivider);

			v.setTag(holder);
		}
		// A row past the end of the list keeps the recycled view's old content.
		if (list != null && list.size() > position) {
			info = list.get(position);
			// Type 1 gets the suffixed title and no icon. Every other type gets the plain nickname
			// with a right-hand icon, so the icon is cleared explicitly when a view is reused.
			if (1 == info.getType()) {
				holder.entryTitle.setText(info.getNickname() + "的空间");
				holder.entryTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				holder.entryTitle.setText(info.getNickname());
				holder.entryTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_ptemsgentry, 0);
			}
			holder.entryInfo.setText(info.getInfo());
			tempTime = info.getTime() * 1000L;

			// The shared date is moved to this entry before any formatting, since all three
			// formatters read it.
			date.setTime(tempTime);
			holder.mtime.setText(MFORMAT.format(date));

			if ((tempTime + TIMEOFFSET) / DAYTIME == CURDAY) {
				holder.mtime.setBackgroundResource(R.drawable.bg_entry_mtime_blue);

				holder.btimeToday.setVisibility(View.VISIBLE);
				holder.btimeDay.setVisibility(View.GONE);

				holder.entryDivider.setBackgroundResource(R.drawable.nicon_zone_itementry_blue);
			} else {
				holder.mtime.setBackgroundResource(R.drawable.bg_entry_mtime_grey);

				holder.btimeDayd.setText(BFORMAT_D.format(date));
				holder.btimeDaym.setText(BFORMAT_M.format(date));

				holder.btimeToday.setVisibility(View.GONE);
				holder.btimeDay.setVisibility(View.VISIBLE);

				holder.entryDivider.setBackgroundResource(R.drawable.nicon_zone_itementry_gray);
			}
		}
		return v;
	}

	public List<ZoneEntryInfo> getList() {
		return list;
	}

	public void setList(List<ZoneEntryInfo> list) {
		this.list = list;
	}

	private static class BbsHolder {
		TextView	mtime;

		TextView	btimeToday;
		View		btimeDay;
		TextView	btimeDayd;
		TextView	btimeDaym;

		TextView	entryTitle;
		TextView	entryInfo;
		View		entryDivider;
	}
}
