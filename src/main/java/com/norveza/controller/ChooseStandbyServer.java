/*
 * Builds a list of standby server sets and shows them in a dialog where tapping a row saves that
 * set as the active standby servers. onCreate reads each set from the "serverlist" preferences,
 * using built-in defaults for the first three. updatePage builds the dialog and its adapter.
 * setDate writes the chosen set and its index into the "config" preferences. The adapter reads
 * that same index back to mark the row in use, so selecting and displaying share state only
 * through those preferences. Pressing the dialog's button or cancelling it finishes the activity.
 */
package com.norveza.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.base.ActivityBase;
import com.norveza.beans.StandbyServerInfo;
import com.norveza.common.Config;
import com.norveza.refactoring.http.UrlManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseStandbyServer extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<StandbyServerInfo> ssInfos = new ArrayList<StandbyServerInfo>();
		// The loop has no upper bound. Index i counts server sets and the loop stops only when a
		// key for set i is missing and i is 3 or more. Sets 0 to 2 therefore always exist, and
		// stored sets from 3 onward are added until the first one that lacks any of its twelve
		// keys.
		for (int i = 0;;) {
			StandbyServerInfo ssInfo = new StandbyServerInfo();
			SharedPreferences sp = getSharedPreferences("serverlist",
					MODE_PRIVATE);
			// Each key is the set index followed by a group digit and a slot digit. For set 1,
			// group 2, slot 3 the key is "123", and the same triple indexes the default as
			// SERVER_IPS[1][2][3].
			String server = sp.getString("" + i + "00", null);
			if (TextUtils.isEmpty(server)) {
				// An empty or missing value takes the default only for sets 0 to 2. For later sets
				// it ends the whole loop and drops the partly read set.
				if (i < 3) {
					server = UrlManager.SERVER_IPS[i][0][0];
				} else
					break;
			}
			ssInfo.setServer(server.trim());

			String server1 = sp.getString("" + i + "01", null);
			if (TextUtils.isEmpty(server1)) {
				if (i < 3) {
					server1 = UrlManager.SERVER_IPS[i][0][1];
				} else
					break;
			}
			ssInfo.setServer1(server1.trim());

			String server2 = sp.getString("" + i + "02", null);
			if (TextUtils.isEmpty(server2)) {
				if (i < 3) {
					server2 = UrlManager.SERVER_IPS[i][0][2];
				} else
					break;
			}
			ssInfo.setServer2(server2.trim());

			String server3 = sp.getString("" + i + "03", null);
			if (TextUtils.isEmpty(server3)) {
				if (i < 3) {
					server3 = UrlManager.SERVER_IPS[i][0][3];
				} else
					break;
			}
			ssInfo.setServer3(server3.trim());

			String server1_0 = sp.getString("" + i + "10", null);
			if (TextUtils.isEmpty(server1_0)) {
				if (i < 3) {
					server1_0 = UrlManager.SERVER_IPS[i][1][0];
				} else
					break;
			}
			ssInfo.setServer1_0(server1_0.trim());

			String server1_1 = sp.getString("" + i + "11", null);
			if (TextUtils.isEmpty(server1_1)) {
				if (i < 3) {
					server1_1 = UrlManager.SERVER_IPS[i][1][1];
				} else
					break;
			}
			ssInfo.setServer1_1(server1_1.trim());

			String server1_2 = sp.getString("" + i + "12", null);
			if (TextUtils.isEmpty(server1_2)) {
				if (i < 3) {
					server1_2 = UrlManager.SERVER_IPS[i][1][2];
				} else
					break;
			}
			ssInfo.setServer1_2(server1_2.trim());

			String server1_3 = sp.getString("" + i + "13", null);
			if (TextUtils.isEmpty(server1_3)) {
				if (i < 3) {
					server1_3 = UrlManager.SERVER_IPS[i][1][3];
				} else
					break;
			}
			ssInfo.setServer1_3(server1_3.trim());

			String server2_0 = sp.getString("" + i + "20", null);
			if (TextUtils.isEmpty(server2_0)) {
				if (i < 3) {
					server2_0 = UrlManager.SERVER_IPS[i][2][0];
				} else
					break;
			}
			ssInfo.setServer2_0(server2_0.trim());

			String server2_1 = sp.getString("" + i + "21", null);
			if (TextUtils.isEmpty(server2_1)) {
				if (i < 3) {
					server2_1 = UrlManager.SERVER_IPS[i][2][1];
				} else
					break;
			}
			ssInfo.setServer2_1(server2_1.trim());

			String server2_2 = sp.getString("" + i + "22", null);
			if (TextUtils.isEmpty(server2_2)) {
				if (i < 3) {
					server2_2 = UrlManager.SERVER_IPS[i][2][2];
				} else
					break;
			}
			ssInfo.setServer2_2(server2_2.trim());

			String server2_3 = sp.getString("" + i + "23", null);
			if (TextUtils.isEmpty(server2_3)) {
				if (i < 3) {
					server2_3 = UrlManager.SERVER_IPS[i][2][3];
				} else
					break;
			}
			ssInfo.setServer2_3(server2_3.trim());
			// The item name carries the set index, but the dialog rows are labelled by updatePage
			// instead.
			ssInfo.setItemname("备用服务器" + i);
			ssInfos.add(ssInfo);
			// i advances only after a full set is added, so any break leaves ssInfos holding sets
			// 0 through i-1.
			i++;
		}

		updatePage(ssInfos);
	}

	private void updatePage(final List<StandbyServerInfo> ssInfos) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择以下备用服务器：");
		List<String> list = new ArrayList<String>();
		list.add("移动线路");
		// Labels are made by position, not read from the sets. Position 0 gets a fixed label and
		// each later position p gets a label ending in p, so four sets give endings 1, 2 and 3
		// after the first. The label count equals the set count, which keeps adapter positions
		// aligned with sets.
		for (int i = 1; i < ssInfos.size(); i++) {
			list.add("联通线路" + i);
		}
		ListView lv = new ListView(this);
		final MyAdapter adapter = new MyAdapter(this, list, ssInfos);
		lv.setAdapter(adapter);
		lv.setFocusable(true);
		lv.setFocusableInTouchMode(true);
		lv.setCacheColorHint(0);
		lv.setBackgroundColor(Color.WHITE);
		lv.setDivider(null);
		lv.requestFocus();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// setDate commits synchronously, so the redraw triggered next reads the new
				// server_index and moves the check mark to the tapped row. The dialog stays open.
				setDate(ssInfos, position);
				adapter.notifyDataSetChanged();
			}
		});
		builder.setView(lv);
		// The button and a cancel both finish the activity, so the screen closes whenever the
		// dialog goes away.
		builder.setNegativeButton("确 定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ChooseStandbyServer.this.finish();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ChooseStandbyServer.this.finish();
			}
		});
		builder.show();
	}

	/**
	 * Pairs each label in list with the server set at the same position. getCount follows the
	 * labels, which relies on both lists having equal length.
	 */
	private class MyAdapter extends BaseAdapter {

		private Context content;

		private List<String> list;

		private List<StandbyServerInfo> ssInfos;

		public MyAdapter(Context context, List<String> list,
				List<StandbyServerInfo> ssInfos) {
			this.content = context;
			this.list = list;
			this.ssInfos = ssInfos;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int postion) {
			// Returns the label at that position, or null when the list or the entry is null.
			return (list == null || list.get(postion) == null) ? null : list
					.get(postion);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {
			View v = null;
			if (convertView == null) {
				v = View.inflate(content, R.layout.layout_changeserver_item,
						null);
			} else {
				v = convertView;
			}
			// The holder stored in the view's tag caches the three child views, so a recycled row
			// skips the findViewById lookups.
			Holder holder = (Holder) v.getTag();
			if (holder == null) {
				holder = new Holder();
				holder.tv_t = (TextView) v
						.findViewById(R.id.change_server_title);
				holder.tv_s = (TextView) v
						.findViewById(R.id.change_server_state);
				holder.cb = (CheckBox) v.findViewById(R.id.cb_change_server_state);
				v.setTag(holder);
			}
			holder.tv_t.setText(list.get(postion));
			SharedPreferences sp = getSharedPreferences("config",
					MODE_PRIVATE);
			// server_index stays -1 until setDate has run once. Until then a row counts as in use
			// when the stored standby_server address, or the default given here, equals that set's
			// first server. After an index is saved, rows match by position only.
			int server_index = sp.getInt("server_index", -1);
			if (server_index == -1) {
				String s = sp.getString("standby_server",
						"api.reader.example");
				if (s.equals(ssInfos.get(postion).getServer())) {
					holder.tv_s.setText("正使用");
					holder.cb.setChecked(true);
				} else {
					holder.tv_s.setText("可更换");
					holder.cb.setChecked(false);
				}
			} else {
				if(server_index==postion){
					holder.tv_s.setText("正使用");
					holder.cb.setChecked(true);
				} else{
					holder.tv_s.setText("可更换");
					holder.cb.setChecked(false);
				}
			}
			return v;
		}

	}

	/**
	 * Row view cache; getView creates one per inflated row and attaches it as the view's tag.
	 */
	private static class Holder {
		public TextView tv_t;
		public TextView tv_s;
		public CheckBox cb;
	}

	/**
	 * Copies all twelve addresses of the chosen set into "config" under the standby_server keys
	 * and records the index there. It then raises the Config flag so other code can see the
	 * standby servers changed. A tap on the same row rewrites the same values.
	 */
	private void setDate(List<StandbyServerInfo> ssInfos, int index) {
		SharedPreferences sp = getSharedPreferences("config",
				MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("standby_server", ssInfos.get(index).getServer());
		ed.putString("standby_server1", ssInfos.get(index).getServer1());
		ed.putString("standby_server2", ssInfos.get(index).getServer2());
		ed.putString("standby_server3", ssInfos.get(index).getServer3());
		ed.putString("standby_server1_0", ssInfos.get(index).getServer1_0());
		ed.putString("standby_server1_1", ssInfos.get(index).getServer1_1());
		ed.putString("standby_server1_2", ssInfos.get(index).getServer1_2());
		ed.putString("standby_server1_3", ssInfos.get(index).getServer1_3());
		ed.putString("standby_server2_0", ssInfos.get(index).getServer2_0());
		ed.putString("standby_server2_1", ssInfos.get(index).getServer2_1());
		ed.putString("standby_server2_2", ssInfos.get(index).getServer2_2());
		ed.putString("standby_server2_3", ssInfos.get(index).getServer2_3());
		ed.putInt("server_index", index);
		ed.commit();
		Config.isChangedStandbyServer = true;
		Log.e("ChooseStandbyServer", "更改了备选服务器");
	}

	/**
	 * Left empty; this screen does its work in onCreate and the dialog callbacks.
	 */
	@Override
	public void activityLogicForward() {

	}

	@Override
	public void activityInitData() {


	}

}
