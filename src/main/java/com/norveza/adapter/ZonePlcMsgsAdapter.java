/*
 * Lists public messages (ZonePlcMsgInfo) with nickname, text and time, each with clickable title
 * and reply views. Tapping the title records a page-view code that depends on the host activity
 * type and then opens the sender's zone through Zone.gotoZone. Tapping reply opens the send screen
 * from ownerId to the sender. Times are labelled with the short today pattern when they fall on
 * the same local day as the CURTIME given at construction, and with month-day otherwise.
 */
package com.norveza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.beans.ZonePlcMsgInfo;
import com.norveza.common.PVCount;
import com.norveza.cont3.R;
import com.norveza.controller.Zone;
import com.norveza.controller.ZoneReply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ZonePlcMsgsAdapter extends BaseAdapter {
	public static final String TAG = "zyc_BookBagAdapter";
	private Activity act;
	private List<ZonePlcMsgInfo> list;
	private LayoutInflater inflater;
	private String ownerId;
	/**
	 * Comes from the caller rather than the system clock, so "today" means the day of this value
	 * for the adapter's lifetime.
	 */
	private final long CURTIME;
	private final int TIMEOFFSET;
	private final long DAYTIME;
	private final SimpleDateFormat MFORMAT;
	private final SimpleDateFormat BFORMAT;
	private final long CURDAY;

	public ZonePlcMsgsAdapter(Activity act, List<ZonePlcMsgInfo> list,
			long curTime, String ownerId) {
		inflater = LayoutInflater.from(act);
		this.act = act;
		this.ownerId = ownerId;
		this.list = list;
		CURTIME = curTime;
		// The offset is read once, for the current instant, and added to UTC millis to turn them
		// into local time before dividing into days.
		TIMEOFFSET = TimeZone.getDefault().getOffset(
				System.currentTimeMillis());
		DAYTIME = 24 * 60 * 60 * 1000;

		// The Chinese characters are not pattern letters, so SimpleDateFormat prints them as-is
		// before the hour and minute.
		MFORMAT = new SimpleDateFormat("今天  HH:mm");
		BFORMAT = new SimpleDateFormat("MM-dd  HH:mm");
		// Local day index of CURTIME, as in ZoneEntryAdapter.
		CURDAY = (CURTIME + TIMEOFFSET) / DAYTIME;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? (list.get(position) != null ? list.get(position)
				: null) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView != null) {
			view = convertView;
		} else {
			view = inflater.inflate(R.layout.z_item_plcmsg, parent, false);
		}

		BbsHolder holder = (BbsHolder) view.getTag();
		if (holder == null) {
			holder = new BbsHolder();
			holder.info = (TextView) view.findViewById(R.id.zone_plcmsginfo);
			holder.reply = (TextView) view.findViewById(R.id.zone_plcmsgreply);
			holder.time = (TextView) view.findViewById(R.id.zone_plcmsgtime);
			holder.title = (TextView) view.findViewById(R.id.zone_plcmsgtitle);
			view.setTag(holder);
		}
		if (list != null) {
			if(list.size() > position){
				final ZonePlcMsgInfo info = list.get(position);

				// Built per bind and capturing the final info, so each row's clicks act on the
				// message it currently shows.
				View.OnClickListener listener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (v.getId() == R.id.zone_plcmsgtitle) {
							if (act instanceof ZoneReply) {
								// The host activity decides the code: 315 under ZoneReply, 319
								// under Zone, and none for any other activity.
								PVCount.setPV(act.getApplicationContext(),315);
							}else if (act instanceof Zone) {
								PVCount.setPV(act.getApplicationContext(),319);
							}
							Zone.gotoZone(act, info.getUserId());
						} else if (v.getId() == R.id.zone_plcmsgreply) {
							Zone.gotoSendPlcMsgAct(act, ownerId, info.getUserId());
						}
					}
				};

				holder.title.setText(info.getNickname() + ":");
				holder.info.setText(info.getInfo());
				// getTime is in seconds. For example, with an 8-hour offset, a message at 16:00
				// UTC is 57,600,000 ms into its UTC day; adding 28,800,000 makes 86,400,000, so
				// its local day index is one more than its UTC day.
				Date date = new Date(info.getTime()*1000);
				if ((date.getTime() + TIMEOFFSET) / DAYTIME == CURDAY) {
					holder.time.setText(MFORMAT.format(date));
				} else {
					holder.time.setText(BFORMAT.format(date));
				}

				holder.title.setOnClickListener(listener);
				holder.reply.setOnClickListener(listener);
			}
		}

		return view;
	}

	public List<ZonePlcMsgInfo> getList() {
		return list;
	}

	public void setList(List<ZonePlcMsgInfo> list) {
		this.list = list;
	}

	private static class BbsHolder {
		public TextView title, info, time, reply;
	}

}
