/*
 * Shows recharge records with a payment-channel icon, amount, formatted date and coloured status,
 * from a list handed in through setRecords. getView caches each row's views in a tagged holder. It
 * maps the record's numeric remark to an icon drawable and colours the status text by the record's
 * code. The stored context is used only to fetch that drawable.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.book.data.ItemInfo;
import com.norveza.common.util.StringUtils;
import com.norveza.cont3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class RechargeHistoryAdapter extends BaseAdapter {
	private List<ItemInfo> records;
	private LayoutInflater inflater;
	private Context context;

	public RechargeHistoryAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Keeps the given list itself. Null gives zero rows.
	 */
	public void setRecords(List<ItemInfo> chapterBeans) {
		records = chapterBeans;
	}

	@Override
	public int getCount() {
		return (records != null) ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (records == null || records.get(position) == null) ? null : records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recharges_list, null);
		}

		RechargeViewHolder holder = (RechargeViewHolder)convertView.getTag();
		if (holder == null) {
			holder = new RechargeViewHolder();
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon_recharges);
			holder.moneyView = (TextView)convertView.findViewById(R.id.item_recharges_money);
			holder.dateView = (TextView)convertView.findViewById(R.id.item_recharges_date);
			holder.statusView = (TextView)convertView.findViewById(R.id.item_recharges_status);
			convertView.setTag(holder);
		}

		ItemInfo itemInfo = records.get(position);

		// A blank remark skips the icon step. Otherwise the remark is parsed as an integer: 1 to 7
		// pick their own drawable and any other number keeps the default one. A non-numeric remark
		// throws inside the try, is logged, and leaves the icon as it was.
		if (StringUtils.isNotBlank(itemInfo.getRemark())) {
			try {
				int type = Integer.parseInt(itemInfo.getRemark());
				int iconId = R.drawable.icon_p_alipay;
				switch (type) {
				case 1:// 移动
					iconId = R.drawable.icon_p_yidong;
					break;
				case 2:// 联通
					iconId = R.drawable.icon_p_liantong;
					break;
				case 3:// 电信
					iconId = R.drawable.icon_p_dianxin;
					break;
				case 4:// 骏卡
					iconId = R.drawable.icon_p_junka;
					break;
				case 5:// 神达
					iconId = R.drawable.icon_p_shenda;
					break;
				case 6:// 征途
					iconId = R.drawable.icon_p_zhengtu;
					break;
				case 7:// 完美卡
					iconId = R.drawable.icon_p_wanmei;
					break;
				}
				// The drawable is set as the view's background rather than its image source.
				holder.iconView.setBackgroundDrawable(context.getResources().getDrawable(iconId));
			}
			catch (Exception e) {
				Log.d("RechargesAdapter", "", e);
			}
		}

		// The raw amount string is wrapped in fixed prefix and suffix labels without any number
		// formatting.
		holder.moneyView.setText("充值金额 : " + itemInfo.getAmount() + "元");
		// The date string must hold a decimal count of epoch milliseconds. It is shown as year,
		// month, day and 24-hour time in the device's default time zone, and this parse sits
		// outside the try.
		holder.dateView
				.setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(Long.parseLong(itemInfo.getDate()))));

		// The code must be non-null. Codes "1", "2" and "3" set the status text in green, grey and
		// red respectively. Any other code leaves the status view untouched, keeping a recycled
		// row's text.
		if (itemInfo.getCode().equals("1")) {
			holder.statusView.setText(itemInfo.getStatus());
			holder.statusView.setTextColor(Color.parseColor("#14be7d"));
		}
		else if (itemInfo.getCode().equals("2")) {
			holder.statusView.setText(itemInfo.getStatus());
			holder.statusView.setTextColor(Color.parseColor("#9fa0a0"));
		}
		else if (itemInfo.getCode().equals("3")) {
			holder.statusView.setText(itemInfo.getStatus());
			holder.statusView.setTextColor(Color.parseColor("#ff361b"));
		}

		return convertView;
	}
}
