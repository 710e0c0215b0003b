/*
 * List adapter that renders each entry of the activity's payItems as a recharge row with price,
 * amount and name text plus an optional privilege badge. Rows are recycled through a
 * PayAlipayViewHolder stored as the view tag, so inflation and lookups happen only for new rows.
 * getCount reads payItems on every call, so the row count follows that list.
 */
package com.norveza.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.common.util.FileUtils;
import com.norveza.cont3.R;
import com.norveza.book.data.PayItemInfo;

/**
 * PayAlipay 充值列表Adapter
 */
final class PayAlipayAdapter extends BaseAdapter {

	/**
	 * 强引用 PayAlipayActivity实例
	 */
	final PayAlipayActivity activity;

	/**
	 * 视图转换器
	 */
	private LayoutInflater inflater;

	private Context context;

	/**
	 * 强引用 PayAlipayActivity实例          ==>>外部引用
	 * 
	 * @param activity
	 *            PayAlipayActivity实例
	 * @param pContext
	 *            Context实例
	 */
	public PayAlipayAdapter(PayAlipayActivity activity, Context pContext) {
		this.activity = activity;
		inflater = LayoutInflater.from(pContext);
		context = pContext;
	}

	@Override
	public final int getCount() {
		return activity.payItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PayAlipayViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new PayAlipayViewHolder(activity);
			convertView = inflater.inflate(R.layout.item_pay, null);
			// A left padding of 36 dp is converted to pixels for the screen density, and it is set
			// only once for each newly inflated row.
			convertView.findViewById(R.id.pay_item).setPadding(FileUtils.dip2px(context, 36.0F), 0, 0, 0);
			viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.ppDouText = (TextView) convertView.findViewById(R.id.tv_ppDou);
			viewHolder.ppNameText = (TextView) convertView.findViewById(R.id.tv_ppName);
			viewHolder.privilegeText = (TextView) convertView.findViewById(R.id.tv_privilege);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder from setTag, so no findViewById lookups
			// are repeated.
			viewHolder = (PayAlipayViewHolder) convertView.getTag();
		}
		PayItemInfo info = (PayItemInfo) activity.payItems.get(position);
		viewHolder.priceText.setText(info.getPrice());
		viewHolder.ppDouText.setText(info.getPpDou());
		viewHolder.ppNameText.setText(info.getPpName());

		// An empty privilege hides the badge with INVISIBLE rather than GONE, so the badge keeps
		// its space in the row.
		if (!"".equals(info.getPrivilege())) {
			viewHolder.privilegeText
					.setText((new StringBuilder(String.valueOf(activity.getResources().getString(
							R.string.pay_privilege)))).append(info.getPrivilege()).toString());

			// The privilege must be a whole number once every '%' is removed, e.g. "5%" becomes 5;
			// any other text makes Integer.valueOf throw NumberFormatException.
			int myPrivilege = Integer.valueOf(info.getPrivilege().replaceAll("%", ""));

			// A value of 3 or more, e.g. 5, uses icon_alipay_3; 1 or 2 use icon_alipay_1.
			if (myPrivilege >= 3) {
				viewHolder.privilegeText.setBackgroundResource(R.drawable.icon_alipay_3);
			} else {
				viewHolder.privilegeText.setBackgroundResource(R.drawable.icon_alipay_1);
			}

			viewHolder.privilegeText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.privilegeText.setVisibility(View.INVISIBLE);
		}
		// Padding is set again after the background on every bind, because setBackgroundResource
		// can replace the padding with the drawable's own.
		viewHolder.privilegeText.setPadding(2, 2, 2, 2);
		return convertView;
	}

}
